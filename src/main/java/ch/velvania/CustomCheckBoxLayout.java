/*
 * Composite view that inflates an image and a label into itself and keeps its own checked flag.
 * The flag changes in two ways: setChecked stores it and notifies no one, and a tap (once a
 * listener is set) flips it and passes the new value on. The image never follows the flag by
 * itself, so callers swap it with setButtonDrawable.
 */
package ch.velvania;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.velvania.lernapp.R;

public class CustomCheckBoxLayout extends ConstraintLayout {
    private static final String TAG = "CheckBox";
    private ImageView imageView;
    private TextView textView;
    private boolean isChecked;
    LayoutInflater mInflater;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public CustomCheckBoxLayout(Context context)  {
        super(context);
        // init inflates through this inflater, so it must be set before init is called.
        this.mInflater = LayoutInflater.from(context);
        init();
    }

    public CustomCheckBoxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mInflater = LayoutInflater.from(context);
        init();
    }

    public CustomCheckBoxLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mInflater = LayoutInflater.from(context);
        init();
    }

    public void init()  {
        // With attachToRoot true, the inflated children are added to this layout and the return
        // value is this layout itself, so the lookups below search those children.
        View view = mInflater.inflate(R.layout.custom_checkbox, this, true);
        imageView = view.findViewById(R.id.listTopicCheckImgView);
        textView = view.findViewById(R.id.listTopicCheckTxtView);
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setButtonDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // Replaces any click listener already set on the whole layout, so each tap anywhere on it
        // toggles the state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips before notifying, so the listener receives the new state: an unchecked box
                // reports true on the first tap.
                isChecked = !isChecked;
                listener.onCheckedChanged(isChecked);
            }
        });
    }
}
