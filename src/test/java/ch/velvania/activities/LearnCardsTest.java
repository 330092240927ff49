/*
 * Runs whole learn rounds on content from the local content service. Each test stores the content
 * and selects topics in the database or through TopicActivity. It builds StartmodeActivity from an
 * intent, waits for its card load, taps a mode button and builds LearnActivity from the intent
 * that tap started. Intents go through a parcel first, so the screens get copies of the cards.
 * Cards are answered by flipping the current pager page and tapping the answer buttons. Final
 * counts are checked in the database and in the end-statistics intent.
 */
package ch.velvania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.achartengine.GraphicalView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import ch.velvania.AppTestSupport;
import ch.velvania.CustomCheckBoxLayout;
import ch.velvania.controler.DataController;
import ch.velvania.lernapp.HomeActivity;
import ch.velvania.lernapp.R;
import ch.velvania.model.Card;
import ch.velvania.model.Topic;
import ch.velvania.utils.LearnMode;
import contentservice.ContentService;

/**
 * Choosing a learn mode (StartmodeActivity), learning cards (LearnActivity) and the end-of-round
 * statistics, on the stand-in's content. Device ids: folder Holzkunde 1 with cardsets Holzarten 20011 (cards 1,
 * 2 multiple choice, 3) and Holzeigenschaften 20012 (4, 5, 6); root cardset Werkzeuge 20013, listed here as 8, 7
 * (card 9 hidden) so that its order differs from the id order.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnCardsTest {
    /**
     * Topic ids of the Holzarten cardset and the Werkzeuge root cardset.
     */
    private static final int HOLZARTEN = 20011;
    private static final int WERKZEUGE = 20013;

    /**
     * Robolectric's application for the current test; the singletons built on it are reset before
     * each test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ContentService service;
    private DataController data;

    @Before
    public void storeContent() throws Exception {
        AppTestSupport.resetAppSingletons();
        service = AppTestSupport.startContentService();
        Path content = service.dataDir().resolve("content.txt");
        // Edits only the temporary data copy made by startContentService, before the content is
        // stored.
        Files.writeString(content, Files.readString(content).replace("|7,8,9|", "|8,7,9|"));
        AppTestSupport.storeContentFromService(app);
        data = DataController.getInstance(app);
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void topicsSelectedAcrossLevelsAreLoadedForTheChosenMode() throws Exception {
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, new Intent(app, TopicActivity.class))
                .setup().get();
        ListView list = topics.findViewById(R.id.themenList);
        // Ticking a root cardset writes through to the database at once.
        click(row(list, "Werkzeuge").findViewById(R.id.customCheckBox));
        assertTrue(data.loadTopicsFromDBWhereId(WERKZEUGE).isSelected());

        click(row(list, "Holzkunde").findViewById(R.id.listTopicButtonNext));
        // The header row now names the opened folder.
        assertEquals("Holzkunde", header(list));
        assertEquals(View.VISIBLE, topics.findViewById(R.id.selectAllButton).getVisibility());
        // Select all and deselect all act on the visible level only.
        click(topics.findViewById(R.id.selectAllButton));
        assertTrue(checked(list, "Holzarten") && checked(list, "Holzeigenschaften"));
        click(topics.findViewById(R.id.deselectAllButton));
        assertFalse(checked(list, "Holzarten") || checked(list, "Holzeigenschaften"));
        assertTrue("deselect all keeps to its level", data.loadTopicsFromDBWhereId(WERKZEUGE).isSelected());
        click(row(list, "Holzarten").findViewById(R.id.customCheckBox));

        // Back returns to the root, whose header is the generic topic title.
        click(topics.findViewById(R.id.themeBackButton));
        assertEquals(app.getString(R.string.headerTopicTitle), header(list));
        ImageView folderBox = row(list, "Holzkunde").findViewById(R.id.listTopicCheckImgView);
        // One of Holzkunde's two cardsets is selected, so the folder shows the half-checked box.
        assertEquals(R.drawable.ic_checkbox_half, shadowOf(folderBox.getDrawable()).getCreatedFromResId());

        click(topics.findViewById(R.id.themeStartButton));
        Intent toStart = shadowOf(topics).getNextStartedActivity();
        assertEquals(StartmodeActivity.class.getName(), toStart.getComponent().getClassName());
        assertTrue(toStart.getBooleanExtra("TopicFiltered", false));
        StartmodeActivity start = startmode(toStart);
        // The first line of the loading dialog ends at 100% once the load is done.
        assertEquals(app.getString(R.string.progressData) + " (100%)", start.progressTextA.getText().toString());
        int[] buttons = {R.id.startmodeNormalButton, R.id.startmodeRandomButton, R.id.startmodePreviewButton};
        int[] words = {R.string.startmodeNormal, R.string.startmodeRandom, R.string.startmodePreview};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = start.findViewById(buttons[i]);
            assertTrue(button.isShown());
            assertEquals(app.getString(words[i]), button.getText().toString());
        }

        click(start.findViewById(R.id.startmodeNormalButton));
        // Parcelled as on delivery, so the cards read below are copies.
        Intent toLearn = delivered(shadowOf(start).getNextStartedActivity());
        assertEquals(LearnActivity.class.getName(), toLearn.getComponent().getClassName());
        assertEquals(LearnMode.NORMAL, toLearn.getSerializableExtra("MODE"));
        // The root level, 0, passes through to the learn screen.
        assertEquals(0, toLearn.getIntExtra("SelectedTopicID", -1));
        Set<Integer> ids = new TreeSet<>();
        for (Card card : (List<Card>) toLearn.getSerializableExtra("CardsToLearn")) {
            ids.add(card.getId());
            // Only card 2, the multiple-choice card, has answers: four of them.
            assertEquals(card.getId() == 2 ? 4 : 0, card.getAnswers().size());
        }
        // Holzarten's 1, 2 and 3 plus Werkzeuge's 8 and 7; Holzeigenschaften was deselected and
        // card 9 is hidden.
        assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3, 7, 8)), ids);
    }

    @Test
    public void backLeavesALevelWhoseFoldersAreAllEmpty() throws Exception {
        List<Topic> folders = new ArrayList<>();
        // org.json accepts the unquoted keys and values. Regal sits under Holzkunde (id 1) and
        // Leer under Regal, and neither holds a cardset.
        for (String json : new String[] {"{id: 14, typ: folder, parentId: [1], display: true, name: Regal}",
                "{id: 15, typ: folder, parentId: [14], display: true, name: Leer}"}) {
            folders.add(new Topic(new JSONObject(json)));
        }
        data.saveSyncNewTopicToDB(folders);
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, new Intent(app, TopicActivity.class))
                .setup().get();
        ListView list = topics.findViewById(R.id.themenList);
        click(row(list, "Holzkunde").findViewById(R.id.listTopicButtonNext));
        click(row(list, "Regal").findViewById(R.id.listTopicButtonNext));
        // Leer has nothing to learn and is not listed, so the level holds only its header row.
        assertEquals(Arrays.asList("Regal", 1), Arrays.asList(header(list), list.getCount()));
        topics.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Holzkunde", header(list));
    }

    @Test
    public void normalRoundsRepeatUnlearnedCardsThenShowTheStatistics() throws Exception {
        // Two correct answers per card: each card shows two bullets and leaves the rounds only
        // after its second right answer.
        app.getSharedPreferences("LearnAppPreferences", 0).edit().putInt("CorrectAnswers", 2).commit();
        select(WERKZEUGE);
        LearnActivity learn = learn(R.id.startmodeNormalButton);
        // Stechbeitel (id 8) comes first because of the edited card order.
        showing(learn, "Stechbeitel", 1, 2, "○○");
        assertEquals(View.VISIBLE, learn.findViewById(R.id.learnInstructionsLayout).getVisibility());
        assertEquals(View.INVISIBLE, learn.findViewById(R.id.learnAnswerLayout).getVisibility());
        // Round 1: Stechbeitel right, then Hobel wrong.
        answer(learn, true);
        showing(learn, "Hobel", 2, 2, "○○");
        answer(learn, false);

        // Round 2 repeats both cards, and Stechbeitel now has one bullet filled.
        showing(learn, "Stechbeitel", 1, 2, "●○");
        answer(learn, true);
        // The wrong answer left Hobel with no filled bullet.
        showing(learn, "Hobel", 2, 2, "○○");
        answer(learn, true);

        // Stechbeitel reached two and dropped out; Hobel is alone in round 3, as 1 of 1.
        showing(learn, "Hobel", 1, 1, "●○");
        answer(learn, true);

        Card stechbeitel = data.loadCardsFromDBWhereId(8);
        Card hobel = data.loadCardsFromDBWhereId(7);
        // Stechbeitel 2 right and 0 wrong; Hobel 2 right and 1 wrong.
        assertEquals(Arrays.asList(2, 0, 2, 1), Arrays.asList(stechbeitel.getCorrectCount(),
                stechbeitel.getFalseCount(), hobel.getCorrectCount(), hobel.getFalseCount()));
        Intent toEnd = shadowOf(learn).getNextStartedActivity();
        assertEquals(EndStatisticActivity.class.getName(), toEnd.getComponent().getClassName());
        Activity end = Robolectric.buildActivity(EndStatisticActivity.class, delivered(toEnd)).setup().get();
        // 4 right answers in all, out of 5 taps (4 right plus 1 wrong).
        assertEquals(app.getString(R.string.endStatisticRight, 4), text(end, R.id.correctAnsweredTextView));
        assertEquals(app.getString(R.string.endStatisticKliks, 5), text(end, R.id.totalAnswerdTextView));
        assertTrue(((android.view.ViewGroup) end.findViewById(R.id.endStatisticChart)).getChildAt(0)
                instanceof GraphicalView);
    }

    @Test
    public void randomShufflesAndOnlyPreviewSwipesWithoutAnswerButtons() throws Exception {
        select(HOLZARTEN, WERKZEUGE);
        // The level-0 intent the topic start button sends from the root.
        StartmodeActivity start = startmode(fromTopics(0));
        Set<String> firstTitles = new HashSet<>();
        // Stops as soon as two different first cards have been seen; 15 rounds bound the loop.
        for (int run = 0; run < 15 && firstTitles.size() < 2; run++) {
            LearnActivity random = open(start, R.id.startmodeRandomButton);
            // Five cards: Holzarten's three plus Werkzeuge's two.
            assertEquals(app.getString(R.string.learnCountLabel, 1, 5), text(random, R.id.learnCardsCounter));
            firstTitles.add(text(random, R.id.learnCardTitle));
        }
        assertEquals("first card of several random rounds", 2, firstTitles.size());

        LearnActivity normal = open(start, R.id.startmodeNormalButton);
        // Normal mode ignores the swipe and stays on card 1 of 5.
        swipeLeft(normal);
        assertEquals(app.getString(R.string.learnCountLabel, 1, 5), text(normal, R.id.learnCardsCounter));
        LearnActivity preview = open(start, R.id.startmodePreviewButton);
        swipeLeft(preview);
        // Preview pages on the same swipe.
        assertEquals(app.getString(R.string.learnCountLabel, 2, 5), text(preview, R.id.learnCardsCounter));
        // Flipping in preview shows neither answer buttons nor instructions.
        flip(preview);
        assertFalse(preview.findViewById(R.id.learnAnswerLayout).isShown());
        assertFalse(preview.findViewById(R.id.learnInstructionsLayout).isShown());
    }

    @Test
    public void multipleChoiceIsRightOnlyWhenEveryPickMatches() throws Exception {
        select(HOLZARTEN);
        LearnActivity learn = learn(R.id.startmodeNormalButton);
        // Card 1 is plain and answered right; card 2 comes next.
        answer(learn, true);
        showing(learn, "Laubhölzer", 2, 3, "○");
        flip(learn);
        // A multiple-choice card offers only the confirm button.
        assertEquals(Arrays.asList(false, false, true), answerButtons(learn));
        pick(learn, 0);
        click(learn.findViewById(R.id.learnAnswerConfirm));
        // Part of the correct set is not picked, so confirming offers only the wrong button.
        assertEquals("Buche not picked", Arrays.asList(true, false, false), answerButtons(learn));
        click(learn.findViewById(R.id.learnAnswerFalse));
        waitForSplash(learn);
        // Card 3 is answered right, so card 2 is the only card left unlearned.
        answer(learn, true);

        // Round 2 holds only card 2.
        showing(learn, "Laubhölzer", 1, 1, "○");
        flip(learn);
        pick(learn, 0);
        // Rows 0 and 1 together match the correct set.
        pick(learn, 1);
        // the list builds its rows again (as on a scroll): the picks stay
        ((BaseAdapter) ((ListView) currentPage(learn).findViewById(R.id.multiAnswerList)).getAdapter())
                .notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        click(learn.findViewById(R.id.learnAnswerConfirm));
        assertEquals(Arrays.asList(false, true, false), answerButtons(learn));
        click(learn.findViewById(R.id.learnAnswerTrue));
        waitForSplash(learn);
        // Card 2 was wrong in round 1 and right in round 2.
        assertEquals(1, data.loadCardsFromDBWhereId(2).getCorrectCount());
        assertEquals(1, data.loadCardsFromDBWhereId(2).getFalseCount());
        Intent toEnd = shadowOf(learn).getNextStartedActivity();
        // Right: cards 1 and 3, and card 2 in round 2; wrong: card 2 in round 1.
        assertEquals(3, toEnd.getIntExtra("correctAnswered", -1));
        assertEquals(1, toEnd.getIntExtra("wrongAnswered", -1));
    }

    @Test
    public void favouriteMarkSetWhileLearningIsStoredAndLearnedFromFavourites() throws Exception {
        select(WERKZEUGE);
        LearnActivity learn = learn(R.id.startmodeNormalButton);
        // The star on the first card, Stechbeitel (id 8), marks it in the database at once.
        click(learn.findViewById(R.id.learnFavoriteButton));
        assertEquals(R.drawable.ic_fav_selected, drawable(learn, R.id.learnFavoriteButton));
        assertTrue(data.loadCardsFromDBWhereId(8).getIsFavorit());
        assertFalse(data.loadCardsFromDBWhereId(7).getIsFavorit());

        Activity favourites = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(app, FavoriteActivity.class)).setup().get();
        click(favourites.findViewById(R.id.favoritLearnCards));
        Intent toStart = shadowOf(favourites).getNextStartedActivity();
        assertTrue(toStart.getBooleanExtra("FavoritsFiltered", false));
        // Only Stechbeitel is a favourite, so the favourite round has one card.
        LearnActivity favourite = open(startmode(toStart), R.id.startmodeNormalButton);
        showing(favourite, "Stechbeitel", 1, 1, "○");
        assertEquals(R.drawable.ic_fav_selected, drawable(favourite, R.id.learnFavoriteButton));
        click(favourite.findViewById(R.id.learnFavoriteButton));
        assertEquals(R.drawable.ic_fav_unselected, drawable(favourite, R.id.learnFavoriteButton));
        assertFalse(data.loadCardsFromDBWhereId(8).getIsFavorit());
    }

    @Test
    public void leavingARoundAsksFirstExceptInPreview() throws Exception {
        select(WERKZEUGE);
        // Started from level 1, which preview later hands back to TopicActivity.
        StartmodeActivity start = startmode(fromTopics(1));
        LearnActivity normal = open(start, R.id.startmodeNormalButton);
        normal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = confirmation();
        assertEquals(app.getString(R.string.learnDialogTitle), shadowOf(ask).getTitle().toString());
        // The negative button cancels: no screen starts and the round stays open.
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(shadowOf(normal).getNextStartedActivity());
        assertFalse(normal.isFinishing());
        click(normal.findViewById(R.id.learnHomeButton));
        click(confirmation().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent home = shadowOf(normal).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(normal.isFinishing());

        // Clears the recorded dialogs, so the null check below sees only dialogs shown from
        // preview.
        ShadowAlertDialog.reset();
        LearnActivity preview = open(start, R.id.startmodePreviewButton);
        // Preview leaves without asking.
        click(preview.findViewById(R.id.backToTopicsButton));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent toTopics = shadowOf(preview).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), toTopics.getComponent().getClassName());
        // The level the round came from, 1, goes back to the topics screen.
        assertEquals(1, toTopics.getIntExtra("SelectedTopicID", 0));
    }

    @Test
    public void withNoTopicSelectedTheRoundOpensEmpty() throws Exception {
        // With no topic selected the load yields an empty list, and the learn screen still opens.
        LearnActivity learn = learn(R.id.startmodeNormalButton);
        assertFalse(learn.isFinishing());
        // Zero pages and an empty title, and the screen is not finished.
        assertEquals(0, ((ViewPager) learn.findViewById(R.id.learnPageView)).getAdapter().getCount());
        assertEquals("", text(learn, R.id.learnCardTitle));
        assertFalse(learn.findViewById(R.id.learnAnswerLayout).isShown());
    }

    // ---- helpers ----

    private void select(Integer... topicIds) throws Exception {
        // Marks the topics selected in the database directly, as ticking their boxes does.
        data.updateMultiTopicSelection(Arrays.asList(topicIds), true);
    }

    /** The intent TopicActivity's start button sends, on the level of topicId (0 = root). */
    private Intent fromTopics(int topicId) {
        return new Intent(app, StartmodeActivity.class).putExtra("TopicFiltered", true)
                .putExtra("SelectedTopicID", topicId);
    }

    static StartmodeActivity startmode(Intent intent) {
        StartmodeActivity start = Robolectric.buildActivity(StartmodeActivity.class, delivered(intent)).setup().get();
        // The cards load on a background thread, and the dialog closes only after the list is
        // stored.
        AppTestSupport.waitUntil("cards loaded", () -> !AppTestSupport.loadingDialogShowing());
        return start;
    }

    private LearnActivity learn(int modeButton) {
        // Always from the root level, 0.
        return open(startmode(fromTopics(0)), modeButton);
    }

    static LearnActivity open(StartmodeActivity start, int modeButton) {
        click(start.findViewById(modeButton));
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class,
                delivered(shadowOf(start).getNextStartedActivity())).setup().get();
        // Runs LearnActivity's posted setup before the checks.
        ShadowLooper.idleMainLooper();
        return learn;
    }

    /** An intent as the started activity receives it: through a parcel, so extras are copies. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds, so reading starts at the first written byte.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static void click(View view) {
        // Fails unless a click listener handled the tap, then runs whatever the listener posted.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawable(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.listTopicCheckTxtView);
            // Only rows laid out as children are searched, so a row outside the visible area
            // fails.
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean checked(ListView list, String name) {
        return ((CustomCheckBoxLayout) row(list, name).findViewById(R.id.customCheckBox)).isChecked();
    }

    private static String header(ListView list) {
        // Row 0 is the level's header.
        return ((TextView) list.getChildAt(0).findViewById(R.id.headerText)).getText().toString();
    }

    /** Title, counter and the visible correct-count bullets (● full, ○ empty) of the card shown. */
    static void showing(LearnActivity learn, String title, int position, int total, String bullets) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.learnLED1, R.id.learnLED2, R.id.learnLED3}) {
            // Only visible bullets count, so the string's length is the number needed per card,
            // e.g. "○○" when two are needed.
            if (learn.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.append(drawable(learn, id) == R.drawable.ic_correc_count_bullet_full ? '●' : '○');
            }
        }
        assertEquals(Arrays.asList(title, learn.getString(R.string.learnCountLabel, position, total), bullets),
                Arrays.asList(text(learn, R.id.learnCardTitle), text(learn, R.id.learnCardsCounter), shown.toString()));
    }

    /** The page of the current card: pages are laid out side by side, one pager width each. */
    private static View currentPage(LearnActivity learn) {
        ViewPager pager = learn.findViewById(R.id.learnPageView);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Page n sits n pager widths from the left: with item 2 and width 480, it is the child
            // whose left is 960.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("current page not laid out");
    }

    /** Taps the card and lets the 400 ms flip run. */
    private static void flip(LearnActivity learn) {
        click(currentPage(learn).findViewById(R.id.fragmentLayoutKlick));
        // Advancing the looper clock by 500 ms covers the 400 ms flip.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Flips a plain card, which then shows both answer buttons, and answers it. */
    private static void answer(LearnActivity learn, boolean right) {
        flip(learn);
        assertTrue(learn.findViewById(R.id.learnAnswerLayout).isShown());
        assertEquals(Arrays.asList(true, true, false), answerButtons(learn));
        click(learn.findViewById(right ? R.id.learnAnswerTrue : R.id.learnAnswerFalse));
        // The splash hides every button until the answer is counted.
        assertEquals("no second answer during the splash", Arrays.asList(false, false, false), answerButtons(learn));
        waitForSplash(learn);
    }

    /** The right/wrong splash shows for 500 ms (a real timer), then the answer is counted. */
    private static void waitForSplash(LearnActivity learn) {
        // Polls for up to 20 s, idling the main looper between short sleeps.
        AppTestSupport.waitUntil("answer counted", () -> !learn.findViewById(R.id.learnSplash).isShown());
    }

    /** Visibility of the wrong, right and confirm buttons. */
    private static List<Boolean> answerButtons(LearnActivity learn) {
        List<Boolean> shown = new ArrayList<>();
        for (int id : new int[] {R.id.learnAnswerFalse, R.id.learnAnswerTrue, R.id.learnAnswerConfirm}) {
            shown.add(learn.findViewById(id).isShown());
        }
        return shown;
    }

    /** Ticks answer row i of the current multiple-choice card. */
    private static void pick(LearnActivity learn, int i) {
        ListView answers = currentPage(learn).findViewById(R.id.multiAnswerList);
        click(answers.getChildAt(i).findViewById(R.id.listAnswerClick));
    }

    private static AlertDialog confirmation() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails unless an alert dialog is showing now.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** A quick finger swipe from right to left across the card pager. */
    private static void swipeLeft(LearnActivity learn) {
        View pager = learn.findViewById(R.id.learnPageView);
        long t = SystemClock.uptimeMillis();
        // Vertical centre of the pager.
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.8f;
        // With width 1000: down at x 800, moves to 680, 560, 440, 320 and 200 in 10 ms steps, then
        // up at 200 after 60 ms.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x - i * pager.getWidth() * 0.12f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - pager.getWidth() * 0.6f, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
