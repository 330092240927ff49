/*
 * Drives the home screen: it wires six buttons to open the topic list, calculator, favorites,
 * help, statistics and settings screens, and runs an update check when at least 86400 seconds have
 * passed since the time stored under "updateDateSeconds". A background thread then loads topics
 * from the database while the loading dialog is shown. With newSyncMethod false it calls
 * continueHomeActivity, which hides the dialog and either opens UpdateActivity or hands control to
 * Sync. setLoadingMessage, startRotateLoadingProgress and continueHomeActivity post their work
 * with runOnUiThread, so they may be called from any thread.
 */
package ch.velvania.lernapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import ch.velvania.activities.BaseNavActivity;
import ch.velvania.activities.FavoriteActivity;
import ch.velvania.activities.HelpActivity;
import ch.velvania.activities.SettingsActivity;
import ch.velvania.activities.StatisticActivity;
import ch.velvania.activities.TopicActivity;
import ch.velvania.activities.UpdateActivity;
import ch.velvania.controler.DataController;
import ch.velvania.controler.UpdateController;
import ch.velvania.model.Topic;
import ch.velvania.network.Sync;
import ch.velvania.schreinerlernapp.calculatormodule.CalculatorMainActivity;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.DrawingTopComponent;
import ch.velvania.utils.Global;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class HomeActivity extends BaseNavActivity {
    /**
     * Chooses the loading path: false runs the daily update check and continueHomeActivity, true
     * skips that check and makes the loader thread branch on stored topics and network mode.
     */
    boolean newSyncMethod = false;
    /**
     * Lets the anonymous listeners and the loader thread use this activity as a Context and, cast
     * to Activity, as the Sync target.
     */
    Context context = null;
    /**
     * Result of askCheckUpdateTask, set in onCreate before the loader thread starts; it stays 0
     * when no check is due, and only the value 1 makes continueHomeActivity open UpdateActivity.
     */
    int update = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;

        // init fonts
        Global.loadFonts(this);

        // Check for updates once the last update check is at least a day old
        SharedPreferences mPrefs = getSharedPreferences("updateDateSeconds", MODE_PRIVATE);
        // A missing entry reads as 0, so the threshold is 86400 and any current time passes it,
        // which makes the first launch check. Example: a stored 1000000 gives a threshold of
        // 1086400.
        int updateDateSeconds = mPrefs.getInt("updateDateSeconds", 0) + 86400; // add 24 hours


        // Milliseconds since the epoch divided by 1000, narrowed to int to compare with the int
        // kept in the preferences.
        int currentTimeSeconds = (int) (new Date().getTime() / 1000);


        // When either condition fails, update keeps its initial 0.
        if (currentTimeSeconds >= updateDateSeconds && !newSyncMethod) {
            update = UpdateController.getInstance(getApplicationContext()).askCheckUpdateTask();
        }


        // Each of the six listeners builds an explicit Intent from the clicked view's context and
        // starts one screen without extras.
        findViewById(R.id.themenConstraint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), TopicActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.calculatorConstraint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), CalculatorMainActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.favoritenConstraint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(v.getContext(), FavoriteActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.helpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(v.getContext(), HelpActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.statisticButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(v.getContext(), StatisticActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.SettingButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(v.getContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        // Shown before the loader thread starts; continueHomeActivity hides it, and the branch for
        // an empty topic list hides it directly.
        showLoadingDialog();

        //Load or download topics
        new Thread() {
            @Override
            public void run() {
                try {
                    // An empty list here sends the new sync path to UpdateActivity instead of
                    // Sync.
                    List<Topic> topics = DataController.getInstance(context).loadTopicsFromDB();
                    if (newSyncMethod) {
                        String mode = Sync.getInstance().checkNetworkStatus();
                        // With stored topics, only "MOBILE" and "WIFI" lead to a download, after
                        // this activity is registered as the Sync target; "OFFLINE" and any other
                        // mode do nothing here.
                        if (topics.size() != 0) {
                            switch (mode) {
                                case "MOBILE":
                                case "WIFI":
                                    Sync.getInstance().setCurrentActivityAsTarget(((Activity) context));
                                    Sync.getInstance().downloadHomeTopics();
                                    break;
                                case "OFFLINE":
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Hiding the dialog is posted to the UI thread, while UpdateActivity
                            // is started directly from this worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog();
                                }
                            });

                            Intent intent = new Intent();
                            intent.setClass(context, UpdateActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // CONTINUE OLD METHOD
                        continueHomeActivity();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    // Goes on as after a load, so the loading dialog does not stay.
                    continueHomeActivity();
                }
            }
        }.start();

        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
    }

    /**
     * Only for the MEDIENMACHER basis: resolves the view named "loadingProgress" at runtime with
     * getIdentifier and spins it one full turn per 1000 ms, linearly and without end.
     */
    public void startRotateLoadingProgress() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rotate the loading indicator
                if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
                    int resID = getResources().getIdentifier("loadingProgress", "id", getPackageName());
                    View view = findViewById(resID);
                    // Pivot 0.5 of the view's own size on both axes is its center.
                    RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setRepeatCount(Animation.INFINITE);
                    rotate.setDuration(1000);
                    view.setAnimation(rotate);
                }
            }
        });
    }

    /**
     * Both texts are set on the UI thread, and a text view that is null is skipped.
     */
    public void setLoadingMessage(String messageTextA, String messageTextB) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressTextA != null) {
                    progressTextA.setText(messageTextA);
                }

                if (progressTextB != null) {
                    progressTextB.setText(messageTextB);
                }
            }
        });
    }

    /**
     * Hides the dialog first in both branches. When update is 1, UpdateActivity opens; otherwise
     * this activity becomes the Sync target before the topic check and then the check of failed
     * image downloads run, in that order.
     */
    public void continueHomeActivity() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                if (update == 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, UpdateActivity.class);
                    startActivity(intent);
                } else {
                    Sync.getInstance().setCurrentActivityAsTarget(((Activity) context));
                    Sync.getInstance().checkHomeTopics();
                    Sync.getInstance().checkDownloadFailedImages();
                }
            }
        });
    }

    ///////////////////////////////////////////////////
    ///////////////// INHERITED ///////////////////////
    ///////////////////////////////////////////////////

    @Override
    public int getTopBarId() {
        // Gives BaseNavActivity the id of this layout's top navigation bar.
        return R.id.top_navigation_bar;
    }

    @Override
    public DrawingTopComponent getDrawingComponent() {
        return DrawingTopComponent.padding;
    }
}
