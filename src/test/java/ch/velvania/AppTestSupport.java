package ch.velvania;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import ch.velvania.activities.TopicActivity;
import ch.velvania.controler.DataController;
import ch.velvania.controler.InternetController;
import ch.velvania.controler.JsonParser;
import ch.velvania.controler.UpdateController;
import ch.velvania.database.DataBaseHelper;
import ch.velvania.model.Answer;
import ch.velvania.model.Card;
import ch.velvania.model.CardTopic;
import ch.velvania.model.Topic;
import ch.velvania.network.Sync;
import ch.velvania.utils.AppConfig;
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
        set(AppConfig.class, "config", null);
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

    /**
     * Starts the content service stand-in on a copy of its data set, on a free port of this machine (tests may
     * run beside a service on config.json's port), and points the WEBSERVICE_URL setting at it.
     */
    public static ContentService startContentService() throws Exception {
        Path source = Paths.get("stubs/content-service/data");
        Path copy = Files.createTempDirectory("content");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, copy.resolve(source.relativize(file).toString()),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        ContentService service = ContentService.start(0, copy);
        new AppConfig();
        ((JSONObject) get(AppConfig.class, "config"))
                .put("WEBSERVICE_URL", "http://localhost:" + service.port() + "/service?");
        return service;
    }

    /**
     * Stores the content of the running content service as a topic download does (Sync's save steps through
     * DataController: topics with their card order, cards, card-topic links, answers), every topic in sync.
     */
    public static void storeContentFromService(Context context) throws Exception {
        DataController data = DataController.getInstance(context);
        JSONArray topicArray = new JSONArray(fetch("cardset"));
        List<Topic> topics = new ArrayList<>();
        for (int i = 0; i < topicArray.length(); i++) {
            Topic topic = new Topic(topicArray.getJSONObject(i));
            topic.setSynced(4);
            topic.setDownloadState(3);
            topics.add(topic);
        }
        data.saveSyncNewTopicToDB(topics);
        List<Card> cards = JsonParser.parseCards(fetch("card"));
        data.saveCardsToDB(cards);
        List<CardTopic> links = new ArrayList<>();
        List<Answer> answers = new ArrayList<>();
        for (Card card : cards) {
            for (Integer topicId : card.getTopics()) {
                links.add(new CardTopic(card, data.loadTopicsFromDBWhereId(topicId)));
            }
            if (card.getAnswers() != null) {
                answers.addAll(card.getAnswers());
            }
        }
        data.saveCardTopicsToDB(links);
        data.saveCardAnswersToDB(answers);
    }

    private static String fetch(String type) throws IOException {
        URL url = new URL(new AppConfig().getConfigString("WEBSERVICE_URL") + "&ts=0&gT=" + type);
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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
