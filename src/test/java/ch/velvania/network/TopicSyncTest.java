/*
 * Exercises topic sync from TopicActivity's row icons, and the checks home makes at start, against
 * a local content service. The tests edit the service's content.txt and images folder between
 * steps. storeRootTopics saves the root topics. network switches between Wi-Fi, the default
 * connection and none. serve puts a recording HTTP server in front of the current service URL to
 * fail or replace one request type. config edits the app's configuration in place. Before reading
 * topics, card links, card order or stored image files, tests wait for the database and loading
 * dialog to settle with waitInSync, waitStopped or startHome. The service and all extra servers
 * are stopped after each test.
 */
package ch.velvania.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import com.sun.net.httpserver.HttpServer;

import ch.velvania.AppTestSupport;
import ch.velvania.activities.TopicActivity;
import ch.velvania.controler.DataController;
import ch.velvania.controler.InternetController;
import ch.velvania.controler.JsonParser;
import ch.velvania.lernapp.HomeActivity;
import ch.velvania.lernapp.R;
import ch.velvania.model.CardTopic;
import ch.velvania.model.CardTopicOrder;
import ch.velvania.model.Topic;
import ch.velvania.utils.AppConfig;
import contentservice.ContentService;

/** Download and update of root topics from TopicActivity's sync icon, and the sync checks of the home start. */
@RunWith(RobolectricTestRunner.class)
public class TopicSyncTest {

    private Context app;
    private ContentService service;
    /**
     * Data folder of the running service. Tests edit content.txt and the images in it to change
     * what the service serves.
     */
    private Path data;
    /**
     * Every server started by serve, each stopped after the test.
     */
    private final List<HttpServer> servers = new ArrayList<>();
    /**
     * Raw query of every request the serve servers received. It is copy-on-write because the
     * servers' handler threads add to it while the test thread reads it.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        AppTestSupport.resetAppSingletons();
        app = RuntimeEnvironment.getApplication();
        service = AppTestSupport.startContentService();
        data = service.dataDir();
    }

    @After
    public void stop() {
        service.stop();
    }

    @Test
    public void syncIconDownloadsFolderAndRootCardsetWithCardsAndImages() throws Exception {
        // Reorders the Holzarten cardset to 3,1,2, so the stored card order can be told apart from
        // the IDs' natural order.
        edit("|1,2,3|1|Holzarten", "|3,1,2|1|Holzarten");
        storeRootTopics();
        // Wi-Fi, so the sync starts without the mobile-data dialog that the other tests answer.
        network(ConnectivityManager.TYPE_WIFI);
        TopicActivity topics = openTopics();

        // The two topics are tapped one after the other, each waited for, so their syncs do not
        // overlap.
        tapSync(topics, "Holzkunde");
        waitInSync(topics, 1);
        tapSync(topics, "Werkzeuge");
        waitInSync(topics, 20013);

        DataController dc = DataController.getInstance(topics);
        for (int id : new int[] {1, 20013}) {
            assertEquals(3, dc.loadTopicFromDB(id).getDownloadState());
        }
        // Subtopic 20011 is stored under root 1.
        assertEquals(1, dc.loadTopicFromDB(20011).getParentId());
        // Links are compared as sorted sets, while the order check below must keep the edited
        // order 3, 1, 2.
        assertEquals("[1, 2, 3]", linkedCards(dc, 20011));
        assertEquals("[4, 5, 6]", linkedCards(dc, 20012));
        assertEquals("[7, 8, 9]", linkedCards(dc, 20013));
        assertEquals("[3, 1, 2]", order(dc, 20011));
        // The answers of card 2 are stored too, four of them.
        assertEquals(4, dc.getCardAnswers(dc.loadCardsFromDBWhereId(2)).size());
        // Each stored file must match the served image byte for byte.
        assertImage("questionImage-1.jpg", "nadelholz.png");
        assertImage("answerImage-4.jpg", "jahrringe.png");
        assertImage("questionImage-7.jpg", "hobel.png");
    }

    @Test
    public void homeStartMarksChangedTopicAndMobileYesUpdatesIt() throws Exception {
        storeRootTopics();
        TopicActivity topics = openTopics();
        tapSync(topics, "Holzkunde");
        // Without Wi-Fi set, the default connection makes the sync ask first, so the mobile-data
        // dialog is confirmed.
        answerMobileDialogYes();
        waitInSync(topics, 1);
        // An update time of today, which AppStartTest shows keeps a same-day start from opening
        // the update screen.
        app.getSharedPreferences("updateDateSeconds", 0).edit()
                .putInt("updateDateSeconds", (int) (System.currentTimeMillis() / 1000)).commit();

        HomeActivity home = startHome();
        // Right after a full sync, home's check leaves topic 1 at synced value 4, the value
        // waitInSync waits for.
        assertEquals(4, DataController.getInstance(home).loadTopicFromDB(1).getSynced());

        // One second past the topic's stored update time, so the edited cards count as newer.
        int changed = DataController.getInstance(home).loadTopicFromDB(1).getLastUpdateTime() + 1;
        edit("C|5|true||1700000000|false|||Schwinden|Was bedeutet <i>Schwinden</i>?",
                "C|5|true||" + changed + "|false|||Schwinden|Was bedeutet <i>Schwinden</i> genau?");
        // Card 10 joins the cardset holding 4, 5 and 6, and the line appended below defines it.
        edit("|4,5,6|2|", "|4,5,6,10|2|");
        Files.writeString(data.resolve("content.txt"), "C|10|true||" + changed
                + "|false|||Quellen|Was bedeutet <i>Quellen</i>?|Holz wird grösser.\n",
                java.nio.file.StandardOpenOption.APPEND);
        // Overwrites jahrringe.png with the bytes of hobel.png, so a fresh download of
        // answerImage-4 shows up as hobel content.
        Files.copy(data.resolve("images/hobel.png"), data.resolve("images/jahrringe.png"),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        home = startHome();
        // The changed content makes home mark topic 1 with synced value 2, the same value
        // markForUpdate sets.
        assertEquals(2, DataController.getInstance(home).loadTopicFromDB(1).getSynced());

        topics = openTopics();
        tapSync(topics, "Holzkunde");
        answerMobileDialogYes();
        waitInSync(topics, 1);
        DataController dc = DataController.getInstance(topics);
        assertEquals("Was bedeutet <i>Schwinden</i> genau?", dc.loadCardsFromDBWhereId(5).getQuestionText());
        // The new card 10 is linked to 20012 and appended at the end of its stored order.
        assertTrue(linkedCards(dc, 20012).contains("10"));
        assertEquals("[4, 5, 6, 10]", order(dc, 20012));
        assertImage("answerImage-4.jpg", "hobel.png");
    }

    @Test
    public void syncIconStartsNothingWhenMobileDialogSaysNoOrWithoutNetwork() throws Exception {
        storeRootTopics();
        TopicActivity topics = openTopics();
        tapSync(topics, "Holzkunde");
        // Answers No on the mobile-data dialog that the tap opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the main-thread work the dismissal posted before the network is removed.
        ShadowLooper.idleMainLooper();
        // With no active network, the next tap must show the no-network toast instead of a dialog
        // or a sync.
        network(null);
        tapSync(topics, "Holzkunde");
        assertEquals(app.getString(R.string.no_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestSupport.loadingDialogShowing());
        assertFalse(Sync.getInstance().isRunning());
        // Neither tap changed topic 1 from synced value 0.
        assertEquals(0, DataController.getInstance(topics).loadTopicFromDB(1).getSynced());
    }

    /** Stores the root topics as the first start does (UpdateActivity's topic request). */
    private void storeRootTopics() throws Exception {
        URL url = new URL(new AppConfig().getConfigString("WEBSERVICE_URL") + "&ts=0&gT=cardset");
        try (InputStream in = url.openStream()) {
            // The whole reply is read as UTF-8 and parsed with the app's own parser, so the saved
            // topics match what the app itself would store.
            List<Topic> roots = JsonParser.parseHomeTopics(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            DataController.getInstance(app).saveSyncNewTopicToDB(roots);
        }
    }

    private void edit(String from, String to) throws Exception {
        Path file = data.resolve("content.txt");
        String text = Files.readString(file);
        // Fails with the searched text when it is absent. Otherwise replace would change nothing,
        // and the test would silently run on the old content.
        assertTrue(from, text.contains(from));
        Files.writeString(file, text.replace(from, to));
    }

    private void network(Integer type) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // null removes the active network. Any other value changes the type of the current active
        // network, so one must already exist.
        if (type == null) {
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            shadowOf(cm.getActiveNetworkInfo()).setConnectionType(type);
        }
    }

    private TopicActivity openTopics() {
        return Robolectric.buildActivity(TopicActivity.class, new Intent(app, TopicActivity.class)).setup().get();
    }

    /** Starts home as the launcher does and waits until its image check and its server requests are done. */
    private HomeActivity startHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        AppTestSupport.waitUntil("home loaded", () -> !AppTestSupport.loadingDialogShowing());
        // A no-op task queued on AsyncTask's serial executor finishes only after every task queued
        // before it. Once it is done, the requests home started are done too.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        AppTestSupport.waitUntil("requests answered", () -> marker.isDone() && !AppTestSupport.loadingDialogShowing());
        // Runs the results those tasks posted to the main thread before the caller reads the
        // database.
        ShadowLooper.idleMainLooper();
        return home;
    }

    private void tapSync(TopicActivity topics, String name) {
        // Processes pending main-thread work, so the list rows reflect the latest state before
        // they are searched.
        ShadowLooper.idleMainLooper();
        ListView list = topics.findViewById(R.id.themenList);
        // Only rows currently laid out as children of the list are searched. A name with no such
        // row fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.listTopicCheckTxtView);
            if (text != null && name.contentEquals(text.getText())) {
                row.findViewById(R.id.listTopicSync).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void answerMobileDialogYes() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private void waitInSync(TopicActivity topics, int id) {
        AppTestSupport.waitUntil("topic " + id + " in sync", () -> {
            // loadTopicFromDB declares SQLException; the condition rethrows it as an
            // AssertionError so the wait fails at once.
            try {
                // Done only when the topic's synced value is 4 and the loading dialog is hidden.
                return DataController.getInstance(topics).loadTopicFromDB(id).getSynced() == 4
                        && !AppTestSupport.loadingDialogShowing();
            } catch (SQLException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static String linkedCards(DataController dc, int topicId) throws Exception {
        // The TreeSet sorts the IDs and drops duplicates, so the result does not depend on link
        // order. order(), by contrast, keeps the stored order.
        TreeSet<Integer> ids = new TreeSet<>();
        for (CardTopic link : dc.loadCardTopicsFromDBWithTopic(topicId)) {
            ids.add(link.getCard().getId());
        }
        return ids.toString();
    }

    private static String order(DataController dc, int topicId) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (CardTopicOrder row : dc.loadCardTopicOrdersFromTopicId(topicId)) {
            ids.add(row.getCardId());
        }
        return ids.toString();
    }

    private void assertImage(String stored, String served) throws Exception {
        // Stored images live in the app's external Files folder under the given name. The served
        // file is looked up by its own name in the service's images folder.
        File file = new File(app.getExternalFilesDir("Files"), stored);
        assertTrue(stored, file.exists());
        assertArrayEquals(stored, Files.readAllBytes(data.resolve("images").resolve(served)), Files.readAllBytes(file.toPath()));
    }

    @After
    public void stopServers() {
        for (HttpServer server : servers) {
            // stop(0) closes each server without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void failedStepsEndTheirTopicAndALaterTapResumesIt() throws Exception {
        storeRootTopics();
        network(ConnectivityManager.TYPE_WIFI);
        TopicActivity topics = openTopics();
        // The URL as it was before any serve call, restored below to bypass both servers.
        String standIn = new AppConfig().getConfigString("WEBSERVICE_URL");
        // Card requests now fail with status 500, which stops Holzkunde at its card step.
        serve("card", null);
        tapSync(topics, "Holzkunde");
        waitStopped(topics, 1);
        // A second server in front of the first: cardset requests get a 200 reply of <html>. Other
        // requests pass through the first server, which still fails card requests.
        serve("cardset", "<html>");
        tapSync(topics, "Werkzeuge");
        waitStopped(topics, 20013);

        // config returns the live configuration object, so this put points the app back at the
        // service itself.
        config().put("WEBSERVICE_URL", standIn);
        tapSync(topics, "Werkzeuge");
        // Werkzeuge now syncs despite its earlier failure.
        waitInSync(topics, 20013);
        // Holzkunde resumes at its card step, with the card IDs of its stored topics
        tapSync(topics, "Holzkunde");
        waitInSync(topics, 1);
        DataController dc = DataController.getInstance(topics);
        assertEquals("[1, 2, 3]", linkedCards(dc, 20011));
        assertEquals("[4, 5, 6]", linkedCards(dc, 20012));
        assertEquals("[7, 8, 9]", linkedCards(dc, 20013));
    }

    @Test
    public void topicTappedWhileAnotherSyncsWaitsItsTurnAlsoWithoutServerFilter() throws Exception {
        storeRootTopics();
        // Topic 20013 starts with synced value 2, as home sets for a changed topic.
        markForUpdate(20013);
        config().put("SUPPORT_FILTER_CARD", false);
        network(ConnectivityManager.TYPE_WIFI);
        TopicActivity topics = openTopics();
        // The type none matches no query, so every request is passed on and only recorded in
        // queries.
        serve("none", null);
        tapSync(topics, "Holzkunde");
        // Holzkunde's first image is on disk, so its sync is underway when Werkzeuge is tapped.
        AppTestSupport.waitUntil("first image", () -> new File(app.getExternalFilesDir("Files"), "questionImage-1.jpg").exists());
        tapSync(topics, "Werkzeuge");
        waitInSync(topics, 1);
        waitInSync(topics, 20013);
        DataController dc = DataController.getInstance(topics);
        assertEquals("[1, 2, 3]", linkedCards(dc, 20011));
        assertEquals("[4, 5, 6]", linkedCards(dc, 20012));
        assertEquals("[7, 8, 9]", linkedCards(dc, 20013));
        assertEquals(3, dc.loadTopicFromDB(1).getDownloadState());
        assertEquals(3, dc.loadTopicFromDB(20013).getDownloadState());
        // Exactly one card request per topic. The two patterns match gT=card but not gT=cardset.
        assertEquals(2, queries.stream().filter(query -> query.contains("gT=card&") || query.endsWith("gT=card")).count());
    }

    @Test
    public void updateWhoseCardReplyIsNullEnds() throws Exception {
        storeRootTopics();
        markForUpdate(20013);
        network(ConnectivityManager.TYPE_WIFI);
        TopicActivity topics = openTopics();
        // Card requests get status 200 with the four-character body null.
        serve("card", "null");
        tapSync(topics, "Werkzeuge");
        waitInSync(topics, 20013);
        // The update still ends in sync with download state 3.
        assertEquals(3, DataController.getInstance(topics).loadTopicFromDB(20013).getDownloadState());
    }

    @Test
    public void failedUpdateScreenRequestsPassTheirStatus() throws Exception {
        // Two chained servers: info requests fail with 500 at the second one, while card requests
        // pass to the first and get a 200 reply of <html>.
        serve("card", "<html>");
        serve("info", null);
        // Both requests are started directly on InternetController, without opening the update
        // screen.
        InternetController.getInstance(app).askInfoFromDownloadTask();
        InternetController.getInstance(app).askCardFromDownloadTask();
        // Each failure must log its status exactly once under the Internet Error tag.
        AppTestSupport.waitUntil("both failures", () -> logs("Internet Error", "Error nr. 500") == 1
                && logs("Internet Error", "Error nr. 200") == 1);
    }

    @Test
    public void homeStartCountsUnreachableImagesAsFailed() throws Exception {
        AppTestSupport.storeContentFromService(app);
        app.getSharedPreferences("updateDateSeconds", 0).edit()
                .putInt("updateDateSeconds", (int) (System.currentTimeMillis() / 1000)).commit();
        // Content is stored first; then the service is stopped so its images cannot be fetched on
        // this start.
        service.stop();
        startHome();
        // Three logs under the RaCe tag that name an /images/ path, as many as the images checked
        // below.
        assertEquals(3, logs("RaCe", "/images/"));
        // The repair counter stays below 2 while the images are unreachable.
        assertTrue(app.getSharedPreferences("failedImagesFixed", 0).getInt("failedImagesFixed", 0) < 2);

        // the next start with the service back (the stored image URLs name its port) fetches them and ends the repair
        service = ContentService.start(service.port(), data);
        startHome();
        assertImage("questionImage-1.jpg", "nadelholz.png");
        assertImage("answerImage-4.jpg", "jahrringe.png");
        assertImage("questionImage-7.jpg", "hobel.png");
        assertEquals(2, app.getSharedPreferences("failedImagesFixed", 0).getInt("failedImagesFixed", 0));
    }

    /**
     * Reads AppConfig's static config field by reflection, after constructing an AppConfig. The
     * tests rely on put calls on the returned object changing what later getConfigString calls
     * return, as in serve and the URL restore.
     */
    private static JSONObject config() throws Exception {
        Field field = AppConfig.class.getDeclaredField("config");
        field.setAccessible(true);
        new AppConfig();
        return (JSONObject) field.get(null);
    }

    /**
     * Points the app at a second small server that keeps the queries: requests of type gT=type get
     * reply (status 500 where it is null), the others what the server set before answers.
     */
    private void serve(String type, String reply) throws Exception {
        String before = new AppConfig().getConfigString("WEBSERVICE_URL");
        HttpServer server =
                HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(query);
            // Counts as own only for gT=type followed by & or the end of the query, so card does
            // not match cardset.
            boolean own = query.matches(".*gT=" + type + "(&.*)?");
            // With a null reply this becomes the text null, which is sent under status 500.
            byte[] body = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
            if (!own) {
                // Other requests go to the URL in force when this server started. That may be an
                // earlier serve server, so servers chain.
                try (InputStream in = new URL(before + query).openStream()) {
                    body = in.readAllBytes();
                }
            }
            exchange.sendResponseHeaders(own && reply == null ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        servers.add(server);
        // The app's service URL now points at this server, with the query appended after the
        // trailing question mark.
        config().put("WEBSERVICE_URL", "http://localhost:" + server.getAddress().getPort() + "/service?");
    }

    private void markForUpdate(int id) throws Exception {
        Topic topic = DataController.getInstance(app).loadTopicFromDB(id);
        topic.setSynced(2);
        DataController.getInstance(app).updateTopic(topic);
    }

    /** Waits until the topic's sync stopped: nothing running, no loading overlay, its sync icon back. */
    private void waitStopped(TopicActivity topics, int id) {
        AppTestSupport.waitUntil("topic " + id + " stopped", () -> {
            try {
                return !Sync.getInstance().isRunning() && !AppTestSupport.loadingDialogShowing()
                        && DataController.getInstance(topics).loadTopicFromDB(id).getSynced() == 0;
            } catch (SQLException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static long logs(String tag, String text) {
        // Counts ShadowLog entries under the tag whose message contains the text.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }
}
