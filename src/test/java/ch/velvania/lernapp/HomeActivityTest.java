/*
 * Checks the home screen in Robolectric. A launch through the launcher intent must create
 * lernApp.db, leave home running, and let each of six tiles start its own screen. A start with a
 * database whose tables are missing must still hide the loading dialog. Each test resets the app
 * singletons first.
 */
package ch.velvania.lernapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch.velvania.AppTestSupport;
import ch.velvania.activities.FavoriteActivity;
import ch.velvania.activities.HelpActivity;
import ch.velvania.activities.SettingsActivity;
import ch.velvania.activities.StatisticActivity;
import ch.velvania.activities.TopicActivity;
import ch.velvania.schreinerlernapp.calculatormodule.CalculatorMainActivity;
import ch.velvania.utils.AppContext;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void freshApp() throws Exception {
        AppTestSupport.resetAppSingletons();
    }

    @Test
    public void launcherStartsHomeAndEachTileOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The application object must be the app's own AppContext class.
        assertTrue(app instanceof AppContext);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Home shows a loading dialog while it works, so the database file is checked only after
        // the dialog is gone.
        AppTestSupport.waitUntil("home loaded", () -> !AppTestSupport.loadingDialogShowing());
        assertTrue(app.getDatabasePath("lernApp.db").exists());
        assertFalse(home.isFinishing());

        int[] tiles = {R.id.themenConstraint, R.id.calculatorConstraint, R.id.favoritenConstraint,
                R.id.helpButton, R.id.statisticButton, R.id.SettingButton};
        Class<?>[] screens = {TopicActivity.class, CalculatorMainActivity.class, FavoriteActivity.class,
                HelpActivity.class, StatisticActivity.class, SettingsActivity.class};
        // tiles and screens are parallel arrays: a click on the tile at index i must start the
        // screen at index i.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each iteration sees
            // only the intent its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Running setup on the started screen makes a crash during its creation fail this test
            // as well.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), started).setup();
        }
    }

    @Test
    public void homeGoesOnWhenItsTopicsCannotBeRead() {
        Application app = RuntimeEnvironment.getApplication();
        // a database of the app's version that lacks its tables; update check and image repair done
        SQLiteDatabase db = app.openOrCreateDatabase("lernApp.db", 0, null);
        db.setVersion(34);
        db.close();
        app.getSharedPreferences("updateDateSeconds", 0).edit()
                .putInt("updateDateSeconds", (int) (System.currentTimeMillis() / 1000)).commit();
        app.getSharedPreferences("failedImagesFixed", 0).edit().putInt("failedImagesFixed", 2).commit();
        // Built without an intent, since only the activity's own start sequence matters here.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // This wait is the test's only check: home passes if it hides its loading dialog instead
        // of stalling or failing on the unreadable topics.
        AppTestSupport.waitUntil("loading dialog hidden", () -> !AppTestSupport.loadingDialogShowing());
    }
}
