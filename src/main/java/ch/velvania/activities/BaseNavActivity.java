package ch.velvania.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ch.velvania.lernapp.R;
import ch.velvania.utils.DrawingTopComponent;

/**
 * Base of the learning screens. Content is drawn under a transparent status bar, and the view
 * with getTopBarId() gets the status bar height as top padding or top margin. Also holds the
 * loading dialog.
 */
public abstract class BaseNavActivity extends AppCompatActivity {
    /**
     * Upper and lower text line of the loading dialog; null until it was first shown.
     */
    protected TextView progressTextA;
    protected TextView progressTextB;
    private Dialog loadingDialog;

    /**
     * id of the Top navbar
     */
    public abstract int getTopBarId();

    /**
     * the drawing component of getTopBarId()
     */
    public abstract DrawingTopComponent getDrawingComponent();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        View topBar = findViewById(getTopBarId());
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (topBar == null || resId == 0) {
            return;
        }
        int statusBarHeight = getResources().getDimensionPixelSize(resId);
        if (getDrawingComponent() == DrawingTopComponent.margin) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topBar.getLayoutParams();
            params.topMargin += statusBarHeight;
            topBar.setLayoutParams(params);
        } else {
            topBar.setPadding(topBar.getPaddingLeft(), topBar.getPaddingTop() + statusBarHeight,
                    topBar.getPaddingRight(), topBar.getPaddingBottom());
        }
    }

    /**
     * Sets (on) or clears the given WindowManager.LayoutParams flag bits of the activity's window.
     */
    public static void setWindowFlag(Activity activity, int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (on) {
            params.flags |= bits;
        } else {
            params.flags &= ~bits;
        }
        window.setAttributes(params);
    }

    /**
     * UI thread only. Does nothing while the dialog is already showing.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loading_dialog);
            loadingDialog.setCancelable(false);
            progressTextA = loadingDialog.findViewById(R.id.loadingTextA);
            progressTextB = loadingDialog.findViewById(R.id.loadingTextB);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * UI thread only. Safe when nothing is showing.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}
