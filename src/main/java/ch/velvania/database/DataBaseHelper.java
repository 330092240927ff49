/*
 * Manages the app's SQLite database through ORMLite: it creates the card, topic, card-topic,
 * card-topic-order and answer tables, migrates older schemas, and hands out cached DAOs for each
 * table. onUpgrade applies separate steps chosen by the old version, some only for a particular
 * app basis. Each step catches its own SQL errors, so later steps still run. The version 34 step
 * also walks the stored folder tree and recounts items through TopicHelper, reporting progress
 * when the context is a HomeActivity. close drops the card, topic and card-topic DAO caches, so
 * the getters fetch them again.
 */
package ch.velvania.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ch.velvania.controler.DataController;
import ch.velvania.lernapp.HomeActivity;
import ch.velvania.lernapp.R;
import ch.velvania.model.Answer;
import ch.velvania.model.Card;
import ch.velvania.model.CardTopic;
import ch.velvania.model.CardTopicOrder;
import ch.velvania.model.Topic;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.TopicHelper;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "lernApp.db";
    // any time you make changes to your database objects, you may have to
    // increase the database version
    private static final int DATABASE_VERSION = 34;

    // cached DAO objects for the tables
    private Dao<Card, Integer> cardDao = null;
    private Dao<Topic, Integer> topicDao = null;
    private Dao<CardTopic, Integer> cardTopicDao = null;
    private Dao<CardTopicOrder, Integer> cardTopicOrderDao = null;
    private Dao<Answer, Integer> answerDao = null;
    /**
     * Kept for preference access, resource strings and DataController lookups during onUpgrade.
     */
    private Context context = null;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs when the database is first created and again from onUpgrade; a failure is logged and
     * not rethrown, so any tables after the failing one in this list are skipped.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        try {
            /**
             * creates the tables
             */
            TableUtils.createTable(connectionSource, Card.class);
            TableUtils.createTable(connectionSource, Topic.class);
            TableUtils.createTable(connectionSource, CardTopic.class);
            TableUtils.createTable(connectionSource, CardTopicOrder.class);
            TableUtils.createTable(connectionSource, Answer.class);
        } catch (SQLException e) {
            Log.e(DataBaseHelper.class.getName(), "Unable to create databases", e);
        }
    }

    /**
     * Deletes all rows but keeps the tables; if one table fails, the tables after it in this order
     * are left untouched.
     */
    public void clearDatabase() {

        try {
            TableUtils.clearTable(connectionSource, Card.class);
            TableUtils.clearTable(connectionSource, Topic.class);
            TableUtils.clearTable(connectionSource, CardTopic.class);
            TableUtils.clearTable(connectionSource, CardTopicOrder.class);
            TableUtils.clearTable(connectionSource, Answer.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        SharedPreferences updatePrefs = this.context.getSharedPreferences(
                "updateDateSeconds", Context.MODE_PRIVATE);
        // The saved update time is read before the preferences are cleared; only the oldVersion 3
        // branch below writes it back, and otherwise it stays cleared.
        int dateSaved = updatePrefs.getInt("updateDateSeconds", 0);

        SharedPreferences.Editor editor = updatePrefs.edit();
        editor.clear();
        editor.commit();

        Log.v(DataBaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to "
                + newVersion);

        // Shows an update message only when the helper was built with a HomeActivity; with other
        // contexts the upgrade runs without messages.
        if (this.context instanceof HomeActivity) {
            ((HomeActivity) this.context).setLoadingMessage(this.context.getResources().getString(R.string.dbUpdate),
                    this.context.getResources().getString(R.string.pleaseWait));
        }

        // Steps use thresholds rather than exact versions: a SCHREINER database at version 30 runs
        // all four blocks, while a MEDIENMACHER one runs only the 32 and 34 blocks.
        if (oldVersion < 31 && AppContext.APPBASIS == AppContext.AppBasis.SCHREINER) {
            try {
                TableUtils.dropTable(connectionSource, Card.class, true);
                TableUtils.dropTable(connectionSource, Topic.class, true);
                TableUtils.dropTable(connectionSource, CardTopic.class, true);
                TableUtils.dropTable(connectionSource, CardTopicOrder.class, true);

                // Recreates the dropped tables with the current schema, so on this basis the
                // stored cards and topics are discarded rather than altered.
                onCreate(db, connectionSource);
            } catch (SQLException e) {
                Log.e(DataBaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion
                        + " to new " + newVersion, e);
            }
        }

        // Runs for every basis and adds the two topic status columns with raw ALTER TABLE
        // statements.
        if (oldVersion < 32) {
            try {
                Dao<Topic, Integer> topicDao2 = getTopicDao();
                topicDao2
                        .executeRaw("ALTER TABLE `topic` ADD COLUMN selectedStatus INTEGER;");
                topicDao2
                        .executeRaw("ALTER TABLE `topic` ADD COLUMN playedStatus INTEGER;");

            } catch (SQLException e) {
                Log.e(DataBaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion
                        + " to new " + newVersion, e);
            }
        }
        if (oldVersion < 33 && AppContext.APPBASIS == AppContext.AppBasis.SCHREINER) {
            try {

                // Adds the answer table and the card's multipleChoiceOn column for SCHREINER
                // databases older than 33.
                TableUtils.createTable(connectionSource, Answer.class);
                getCardDao()
                        .executeRaw("ALTER TABLE `card` ADD COLUMN multipleChoiceOn BOOLEAN;");

            } catch (SQLException e) {
                Log.e(DataBaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion
                        + " to new " + newVersion, e);
            }
        }
        if (oldVersion < 34) {
            try {
                Dao<Topic, Integer> topicDao2 = getTopicDao();
                // These columns must exist before the topic updates further down, which set
                // synced, downloadState and lastUpdateTime.
                topicDao2
                        .executeRaw("ALTER TABLE `topic` ADD COLUMN synced INTEGER;");
                topicDao2
                        .executeRaw("ALTER TABLE `topic` ADD COLUMN downloadState INTEGER;");
                topicDao2
                        .executeRaw("ALTER TABLE `topic` ADD COLUMN utstamp INTEGER;");
                topicDao2
                        .executeRaw("ALTER TABLE `topic` ADD COLUMN lastUpdateTime INTEGER;");
                topicDao2
                        .executeRaw("ALTER TABLE `topic` ADD COLUMN lastTryUpdateTime INTEGER;");

                // collect all folders, breadth-first starting at the top level
                LinkedList<Topic> topicListTree = new LinkedList<>();
                List<Topic> folderList = new ArrayList<>();
                for (Topic topic : DataController.getInstance(context)
                        .loadTopicsFromDBWhereParentId(0)) {

                    switch (topic.getTyp()) {
                        case "folder":
                            folderList.add(topic);
                            topicListTree.add(topic);
                            break;
                    }
                }
                while (topicListTree.size() != 0) {
                    Topic topic = topicListTree.pollFirst();
                    if (topic != null) {
                        for (Topic subtopic : DataController
                                .getInstance(context)
                                .loadTopicsFromDBWhereParentId(
                                        topic.getTopicID())) {
                            switch (subtopic.getTyp()) {
                                case "folder":
                                    folderList.add(subtopic);
                                    topicListTree.add(subtopic);
                                    break;
                            }
                        }
                    }
                }
                // The rotating indicator starts only for the MEDIENMACHER basis; the per-folder
                // messages below appear for any basis when the context is a HomeActivity.
                if (this.context instanceof HomeActivity && AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
                    ((HomeActivity) this.context).startRotateLoadingProgress();
                }
                // count is pre-incremented, so with 3 folders the message reads (1/3), (2/3),
                // (3/3).
                int count = 0;
                for (Topic topic : folderList) {
                    if (this.context instanceof HomeActivity) {
                        ((HomeActivity) this.context).setLoadingMessage(this.context.getResources().getString(R.string.dbUpdate) + " (" + ++count + "/" + folderList.size() + ")",
                                this.context.getResources().getString(R.string.pleaseWait));
                    }
                    TopicHelper.countAllItemsForParents(topic.getTopicID(), this.context, true);
                }

                // Runs only when upgrading straight from version 3 on the MEDIENMACHER basis.
                // Every top-level topic gets fixed synced and download-state values and the update
                // time read before the preferences were cleared, and that time is then stored
                // again.
                if (oldVersion == 3 && AppContext.APPBASIS == AppContext.AppBasis.MEDIENMACHER) {
                    List<Topic> topTopics = DataController
                            .getInstance(context)
                            .loadTopicsFromDBWhereParentId(0);
                    Log.v("RaCe", "Topics: " + topTopics);
                    for (Topic topic : topTopics) {
                        topic.setSynced(4);
                        topic.setDownloadState(3);
                        topic.setLastUpdateTime(dateSaved);
                        DataController
                                .getInstance(context)
                                .updateTopic(topic);
                    }
                    editor.putInt("updateDateSeconds", dateSaved);
                    editor.commit();
                }
            } catch (SQLException e) {
                Log.e(DataBaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion
                        + " to new " + newVersion, e);
            }
        }
    }

    /**
     * Returns the Database Access Object (DAO) for the Card class. It will
     * create it or just give the cached value.
     *
     * @throws SQLException
     */
    public Dao<Card, Integer> getCardDao() throws SQLException {
        // Looked up from ORMLite on first use and kept in the field until close resets it; the
        // topic and card-topic getters work the same way.
        if (cardDao == null) {
            cardDao = getDao(Card.class);
        }
        return cardDao;
    }

    public Dao<Topic, Integer> getTopicDao() throws SQLException {
        if (topicDao == null) {
            topicDao = getDao(Topic.class);
        }
        return topicDao;
    }

    public Dao<CardTopic, Integer> getCardTopicDao() throws SQLException {
        if (cardTopicDao == null) {
            cardTopicDao = getDao(CardTopic.class);
        }
        return cardTopicDao;
    }

    /**
     * Fetched once and then reused; close leaves this cache and the answer DAO cache set.
     */
    public Dao<CardTopicOrder, Integer> getCardTopicOrderDao()
            throws SQLException {
        if (cardTopicOrderDao == null) {
            cardTopicOrderDao = getDao(CardTopicOrder.class);
        }
        return cardTopicOrderDao;
    }

    public Dao<Answer, Integer> getAnswerDao()
            throws SQLException {
        if (answerDao == null) {
            answerDao = getDao(Answer.class);
        }
        return answerDao;
    }

    /**
     * Close the database connections and clear the cached card, topic and
     * card topic DAOs.
     */
    @Override
    public void close() {
        // super.close releases the connections first; the nulled DAOs are then fetched anew on the
        // next getter call.
        super.close();
        cardDao = null;
        topicDao = null;
        cardTopicDao = null;
    }
}
