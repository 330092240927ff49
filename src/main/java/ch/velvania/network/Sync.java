package ch.velvania.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import ch.velvania.activities.TopicActivity;
import ch.velvania.adapters.TopicListAdapter;
import ch.velvania.controler.DataController;
import ch.velvania.controler.JsonParser;
import ch.velvania.lernapp.HomeActivity;
import ch.velvania.lernapp.R;
import ch.velvania.model.Answer;
import ch.velvania.model.Card;
import ch.velvania.model.CardTopic;
import ch.velvania.model.CardTopicOrder;
import ch.velvania.model.Topic;
import ch.velvania.utils.AppConfig;
import ch.velvania.utils.AppContext;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sync {

    private static File externalPath;

    private WeakReference<Activity> mTarget;

    private LinkedList<Topic> topicsToDownload = new LinkedList<>();

    private LinkedList<Topic> topicsToUpdate = new LinkedList<>();

    private Topic currentTopic;

    private boolean running = false;

    private boolean savingCardsRunning = false;

    private ArrayList<Integer> cardsIdsToDownload = new ArrayList<>();

    private ArrayList<Integer> cardsIdsToUpdate = new ArrayList<>();

    private int imageCountCur = 0;
    private int imageCountMax = 0;
    private boolean missingImageFailed = false;

    private List<Card> cardsToSave;

    private boolean cardSaved = false;

    private BaseAdapter adapter;

    private boolean serverSupportsFilter = false;

    private static Sync mInstance;

    /**
     * Held weakly so this process-wide instance does not keep a finished activity alive; get() may
     * return null once the activity is gone.
     */
    public void setCurrentActivityAsTarget(Activity activity) {
        this.mTarget = new WeakReference<>(activity);
    }

    /**
     * The first call also fixes externalPath for the rest of the process.
     */
    public static synchronized Sync getInstance() {
        if(mInstance == null) {
            externalPath = AppContext.getContext().getExternalFilesDir("Files");
           mInstance = new Sync();
        }

        return mInstance;
    }

    private Sync() {
        // A missing config value leaves filtering off.
        Boolean supportfilter = new AppConfig().getConfigBoolean("SUPPORT_FILTER_CARD");
        if (supportfilter != null) {
            serverSupportsFilter = supportfilter;
        }
        if (topicsToDownload.size() > 0 || topicsToUpdate.size() > 0) {
            triggerNextAction();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void addTopicToUpdate(Topic topic) {

        // State 0 restarts the update path at the topic fetch, whatever state the topic was in,
        // and is persisted at once.
        topic.setDownloadState(0);
        topic.setPlayedStatus(0);
        try {
            // Requires setCurrentActivityAsTarget to have been called, since mTarget is
            // dereferenced without a null check.
            DataController.getInstance(this.mTarget.get()).updateTopic(topic);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        topicsToUpdate.add(topic);
        triggerNextAction();
    }

    public void addTopicToDownload(Topic topic) {
        topicsToDownload.add(topic);
        triggerNextAction();
    }

    public void downloadHomeTopics() {
        if (this.mTarget != null && this.mTarget.get() instanceof HomeActivity) {
            ((HomeActivity) this.mTarget.get()).setLoadingMessage(
                    AppContext.getContext().getResources().getString(R.string.updateTopics), "");
        }
        new SyncDownloadTask(this,
                SyncDownloadTask.SyncTaskInfo.DOWNLOADHOMETOPIC, 0, "cardset")
                .execute("");
    }

    /**
     * Only topics with synced 4, which the finishing states set, are asked for changes since their
     * lastUpdateTime, each in its own request.
     */
    public void checkHomeTopics() {
        try {
            List<Topic> topics = DataController.getInstance(mTarget.get()).loadTopicsFromDBWhereParentId(0);
            for (Topic t: topics) {
                if (t.getSynced() == 4) {
                    // check if we need to sync
                    new SyncDownloadTask(this,
                            SyncDownloadTask.SyncTaskInfo.STATUSHOMETOPIC, t.getLastUpdateTime(), "update",
                            "&fID=", t.getTopicID())
                            .execute("");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs while the stored counter is below 2; a missing key reads as 0. The scan runs on its own
     * thread because it reads every card and checks files.
     */
    public void checkDownloadFailedImages() {
        if (this.mTarget != null && this.mTarget.get() instanceof HomeActivity) {
            HomeActivity activity = ((HomeActivity) this.mTarget.get());

            SharedPreferences sharedPref = activity.getSharedPreferences(
                    "failedImagesFixed", Context.MODE_PRIVATE);

            int failedImagesFixed = sharedPref.getInt("failedImagesFixed", 0);
            if (failedImagesFixed < 2) {
                // check if we have images that did not get downloaded
                activity.setLoadingMessage(
                        AppContext.getContext().getResources().getString(R.string.checkImageText), "");
                activity.showLoadingDialog();
                if (AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
                    activity.startRotateLoadingProgress();
                }

                new Thread(new FixMissingImages(this)).start();
            }
        }
    }

    /**
     * Advances the queued topics one step at a time. Does nothing while running is set; otherwise
     * sets it and dispatches on the download state of the download queue's head, or else of the
     * update queue's head. Download path: 0 fetches the topic tree, 1 fetches the cards, 2
     * finishes; card and image work moves the state from 1 to 2. Update path: 0 to 3 fetch the
     * topic tree, 4 fetches the cards, 5 finishes. Both paths end in state 3.
     */
    private void triggerNextAction() {

        if (!running) {
            if (checkNetwork()) {
                running = true;

                if (topicsToDownload.size() > 0) {
                    currentTopic = topicsToDownload.getFirst();

                    // start the download process
                    // Download Topic
                    // Download Cards
                    // Save Cards
                    // Download Images
                    // Set Status
                    // Run next action


                    switch (currentTopic.getDownloadState()) {
                        case 0:
                            int lastUpdateTime;

                            // The stored last update time is sent with the topic request. The
                            // start time of this try is kept separately in lastTryUpdateTime.
                            lastUpdateTime = currentTopic.getLastUpdateTime();
                            // Milliseconds to whole seconds, e.g. 1234567890123 ms becomes
                            // 1234567890.
                            int timeNow = (int) (new Date().getTime() / 1000);
                            currentTopic.setLastTryUpdateTime(timeNow);
                            try {
                                DataController.getInstance(mTarget.get()).updateTopic(currentTopic);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            // Step labels: 1 topic fetch, 2 topics saved, 3 cards received, 4
                            // links and answers prepared, 5 links saved, 6 answers saved.
                            showProgressTextTop(this.currentTopic.getName() + " (1/6)");
                            showProgressTextBottom(AppContext.getContext().getResources()
                                    .getString(R.string.downloadInfoData));
                            new SyncDownloadTask(this, SyncDownloadTask.SyncTaskInfo.DOWNLOADTOPIC, lastUpdateTime, "cardset").execute("");
                            break;

                        case 1:
                            String cardFilterUrl = "";

                            if (cardsIdsToDownload.size() == 0) {
                                getCardIdsToDownload(false);
                            }

                            // Without server-side filtering no ID filter is sent, and
                            // CardProcessTask filters the cards itself.
                            if (serverSupportsFilter) {
                                cardFilterUrl = "&cID=" + getCardIdsToDownloadString();
                            }

                            new SyncDownloadTask(this, SyncDownloadTask.SyncTaskInfo.DOWNLOADCARD, 0, "card", cardFilterUrl).execute("");
                            break;

                        // Only here is lastTryUpdateTime promoted to lastUpdateTime. A run that
                        // stops before this state keeps the old time, and the next try asks again
                        // from there. synced 4 is the value checkHomeTopics looks for.
                        case 2:
                            // topic synced completely
                            currentTopic.setSynced(4);
                            currentTopic.setDownloadState(3);

                            // move recent update time to lastUpdateTime
                            currentTopic.setLastUpdateTime(currentTopic.getLastTryUpdateTime());

                            try {
                                DataController.getInstance(mTarget.get()).updateTopic(currentTopic);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                            Activity target = mTarget.get();
                            if (adapter != null && target != null) {
                                target.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                        if (adapter instanceof TopicListAdapter) {
                                            ((TopicListAdapter) adapter).hideLoadingOverlay();
                                        }
                                    }
                                });
                            }

                            // The head is removed only after the topic is finished, so an
                            // interrupted topic stays at the front with its stored state and
                            // resumes from it.
                            topicsToDownload.pollFirst();
                            // A topic resumed at state 1 reads its own IDs from the database.
                            cardsIdsToDownload.clear();
                            // job done, remove and restart
                            running = false;
                            // run the next action
                            triggerNextAction();
                            break;
                    }
                } else if (topicsToUpdate.size() > 0) {
                    currentTopic = topicsToUpdate.getFirst();

                    // start the update process
                    // Download Topic
                    // Download Cards
                    // Save Cards
                    // Download Images
                    // Set Status
                    // Run next action


                    switch (currentTopic.getDownloadState()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            int lastUpdateTime;

                            lastUpdateTime = currentTopic.getLastUpdateTime();
                            int timeNow = (int) (new Date().getTime() / 1000);
                            currentTopic.setLastTryUpdateTime(timeNow);
                            try {
                                DataController.getInstance(mTarget.get()).updateTopic(currentTopic);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            showProgressTextTop(this.currentTopic.getName() + " (1/6)");
                            showProgressTextBottom(AppContext.getContext().getResources()
                                    .getString(R.string.downloadInfoData));
                            // The update path sends 0 instead of lastUpdateTime with the topic
                            // request.
                            new SyncDownloadTask(this, SyncDownloadTask.SyncTaskInfo.UPDATETOPIC, 0, "cardset").execute("");
                            break;

                        case 4:
                            // download changed cards

                            String filterUpdateUrl = "";

                            if (cardsIdsToUpdate.size() == 0) {
                                getCardIdsToUpdate();
                            }

                            if (serverSupportsFilter) {
                                filterUpdateUrl = "&cID=" + getCardIdsToUpdateString();
                            }
                            new SyncDownloadTask(this, SyncDownloadTask.SyncTaskInfo.UPDATECARD, 0, "card", filterUpdateUrl).execute("");
                            break;

                        case 5:
                            // topic synced completely
                            currentTopic.setSynced(4);
                            currentTopic.setDownloadState(3);

                            // move recent update time to lastUpdateTime
                            currentTopic.setLastUpdateTime(currentTopic.getLastTryUpdateTime());

                            try {
                                DataController.getInstance(mTarget.get()).updateTopic(currentTopic);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                            Activity target = mTarget.get();
                            if (adapter != null && target != null) {
                                target.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                        if (adapter instanceof TopicListAdapter) {
                                            ((TopicListAdapter) adapter).hideLoadingOverlay();
                                        }
                                    }
                                });
                            }

                            topicsToUpdate.pollFirst();
                            // job done, remove and restart
                            running = false;
                            // run the next action
                            triggerNextAction();
                            break;
                    }
                }

                if (topicsToDownload.size() == 0 && topicsToUpdate.size() == 0) {
                    running = false;
                }
            } else if (topicsToDownload.size() > 0 || topicsToUpdate.size() > 0) {
                // Steps also end on worker threads, so the message is posted to the main thread.
                // Without a connection the head topic stops like a failed step (see
                // downloadFailed), which goes on with the next one.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppContext.getContext(), "" + AppContext.getContext().getString(R.string.no_network_error), Toast.LENGTH_SHORT).show();
                    }
                });
                downloadFailed(topicsToDownload.size() > 0 ? SyncDownloadTask.SyncTaskInfo.DOWNLOADTOPIC
                        : SyncDownloadTask.SyncTaskInfo.UPDATETOPIC, 0, null);
            }
        }
    }

    void downloadFailed(SyncDownloadTask.SyncTaskInfo actualTask, int errCode, String url) {
        Log.e("RaCe", "DL failed: errCode " + errCode + " url: " + url);

        switch (actualTask) {
            // A failed home topic fetch still lets HomeActivity continue with what it has stored.
            case DOWNLOADHOMETOPIC:
                if (this.mTarget != null && this.mTarget.get() instanceof HomeActivity) {
                    ((HomeActivity) this.mTarget.get()).continueHomeActivity();
                }
                break;
            case DOWNLOADCARDIMAGE:
                // Failed images are counted like finished ones; otherwise imageCountCur would
                // never reach imageCountMax and the topic would never leave the image step.
                downloadSuccess(actualTask, null); // can continue even if image download failed
                break;
            case UPDATECARDIMAGE:
                downloadSuccess(actualTask, null); // can continue even if image download failed
                break;
            case FIXMISSINGIMAGE:
                missingImageFailed = true;
                downloadSuccess(actualTask, null); // can continue even if image download failed
                break;
            case STATUSHOMETOPIC:
                // check failed, nothing to do
                break;
            // A failed topic or card step ends the head topic's try: it leaves its queue at its
            // stored state and shows its sync icon again (1 back to 0, 3 back to 2), so a later tap
            // starts it anew; then the next queued topic starts.
            case DOWNLOADTOPIC:
            case DOWNLOADCARD:
            case UPDATETOPIC:
            case UPDATECARD:
                boolean update = actualTask == SyncDownloadTask.SyncTaskInfo.UPDATETOPIC
                        || actualTask == SyncDownloadTask.SyncTaskInfo.UPDATECARD;
                Topic failed = (update ? topicsToUpdate : topicsToDownload).pollFirst();
                cardsIdsToDownload.clear();
                failed.setSynced(failed.getSynced() - 1);
                try {
                    DataController.getInstance(mTarget.get()).updateTopic(failed);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Activity target = mTarget.get();
                if (adapter != null && target != null) {
                    target.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            if (adapter instanceof TopicListAdapter) {
                                ((TopicListAdapter) adapter).hideLoadingOverlay();
                            }
                        }
                    });
                }
                running = false;
                triggerNextAction();
                break;
        }
    }

    // depending on task called with the json string
    // can be null!
    // Synchronized with CardProcessTask's scheduling loop, whose counters and card list the
    // image completions read.
    synchronized void downloadSuccess(SyncDownloadTask.SyncTaskInfo actualTask, String jsonString) {

        Thread t = null;
        switch (actualTask) {
            case DOWNLOADTOPIC:
                t = new Thread(new TopicProcessTask(this, jsonString, false));
                break;

            case DOWNLOADCARD:
                t = new Thread(new CardProcessTask(this, jsonString, false));
                break;

            case DOWNLOADCARDIMAGE:
                imageCountCur ++;
                // Images finish asynchronously and in any order, so each completion only counts
                // up. The topic moves to state 2 once every scheduled image has reported and the
                // cards are saved, whichever of the two happens last.
                if (imageCountCur >= imageCountMax && cardSaved) {
                    // we are done
                    currentTopic.setDownloadState(2);
                    try {
                        DataController.getInstance(mTarget.get()).updateTopic(currentTopic);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    running = false;
                    // run the next action
                    triggerNextAction();
                } else {
                    if (mTarget.get() instanceof TopicActivity) {

                        int imageCountPercent = 100;
                        if (imageCountMax != 0) {
                            // Integer percent, e.g. 3 of 8 images gives 37. With no images
                            // scheduled it shows 100 instead of dividing by zero.
                            imageCountPercent = imageCountCur * 100 / imageCountMax;
                        }
                        final String progressText = AppContext.getContext().getResources()
                                .getString(R.string.progressImageText) + " (" + imageCountPercent + "%)";
                        mTarget.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TopicActivity) mTarget.get()).setProgressText(
                                        1, progressText);
                            }
                        });
                    }
                }

                // Starts the card save once, when the last image reports. savingCardsRunning keeps
                // a later call from starting a second save while the first is still writing.
                if (imageCountCur >= imageCountMax && !cardSaved && !savingCardsRunning) {
                    // all images downloaded AND cards for the first time
                    savingCardsRunning = true;
                    t = new Thread(new cardSaveTask(this.cardsToSave, false));
                }
                break;

            case UPDATECARDIMAGE:
                imageCountCur ++;
                if (imageCountCur >= imageCountMax && cardSaved) {
                    // we are done
                    currentTopic.setDownloadState(5);
                    try {
                        DataController.getInstance(mTarget.get()).updateTopic(currentTopic);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    running = false;
                    // run the next action
                    triggerNextAction();
                }  else {
                    if (mTarget.get() instanceof TopicActivity) {

                        int imageCountPercent = 100;
                        if (imageCountMax != 0) {
                            imageCountPercent = imageCountCur * 100 / imageCountMax;
                        }
                        final String progressText = AppContext.getContext().getResources()
                                .getString(R.string.progressImageText) + " (" + imageCountPercent + "%)";
                        mTarget.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TopicActivity) mTarget.get()).setProgressText(
                                        1, progressText);
                            }
                        });
                    }
                }

                if (imageCountCur >= imageCountMax && !cardSaved && !savingCardsRunning) {
                    // all images downloaded AND cards for the first time
                    savingCardsRunning = true;
                    t = new Thread(new cardSaveTask(this.cardsToSave, true));
                }
                break;

            case FIXMISSINGIMAGE:
                imageCountCur ++;
                if (this.mTarget.get() instanceof HomeActivity) {
                    int imageCountPercent = 100;
                    if (imageCountMax != 0) {
                        imageCountPercent = imageCountCur * 100 / imageCountMax;
                    }
                    final String progressData = AppContext.getContext().getResources()
                            .getString(R.string.progressMissingImageText);
                    final String progressText = "(" + imageCountPercent + "%)";
                    this.mTarget.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((HomeActivity) mTarget.get()).setLoadingMessage(
                                    progressData, progressText);
                        }
                    });
                }
                if (imageCountCur >= imageCountMax && this.mTarget.get() instanceof HomeActivity) {
                    final boolean allImagesFetched = !missingImageFailed;
                    this.mTarget.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HomeActivity activity = (HomeActivity) mTarget.get();
                            activity.hideLoadingDialog();

                            // Stores 2, which ends the repair, once every scheduled repair download
                            // has arrived; after a failed one the next start scans again.
                            if (allImagesFetched) {
                                SharedPreferences sharedPref =
                                        activity.getSharedPreferences("failedImagesFixed", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putInt("failedImagesFixed", 2);
                                editor.commit();
                            }
                        }
                    });
                }
                break;

            case DOWNLOADHOMETOPIC:
                t = new Thread(new HomeTopicProcessTask(this, jsonString));
                break;

            // A reply for a topic with status 1 sets synced to 2. A missing field reads as -1 and
            // the reply is ignored.
            case STATUSHOMETOPIC:
                int homeTopicID;
                int homeTopicStatus;
                try {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    homeTopicID = jsonObj.optInt("topicID", -1);
                    homeTopicStatus = jsonObj.optInt("status", -1);
                    if (homeTopicID != -1 && homeTopicStatus == 1) {
                        Topic topic = DataController.getInstance(mTarget.get()).loadTopicFromDB(homeTopicID);
                        topic.setSynced(2);
                        DataController.getInstance(mTarget.get()).updateTopic(topic);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;

            case UPDATETOPIC:
                t = new Thread(new TopicProcessTask(this, jsonString, true));
                break;

            case UPDATECARD:
                t = new Thread(new CardProcessTask(this, jsonString, true));
                break;
        }

        if (t != null) {
            t.start();
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Walks the received topic tree breadth-first from currentTopic. Returns every descendant,
     * folders and leaves, but not currentTopic itself. Only leaves with the display flag, and a
     * root that is itself a cardset, contribute card IDs. A body of the literal text "null"
     * returns an empty list and leaves both card ID lists untouched.
     */
    private List<Topic> parseTopics (String jsonString, boolean isUpdate) throws JSONException {

        LinkedList<Topic> topicsReturn = new LinkedList<>();
        LinkedList<Topic> topicsLeafs = new LinkedList<>();

        if (!jsonString.equals("null")) {

            JSONArray topicsArray = new JSONArray(jsonString);
            // pick out leaf nodes -> these are the ones containing the cards
            LinkedList<Topic> toDoList = new LinkedList<>();
            Topic topicDo;

            // first do a breadth search to find all the leaf nodes
            toDoList.add(currentTopic);
            while (toDoList.size() != 0) {
                topicDo = toDoList.pollFirst();
                if (topicDo != null) {
                    int ID = topicDo.getTopicID();
                    // Every array element is parsed again for each folder taken from the queue, so
                    // the cost grows with folders times elements.
                    for (int i = 0; i < topicsArray.length(); i++) {
                        JSONObject actJSON = (JSONObject) topicsArray.get(i);
                        Topic topicTest = new Topic(actJSON);
                        if (topicTest.getParentId() == ID) {
                            if (actJSON.getString("typ").equals("folder")) {
                                toDoList.add(topicTest);
                            } else {
                                topicsLeafs.add(topicTest);
                            }
                            topicsReturn.add(topicTest);
                        } else if (topicTest.getTopicID() == ID && !actJSON.getString("typ").equals("folder")) {
                            // a root cardset holds its own cards
                            topicsLeafs.add(topicTest);
                        }
                    }
                }
            }

            // collect the card ids of the topics that should be displayed
            if (!isUpdate) {
                // The list for the chosen mode is replaced rather than appended to, so IDs from an
                // earlier topic do not carry over.
                cardsIdsToDownload = new ArrayList<>();
            } else {
                cardsIdsToUpdate = new ArrayList<>();
            }
            for (Topic topic: topicsLeafs) {
                // only add card images to download for cards with the display flag set
                if (topic.getDisplay()) {
                    List<Integer> cardIds = topic.getCardTopicOrder();
                    if (cardIds != null && cardIds.size() >= 0) {
                        if (!isUpdate) {
                            cardsIdsToDownload.addAll(cardIds);
                        } else {
                            cardsIdsToUpdate.addAll(cardIds);
                        }
                    }
                }
            }
        }

        return topicsReturn;
    }

    private void getCardIdsToUpdate() {
        getCardIdsToDownload(true);
    }

    /**
     * Same breadth-first walk as parseTopics, but over the topics stored in the database, whose
     * card order is read from its own table. isUpdate selects which list is appended to, and that
     * list is not cleared first. If loading fails, both lists are left as they were.
     */
    private void getCardIdsToDownload(boolean isUpdate) {
        List<Topic> topicsReturn;
        try {
            topicsReturn = DataController.getInstance(mTarget.get()).loadTopicsFromDB();
        } catch (SQLException e) {
            e.printStackTrace();
            topicsReturn = null;
        }

        LinkedList<Topic> topicsLeafs = new LinkedList<>();

        LinkedList<Topic> toDoList = new LinkedList<>();
        Topic topicDo;

        // first do a breadth search to find all the leaf nodes
        toDoList.add(currentTopic);
        if (topicsReturn != null) {
            while (toDoList.size() != 0) {
                topicDo = toDoList.pollFirst();
                if (topicDo != null) {
                    int ID = topicDo.getTopicID();
                    for (int i = 0; i < topicsReturn.size(); i++) {
                        Topic topicTest = topicsReturn.get(i);
                        if (topicTest.getParentId() == ID) {
                            if (topicTest.getTyp().equals("folder")) {
                                toDoList.add(topicTest);
                            } else {
                                topicsLeafs.add(topicTest);
                            }
                        } else if (topicTest.getTopicID() == ID && !topicTest.getTyp().equals("folder")) {
                            // a root cardset holds its own cards
                            topicsLeafs.add(topicTest);
                        }
                    }
                }
            }
            for (Topic topic: topicsLeafs) {
                // only add card images to download for cards with the display flag set
                if (topic.getDisplay()) {
                    List<Integer> cardIds = new ArrayList<>();
                    try {
                        for (CardTopicOrder order : DataController.getInstance(mTarget.get())
                                .loadCardTopicOrdersFromTopicId(topic.getTopicID())) {
                            cardIds.add(order.getCardId());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    if (cardIds != null && cardIds.size() >= 0) {
                        if (!isUpdate) {
                            cardsIdsToDownload.addAll(cardIds);
                        } else {
                            cardsIdsToUpdate.addAll(cardIds);
                        }
                    }
                }
            }
        }
    }

    private String getCardIdsToDownloadString() {
       return getCardIdsToDownloadString(false);
    }

    private String getCardIdsToUpdateString() {
        return getCardIdsToDownloadString(true);
    }

    /**
     * Joins the IDs with commas and no trailing comma, e.g. [12, 7, 30] gives "12,7,30"; an empty
     * list gives "".
     */
    private String getCardIdsToDownloadString(boolean isUpdate) {
        StringBuilder list = new StringBuilder();
        Iterator<Integer> i;
        if (!isUpdate) {
            i = cardsIdsToDownload.iterator();
        } else {
            i = cardsIdsToUpdate.iterator();
        }

        while (i.hasNext()) {
            list.append(i.next());
            if (i.hasNext()) {
                list.append(",");
            }
        }

        return list.toString();
    }

    private Boolean checkNetwork() {

        return !checkNetworkStatus().equals("NONE");
    }

    /**
     * Only Wi-Fi and mobile count. Any other active network type, or no network, is reported as
     * "NONE", which checkNetwork treats as offline.
     */
    public String checkNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Activity.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ) {
                    return "MOBILE";
                }
            }
        }
        return "NONE";
    }

    private void showProgressTextTop(final String progressText) {
        if (mTarget.get() instanceof TopicActivity) {
            this.mTarget.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TopicActivity) mTarget.get()).setProgressText(0, progressText);
                }
            });
        }
    }

    private void showProgressTextBottom(final String progressText) {
        if (mTarget.get() instanceof TopicActivity) {
            this.mTarget.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TopicActivity) mTarget.get()).setProgressText(1, progressText);
                }
            });
        }
    }

    class CardProcessTask implements Runnable {
        String jsonString;
        Sync sync;
        boolean update;

        CardProcessTask(Sync sync, String json, boolean update) {
            this.sync = sync;
            this.jsonString = json;
            this.update = update;
        }

        @Override
        public void run() {
            if (!jsonString.equals("null")) {
                try {
                    showProgressTextTop(currentTopic.getName() + " (3/6)");

                    // first, check for an images dir in the external storage
                    if (!(new File(externalPath.toString())).exists()) {
                        (new File(externalPath.toString())).mkdirs();
                    }
                    List<Card> cardsReturn = JsonParser.parseCards(jsonString);
                    // Image completions wait here until every download is scheduled, so the
                    // completion test sees the final count and list.
                    synchronized (sync) {
                        // The counters are reset before the first download starts, because each
                        // finished download increments imageCountCur.
                        imageCountMax = 0;
                        imageCountCur = 0;
                        cardSaved = false;
                        cardsToSave = new ArrayList<>();
                        SyncDownloadTask.SyncTaskInfo downloadType = SyncDownloadTask.SyncTaskInfo.DOWNLOADCARDIMAGE;
                        if (update) {
                            downloadType = SyncDownloadTask.SyncTaskInfo.UPDATECARDIMAGE;
                        }

                        // for every card we write, check if the images exists on the device
                        // and get them if not from the server
                        for (Card card: cardsReturn) {
                            // With server-side filtering every received card is kept. Otherwise a card
                            // is kept only if its ID is in the ID list of this download or update.
                            if (serverSupportsFilter ||
                                    (update ? cardsIdsToUpdate : cardsIdsToDownload).contains(card.getId())) {
                                // with filter support the server already sent only the needed cards

                                // we got all cards that need saving, separate this from images download
                                cardsToSave.add(card);

                                String filePath;
                                File pictureFile;
                                boolean picExists;

                                // check the answer image
                                if (!card.getAnswerImage().equals("")) {
                                    // if answer image string not empty, check if file exists
                                    filePath = externalPath.toString() + "/answerImage-" + card.getId() + ".jpg";
                                    pictureFile = new File(filePath);
                                    picExists = pictureFile.exists();
                                    // An image value of "null" means no image. In update mode the
                                    // image is fetched again even when the file exists, overwriting
                                    // it. Example: card 42 stores its answer image as
                                    // answerImage-42.jpg under externalPath.
                                    if (!card.getAnswerImage().equals("null") &&
                                            (!picExists || update)) {
                                        // if not exists, load photo and store it
                                        imageCountMax++;
                                        new SyncDownloadTask(sync,
                                                downloadType,
                                                card.getAnswerImage(), filePath)
                                                .execute("");
                                    }
                                }
                                // check the question image the same way
                                if (!card.getQuestionImage().equals("")) {
                                    // if question image string not empty, check if file exists
                                    filePath = externalPath.toString() + "/questionImage-" + card.getId() + ".jpg";
                                    pictureFile = new File(filePath);
                                    picExists = pictureFile.exists();
                                    if (!card.getQuestionImage().equals("null") &&
                                            (!picExists || update)) {
                                        // if not exists, load photo and store it
                                        imageCountMax++;

                                        new SyncDownloadTask(sync,
                                                downloadType,
                                                card.getQuestionImage(), filePath)
                                                .execute("");
                                    }
                                }
                            }
                        }

                        // With no images scheduled both counters are 0, so the completion path is
                        // called directly. It raises imageCountCur to 1, which passes the >= test and
                        // starts the card save.
                        if (imageCountCur == imageCountMax) {
                            // no images download pending
                            downloadSuccess(downloadType, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    downloadFailed(update ? SyncDownloadTask.SyncTaskInfo.UPDATECARD
                            : SyncDownloadTask.SyncTaskInfo.DOWNLOADCARD, 0, null);
                }
                // running stays set while the images and the card save are pending; the completion
                // in downloadSuccess clears it.
            } else {
                // no cards need to be saved -> go on
                cardSaved = true;
                // With cardSaved already set, the completion test in downloadSuccess depends only
                // on the image counters.
                downloadSuccess(update ? SyncDownloadTask.SyncTaskInfo.UPDATECARDIMAGE
                        : SyncDownloadTask.SyncTaskInfo.DOWNLOADCARDIMAGE, null);
            }
        }
    }

    /**
     * Stores the received topics and moves the head topic to state 1 for a download or 4 for an
     * update, then clears running and re-enters triggerNextAction for the card step. On a parse or
     * database error the state is not advanced and the topic ends as a failed step does (see
     * downloadFailed). A body of "null" does nothing.
     */
    class TopicProcessTask implements Runnable {
        String jsonString;
        Sync sync;
        List<Topic> topics = null;
        boolean update;

        TopicProcessTask(Sync sync, String json, boolean update) {
            this.sync = sync;
            this.jsonString = json;
            this.update = update;
        }

        @Override
        public void run() {
            if (!jsonString.equals("null")) {
                try {
                    topics = parseTopics(jsonString, update);
                    showProgressTextTop(currentTopic.getName() + " (2/6)");
                    DataController.getInstance(mTarget.get()).saveSyncTopicToDB(topics, update);
                    if (!update) {
                        currentTopic.setDownloadState(1);
                    } else {
                        currentTopic.setDownloadState(4);
                    }
                    DataController.getInstance(mTarget.get()).updateTopic(currentTopic);
                    running = false;
                    // start process to get cards for all topics
                    this.sync.triggerNextAction();
                } catch (JSONException e) {
                    e.printStackTrace();
                    downloadFailed(update ? SyncDownloadTask.SyncTaskInfo.UPDATETOPIC
                            : SyncDownloadTask.SyncTaskInfo.DOWNLOADTOPIC, 0, null);
                } catch (SQLException e) {
                    e.printStackTrace();
                    downloadFailed(update ? SyncDownloadTask.SyncTaskInfo.UPDATETOPIC
                            : SyncDownloadTask.SyncTaskInfo.DOWNLOADTOPIC, 0, null);
                }
            }
        }
    }

    /**
     * Stores the top-level topics, then lets HomeActivity continue, also after a parse or database
     * error. A body of "null" does nothing and does not call continueHomeActivity.
     */
    class HomeTopicProcessTask implements Runnable {
        String jsonString;
        Sync sync;
        List<Topic> topics = null;

        HomeTopicProcessTask(Sync sync, String json) {
            this.sync = sync;
            this.jsonString = json;
        }

        @Override
        public void run() {
            if (!jsonString.equals("null")) {
                try {
                    topics = JsonParser.parseHomeTopics(jsonString);
                    DataController.getInstance(mTarget.get()).saveSyncTopicToDB(topics, false);
                    DataController.getInstance(mTarget.get()).updateTopic(currentTopic);

                    if (mTarget != null && mTarget.get() instanceof HomeActivity) {
                        ((HomeActivity) mTarget.get()).continueHomeActivity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    downloadFailed(SyncDownloadTask.SyncTaskInfo.DOWNLOADHOMETOPIC, 0, null);
                } catch (SQLException e) {
                    e.printStackTrace();
                    downloadFailed(SyncDownloadTask.SyncTaskInfo.DOWNLOADHOMETOPIC, 0, null);
                }
            }
        }
    }

    // saves the downloaded cards together with their topic links and answers
    class cardSaveTask implements Runnable {
        /**
         * cards is the list built by CardProcessTask. It is written only after all image downloads
         * for it have reported.
         */
        List<Card> cards;
        boolean update;

        cardSaveTask(List<Card> cards, boolean update) {
            this.cards = cards;
            this.update = update;
        }

        @Override
        public void run() {
            showProgressTextTop(currentTopic.getName() + " (4/6)");
            // prepare cardTopic entrys
            List<CardTopic> cardTopicsToSave = new ArrayList<>();
            // prepare answer entrys
            List<Answer> answersToSave = new ArrayList<>();
            try {
                int countTotal = cards.size();
                int cardCount = 0;
                for (Card savingCard: cards) {

                    if (mTarget.get() instanceof TopicActivity) {
                        cardCount++;
                        // cardCount advances only while the target is a TopicActivity. countTotal
                        // cannot be 0 here, since the loop body runs only for an existing card.
                        // Example: the 5th of 20 cards gives 25.
                        int percentDone = (cardCount * 100) / countTotal;
                        final String progressData = AppContext.getContext().getResources()
                                .getString(R.string.progressData)
                                + " (" + percentDone + "%)";
                        mTarget.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TopicActivity) mTarget.get()).setProgressText(
                                        1, progressData);
                            }
                        });
                    }

                    // prepare entrys for cardTopic table
                    if (savingCard.getTopics() != null) {
                        for (Integer topicID : savingCard.getTopics()) {
                            // A link row is created only for topics already in the database; IDs
                            // of topics not stored are dropped.
                            Topic topic = DataController.getInstance(mTarget.get()).loadTopicsFromDBWhereId(topicID);
                            if (topic != null) {
                                // card is related to a downloaded topic, add it
                                cardTopicsToSave.add(new CardTopic(savingCard, topic));
                            }
                        }
                    }
                    // prepare entrys for answer table
                    // the old answers are deleted to prevent duplicates from one update to another
                    if (savingCard.getAnswers() != null) {
                        // delete old ones (if any)
                        DataController.getInstance(mTarget.get()).deleteAnswers(
                                DataController.getInstance(mTarget.get()).getCardAnswers(savingCard));
                        // save new ones
                        answersToSave.addAll(savingCard.getAnswers());
                    }
                }
                DataController.getInstance(mTarget.get()).saveCardsToDB(cards);

                showProgressTextTop(currentTopic.getName() + " (5/6)");
                // save cardTopic entrys to db
                if (cardTopicsToSave.size() > 0) {
                    DataController.getInstance(mTarget.get()).saveSyncCardTopics(cardTopicsToSave);
                }

                showProgressTextTop(currentTopic.getName() + " (6/6)");
                // save answer entrys to db
                if (answersToSave.size() > 0){
                    DataController.getInstance(mTarget.get()).saveSyncCardAnswersToDB(answersToSave);
                }
                // Set only after all three tables are written, so the completion test in
                // downloadSuccess cannot advance the topic while the save is still running.
                cardSaved = true;
                savingCardsRunning = false;

                // Reuses the image task type of the card step so this last call takes the matching
                // completion branch: state 2 for a download, 5 for an update.
                SyncDownloadTask.SyncTaskInfo downloadType = SyncDownloadTask.SyncTaskInfo.DOWNLOADCARDIMAGE;
                if (update) {
                    downloadType = SyncDownloadTask.SyncTaskInfo.UPDATECARDIMAGE;
                }

                // check if the topic is finished now
                // can happen that we are called twice
                // once we finished saving but not all images
                // and a 2nd time when all images are finished
                downloadSuccess(downloadType, null);

            } catch (NumberFormatException e) {
                // On either exception the topic ends as a failed card step does (see
                // downloadFailed), and the next topic's save may start again.
                e.printStackTrace();
                savingCardsRunning = false;
                downloadFailed(update ? SyncDownloadTask.SyncTaskInfo.UPDATECARD
                        : SyncDownloadTask.SyncTaskInfo.DOWNLOADCARD, 0, null);
            } catch (SQLException e) {
                e.printStackTrace();
                savingCardsRunning = false;
                downloadFailed(update ? SyncDownloadTask.SyncTaskInfo.UPDATECARD
                        : SyncDownloadTask.SyncTaskInfo.DOWNLOADCARD, 0, null);
            }
        }
    }

    /**
     * Schedules a download for every stored card image whose file is missing. Failed downloads are
     * counted as done too, so the dialog closes once all have reported, but keep the repair for the
     * next start.
     */
    class FixMissingImages implements Runnable {
        Sync sync;

        FixMissingImages(Sync sync) {
            this.sync = sync;
        }

        @Override
        public void run() {
            List<Card> cardsReturn;
            try {
                cardsReturn = DataController.getInstance(mTarget.get()).loadCardsFromDB();
                imageCountMax = 0;
                imageCountCur = 0;
                missingImageFailed = false;
                boolean progressLoadingShown = false;
                for (Card card : cardsReturn) {
                    String filePath;
                    File pictureFile;

                    // check the question image
                    if (!card.getQuestionImage().equals("") && !card.getQuestionImage().equals("null")) {
                        // if question image string not empty, check if file exists
                        filePath = externalPath.toString() + "/questionImage-" + card.getId() + ".jpg";
                        pictureFile = new File(filePath);
                        if (!pictureFile.exists()) {
                            // if not exists, schedule a download for this image
                            imageCountMax++;

                            new SyncDownloadTask(this.sync,
                                    SyncDownloadTask.SyncTaskInfo.FIXMISSINGIMAGE,
                                    card.getQuestionImage(), filePath).execute("");
                        }
                    }
                    // check the answer image the same way
                    if (!card.getAnswerImage().equals("") && !card.getAnswerImage().equals("null")) {
                        // if answer image string not empty, check if file exists
                        filePath = externalPath.toString() + "/answerImage-" + card.getId() + ".jpg";
                        pictureFile = new File(filePath);
                        if (!pictureFile.exists()) {
                            // schedule a download for this image
                            imageCountMax++;

                                new SyncDownloadTask(this.sync,
                                        SyncDownloadTask.SyncTaskInfo.FIXMISSINGIMAGE,
                                        card.getAnswerImage(), filePath).execute("");
                        }
                    }

                    // The initial 0% message is posted once, on the first card that schedules a
                    // download.
                    if (imageCountMax > 0 && !progressLoadingShown) {
                        progressLoadingShown = true;
                        if (mTarget.get() instanceof HomeActivity) {
                            mTarget.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final String progressData = AppContext.getContext().getResources()
                                            .getString(R.string.progressImageText);

                                    mTarget.get().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((HomeActivity) mTarget.get()).setLoadingMessage(
                                                    progressData, "(0%)");
                                        }
                                    });
                                }
                            });
                        }
                    }
                }

                // With nothing missing, no download will report back, so the dialog is closed and
                // the flag is stored here instead.
                if (imageCountMax == 0 && mTarget.get() instanceof HomeActivity) {
                    mTarget.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HomeActivity activity = (HomeActivity) mTarget.get();
                            activity.hideLoadingDialog();

                            SharedPreferences sharedPref =
                                    activity.getSharedPreferences("failedImagesFixed", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putInt("failedImagesFixed", 2);
                            editor.commit();
                        }
                    });
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
