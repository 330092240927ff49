package ch.velvania;

import static org.junit.Assert.fail;

import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import ch.velvania.activities.TopicActivity;
import ch.velvania.controler.DataController;
import ch.velvania.controler.InternetController;
import ch.velvania.controler.UpdateController;
import ch.velvania.database.DataBaseHelper;
import ch.velvania.network.Sync;
import contentservice.ContentService;

/**
 * Test helpers: the app keeps singletons in statics, which outlive Robolectric's per-test application, so each
 * test starts from fresh ones; background work (AsyncTasks, threads) is waited for while the main looper idles.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void resetAppSingletons() throws Exception {
        DataBaseHelper helper = (DataBaseHelper) get(DataController.class, "databaseHelper");
        if (helper != null) {
            helper.close();
        }
        set(DataController.class, "instance", null);
        set(DataController.class, "databaseHelper", null);
        set(Sync.class, "mInstance", null);
        set(InternetController.class, "instance", null);
        set(UpdateController.class, "instance", null);
        TopicActivity.homeTopic = null;
    }

    /** Idles the main looper until the condition holds, at most 20 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    public static boolean loadingDialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** Starts the content service stand-in on config.json's port, on a copy of its data set. */
    public static ContentService startContentService() throws IOException {
        Path source = Paths.get("stubs/content-service/data");
        Path copy = Files.createTempDirectory("content");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, copy.resolve(source.relativize(file).toString()),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return ContentService.start(8765, copy);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
