/*
 * Tests the settings screen against content stored from a locally started ContentService. The
 * tests cover choosing how many correct answers finish a card, resetting learning progress, and
 * deleting all content. Before each test, singletons are reset, the service is started and its
 * content is stored. After each test, the service is stopped. Helpers raise a card's correct count
 * directly in the database, build a settings screen, and read the first chart's label from a
 * freshly built statistic screen.
 */
package ch.velvania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ch.velvania.AppTestSupport;
import ch.velvania.controler.DataController;
import ch.velvania.lernapp.HomeActivity;
import ch.velvania.lernapp.R;
import ch.velvania.model.Card;
import ch.velvania.model.Topic;
import ch.velvania.utils.TopicHelper;
import contentservice.ContentService;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Robolectric's application context. It is used for both shared preferences and
     * DataController.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentService service;
    private DataController data;

    @Before
    public void storedContent() throws Exception {
        // Singletons are reset before content is stored and before DataController.getInstance is
        // called, so no instance from an earlier test is used.
        AppTestSupport.resetAppSingletons();
        service = AppTestSupport.startContentService();
        AppTestSupport.storeContentFromService(app);
        data = DataController.getInstance(app);
    }

    @After
    public void stopService() {
        // Stops the service started in storedContent.
        service.stop();
    }

    @Test
    public void requiredCorrectAnswersAreStoredShownAndCountedByTheStatistic() throws Exception {
        // Cards 1 and 2 get one correct answer each, and cards 3 and 4 get two. With the default
        // setting all four count as finished, so 4 of 8 cards gives 50 %. After choosing two, only
        // cards 3 and 4 count, so 2 of 8 gives 25 %.
        answer(1, 1);
        answer(2, 1);
        answer(3, 2);
        answer(4, 2);
        assertEquals("50 % gelernt", finishedText());

        ExpandableListView list = openSettings().findViewById(R.id.settingsExpandableList);
        // Expands settings group 0 through HelpActivityTest.tapGroup, then clicks the two-correct
        // option inside the view it returns.
        HelpActivityTest.tapGroup(list, 0).findViewById(R.id.twoCorrectLayout).performClick();
        // The choice is persisted in the "LearnAppPreferences" file under "CorrectAnswers". The
        // default 0 is read only when the key is missing.
        assertEquals(2, app.getSharedPreferences("LearnAppPreferences", Context.MODE_PRIVATE)
                .getInt("CorrectAnswers", 0));
        assertEquals("25 % gelernt", finishedText());

        // a new settings screen shows the stored choice
        list = openSettings().findViewById(R.id.settingsExpandableList);
        // Read from a newly built screen, so the colour comes from the stored preference, not from
        // the clicked screen's state.
        TextView two = HelpActivityTest.tapGroup(list, 0).findViewById(R.id.twoCorrectLayoutText);
        // The chosen option is marked by drawing its text in the secondary colour.
        assertEquals(app.getColor(R.color.secondary), two.getCurrentTextColor());
    }

    @Test
    public void resetProgressClearsAnswersFavouritesSelectionAndPlayedStatus() throws Exception {
        // Builds progress for the reset to clear. Card 1 gets a correct answer. Card 2 becomes a
        // favourite with one wrong answer. Topics 1 and 20011 are selected, and the played status
        // is refreshed for 20011.
        answer(1, 1);
        Card card = data.loadCardsFromDBWhereId(2);
        card.setIsFavorit(true);
        card.setFalseCount(1);
        data.updateCard(card);
        data.updateMultiTopicSelection(Arrays.asList(1, 20011), true);
        TopicHelper.refreshPlayedItemsForParents(20011, app);
        // Precondition: without a nonzero played status, the later check of 0 would pass even if
        // the reset did nothing.
        assertNotEquals(0, data.loadTopicsFromDBWhereId(20011).getPlayedStatus());

        ExpandableListView list = openSettings().findViewById(R.id.settingsExpandableList);
        // Tapping group 1 triggers the reset by itself; unlike group 0, no child option is
        // clicked.
        HelpActivityTest.tapGroup(list, 1);

        assertEquals(0, data.getSumOfAllClicks());
        assertTrue(data.loadFavoritsCardsFromDB().isEmpty());
        for (Topic topic : data.loadTopicsFromDB()) {
            assertFalse(topic.isSelected());
            assertEquals(0, topic.getSelectedStatus());
            assertEquals(0, topic.getPlayedStatus());
        }
        // The reset clears progress but keeps content, so the 9 stored cards remain.
        assertEquals(9, data.loadCardsFromDB().size());
    }

    @Test
    public void deleteContentEmptiesTheDatabaseAndTheNextStartOffersTheDownload() throws Exception {
        // as after a completed update: no update check for a day
        app.getSharedPreferences("updateDateSeconds", Context.MODE_PRIVATE).edit()
                .putInt("updateDateSeconds", (int) (System.currentTimeMillis() / 1000)).commit();

        ExpandableListView list = openSettings().findViewById(R.id.settingsExpandableList);
        // Tapping group 2 deletes all content: cards, topics and their card-topic links.
        HelpActivityTest.tapGroup(list, 2);

        assertTrue(data.loadCardsFromDB().isEmpty());
        assertTrue(data.getAllTopics().isEmpty());
        assertTrue(data.loadCardTopicsFromDB().isEmpty());

        // A fresh HomeActivity started on the emptied database.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls until HomeActivity has queued an activity start, instead of reading the shadow
        // immediately.
        AppTestSupport.waitUntil("update screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(UpdateActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Adds to the stored correct count and writes the card back, as the learning screens do. The
     * wrong count is left unchanged.
     */
    private void answer(int cardId, int correct) throws Exception {
        Card card = data.loadCardsFromDBWhereId(cardId);
        card.setCorrectCount(card.getCorrectCount() + correct);
        data.updateCard(card);
    }

    /**
     * Builds a new settings screen each call, so it reads the current preferences.
     */
    private static SettingsActivity openSettings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Builds a fresh statistic screen each call, so the label reflects the current database and
     * preferences.
     */
    private static String finishedText() {
        StatisticActivity statistic = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        return ((TextView) statistic.findViewById(R.id.chart1YellowText)).getText().toString();
    }
}
