/*
 * Drives the app's first launch in Robolectric against a local content service started for this
 * test. Home is expected to open UpdateActivity, which refuses to load while registered free
 * storage is too small, then loads the root topics and stores the update time once enough space is
 * registered. The test then edits the service's content file and launches home again, checking
 * that a second start on the same day opens no other activity. App singletons are reset before the
 * test, and the service is stopped in finally even when an assertion fails.
 */
package ch.velvania.lernapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import ch.velvania.AppTestSupport;
import ch.velvania.activities.UpdateActivity;
import ch.velvania.controler.DataController;
import ch.velvania.model.Topic;
import contentservice.ContentService;

/** The app's first start against the content service stand-in: `mvn -B test -Dtest=AppStartTest`. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void freshApp() throws Exception {
        // Runs before the test so that singleton state left by earlier tests in the same JVM does
        // not carry over.
        AppTestSupport.resetAppSingletons();
    }

    @Test
    public void firstStartLoadsRootTopicsAndTheNextStartThatDayDoesNotCheckAgain() throws Exception {
        ContentService service = AppTestSupport.startContentService();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launcher intent is used rather than a bare HomeActivity intent, so the
            // manifest's launcher entry is exercised too.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
            // Home starts the update screen asynchronously, so the test waits for it. Peek leaves
            // the intent queued, so getNextStartedActivity below still returns it.
            AppTestSupport.waitUntil("update screen", () -> shadowOf(home).peekNextStartedActivity() != null);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
            UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, started).setup().get();

            // 40 KB free (0,04 MB), less than the announced cards need: the storage dialog, nothing loaded
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
            // This tap starts the download, which first compares the free space with what the
            // announced cards need.
            update.findViewById(R.id.updateSpeachContainer).performClick();
            AppTestSupport.waitUntil("storage dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.storageProblem), shadowOf(dialog).getTitle().toString());
            String message = shadowOf(dialog).getMessage().toString();
            assertTrue(message, message.contains("Ihr freier Speicher: 0,04 MB."));
            // The database still holds no topics after the dialog is confirmed, which shows the
            // low-space path stopped before saving.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(DataController.getInstance(update).loadTopicsFromDB().isEmpty());

            // 100000 available blocks, far above the 10 registered before, lets the same tap go
            // through.
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
            // Taken in epoch seconds before the tap, like the preference, this is the lower bound
            // for the stored update time checked below.
            long before = System.currentTimeMillis() / 1000;
            update.findViewById(R.id.updateSpeachContainer).performClick();
            // The update screen finishes itself once loading is done, so isFinishing marks the end
            // of the download.
            AppTestSupport.waitUntil("update screen closed", update::isFinishing);
            List<Integer> ids = new ArrayList<>();
            for (Topic topic : DataController.getInstance(update).loadTopicsFromDB()) {
                ids.add(topic.getTopicID());
            }
            // Exactly the two root topics, in the order loadTopicsFromDB returns them.
            assertEquals("[1, 20013]", ids.toString());
            int stored = app.getSharedPreferences("updateDateSeconds", 0).getInt("updateDateSeconds", 0);
            // The stored value must fall between the time taken before the tap and now.
            assertTrue(stored >= before && stored <= System.currentTimeMillis() / 1000);

            // the service now has a change, but the next start the same day does not ask
            Path content = service.dataDir().resolve("content.txt");
            // Raising this entry's timestamp gives the service content that is newer than what was
            // just stored.
            Files.writeString(content, Files.readString(content).replace("C|8|true||1700100000|", "C|8|true||2000000000|"));
            HomeActivity next = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
            AppTestSupport.waitUntil("home loaded", () -> !AppTestSupport.loadingDialogShowing());
            // No started activity means home did not open the update screen again, because the
            // stored update time is from today.
            assertNull(shadowOf(next).getNextStartedActivity());
        } finally {
            service.stop();
        }
    }
}
