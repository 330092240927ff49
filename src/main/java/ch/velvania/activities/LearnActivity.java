/*
 * Runs a card-learning session. Cards arrive in an Intent, are ordered by topic or shuffled, and
 * are shown one per page in a pager. In preview mode the learner swipes freely. In the quiz modes
 * the learner judges each card, or confirms the picked answers of a multiple-choice card, and a
 * 500 ms splash then records the result through DataController and moves on. After the last card,
 * cards whose correct count has reached the "CorrectAnswers" preference are dropped, and the round
 * either restarts with the rest or ends in EndStatisticActivity once none remain. Cards, the page
 * index and the answer views sit in static fields so the static changeQuestionResponseCard can act
 * on them.
 */
package ch.velvania.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import ch.velvania.adapters.AnswersAdapter;
import ch.velvania.adapters.LearnPageAdapter;
import ch.velvania.controler.DataController;
import ch.velvania.lernapp.HomeActivity;
import ch.velvania.lernapp.R;
import ch.velvania.model.Answer;
import ch.velvania.model.Card;
import ch.velvania.model.CardTopic;
import ch.velvania.model.CardTopicOrder;
import ch.velvania.model.Topic;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.CustomViewPager;
import ch.velvania.utils.DrawingTopComponent;
import ch.velvania.utils.Global;
import ch.velvania.utils.LearnMode;
import ch.velvania.utils.TopicHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The static fields below point at the views and data of the most recently created instance, since
 * only onCreate, loadLayoutObjects and restartGame assign them.
 */
public class LearnActivity extends BaseNavActivity {

    /**
     * Read from the "MODE" extra. It picks the ordering in sortCardsToLearn and decides whether
     * swiping or the answer buttons drive the session.
     */
    public static LearnMode learnMode;
    private static Button learnAnswerConfirm;
    private static CustomViewPager learnPageView;
    /**
     * Cards of the current round, in display order. sortCardsToLearn reassigns it and
     * prepareNewGameCards shrinks it in place, so the pager adapter has to be rebuilt after
     * either.
     */
    private static List<Card> cardsList;
    private static ImageButton learnAnswerTrue;
    private static RelativeLayout learnInstructionsLayout;
    private static ImageButton learnAnswerFalse;
    /**
     * Index of the card in view. It is reset to 0 in onCreate and restartGame, advanced by the
     * tick runnables, and re-read from the pager by the page listener.
     */
    public static int selectedPage;
    /**
     * True while the card's question side is shown. Within this class it is only ever set to true.
     * changeQuestionResponseCard shows the answer controls only when it is false.
     */
    public static Boolean question;
    /**
     * Set to this activity in onCreate and restartGame. The static methods, the database calls and
     * refreshPlayedThread use it.
     */
    public static Context context;
    private static ConstraintLayout learnAnswerLayout;
    /**
     * Topic id from the intent, default 0, sent back to TopicActivity when returning to the
     * topics.
     */
    private int selectedTopicId;
    /**
     * Replaced on each true or false click. Each timer fires once and then cancels itself.
     */
    private Timer myTimer;
    private Boolean preview;
    private TextView learnCardsCounter;
    private TextView learnCardTitle;
    private ImageButton learnFavoriteButton;
    private ImageView learnLED1;
    private ImageView learnLED2;
    private ImageView learnLED3;
    private ImageButton learnHomeButton;
    private ImageButton backToTopicsButton;
    private TextView learnInstructionsText;
    private ConstraintLayout learnSplash;
    /**
     * Answers recorded by this activity instance, summed over all rounds and passed to
     * EndStatisticActivity. A card answered in two rounds counts twice.
     */
    private int wrongAnswered;
    private int correctAnswered;

    /**
     * Default Android lifecycle method.
     *
     * @param savedInstanceState Saved Instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.learn_activity);

        // context must be set before sortCardsToLearn, which loads topics through DataController
        // with it.
        context = this;
        selectedPage = 0;
        question = true;

        // Views must be bound before the bullet preference is applied and before anything below
        // touches the static view fields.
        loadLayoutObjects();
        loadNrAnswersPreferences();

        // The caller supplies the mode, the card list and the topic id as extras. sortCardsToLearn
        // and the size checks below dereference cardsList, so "CardsToLearn" has to be present.
        learnMode = (LearnMode) getIntent().getSerializableExtra("MODE");
        cardsList = (ArrayList<Card>) getIntent().getSerializableExtra("CardsToLearn");
        selectedTopicId = getIntent().getIntExtra("SelectedTopicID", 0);

        // Sorting may reassign cardsList, so it runs before the adapter is built from that list.
        sortCardsToLearn();

        // Preview hides the instructions and answer controls and enables paging. The quiz modes
        // call setPagingEnabled(false), so their cards advance only through setCurrentItem in the
        // tick runnables.
        if (learnMode == LearnMode.PREVIEW) {
            preview = true;
            learnInstructionsLayout.setVisibility(View.INVISIBLE);
            learnAnswerLayout.setVisibility(View.INVISIBLE);
            learnAnswerLayout.setEnabled(false);
            learnPageView.setPagingEnabled(true);
        } else {
            preview = false;
            // The first card decides the starting buttons: a multiple-choice card gets the confirm
            // button, any other card the true and false buttons. The size check keeps an empty
            // list from failing at get(0).
            if (cardsList.size() > 0 && cardsList.get(selectedPage).isMultipleChoiceOn()) {
                learnAnswerFalse.setVisibility(View.INVISIBLE);
                learnAnswerTrue.setVisibility(View.INVISIBLE);
                learnAnswerConfirm.setVisibility(View.VISIBLE);
            } else {
                learnAnswerFalse.setVisibility(View.VISIBLE);
                learnAnswerTrue.setVisibility(View.VISIBLE);
                learnAnswerConfirm.setVisibility(View.INVISIBLE);
            }
            learnInstructionsLayout.setVisibility(View.VISIBLE);
            learnAnswerLayout.setVisibility(View.INVISIBLE);
            learnAnswerLayout.setEnabled(true);
            learnPageView.setPagingEnabled(false);
        }

        learnPageView.setAdapter(new LearnPageAdapter(this, cardsList, this.preview));
        learnPageView.setCurrentItem(selectedPage);

        // An empty list skips the card details. The counter below is still set, from pager
        // position 0 and a size of 0.
        if (cardsList.size() > 0) {
            applyNumberCorrectAnswer(cardsList.get(selectedPage).getCorrectCount());
            applyCardFavoriteState(cardsList.get(selectedPage).getIsFavorit());
            learnCardTitle.setText(cardsList.get(selectedPage).getTitle());
        }

        applyCardsCounter();

        learnHomeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });


        backToTopicsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackToTopics();
            }
        });

        // The listener keeps selectedPage, the title, bullets, favourite icon and counter in step
        // with the pager.
        learnPageView.addOnPageChangeListener(new LearnPageChangeListener());

        // Marks the current card as not known: shows the wrong-answer splash, and TimerTickWrong
        // records the result after the delay.
        learnAnswerFalse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // As for a right answer, so the card cannot be answered again during the splash.
                learnAnswerFalse.setVisibility(View.INVISIBLE);
                learnAnswerTrue.setVisibility(View.INVISIBLE);
                ImageView splashImage;

                splashImage = findViewById(R.id.learnSplashBackground);
                splashImage.setImageDrawable(context.getDrawable(R.drawable.ic_wrong_answer));

                splashImage = findViewById(R.id.learnSplashFront);
                splashImage.setImageDrawable(getDrawable(R.drawable.ic_cross_icon));

                learnSplash.setVisibility(View.VISIBLE);

                // The task cancels itself and its timer on its first run, so despite the 500 ms
                // period it fires once, 500 ms after the click, and the timer thread ends. It runs
                // on the timer thread, so the UI work is posted through runOnUiThread.
                myTimer = new Timer();
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LearnActivity.this.TimerMethodWrong();
                        this.cancel();
                        myTimer.cancel();
                    }
                }, 500, 500);
            }
        });

        // Marks the current card as known: shows the correct-answer splash, and TimerTickCorrect
        // records it after 500 ms. Unlike the wrong-answer handler, this one also hides the
        // confirm button and shows the instruction text at once.
        learnAnswerTrue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                learnAnswerFalse.setVisibility(View.INVISIBLE);
                learnAnswerTrue.setVisibility(View.INVISIBLE);
                learnAnswerConfirm.setVisibility(View.INVISIBLE);
                learnInstructionsText.setVisibility(View.VISIBLE);

                ImageView splashImage;
                splashImage = findViewById(R.id.learnSplashBackground);
                splashImage.setImageDrawable(context.getDrawable(R.drawable.ic_correct_answer));

                splashImage = findViewById(R.id.learnSplashFront);
                splashImage.setImageDrawable(getDrawable(R.drawable.ic_hacken_icon));

                learnSplash.setVisibility(View.VISIBLE);

                // Same once-only timer as for a wrong answer, ending in TimerTickCorrect on the UI
                // thread.
                myTimer = new Timer();
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LearnActivity.this.TimerMethodCorrect();
                        this.cancel();
                        myTimer.cancel();
                    }
                }, 500, 500);
            }
        });

        // For multiple-choice cards, confirming grades the picked answers and leaves only the true
        // or the false button visible. The learner's next tap then records the graded outcome
        // through the usual splash path.
        learnAnswerConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                learnAnswerConfirm.setVisibility(View.GONE);
                updatePage(isAnswerCorrect());
            }
        });

        // Toggles the favourite flag of the card in view, redraws the star and saves the card. The
        // size check covers an empty list. If saving throws, the flag stays toggled in memory
        // only.
        learnFavoriteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (cardsList.size() > selectedPage) {
                    Card card = cardsList.get(selectedPage);

                    if (card.getIsFavorit()) {
                        card.setIsFavorit(false);
                    } else {
                        card.setIsFavorit(true);
                    }

                    applyCardFavoriteState(card.getIsFavorit());

                    try {
                        DataController.getInstance(context).updateCard(card);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Correct only when every answer's picked state matches its correct state, compared as
     * strings. E.g. answers A (correct, picked) and B (wrong, not picked) give true, while picking
     * B as well gives false. A card with no answers counts as correct.
     */
    private static Boolean isAnswerCorrect() {
        Boolean correct = true;
        List<Answer> answers = cardsList.get(selectedPage).getAnswers();
        for (Answer answer : answers) {
            if (!answer.isCorrect().toString().equals(answer.isAnswerPicked().toString())) {
                correct = false;
            }
        }
        return correct;
    }

    /**
     * Takes the current page's layout as pager child 0 on the first page and child 1 otherwise.
     * Its child at index 7 is treated as the answers ListView, and the method reports whether that
     * list's AnswersAdapter is in result mode. The casts throw ClassCastException if the page
     * layout has a different shape.
     */
    private static Boolean isQuestionConfirmed() {
        RelativeLayout pageLayout;
        if (selectedPage == 0) {
            pageLayout = (RelativeLayout) learnPageView.getChildAt(0);
        } else {
            pageLayout = (RelativeLayout) learnPageView.getChildAt(1);
        }
        AnswersAdapter answersAdapter = (AnswersAdapter) ((ListView) pageLayout.getChildAt(7)).getAdapter();
        return answersAdapter.isShowResult();
    }

    /**
     * Finds the answers list of the page in view the same way as isQuestionConfirmed and swaps in
     * a new AnswersAdapter built with the flag true. It then hides confirm and shows only the
     * button that matches answerCorrect.
     */
    private void updatePage(Boolean answerCorrect) {
        RelativeLayout pageLayout;
        if (selectedPage == 0) {
            pageLayout = (RelativeLayout) learnPageView.getChildAt(0);
        } else {
            pageLayout = (RelativeLayout) learnPageView.getChildAt(1);
        }

        ListView answersListView = (ListView) pageLayout.getChildAt(7);
        List<Answer> answers = cardsList.get(selectedPage).getAnswers();
        AnswersAdapter answerListAdapter = new AnswersAdapter(context, answers, true);
        answersListView.setAdapter(answerListAdapter);
        learnAnswerConfirm.setVisibility(View.INVISIBLE);
        if (answerCorrect) {
            learnAnswerFalse.setVisibility(View.INVISIBLE);
            learnAnswerTrue.setVisibility(View.VISIBLE);
        } else {
            learnAnswerFalse.setVisibility(View.VISIBLE);
            learnAnswerTrue.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called on the timer thread, so the view work is posted to the main thread with
     * runOnUiThread.
     */
    private void TimerMethodCorrect() {
        this.runOnUiThread(TimerTickCorrect);
    }

    /**
     * Wrong-answer counterpart of TimerMethodCorrect, also posting to the main thread.
     */
    private void TimerMethodWrong() {
        this.runOnUiThread(TimerTickWrong);
    }

    /**
     * Runs on the UI thread after the wrong-answer splash. It closes the splash, adds one to the
     * card's false count and saves the card, then moves to the next card or ends the round.
     */
    private Runnable TimerTickWrong = new Runnable() {
        public void run() {

            learnAnswerFalse.setVisibility(View.INVISIBLE);
            learnAnswerTrue.setVisibility(View.INVISIBLE);
            learnAnswerConfirm.setVisibility(View.INVISIBLE);
            learnInstructionsText.setVisibility(View.VISIBLE);
            learnSplash.setVisibility(View.INVISIBLE);

            // The card is taken from the pager's current item, while the end-of-round test below
            // uses selectedPage.
            Card card = cardsList.get(learnPageView.getCurrentItem());
            card.setFalseCount(card.getFalseCount() + 1);
            wrongAnswered++;

            try {
                DataController.getInstance(context).updateCard(card);
                // Refreshing the played state of the card's topics runs on its own thread, off the
                // UI thread.
                new refreshPlayedThread(card.getId()).start();

                // These paging steps sit inside the try, so they run only when updateCard
                // succeeds. On the last card (e.g. selectedPage 4 of 5 cards) the round ends:
                // mastered cards are removed, and either the statistics screen opens or a new
                // round starts with what is left.
                if (selectedPage + 1 == cardsList.size()) {
                    prepareNewGameCards();
                    if (cardsList.size() == 0) {
                        Intent intent = new Intent();
                        intent.setClass(context, EndStatisticActivity.class);
                        intent.putExtra("wrongAnswered", wrongAnswered);
                        intent.putExtra("correctAnswered", correctAnswered);
                        startActivity(intent);

                    } else {
                        restartGame();
                    }
                } else {
                    // Otherwise the next card is shown, question side first.
                    selectedPage++;
                    learnPageView.setCurrentItem(selectedPage);
                    question = true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same flow as TimerTickWrong, but it raises the correct count and redraws the bullets. A card
     * that now reaches the "CorrectAnswers" threshold is dropped when the round ends.
     */
    private Runnable TimerTickCorrect = new Runnable() {
        public void run() {

            learnAnswerFalse.setVisibility(View.INVISIBLE);
            learnAnswerTrue.setVisibility(View.INVISIBLE);
            learnAnswerConfirm.setVisibility(View.INVISIBLE);
            learnInstructionsText.setVisibility(View.VISIBLE);
            learnSplash.setVisibility(View.INVISIBLE);

            Card card = cardsList.get(learnPageView.getCurrentItem());
            card.setCorrectCount(card.getCorrectCount() + 1);
            correctAnswered++;
            // Before paging, so the next card's own bullets, drawn on paging, stay shown.
            applyNumberCorrectAnswer(card.getCorrectCount());

            try {
                DataController.getInstance(context).updateCard(card);
                new refreshPlayedThread(card.getId()).start();

                if (selectedPage + 1 == cardsList.size()) {
                    prepareNewGameCards();
                    if (cardsList.size() == 0) {
                        Intent intent = new Intent();
                        intent.setClass(context, EndStatisticActivity.class);
                        intent.putExtra("wrongAnswered", wrongAnswered);
                        intent.putExtra("correctAnswered", correctAnswered);
                        startActivity(intent);

                    } else {
                        restartGame();
                    }
                } else {
                    selectedPage++;
                    learnPageView.setCurrentItem(selectedPage);
                    question = true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Besides setting the bullets, it hides all three answer buttons and shows the instruction
     * text, so each newly selected card starts with its answer controls hidden. A count of 2 fills
     * the first two bullets. Counts of 3 or more, and negative ones through default, fill all
     * three. loadNrAnswersPreferences separately decides how many bullets are visible.
     */
    private void applyNumberCorrectAnswer(int correctCount) {

        learnAnswerFalse.setVisibility(View.INVISIBLE);
        learnAnswerTrue.setVisibility(View.INVISIBLE);
        learnAnswerConfirm.setVisibility(View.INVISIBLE);
        learnInstructionsText.setVisibility(View.VISIBLE);

        switch (correctCount) {
            case 0: {
                learnLED1.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_empty));
                learnLED2.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_empty));
                learnLED3.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_empty));
                break;
            }
            case 1: {
                learnLED1.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_full));
                learnLED2.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_empty));
                learnLED3.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_empty));
                break;
            }
            case 2: {
                learnLED1.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_full));
                learnLED2.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_full));
                learnLED3.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_empty));
                break;
            }
            case 3: {
                learnLED1.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_full));
                learnLED2.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_full));
                learnLED3.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_full));
                break;
            }
            default: {
                learnLED1.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_full));
                learnLED2.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_full));
                learnLED3.setImageDrawable(getDrawable(R.drawable.ic_correc_count_bullet_full));
                break;
            }
        }
    }

    /**
     * The flag is unboxed, so a null favourite state would throw a NullPointerException.
     */
    private void applyCardFavoriteState(Boolean isFavorite) {
        if (isFavorite) {
            learnFavoriteButton.setImageDrawable(getDrawable(R.drawable.ic_fav_selected));
        } else {
            learnFavoriteButton.setImageDrawable(getDrawable(R.drawable.ic_fav_unselected));
        }
    }

    /**
     * Creates a counter for the available cards
     */
    private void applyCardsCounter() {
        // The pager index is zero-based. E.g. item 0 of 5 cards passes 1 and 5 to the
        // learnCountLabel format.
        int currentPosition = learnPageView.getCurrentItem() + 1;
        learnCardsCounter.setText(getString(R.string.learnCountLabel, currentPosition, cardsList.size()));
    }

    /**
     * Opens the home view
     */
    private void goToHome() {
        // Preview leaves at once. The quiz modes ask first: Yes leaves, No dismisses the dialog
        // and keeps the session.
        if (learnMode == LearnMode.PREVIEW) {
            closeLayout();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.learnDialogTitle))
                    .setMessage(getResources().getString(R.string.learnDialogMessage))
                    .setPositiveButton(getResources().getString(R.string.DialogYes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            closeLayout();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.dialogNo), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Returns to the topics view
     */
    private void goBackToTopics() {
        // Mirrors goToHome but ends in the topic screen instead of the home screen.
        if (learnMode == LearnMode.PREVIEW) {
            closeLayoutAndBackToTopics();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.learnDialogTitle))
                    .setMessage(getResources().getString(R.string.learnDialogMessage))
                    .setPositiveButton(getResources().getString(R.string.DialogYes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            closeLayoutAndBackToTopics();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.dialogNo), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * The "CorrectAnswers" preference, default 1, is how many correct answers a card needs. It
     * sets how many bullets are visible. Any value outside 1 to 3 leaves the layout's visibility
     * unchanged.
     */
    private void loadNrAnswersPreferences() {
        // Same preference file and key as prepareNewGameCards, so the visible bullets match the
        // threshold used to drop cards.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("LearnAppPreferences", MODE_PRIVATE);
        int correctAnswers = preferences.getInt("CorrectAnswers", 1);
        switch (correctAnswers) {
            case 1: {
                learnLED1.setVisibility(View.VISIBLE);
                learnLED2.setVisibility(View.INVISIBLE);
                learnLED3.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                learnLED1.setVisibility(View.VISIBLE);
                learnLED2.setVisibility(View.VISIBLE);
                learnLED3.setVisibility(View.INVISIBLE);
                break;
            }
            case 3: {
                learnLED1.setVisibility(View.VISIBLE);
                learnLED2.setVisibility(View.VISIBLE);
                learnLED3.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Sort Cards list to learn, if order is important.
     */
    private void sortCardsToLearn() {
        // NORMAL and PREVIEW order cards by selected topic, then by each topic's card-order
        // entries. A card listed under several topics is added once per listing. A card that no
        // selected topic orders (a favourite of an unselected topic) keeps its place after the
        // ordered ones, once. On SQLException the incoming order is kept.
        if ((learnMode == LearnMode.NORMAL && cardsList.size() > 1) || (learnMode == LearnMode.PREVIEW && cardsList.size() > 1)) {
            try {
                List<Card> result = new ArrayList<Card>();

                List<Topic> topics = DataController.getInstance(context).loadSelectedTopicsFromDB();

                // Topics are taken in the order the database returns them, and within each topic
                // the cards follow its card-order entries.
                for (Topic topic : topics) {
                    List<CardTopicOrder> ctoList = DataController.getInstance(context).loadCardTopicOrdersFromTopicId(topic.getTopicID());

                    for (CardTopicOrder cto : ctoList) {
                        for (Card card : cardsList) {
                            if (card.getId() == cto.getCardId()) {
                                result.add(card);
                                break;
                            }
                        }
                    }
                }
                for (Card card : cardsList) {
                    // contains uses Card.equals, so cards already placed by a topic order are
                    // skipped here.
                    if (!result.contains(card)) {
                        result.add(card);
                    }
                }
                cardsList = result;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // RANDOM draws a random index among the cards still left, moves that card to the result,
        // and repeats until the source list is empty, so each card appears exactly once. E.g. [A,
        // B, C] with draws 1, 1, 0 gives [B, C, A]. The source list is emptied in place before
        // cardsList is reassigned.
        if (learnMode == LearnMode.RANDOM && cardsList.size() > 1) {
            List<Card> result = new ArrayList<Card>();

            int max = cardsList.size();

            while (cardsList.size() > 0) {
                int randomIndex = new Random().nextInt(max);
                result.add(cardsList.get(randomIndex));
                cardsList.remove(randomIndex);
                max = cardsList.size();
            }
            cardsList = result;
        }
    }

    /**
     * Updates the bottom controls for the card in view. Preview hides both layouts and, for a
     * multiple-choice card, shows only the button matching isAnswerCorrect. In the quiz modes the
     * question side shows the instructions. The answer side shows the answer layout with both
     * judge buttons enabled. For a multiple-choice card it shows the graded true or false button
     * once the answers are confirmed, and only the confirm button before that.
     */
    public static void changeQuestionResponseCard(int correctCount) {
        if (learnMode == LearnMode.PREVIEW) {
            learnInstructionsLayout.setVisibility(View.INVISIBLE);
            learnAnswerLayout.setVisibility(View.INVISIBLE);

            if (cardsList.get(selectedPage).isMultipleChoiceOn()) {
                Boolean answerCorrect = isAnswerCorrect();
                learnAnswerConfirm.setVisibility(View.INVISIBLE);
                if (answerCorrect) {
                    learnAnswerTrue.setVisibility(View.VISIBLE);
                    learnAnswerFalse.setVisibility(View.INVISIBLE);
                } else {
                    learnAnswerTrue.setVisibility(View.INVISIBLE);
                    learnAnswerFalse.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (question) {
                learnInstructionsLayout.setVisibility(View.VISIBLE);
                learnAnswerLayout.setVisibility(View.INVISIBLE);
                learnAnswerConfirm.setVisibility(View.INVISIBLE);
            } else {
                learnAnswerFalse.setEnabled(true);
                learnAnswerTrue.setEnabled(true);
                learnInstructionsLayout.setVisibility(View.INVISIBLE);
                learnAnswerLayout.setVisibility(View.VISIBLE);

                if (cardsList.get(selectedPage).isMultipleChoiceOn()) {
                    if (isQuestionConfirmed()) {
                        Boolean answerCorrect = isAnswerCorrect();
                        learnAnswerConfirm.setVisibility(View.INVISIBLE);
                        if (answerCorrect) {
                            learnAnswerTrue.setVisibility(View.VISIBLE);
                            learnAnswerFalse.setVisibility(View.INVISIBLE);
                        } else {
                            learnAnswerTrue.setVisibility(View.INVISIBLE);
                            learnAnswerFalse.setVisibility(View.VISIBLE);
                        }
                    } else {
                        learnAnswerFalse.setVisibility(View.INVISIBLE);
                        learnAnswerTrue.setVisibility(View.INVISIBLE);
                        learnAnswerConfirm.setVisibility(View.VISIBLE);
                    }
                } else {
                    learnAnswerFalse.setVisibility(View.VISIBLE);
                    learnAnswerTrue.setVisibility(View.VISIBLE);
                    learnAnswerConfirm.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Starts the home screen as a new task with the old task cleared, then finishes this activity.
     */
    private void closeLayout() {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Passes the topic id back. With FLAG_ACTIVITY_CLEAR_TOP, an existing TopicActivity in the
     * task receives the intent and the activities above it are closed. This method does not call
     * finish itself.
     */
    private void closeLayoutAndBackToTopics() {
        Intent intent = new Intent(this, TopicActivity.class);
        intent.putExtra("SelectedTopicID", selectedTopicId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Must run after setContentView. The static view fields are overwritten on each creation.
     */
    private void loadLayoutObjects() {
        learnCardTitle = findViewById(R.id.learnCardTitle);
        learnHomeButton = findViewById(R.id.learnHomeButton);
        backToTopicsButton = findViewById(R.id.backToTopicsButton);
        learnFavoriteButton = findViewById(R.id.learnFavoriteButton);
        learnInstructionsLayout = findViewById(R.id.learnInstructionsLayout);
        learnCardsCounter = findViewById(R.id.learnCardsCounter);
        learnAnswerLayout = findViewById(R.id.learnAnswerLayout);
        learnAnswerFalse = findViewById(R.id.learnAnswerFalse);
        learnAnswerTrue = findViewById(R.id.learnAnswerTrue);
        learnAnswerConfirm = findViewById(R.id.learnAnswerConfirm);
        learnPageView = findViewById(R.id.learnPageView);
        learnLED1 = findViewById(R.id.learnLED1);
        learnLED2 = findViewById(R.id.learnLED2);
        learnLED3 = findViewById(R.id.learnLED3);
        learnSplash = findViewById(R.id.learnSplash);
        learnInstructionsText = findViewById(R.id.learnInstructionsText);

        // For the MEDIENMACHER app basis, the counter uses the Global.LEXIA_BD typeface.
        if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
            this.learnCardsCounter.setTypeface(Global.LEXIA_BD);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through goToHome and consumed, so in the quiz modes it asks for
        // confirmation instead of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page changed listener class
     */
    private class LearnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Runs on every scroll state change. It refreshes the title, answer controls and favourite
         * icon for selectedPage as it stands, and only then re-reads selectedPage from the pager.
         * The size check guards these lookups on an empty list. The hint text appears only on the
         * first card.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (cardsList.size() > selectedPage) {
                int correctCount = cardsList.get(selectedPage).getCorrectCount();
                learnCardTitle.setText(cardsList.get(selectedPage).getTitle());
                changeQuestionResponseCard(correctCount);
                applyCardFavoriteState(cardsList.get(selectedPage).getIsFavorit());
                selectedPage = learnPageView.getCurrentItem();

                if (selectedPage == 0) {
                    learnInstructionsText.setText(getResources().getString(R.string.learnHint));
                } else {
                    learnInstructionsText.setText("");
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Makes the new page current and redraws its bullets, favourite icon and counter. Through
         * applyNumberCorrectAnswer, this also hides the answer buttons for the new card.
         */
        @Override
        public void onPageSelected(int position) {
            selectedPage = learnPageView.getCurrentItem();

            applyNumberCorrectAnswer(cardsList.get(selectedPage).getCorrectCount());
            applyCardFavoriteState(cardsList.get(selectedPage).getIsFavorit());

            applyCardsCounter();
        }

    }

    /**
     * Removes in place every card whose correct count has reached the "CorrectAnswers" preference
     * (default 1).
     */
    private void prepareNewGameCards() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("LearnAppPreferences", MODE_PRIVATE);
        int correctAnswers = preferences.getInt("CorrectAnswers", 1);

        // After a removal the index steps back by one, so the element that moved into slot i is
        // checked too. E.g. threshold 1 and counts [1, 0, 2]: slot 0 is removed, the 0 is kept,
        // then the 2 is removed, leaving [0].
        for (int i = 0; i < cardsList.size(); i++) {
            if (cardsList.get(i).getCorrectCount() >= correctAnswers) {
                cardsList.remove(i);
                i = i - 1;
            }
        }

        for (Card card : cardsList) {
            if (card.getCorrectCount() >= correctAnswers) {
                cardsList.remove(card);
            }
        }
    }

    /**
     * Starts a new round over the cards prepareNewGameCards left; the tick runnables call it only
     * when that list is non-empty, as get(0) below requires. It resets the page and question flag,
     * re-reads the bullet preference and re-sorts, which reshuffles in RANDOM. It then reapplies
     * the mode's layout and builds a new adapter. The preview field keeps its onCreate value.
     */
    private void restartGame() {
        context = this;
        selectedPage = 0;
        question = true;
        loadNrAnswersPreferences();

        sortCardsToLearn();

        if (learnMode == LearnMode.PREVIEW) {
            learnInstructionsLayout.setVisibility(View.INVISIBLE);
            learnAnswerLayout.setVisibility(View.INVISIBLE);
            learnAnswerLayout.setEnabled(false);
            learnPageView.setPagingEnabled(true);
        } else {
            learnInstructionsLayout.setVisibility(View.VISIBLE);
            learnAnswerLayout.setVisibility(View.INVISIBLE);
            learnAnswerLayout.setEnabled(true);
            learnPageView.setPagingEnabled(false);
        }

        // A new adapter is needed because cardsList was shrunk and may have been reassigned.
        learnPageView.setAdapter(new LearnPageAdapter(this, cardsList, this.preview));
        learnPageView.setCurrentItem(selectedPage);

        applyNumberCorrectAnswer(cardsList.get(selectedPage).getCorrectCount());
        applyCardFavoriteState(cardsList.get(selectedPage).getIsFavorit());

        applyCardsCounter();

        learnCardTitle.setText(cardsList.get(selectedPage).getTitle());
    }

    /**
     * Background job started after each recorded answer. It loads every topic link of the card and
     * calls TopicHelper.refreshPlayedItemsForParents for each linked topic. A SQLException stops
     * the walk and is only printed.
     */
    private class refreshPlayedThread extends Thread {
        int cardId;

        refreshPlayedThread(int cardId) {
            this.cardId = cardId;
        }

        public void run() {
            try {
                List<CardTopic> ctList = DataController.getInstance(context).loadCardTopicsFromDBWithCard(cardId);
                for (CardTopic ct : ctList) {
                    TopicHelper.refreshPlayedItemsForParents(ct.getTopic().getTopicID(), context);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Gives BaseNavActivity the id of this layout's top bar view, learHeadView.
     */
    @Override
    public int getTopBarId() {
        return R.id.learHeadView;
    }

    /**
     * Gives BaseNavActivity the margin drawing component for the top bar.
     */
    @Override
    public DrawingTopComponent getDrawingComponent() {
        return DrawingTopComponent.margin;
    }
}
