/*
 * Checks with Robolectric that the navigation tabs of four screens start the expected activity
 * and, for some tabs, also finish the current screen. The test method hands the tabs helper a
 * screen class followed by pairs of a tab view id and its target. For each pair the helper builds
 * a fresh screen, clicks the tab, then checks isFinishing and the next started intent. App
 * singletons are reset before each test.
 */
package ch.velvania.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ch.velvania.AppTestSupport;
import ch.velvania.lernapp.R;
import ch.velvania.schreinerlernapp.calculatormodule.CalculatorMainActivity;

@RunWith(RobolectricTestRunner.class)
public class NavTabsTest {

    /**
     * Ids of the views clicked as tabs. Each is looked up on the screen under test, so every
     * screen's layout must contain the ids it is given.
     */
    private static final int TOPICS = R.id.themenConstraint, CALCULATOR = R.id.calculatorConstraint,
            FAVOURITES = R.id.favoritenConstraint, SETTINGS = R.id.SettingButton,
            STATISTIC = R.id.statisticButton, HELP = R.id.helpButton;

    @Before
    public void freshApp() throws Exception {
        // Clears app-wide singleton state so that one test cannot carry state into the next.
        AppTestSupport.resetAppSingletons();
    }

    /** Each screen's tabs open the other screens; a "-" screen closes itself first. */
    @Test
    public void tabsOfFavouritesHelpStatisticAndSettingsOpenTheOtherScreens() {
        // The FAVOURITES pair maps to a bare "-". After the leading character is dropped, the
        // expected name is empty, so the screen must finish and start nothing.
        tabs(FavoriteActivity.class, TOPICS, TopicActivity.class, CALCULATOR, CalculatorMainActivity.class,
                SETTINGS, SettingsActivity.class, STATISTIC, StatisticActivity.class, HELP, HelpActivity.class,
                FAVOURITES, "-");
        // A "-" followed by a class name means the screen must finish and also start that class.
        tabs(HelpActivity.class, TOPICS, TopicActivity.class, CALCULATOR, CalculatorMainActivity.class,
                FAVOURITES, FavoriteActivity.class, STATISTIC, "-" + StatisticActivity.class.getName(),
                SETTINGS, "-" + SettingsActivity.class.getName());
        tabs(StatisticActivity.class, TOPICS, TopicActivity.class, CALCULATOR, CalculatorMainActivity.class,
                FAVOURITES, FavoriteActivity.class, HELP, "-" + HelpActivity.class.getName(),
                SETTINGS, "-" + SettingsActivity.class.getName());
        tabs(SettingsActivity.class, TOPICS, TopicActivity.class, CALCULATOR, CalculatorMainActivity.class,
                FAVOURITES, FavoriteActivity.class, HELP, "-" + HelpActivity.class.getName(),
                STATISTIC, "-" + StatisticActivity.class.getName());
    }

    /** Pairs of tab id and the screen it opens (a class, or a name after "-" when the screen finishes). */
    private static void tabs(Class<? extends Activity> screenClass, Object... tabsAndTargets) {
        // Steps two at a time through id and target pairs. An odd-length array would fail when i +
        // 1 is read.
        for (int i = 0; i < tabsAndTargets.length; i += 2) {
            // A fresh screen for each pair, because a click may finish the screen or leave an
            // intent queued in its shadow.
            Activity screen = Robolectric.buildActivity(screenClass).setup().get();
            screen.findViewById((Integer) tabsAndTargets[i]).performClick();
            Object target = tabsAndTargets[i + 1];
            // A String target means the screen must finish. A Class target means it must stay
            // open.
            boolean closes = target instanceof String;
            // Label for failure messages. For example, i = 6 gives "HelpActivity tab 3", the
            // fourth pair.
            String what = screenClass.getSimpleName() + " tab " + i / 2;
            assertEquals(what, closes, screen.isFinishing());
            Intent started = shadowOf(screen).getNextStartedActivity();
            // Drops the leading "-" from a String target. A Class target gives its fully qualified
            // name, which is compared with the started component's class name.
            String expected = closes ? ((String) target).substring(1) : ((Class<?>) target).getName();
            // Only the bare "-" target reaches this branch: the screen must finish without
            // starting another.
            if (expected.isEmpty()) {
                assertNull(what, started);
            } else {
                assertEquals(what, expected, started.getComponent().getClassName());
            }
        }
    }
}
