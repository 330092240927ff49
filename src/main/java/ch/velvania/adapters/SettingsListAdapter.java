/*
 * Drives an expandable settings list whose group titles come from the parent list; only group 0
 * has a child row. That row is a three-option picker for the number of correct answers. Tapping an
 * option calls saveSettings, which updates the selected field and stores 1, 2 or 3 under
 * "CorrectAnswers" in the "LearnAppPreferences" preferences. It then calls update, which redraws
 * the checkboxes and text colours from that field. Group rows show an open or closed arrow
 * depending on expansion, except groups 1 and 2, which show none.
 */
package ch.velvania.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.velvania.lernapp.R;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.CorrectAnswer;
import ch.velvania.utils.Global;

import java.util.ArrayList;

public class SettingsListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * getChild looks up child by group position, not child position.
     */
    private ArrayList<String> parent, child;
    /**
     * The option currently shown as chosen; it starts with the caller's value and is replaced by
     * saveSettings, so it must not be null when update switches on it.
     */
    private CorrectAnswer selected;

    public SettingsListAdapter(Context context, ArrayList<String> parent, ArrayList<String> child, CorrectAnswer selected) {
        this.context = context;
        this.parent = parent;
        this.child = child;
        this.selected = selected;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        // A new view is inflated on every call and convertView is ignored, so listeners are
        // attached fresh each time.
        final View childView = LayoutInflater.from(context).inflate(R.layout.expandlist_child_settings, null);
        final ConstraintLayout oneLayout = childView.findViewById(R.id.oneCorrectLayout);
        final ConstraintLayout twoLayout = childView.findViewById(R.id.twoCorrectLayout);
        final ConstraintLayout threeLayout = childView.findViewById(R.id.threeCorrectLayout);

        // Runs once before the listeners are attached, so the row shows the stored choice as soon
        // as it is displayed.
        update(childView);

        oneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving first matters: update reads the selected field that saveSettings has just
                // changed.
                saveSettings(CorrectAnswer.ONE);
                update(childView);
            }
        });
        twoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings(CorrectAnswer.TWO);
                update(childView);
            }
        });
        threeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings(CorrectAnswer.THREE);
                update(childView);
            }
        });
        return childView;
    }

    /**
     * The chosen option gets the full checkbox and the secondary colour, and the other two get the
     * empty checkbox and white. For MEDIENMACHER the four texts also get the Global.LEXIA_RG
     * typeface.
     */
    private void update(View v) {
        final TextView oneCorrectTextView = v.findViewById(R.id.oneCorrectLayoutText);
        final ImageView oneCorrectImageView = v.findViewById(R.id.oneCorrectLayoutImageView);
        final TextView twoCorrectTextView = v.findViewById(R.id.twoCorrectLayoutText);
        final ImageView twoCorrectImageView = v.findViewById(R.id.twoCorrectLayoutImageView);
        final TextView threeCorrectTextView = v.findViewById(R.id.threeCorrectLayoutText);
        final ImageView threeCorrectImageView = v.findViewById(R.id.threeCorrectLayoutImageView);
        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
            TextView selectionTextView = v.findViewById(R.id.correctSelection);
            selectionTextView.setTypeface(Global.LEXIA_RG);
            oneCorrectTextView.setTypeface(Global.LEXIA_RG);
            twoCorrectTextView.setTypeface(Global.LEXIA_RG);
            threeCorrectTextView.setTypeface(Global.LEXIA_RG);
        }

        switch(selected) {
            case ONE:
                oneCorrectImageView.setImageDrawable(context.getDrawable(R.drawable.ic_checkbox_full));
                twoCorrectImageView.setImageDrawable(context.getDrawable(R.drawable.ic_checkbox_null));
                threeCorrectImageView.setImageDrawable(context.getDrawable(R.drawable.ic_checkbox_null));
                oneCorrectTextView.setTextColor(context.getColor(R.color.secondary));
                twoCorrectTextView.setTextColor(context.getColor(R.color.white));
                threeCorrectTextView.setTextColor(context.getColor(R.color.white));
                break;
            case TWO:
                oneCorrectImageView.setImageDrawable(context.getDrawable(R.drawable.ic_checkbox_null));
                twoCorrectImageView.setImageDrawable(context.getDrawable(R.drawable.ic_checkbox_full));
                threeCorrectImageView.setImageDrawable(context.getDrawable(R.drawable.ic_checkbox_null));
                oneCorrectTextView.setTextColor(context.getColor(R.color.white));
                twoCorrectTextView.setTextColor(context.getColor(R.color.secondary));
                threeCorrectTextView.setTextColor(context.getColor(R.color.white));
                break;
            case THREE:
                oneCorrectImageView.setImageDrawable(context.getDrawable(R.drawable.ic_checkbox_null));
                twoCorrectImageView.setImageDrawable(context.getDrawable(R.drawable.ic_checkbox_null));
                threeCorrectImageView.setImageDrawable(context.getDrawable(R.drawable.ic_checkbox_full));
                oneCorrectTextView.setTextColor(context.getColor(R.color.white));
                twoCorrectTextView.setTextColor(context.getColor(R.color.white));
                threeCorrectTextView.setTextColor(context.getColor(R.color.secondary));
                break;
        }
    }

    private void saveSettings(CorrectAnswer ca) {
        // Opens a private preferences file; the chosen count is written as an int, 1 to 3,
        // matching ONE to THREE.
        SharedPreferences.Editor editor = context.getSharedPreferences("LearnAppPreferences", Context.MODE_PRIVATE).edit();

        switch(ca) {
            case ONE:
                selected = CorrectAnswer.ONE;
                editor.putInt("CorrectAnswers", 1);
                break;
            case TWO:
                selected = CorrectAnswer.TWO;
                editor.putInt("CorrectAnswers", 2);
                break;
            case THREE:
                selected = CorrectAnswer.THREE;
                editor.putInt("CorrectAnswers", 3);
                break;
        }

        // commit writes synchronously on the calling thread, so the value is stored before update
        // redraws.
        editor.commit();

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only group 0 can expand to a row; other groups report no children.
        if (groupPosition == 0) return 1;
        else return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parent.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return parent.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.expandlist_parent, null);
        TextView textParent = parentView.findViewById(R.id.parentText);
        ImageView imageParent = parentView.findViewById(R.id.parentImage);

        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
            textParent.setTypeface(Global.LEXIA_RG);
        }

        textParent.setText(parent.get(groupPosition));

        // Groups 1 and 2 never show an indicator; any other group shows an open arrow when
        // expanded and a closed arrow otherwise.
        if (groupPosition == 1 || groupPosition == 2) {
            imageParent.setImageBitmap(null);
        }
        else if (isExpanded) {
            switch (AppContext.APPBASIS) {
                case SCHREINER:
                    imageParent.setImageResource(R.drawable.ic_indicator_arrow_open);
                    break;
                case MEDIENMACHER:
                    // The MEDIENMACHER arrows are looked up by name at runtime; getIdentifier
                    // yields 0 when no drawable of that name exists.
                    imageParent.setImageResource(context.getResources().getIdentifier("v_arrow_down", "drawable", context.getPackageName()));
                    break;
            }
        } else {
            switch (AppContext.APPBASIS) {
                case SCHREINER:
                    imageParent.setImageResource(R.drawable.ic_indicator_arrow_closed);
                    break;
                case MEDIENMACHER:
                    imageParent.setImageResource(context.getResources().getIdentifier("v_arrow_right", "drawable", context.getPackageName()));
                    break;
            }
        }

        return parentView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The picker row itself is not selectable; its three option layouts handle taps through
        // their own listeners. Every other position reports true.
        if (groupPosition == 0 && childPosition == 0) return false;
        else return true;
    }
}
