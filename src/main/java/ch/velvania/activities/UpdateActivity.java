/*
 * Screen that, after a tap, asks InternetController for update information and, once
 * onInfoRequestSuccessful receives it, either starts the download through DataController or shows
 * a storage warning. The progress bar, its text and the running instance are public static fields
 * set in onCreate, reachable without a reference to the activity. The two layouts swap from the
 * prompt to the progress view when the download starts, and back presses are ignored.
 */
package ch.velvania.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.velvania.controler.DataController;
import ch.velvania.controler.InternetController;
import ch.velvania.lernapp.R;
import ch.velvania.model.Info;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.DrawingTopComponent;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Class um die Daten vom Server zu laden
 */
public class UpdateActivity extends BaseNavActivity {

    public static ProgressBar progressBar;
    public static TextView progressText;
    /**
     * Overwritten by each onCreate, so it points at the most recently created instance.
     */
    public static UpdateActivity updateActivity;

    private RelativeLayout progressLayout; //TODO: Mit View ersetzen
    private ConstraintLayout speachLayout; //TODO: Mit View ersetzen

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity);
        UpdateActivity.updateActivity = this;

        speachLayout = findViewById(R.id.updateSpeachContainer);
        progressLayout = findViewById(R.id.updateProgressContainer);
        progressBar = findViewById(R.id.updateProgressBar1);

        speachLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.INVISIBLE);

        // Each build finds its progress text by a different id, MEDIENMACHER by looking the name
        // up at run time. The SCHREINER branch also loads the root topics and discards the result,
        // only logging an SQLException.
        switch(AppContext.APPBASIS){
            case SCHREINER: progressText = findViewById(R.id.updateProgressBarText);
                try {
                    DataController.getInstance(this).loadTopicsFromDBWhereParentId(0);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case MEDIENMACHER: progressText = findViewById(this.getResources().getIdentifier("uploadText", "id", this.getPackageName()));
                break;
        }

        progressBar.setProgress(0);
        progressText.setText(R.string.downloadInfoData);

        // MEDIENMACHER spins its progress view about its centre, one full turn per second, without
        // end.
        if(AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER){
            View progressV = findViewById(this.getResources().getIdentifier("progress", "id", this.getPackageName()));
            RotateAnimation rotate;
            rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(1000);
            progressV.setAnimation(rotate);
        }

        // Tapping the prompt is the only way the update starts, and it can be tapped again after
        // the storage dialog closes.
        speachLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
                    int viscomLogoId = UpdateActivity.this.getResources().getIdentifier("updateViscomLogo", "id", UpdateActivity.this.getPackageName());
                    findViewById(viscomLogoId).setVisibility(View.INVISIBLE);
                }

                loadInfoData();

            }
        });

        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);

    }

    /**
     * Lade die Informationen ueber Updated Faecher./Themen/Karten
     */
    private void loadInfoData() {
        InternetController.getInstance(this).askInfoFromDownloadTask();
    }

    /**
     * Lade die Lernkarten vom Server.
     */
    private void loadDataToUpdateDatabase() {
        speachLayout.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);

        // progressMax and progressNow both start at 2 before DataController begins fetching
        // topics.
        InternetController.progressMax = 2;
        InternetController.progressNow = 2;

        DataController.getInstance(this).getTopicFromInternet();
    }

    /**
     * @param info Informationen zum Update und zum freien Speicherplatz.
     */
    public void onInfoRequestSuccessful(Info info) {
        // The update goes ahead only if info projects space left over after storing the current
        // card count; zero or less shows the dialog instead and nothing is downloaded.
        try {
            int cardCount = DataController.getInstance(this).getAmountOfCards();

            double spaceLeftAfterUpdate = info.getProjectedRemainingSpace(cardCount);
            if (spaceLeftAfterUpdate > 0) {
                this.loadDataToUpdateDatabase();
            } else {
                double disk = info.getFreeDiskSpace() / 1024.0 / 1024.0;
                // The update size in MB, the second value of the message. For example, 1,572,864
                // bytes give 1.5.
                double updateSize = info.getUpdateSize(cardCount) / 1024.0 / 1024.0;
                // Comma as decimal separator, apostrophe for grouping and always two decimals, so
                // 1234.5 MB shows as 1'234,50 and 0.25 as 0,25.
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator(',');
                symbols.setGroupingSeparator('\'');
                DecimalFormat decForm = new DecimalFormat("#,##0.00", symbols);

                final String errorString = "Der freie Speicherplatz auf Ihrem Ger\u00e4t reicht leider nicht aus, um die Lernkarten abzuspeichern. Ihr freier Speicher: %s MB. Gr\u00f6sse des Updates: %s MB";
                String errorMessage = String.format(errorString, decForm.format(disk), decForm.format(updateSize));

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getResources().getString(R.string.storageProblem));
                // The dialog only informs: OK just dismisses it and the prompt layout stays
                // visible.
                builder.setMessage(errorMessage).setCancelable(true).setPositiveButton(this.getResources().getString(R.string.okString), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTopBarId() {
        return R.id.updateTitleTextView;
    }

    @Override
    public DrawingTopComponent getDrawingComponent() {
        return DrawingTopComponent.margin;
    }

    /**
     * Back presses do nothing, so the back key cannot leave this screen.
     */
    @Override
    public void onBackPressed() { }
}
