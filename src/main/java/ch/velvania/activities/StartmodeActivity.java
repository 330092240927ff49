/*
 * Loads the cards for a learn round on a background thread while a modal loading dialog blocks the
 * screen. When the load ends, it stores the cards on the UI thread and hides the dialog. Each of
 * the three mode buttons starts LearnActivity with its mode, the loaded list and the topic id it
 * received. The list is read at click time, so it carries whatever the last load stored.
 */
package ch.velvania.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ch.velvania.controler.DataController;
import ch.velvania.lernapp.R;
import ch.velvania.model.Card;
import ch.velvania.utils.DrawingTopComponent;
import ch.velvania.utils.LearnMode;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cards to learn (of the selected topics, or the favourites) and lets the user choose
 * the learn mode.
 */
public class StartmodeActivity extends BaseNavActivity {
    private ArrayList<Card> cardsToLearn = new ArrayList<>();
    private int selectedTopicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startmode_activity);

        // 0 when the caller sends no topic; it is passed on unchanged to LearnActivity.
        selectedTopicId = getIntent().getIntExtra("SelectedTopicID", 0);
        final boolean favorits = getIntent().getBooleanExtra("FavoritsFiltered", false);

        setModeButton(R.id.startmodeNormalButton, LearnMode.NORMAL);
        setModeButton(R.id.startmodeRandomButton, LearnMode.RANDOM);
        setModeButton(R.id.startmodePreviewButton, LearnMode.PREVIEW);

        // The dialog is modal, so no mode can be chosen before the cards are loaded.
        showLoadingDialog();
        new Thread() {
            @Override
            public void run() {
                // Filled locally and handed over only when complete, so the UI thread never sees a
                // half-filled list.
                final ArrayList<Card> cards = new ArrayList<>();
                try {
                    DataController dataController = DataController.getInstance(StartmodeActivity.this);
                    List<Card> loaded = favorits ? dataController.loadFavoritsCardsFromDB()
                            : dataController.loadCardsToLearnTopicFiltered();
                    for (Card card : loaded) {
                        // Answers are fetched separately and attached here, so each card takes its
                        // answers into the learn screen.
                        card.setAnswers(dataController.getCardAnswers(card));
                        cards.add(card);
                    }
                } catch (SQLException e) {
                    // On a database error the round gets the cards added before the failure,
                    // possibly none, and the dialog still closes.
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The field is replaced on the UI thread, where the click listeners read
                        // it.
                        cardsToLearn = cards;
                        hideLoadingDialog();
                    }
                });
            }
        }.start();

        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
    }

    private void setModeButton(int buttonId, final LearnMode mode) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), LearnActivity.class);
                intent.putExtra("MODE", mode);
                // The ArrayList goes in as a Serializable extra.
                intent.putExtra("CardsToLearn", cardsToLearn);
                intent.putExtra("SelectedTopicID", selectedTopicId);
                startActivity(intent);
            }
        });
    }

    /**
     * Methode zum setzen des Ladetextes
     *
     * @param value 0 fuer Text A, 1 fuer Text B
     * @param text  anzuzeigender Text
     */
    public void setProgressText(int value, String text) {
        // Any other value, or a dialog never shown (both fields still null), makes this a no-op.
        TextView target = value == 0 ? progressTextA : value == 1 ? progressTextB : null;
        if (target != null) {
            target.setText(text);
        }
    }

    @Override
    public int getTopBarId() {
        return R.id.startmodeHeadView;
    }

    @Override
    public DrawingTopComponent getDrawingComponent() {
        // The head view gets the status bar height as extra top margin.
        return DrawingTopComponent.margin;
    }
}
