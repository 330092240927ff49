package ch.velvania.controler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import ch.velvania.activities.StartmodeActivity;
import ch.velvania.activities.TopicActivity;
import ch.velvania.activities.UpdateActivity;
import ch.velvania.database.DataBaseHelper;
import ch.velvania.lernapp.R;
import ch.velvania.model.Answer;
import ch.velvania.model.Card;
import ch.velvania.model.CardTopic;
import ch.velvania.model.CardTopicOrder;
import ch.velvania.model.Info;
import ch.velvania.model.Topic;
import ch.velvania.utils.AppContext;
import ch.velvania.utils.StatusMode;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This single shared instance wraps every ORMLite access to cards, topics, card links, orders and
 * answers, and feeds progress to the update and topic screens.
 */
public class DataController {
    private static DataController instance = null;
    private static DataBaseHelper databaseHelper = null;
    private static Context context = null;
    /**
     * Starts true and is set false only by getCardFromInternet. Only cardSaveDone sets it back to
     * true, so finishUptade cannot close the update screen while a card download is outstanding.
     */
    private static Boolean cardsSaved = true;

    /**
     * Every call replaces the shared context, even when the instance already exists, so progress
     * updates and preference reads use whichever context was passed last. The database helper is
     * built only once, from the first context passed.
     */
    public static DataController getInstance(Context con) {
        context = con;
        if (instance == null) {
            instance = new DataController();
        }
        if (databaseHelper == null) {
            databaseHelper = new DataBaseHelper(context);
        }
        return instance;
    }

    //************************************************************************************************
    // GET, CLEAR, COUNT, LOAD, Reset...
    //************************************************************************************************
    /**
     * This method loads cards from the database
     * @return cards from the database
     * @throws java.sql.SQLException
     */
    public List<Card> loadCardsFromDB() throws SQLException {
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        QueryBuilder<Card, Integer> qb = cardDao.queryBuilder();
        return cardDao.query(qb.prepare());
    }

    /**
     * This method loads all the cards marked as favorites from the database
     * @return cards with attribute isFavorit, that are favorits
     * @throws java.sql.SQLException
     */
    public List<Card> loadFavoritsCardsFromDB() throws SQLException {
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        QueryBuilder<Card, Integer> qb = cardDao.queryBuilder();
        qb.where().eq("isFavorit", true);
        return cardDao.query(qb.prepare());
    }

    /**
     * This method loads one specific card from the database with values from the Parameters
     * @return loaded card from the database
     * @throws java.sql.SQLException
     */
    public Card loadCardsFromDBWhereId (int id) throws SQLException {
        List<Card> cardList;
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        QueryBuilder<Card, Integer> qb = cardDao.queryBuilder();
        qb.where().eq("id", id);
        cardList = cardDao.query(qb.prepare());
        cardDao.closeLastIterator();
        // The result is null when no card has this id, so callers must check for it.
        if(cardList.size() > 0) {
            return  cardList.get(0);
        }else {
            return  null;
        }
    }

    /**
     * This method loads ALL topics from the database
     * @return Topics List with all the topics
     * @throws java.sql.SQLException
     */
    public List<Topic> loadTopicsFromDB() throws SQLException {
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        QueryBuilder<Topic, Integer> qb = topicDao.queryBuilder();
        List<Topic> list = topicDao.query(qb.prepare());
        topicDao.closeLastIterator();
        return list;
    }

    /**
     * This method resets all the topics tags that are not already saved on the server to the new values.
     * @throws java.sql.SQLException
     */
    public void resetAllNotSyncedTopics() throws SQLException {

        // Lade alle topics in denen synced 1 ist und setze diese auf 0
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        // Rows with synced 1 become 0 and rows with synced 3 become 2, and both have their update
        // times set to zero. Neither new value matches either filter, so each row changes at most
        // once whatever the order of the two updates.
        UpdateBuilder<Topic, Integer> ub = topicDao.updateBuilder();

        // Where synced = 1
        Where<Topic, Integer> where = ub.where();
        where.eq("synced", 1);

        // Reset the sync columns to zero
        ub.updateColumnValue("synced", 0);
        ub.updateColumnValue("lastUpdateTime", 0);
        ub.updateColumnValue("lastTryUpdateTime", 0);
        ub.update();


        // Lade alle topics in denen synced 3 ist und setze synced auf 2
        UpdateBuilder<Topic, Integer> ub2 = topicDao.updateBuilder();

        // Where synced = 3
        Where<Topic, Integer> where2 = ub2.where();
        where2.eq("synced", 3);

        // Reset the update times to zero
        ub2.updateColumnValue("synced", 2);
        ub2.updateColumnValue("lastUpdateTime", 0);
        ub2.updateColumnValue("lastTryUpdateTime", 0);
        ub2.update();
    }

    /**
     * This method loads a specific topic with correct id from the database
     * @param topicID , tag / id of the requested topic
     * @return Loaded topic from database
     * @throws java.sql.SQLException
     */
    public Topic loadTopicFromDB(int topicID) throws SQLException {
        List<Topic> topicList;
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        QueryBuilder<Topic, Integer> qb = topicDao.queryBuilder();
        // Hidden topics are returned as well; the result is null when no row matches.
        qb.where().eq("topicID", topicID);
        topicList = topicDao.query(qb.prepare());
        topicDao.closeLastIterator();
        if(topicList.size() > 0) {
            return  topicList.get(0);
        } else {
            return  null;
        }
    }

    // This method loads the ids of all displayed topics from the database.
    public List<Integer> loadAllTopicIdsFromDB() throws SQLException {
        List<Topic> topics;
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        QueryBuilder<Topic, Integer> qb = topicDao.queryBuilder();
        // Only topicID is selected, so the other fields of the returned topics are not filled.
        // Hidden topics are skipped.
        qb.selectColumns("topicID").where().eq("display", true);
        topics = topicDao.query(qb.prepare());
        topicDao.closeLastIterator();
        List<Integer> ret = new ArrayList<>();
        for(Topic t : topics) {
            ret.add(t.getTopicID());
        }
        return ret;
    }

    // This method loads all card ids from the given topics. It gets the ids with the table CardTopic
    private List<Integer> loadAllCardIdsFromTopicIds(List<Integer> ids) throws  SQLException {
        List<CardTopic> cardTopics;
        Dao<CardTopic, Integer> cardTopicDao = databaseHelper.getCardTopicDao();
        QueryBuilder<CardTopic, Integer> qb = cardTopicDao.queryBuilder();
        // Only card_id is selected, so only the card's id is read from each row. A card linked to
        // several topics appears once per link.
        qb.selectColumns("card_id").where().in("topic_id", ids);
        cardTopics = cardTopicDao.query(qb.prepare());
        cardTopicDao.closeLastIterator();
        List<Integer> ret = new ArrayList<>();
        for(CardTopic ct : cardTopics) {
            ret.add(ct.getCard().getId());
        }
        return ret;
    }
    // This method counts the displayed cards with the given card ids.
    public long countAllCardsFromCardIds(List<Integer> cardIds) throws SQLException {
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        QueryBuilder<Card, Integer> qb = cardDao.queryBuilder();
        // IN matches each id once, so repeated ids in the list do not inflate the count.
        long ret = qb.selectColumns("id").where()
                .eq("display", true).and()
                .in("id", cardIds)
                .countOf();
        cardDao.closeLastIterator();
        return ret;
    }

    // This method counts all correctly played cards.
    public long countAllCorrectCardsFromCardIds(List<Integer> cardIds) throws SQLException {
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        QueryBuilder<Card, Integer> qb = cardDao.queryBuilder();
        // Here correct means at least one correct answer, independent of the CorrectAnswers
        // preference.
        long ret = qb.selectColumns("id").where()
                .eq("display", true).and()
                .in("id", cardIds).and()
                .gt("correctCount", 0)
                .countOf();
        cardDao.closeLastIterator();
        return ret;
    }

    /**
     * A card counts as played when it has at least one correct or at least one false answer, and
     * only displayed cards among the given ids are counted.
     */
    public long countAllPlayedCardsFromCardIds(List<Integer> cardIds) throws SQLException {
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        QueryBuilder<Card, Integer> qb = cardDao.queryBuilder();
        Where<Card, Integer> where = qb.where();
        qb.selectColumns("id");
        where.and(
                where.eq("display", true),
                where.in("id", cardIds),
                where.or(
                        where.gt("correctCount", 0),
                        where.gt("falseCount", 0)
                ));
        where.countOf();
        long ret = cardDao.countOf(qb.prepare());
        cardDao.closeLastIterator();
        return ret;
    }

    /**
     * This method loads all topics with given parentId and loads them from the database
     * @param parentId , tag of the requested parent topic
     * @return ids of the subtopics of the given parent topic
     * @throws java.sql.SQLException
     */
    public List<Integer> loadAllTopicsWithTypeFromParentId(int parentId) throws SQLException {
        List<Topic> topics;
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        QueryBuilder<Topic, Integer> qb = topicDao.queryBuilder();
        // typ is selected but not returned; the result holds only the ids of the displayed
        // children.
        qb.selectColumns("topicID", "typ").where().eq("display", true)
                .and()
                .eq("parentId", parentId);
        topics = topicDao.query(qb.prepare());
        topicDao.closeLastIterator();
        List<Integer> ret = new ArrayList<>();
        for(Topic t : topics) {
            ret.add(t.getTopicID());
        }
        return ret;
    }

    /**
     * Only displayed topics in ids are changed. Folders get selectedStatus "2" when selected and
     * "0" otherwise, while cardsets always get "0". Topics of any other typ are left as they are.
     */
    public void updateMultiTopicSelection(List<Integer> ids, boolean selected) throws SQLException {
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        // Alle ordner updaten welche selected = selected
        UpdateBuilder<Topic, Integer> ub = topicDao.updateBuilder();
        ub.updateColumnValue("selected", selected);
        ub.updateColumnValue("selectedStatus", selected ? "2" : "0");

        // Where topicID in ids and typ = folder
        Where<Topic, Integer> where = ub.where();
        where.in("topicID", ids).and().eq("display", true).and().eq("typ", "folder");

        // Update the filtered topics
        ub.update();

        // Alle cardsets updaten welche selected = selected
        UpdateBuilder<Topic, Integer> ub2 = topicDao.updateBuilder();
        ub2.updateColumnValue("selected", selected);
        ub2.updateColumnValue("selectedStatus", "0");

        // Where topicID in ids and typ = cardset
        Where<Topic, Integer> where2 = ub2.where();
        where2.in("topicID", ids).and().eq("display", true).and().eq("typ", "cardset");

        // Update the filtered topics
        ub2.update();
    }

    /**
     * This clears the selection on every topic, hidden ones included. Errors are printed and not
     * thrown.
     */
    public void unselectAll() {
        try {
            Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
            UpdateBuilder<Topic, Integer> ub = topicDao.updateBuilder();

            // Update all entries
            ub.updateColumnValue("selectedStatus", 0);
            ub.updateColumnValue("selected", false);
            ub.update();

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A cardset with this id is always unselected, whatever the selected argument is; only a
     * folder can be selected here.
     */
    public void updateSingleTopicSelection(int id, boolean selected) throws SQLException {
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        // Den ordner updaten mit selected = selected
        UpdateBuilder<Topic, Integer> ub = topicDao.updateBuilder();
        ub.updateColumnValue("selected", selected);
        ub.updateColumnValue("selectedStatus", selected ? "2" : "0");

        // Where topicID = id and typ = folder
        Where<Topic, Integer> where = ub.where();
        where.eq("topicID", id).and().eq("display", true).and().eq("typ", "folder");

        // Update the filtered topics
        ub.update();

        // Das cardset updaten mit selected = false
        UpdateBuilder<Topic, Integer> ub2 = topicDao.updateBuilder();
        ub2.updateColumnValue("selected", false);
        ub2.updateColumnValue("selectedStatus", "0");

        // Where topicID = id and typ = cardset
        Where<Topic, Integer> where2 = ub2.where();
        where2.eq("topicID", id).and().eq("display", true).and().eq("typ", "cardset");

        // Update the filtered topics
        ub2.update();
    }


    /**
     * This method loads all topics with attribute selected = true from the database
     * @return topics that are selected
     * @throws java.sql.SQLException
     */
    public List<Topic> loadSelectedTopicsFromDB() throws SQLException {
        List<Topic> topicList;
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        QueryBuilder<Topic, Integer> qb = topicDao.queryBuilder();
        qb.where().eq("selected", true);
        topicList = topicDao.query(qb.prepare());
        topicDao.closeLastIterator();
        return topicList;
    }

    /**
     * This method loads the displayed topic with the given id from the database
     * @param topicID , tag of the requested topic
     * @return given topic
     * @throws java.sql.SQLException
     */
    public Topic loadTopicsFromDBWhereId(int topicID) throws SQLException {
        List<Topic> topicList;
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        QueryBuilder<Topic, Integer> qb = topicDao.queryBuilder();
        // Unlike loadTopicFromDB, a hidden topic returns null here.
        qb.where().eq("topicID", topicID).and().eq("display", true);
        topicList = topicDao.query(qb.prepare());
        // Clearing the DAO object cache means later queries build new Topic objects instead of
        // reusing cached ones.
        topicDao.clearObjectCache();
        topicDao.closeLastIterator();
        if(topicList.size() > 0) {
            return  topicList.get(0);
        } else {
            return  null;
        }
    }

    /**
     * This method loads the subtopics of the given parent topic
     *
     * @param parentId , tag of the requested parent topic
     * @return subtopics of the given parent topic
     * @throws java.sql.SQLException
     */
    public List<Topic> loadTopicsFromDBWhereParentId(int parentId) throws SQLException {
        List<Topic> topicList;
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        QueryBuilder<Topic, Integer> qb = topicDao.queryBuilder();
        qb.where().eq("parentId", parentId).and().eq("display", true);
        // Children are sorted by namesort, ascending.
        qb.orderBy("namesort", true);
        topicList = topicDao.query(qb.prepare());
        topicDao.clearObjectCache();
        topicDao.closeLastIterator();
        return  topicList;
    }

    /**
     * This method loads all topics with given parentId and typ from the database
     * @param parentId , tag of the requested parent topic
     * @return subtopics of the given parent topic with the typ "folder"
     * @throws java.sql.SQLException
     */
    public List<Topic> loadFolderTopicsFromDBWhereParentId(int parentId) throws SQLException {
        List<Topic> topicList;
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        QueryBuilder<Topic, Integer> qb = topicDao.queryBuilder();
        qb.where().eq("parentId", parentId).and().eq("display", true).and().eq("typ", "folder");
        qb.orderBy("namesort", true);
        topicList = topicDao.query(qb.prepare());
        topicDao.clearObjectCache();
        topicDao.closeLastIterator();
        return  topicList;
    }

    /**
     * This method loads cardTopics from the database
     * @return cardTopics from the database
     * @throws java.sql.SQLException
     */
    public List<CardTopic> loadCardTopicsFromDB() throws SQLException {
        Dao<CardTopic, Integer> cardTopicDao = databaseHelper.getCardTopicDao();
        QueryBuilder<CardTopic, Integer> qb = cardTopicDao.queryBuilder();
        return cardTopicDao.query(qb.prepare());
    }

    /**
     * This method loads the cardTopics from the database where column topic_id equals the id given by the parameter
     * @param id , given id / tag of the topic
     * @return cardTopics of the topic from the database
     * @throws java.sql.SQLException
     */
    public List<CardTopic> loadCardTopicsFromDBWithTopic(int id) throws SQLException {
        Dao<CardTopic, Integer> cardTopicDao = databaseHelper.getCardTopicDao();
        QueryBuilder<CardTopic, Integer> qb = cardTopicDao.queryBuilder();
        qb.where().eq("topic_id",id);
        return cardTopicDao.query(qb.prepare());
    }

    /**
     * This method loads the cardTopics from the database where column card_id equals the id given by the parameter
     * @param id , given id / tag of the card
     * @return cardTopics of the card from the database
     * @throws java.sql.SQLException
     */
    public List<CardTopic> loadCardTopicsFromDBWithCard(int id) throws SQLException {
        Dao<CardTopic, Integer> cardTopicDao = databaseHelper.getCardTopicDao();
        QueryBuilder<CardTopic, Integer> qb = cardTopicDao.queryBuilder();
        qb.where().eq("card_id",id);
        return cardTopicDao.query(qb.prepare());
    }

    /**
     * This method gets the sum of all clicks on the Cards
     * @return sum of all correct and false clicks
     * @throws java.sql.SQLException
     */
    public int getSumOfAllClicks() throws SQLException {

        int allCorrect = 0;
        int allFalse = 0;

        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        // SUM over an empty table yields NULL, which is read as 0. A sum beyond the int range
        // makes parseInt throw NumberFormatException. The two sums are added as ints.
        GenericRawResults<String[]> results = cardDao.queryRaw("select sum(correctCount),sum(falseCount) from card");

        for (String[] result : results) {
            String allCorrectCount = result[0];
            if(allCorrectCount!=null) {
                allCorrect = Integer.parseInt(allCorrectCount);
            }else{
                allCorrect = 0;
            }
            String falseCorrectCount = result[1];
            if(falseCorrectCount!=null) {
                allFalse = Integer.parseInt(falseCorrectCount);
            }else{
                allFalse = 0;
            }
        }

        return allCorrect + allFalse;
    }

    /**
     * This method gets the sum of all correct clicks on the Cards
     * @return sum of all correct clicks
     * @throws java.sql.SQLException
     */
    public int getSumOfCorrectClicks() throws SQLException {
        int ret = 0;
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        // As above, an empty table gives 0.
        GenericRawResults<String[]> results = cardDao.queryRaw("select sum(correctCount) from card");
        for (String[] result : results) {
            String correctCount = result[0];
            if(correctCount!=null) {
                ret = Integer.parseInt(correctCount);
            }else{
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * This method loads all the cards in ONE list from the database
     * @return all the cards in the Database
     * @throws java.sql.SQLException
     */
    public List<Card> getAllCards() throws SQLException {

        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        QueryBuilder<Card, Integer> qb = cardDao.queryBuilder();
        return cardDao.query(qb.prepare());


    }

    /**
     * This method loads all the topics in ONE list from the database
     * @return all the topics in the Database
     * @throws java.sql.SQLException
     */
    public List<Topic> getAllTopics() throws SQLException {
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        QueryBuilder<Topic, Integer> qb = topicDao.queryBuilder();
        return topicDao.query(qb.prepare());
    }

    /**
     * This method gets the amount of displayed cards
     * @return amount of displayed cards
     * @throws java.sql.SQLException
     */
    public int getAmountOfCards() throws SQLException{
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        QueryBuilder<Card, Integer> qb = cardDao.queryBuilder();
        Where<Card, Integer> where = qb.where();
        where.eq("display", true);

        // The count is taken by loading every displayed card and measuring the list.
        return cardDao.query(qb.prepare()).size();
    }

    public int getAmountOfFinishedCards() throws SQLException{
        // A card is finished once correctCount reaches the CorrectAnswers preference, which
        // defaults to 1. Example: with 3 required, a card with 2 correct answers is not finished.
        int requiredCorrectCount = context.getSharedPreferences("LearnAppPreferences", Context.MODE_PRIVATE).getInt("CorrectAnswers", 1);
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        QueryBuilder<Card, Integer> qb = cardDao.queryBuilder();
        Where<Card, Integer> where = qb.where();
        where.ge("correctCount", requiredCorrectCount).and().eq("display", true);
        return cardDao.query(qb.prepare()).size();
    }

    //only load cards which check all restrictions: topic - card display / topic - selected
    public List<Card> loadCardsToLearnTopicFiltered() throws SQLException {
        // Create the queries
        Dao<CardTopic, Integer> cardTopicDao = databaseHelper.getCardTopicDao();
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        QueryBuilder<CardTopic, Integer> queryCardTopic = cardTopicDao.queryBuilder();
        QueryBuilder<Card, Integer> queryCard = cardDao.queryBuilder();
        QueryBuilder<Topic, Integer> queryTopic = topicDao.queryBuilder();

        //only select topics that are displayed and selected
        queryTopic.where().eq("display", true).and().eq("selected", true);

        //join the tables
        queryCardTopic.join(queryCard);
        // Joining the filtered topic query limits the rows to links whose topic is displayed and
        // selected.
        queryCardTopic.join(queryTopic);

        //execute the query
        List<CardTopic> cardTopicList = queryCardTopic.query();

        //filter for duplicate cards
        boolean addCard;
        final int totalWork = cardTopicList.size();
        int currentWork = 0;

        final List<Card> cardList = new ArrayList<>();
        for (CardTopic cardTopic : cardTopicList) {
            currentWork++;
            // The percent uses integer division, so the 3rd of 8 rows shows 300 / 8 = 37%. This
            // line runs only inside the loop, so an empty list never divides by zero.
            final String progressText2 = context.getResources().getString(R.string.progressData) + " (" + (currentWork*100)/totalWork + "%)";
            if (context instanceof Activity) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if((context instanceof StartmodeActivity)){
                            ((StartmodeActivity) context).setProgressText(0, progressText2);
                        }
                    }
                });
            }
            // Only cards that are displayed themselves and whose topic is selected are kept.
            if(cardTopic.getTopic().isSelected() && cardTopic.getCard().getDisplay()) {
                addCard = true;
                // A card linked to several selected topics is added once, at its first link. Each
                // check scans the whole list built so far.
                for(int i = 0; i < cardList.size(); i++) {
                    if(cardTopic.getCard().getId() == cardList.get(i).getId()) {
                        addCard = false;
                    }
                }
                if(addCard) {
                    cardList.add(cardTopic.getCard());
                }
            }
        }
        return cardList;
    }

    public StatusMode loadTopicStatus(Topic topic) throws SQLException {
        List<Topic> result = new ArrayList<>();
        result = getSubtopicsfromTopic(result, topic);
        return getAllCardsFromAllTopics(result);
    }

    /**
     * This walks the topic tree breadth-first. Folders are queued for expansion and cardsets are
     * collected, while any other typ is ignored. Parent links must form a tree, because a cycle
     * would keep the queue from ever emptying.
     */
    public StatusMode loadOptimizedTopicStatus(Topic topic) throws SQLException {
        StatusMode ret = StatusMode.NEW;
        LinkedList<Topic> curentTopicLevel = new LinkedList<>();
        List<Topic> cardsetTopics = new ArrayList<>();
        curentTopicLevel.add(topic);
        // The start topic is counted as a cardset only when it is one itself; a start folder is
        // only expanded.
        if(topic.getTyp().equals("cardset")) {
            cardsetTopics.add(topic);
        }
        while (curentTopicLevel.size() != 0) {
            Topic currentTopic = curentTopicLevel.pollFirst();
            if(currentTopic != null) {
                List<Topic> subTopics = getInstance(context).loadTopicsFromDBWhereParentId(currentTopic.getTopicID());
                for (Topic t : subTopics) {
                    switch (t.getTyp()) {
                        case "cardset":
                            cardsetTopics.add(t);
                            break;
                        case "folder":
                            curentTopicLevel.add(t);
                    }
                }
            }
        }
        List<Integer> cardsetIds = new ArrayList<>();
        for(Topic cTopic : cardsetTopics) {
            cardsetIds.add(cTopic.getTopicID());
        }
        List<Integer> totalCards = loadAllCardIdsFromTopicIds(cardsetIds);
        long amountTotalCards = countAllCardsFromCardIds(totalCards);
        long amountTotalCorrectCards = countAllCorrectCardsFromCardIds(totalCards);
        long amountTotalPlayedCards = countAllPlayedCardsFromCardIds(totalCards);
        // ONETIMEDONE is checked after INITIATED and overrides it, so this order matters. Example:
        // 10 cards with 4 played gives INITIATED, and with 10 correct it gives ONETIMEDONE. With
        // no cards, 0 == 0 also gives ONETIMEDONE.
        if(amountTotalPlayedCards > 0) {
            ret = StatusMode.INITIATED;
        }
        if(amountTotalCards == amountTotalCorrectCards) {
            ret = StatusMode.ONETIMEDONE;
        }
        return ret;
    }

    /**
     * This method collects all topics without subtopics
     * below the given topic
     * @param result , list the found topics are added to
     * @param topic , Topic that you have to check for possible subtopics
     * @return List of all subtopics of the given topic
     * @throws java.sql.SQLException
     */
    private List<Topic> getSubtopicsfromTopic(List<Topic> result, Topic topic) throws SQLException {
        // This collects the leaves below a topic. Children are loaded with display = true, so a
        // topic whose children are all hidden counts as a leaf. The recursion depth equals the
        // tree depth.
        List<Topic> subtopics = DataController.getInstance(context).loadTopicsFromDBWhereParentId(topic.getTopicID());
            if(subtopics.size() == 0) {
                result.add(topic);
            }
            for (Topic t : subtopics) {
                getSubtopicsfromTopic(result, t);
            }
        return result;
    }
    /**
     * Only displayed folders are followed, so a folder that holds only cardsets counts as a leaf
     * here.
     */
    public List<Topic> getFolderSubtopicsfromTopic(List<Topic> result, Topic topic) throws SQLException {
        List<Topic> subtopics = DataController.getInstance(context).loadFolderTopicsFromDBWhereParentId(topic.getTopicID());
        if(subtopics.size() == 0) {
            result.add(topic);
        }
        for (Topic t : subtopics) {
            getFolderSubtopicsfromTopic(result, t);
        }
        return result;
    }
    /**
     * This method checks all the cards from all the topics that you get as a Parameter
     * ALso checks, if the card is displayed
     * @param allTopic , all the topics that you need to check in the cardTopic table
     * @return statusmode, where NEW means the card is not played yet.
     *                     INITIATED means card was played, but correctcount is to low
     *                     ONETIMEDONE means the first time of learning is done and success
     * @throws java.sql.SQLException
     */
    private StatusMode getAllCardsFromAllTopics(List<Topic> allTopic) throws SQLException {
        StatusMode tempStatus = StatusMode.NEW;
        int totalCards = 0;
        int totalCardsFinished = 0;
        int totalCardsStarted = 0;
        Dao<CardTopic, Integer> cardTopicDao = databaseHelper.getCardTopicDao();
        QueryBuilder<CardTopic, Integer> queryBuilder = cardTopicDao.queryBuilder();
        queryBuilder.selectColumns("card_id");
        Where<CardTopic, Integer> where = queryBuilder.where();
        int amountOfTopics = 0;
        // This adds one eq clause per topic, and or(amountOfTopics) joins the last that many
        // clauses. Example: topics 4, 7 and 9 give topic_id = 4 OR topic_id = 7 OR topic_id = 9.
        for(int i = 0; i < allTopic.size(); i++) {
            where.eq("topic_id", allTopic.get(i).getTopicID());
            amountOfTopics++;
        }
        where.or(amountOfTopics);

        List<CardTopic> rs = queryBuilder.query();
        for(CardTopic ct : rs) {
            Card card = ct.getCard();
            if(card.getDisplay()) {
                totalCards++;
                // Any correct answer counts a card as both started and finished. The
                // CorrectAnswers preference is not used here.
                if(card.getCorrectCount() > 0) {
                    totalCardsStarted++;
                    totalCardsFinished++;
                } else if(card.getFalseCount() > 0) {
                    totalCardsStarted++;
                }

            }
        }
        // As in loadOptimizedTopicStatus, ONETIMEDONE is applied last and wins. A card linked
        // through several of the given topics is counted once per link in both totals.
        tempStatus = totalCardsStarted > 0 ? StatusMode.INITIATED: tempStatus;
        tempStatus = totalCards == totalCardsFinished ? StatusMode.ONETIMEDONE: tempStatus;
        return tempStatus;
    }

    public List<CardTopicOrder> loadCardTopicOrdersFromTopicId(int topicId) throws SQLException {
        Dao<CardTopicOrder, Integer> cardTopicOrderDao = databaseHelper.getCardTopicOrderDao();
        QueryBuilder<CardTopicOrder, Integer> qb = cardTopicOrderDao.queryBuilder();
        //A topicId of 0 loads all card topic orders
        if(topicId != 0) {
            qb.where().eq("topicId", topicId);
        }
        return qb.query();
    }

	//************************************************************************************************
	// SAVE
	//************************************************************************************************
    /**
     * This method saves the cards from the parameter into the database
     * @param cards , the cards that are to be saved
     * @return true
     * @throws java.sql.SQLException
     */
    public Boolean saveCardsToDB(List<Card> cards) throws SQLException {
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();

        for(Card c : cards){
            // Each card is written on its own with no enclosing transaction, so an exception
            // midway keeps the cards saved before it. The method returns true whenever it does not
            // throw.
            cardDao.createOrUpdate(c);
        }
        return true;
    }

    /**
     * This method saves the cards from the parameter into the database with information from the Updatescreen
     * @param cards , the cards that are to be saved
     * @return true
     * @throws java.sql.SQLException
     */
    public Boolean saveCardsToDBwithInfo(List<Card> cards, Context context) throws SQLException {
        // The context parameter hides the shared field and must be an Activity.
        // UpdateActivity.progressBar must already exist.
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        int loop = 0;
        final int totalWork = cards.size();
        int currentWork = 0;
        for(Card c : cards){
            //progressbar calculations
            currentWork++;
            final int percent = (currentWork*100)/totalWork;
            // Card saving fills 90 to 95 of the bar. Example: at 50%, (int)(50 * 0.05) = 2, so the
            // bar shows 92.
            loop = (int) (percent * 0.05);
            UpdateActivity.progressBar.setProgress(loop + 90);
            final String progressText = context.getResources().getString(R.string.progressData) + " (" + percent + "%)";
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UpdateActivity.progressText.setText(progressText);
                }
            });

            //save to database
            cardDao.createOrUpdate(c);
        }
        return true;
    }

    /**
     * This method saves the topic from the parameter into the database
     * it checks if the status is delete, then deletes the topic from the database
     * else creates / updates the topic in the database
     * @param topics , the topic that is to be saved
     * @throws java.sql.SQLException
     */
    public void saveTopicToDB(final List<Topic> topics) throws SQLException  {
        // The work runs on a new thread, and the method returns at once. SQL errors are caught and
        // printed inside the thread, so the declared SQLException never reaches the caller.
        new Thread() {
            @Override
            public void run() {
                try {
                    Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
                    Dao<CardTopic, Integer> cardTopicdao = databaseHelper.getCardTopicDao();
                    int loop = 0;
                    final int totalWork = topics.size();
                    int currentWork = 0;
                    String progressText = context.getResources().getString(R.string.progressData);

                    for (Topic t : topics) {
                        //progressbar calculations
                        if(context instanceof UpdateActivity){
                            currentWork++;
                            final int percent = (currentWork * 100) / totalWork;
                            // Topic saving fills 0 to 30 of the bar. Example: at 50% of the
                            // topics, 50 * 0.3 = 15.
                            loop = (int) (percent * 0.3);
                            UpdateActivity.progressBar.setProgress(loop);
                            //in progressbar
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UpdateActivity.progressText.setText(progressText + " (" + percent + "%)");
                                }
                            });
                        }
                        //Topicorder
                        saveCardTopicOrderToDB(t);

                        // Concatenating with "" turns a null status into "null", so equals never
                        // throws on a missing status. The card links are deleted before the topic
                        // they point to.
                        if(("" + t.getStatus()).equals("delete")) {
                            List<CardTopic> cardTopicList = loadCardTopicsFromDBWithTopic(t.getTopicID());
                            //Every CardTopic which belongs to the topic will also be deleted
                            cardTopicdao.delete(cardTopicList);
                            //delete the topic
                            topicDao.delete(t);
                        } else {
                            //save the topic to the database
                            topicDao.createOrUpdate(t);
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // This runs after the catch, so the bar reaches 100 and cardSaveDone fires even
                // when saving failed partway.
                UpdateActivity.progressBar.setProgress(100);
                cardSaveDone();
            }
        }.start();
    }

    /**
     * This method saves a topic that is not already in  the database
     * it checks if the status is delete, then deletes the topic from the database
     * else creates / updates the topic in the database
     * @param topics , the topic that is to be saved
     * @throws java.sql.SQLException
     */
    public void saveNewTopicsToDB(final List<Topic> topics) throws SQLException  {
        new Thread() {
            @Override
            public void run() {
                try {
                    Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
                    Dao<CardTopic, Integer> cardTopicdao = databaseHelper.getCardTopicDao();
                    int loop = 0;
                    final int totalWork = topics.size();
                    int currentWork = 0;
                    String progressText = context.getResources().getString(R.string.progressData);

                    for (Topic t : topics) {
                        //progressbar calculations
                        if(context instanceof UpdateActivity){
                            currentWork++;
                            final int percent = (currentWork * 100) / totalWork;
                            loop = (int) (percent * 0.3);
                            UpdateActivity.progressBar.setProgress(loop);
                            //in progressbar
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UpdateActivity.progressText.setText(progressText + " (" + percent + "%)");
                                }
                            });
                        }

                        // A topic not yet stored is created only when it has no card links and is
                        // not marked delete. A topic that is already stored is only ever deleted
                        // here, never updated.
                        if(loadTopicFromDB(t.getTopicID()) == null) {
                            //save to topicorder database
                            saveCardTopicOrderToDB(t);
                            //check if user deleted the topic -> dont need to save
                            if(("" + t.getStatus()).equals("delete")) {
                                List<CardTopic> cardTopicList = loadCardTopicsFromDBWithTopic(t.getTopicID());
                                //every CardTopic which belongs to the topic will also be deleted
                                cardTopicdao.delete(cardTopicList);
                                //delete the topic
                                topicDao.delete(t);
                            } else {
                                //the topic need to be saved
                                List<CardTopic> cardTopicList = loadCardTopicsFromDBWithTopic(t.getTopicID());
                                if(cardTopicList.size() == 0) {
                                    topicDao.createOrUpdate(t);
                                }
                            }
                        } else {
                            //check if the topic was deleted from the user
                            if(("" + t.getStatus()).equals("delete")) {
                                List<CardTopic> cardTopicList = loadCardTopicsFromDBWithTopic(t.getTopicID());
                                //every CardTopic which belongs to the topic will also be deleted
                                cardTopicdao.delete(cardTopicList);
                                //delete the topic
                                topicDao.delete(t);
                            }

                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                UpdateActivity.progressBar.setProgress(100);
                cardSaveDone();
            }
        }.start();
    }

    /**
     * This method saves the topic from the parameter into the database
     * it checks if the status is delete, then deletes the topic from the database
     * else just creates / updates the topic in the database
     * @param topic , the topic that is to be saved
     * @throws java.sql.SQLException
     */
    public void saveSyncTopicToDB(List<Topic> topic, boolean PrecachedCards) throws SQLException  {
        // Runs on the caller's thread and reports progress to slot 1 of a TopicActivity. SQL
        // errors are caught and printed, not thrown.
        try {
            Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
            Dao<CardTopic, Integer> cardTopicdao = databaseHelper.getCardTopicDao();
            final int totalWork = topic.size();
            int currentWork = 0;
            String progressText = AppContext.getContext().getResources().getString(R.string.progressData);
            for(Topic t : topic) {
                //progressbar calculations
                if(context instanceof TopicActivity){
                    currentWork++;
                    final int finalcurrentWork = currentWork;
                    //in progressbar
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TopicActivity)context).setProgressText(1,
                                    progressText + " (" + (finalcurrentWork*100)/totalWork + "%)");
                        }
                    });
                }

                //Topicorder
                saveCardTopicOrderToDB(t);

                if(("" + t.getStatus()).equals("delete")) {
                    List<CardTopic> cardTopicList = loadCardTopicsFromDBWithTopic(t.getTopicID());
                    //Every CardTopic which belongs to the topic will also be deleted
                    cardTopicdao.delete(cardTopicList);
                    //delete the topic
                    topicDao.delete(t);
                } else {
                    //save the topic to the database
                    topicDao.createOrUpdate(t);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method saves a topic that is not already in  the database
     * it checks if the status is delete, then deletes the topic from the database
     * else creates / updates the topic in the database
     * @param topics , the topic that is to be saved
     * @throws java.sql.SQLException
     */
    public void saveSyncNewTopicToDB(List<Topic> topics) throws SQLException {
        // Unlike saveNewTopicsToDB, this does not check whether the topic is already stored. A
        // non-deleted topic is still written only when it has no card links.
        try {
            Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
            Dao<CardTopic, Integer> cardTopicdao = databaseHelper.getCardTopicDao();
            for (Topic t : topics) {
                //save to topicorder database
                saveCardTopicOrderToDB(t);
                //check if user deleted the topic -> dont need to save
                if(("" + t.getStatus()).equals("delete")) {
                    List<CardTopic> cardTopicList = loadCardTopicsFromDBWithTopic(t.getTopicID());
                    //every CardTopic which belongs to the topic will also be deleted
                    cardTopicdao.delete(cardTopicList);
                    //delete the topic
                    topicDao.delete(t);
                } else {
                    //the topic need to be saved
                    List<CardTopic> cardTopicList = loadCardTopicsFromDBWithTopic(t.getTopicID());
                    if(cardTopicList.size() == 0) {
                        topicDao.createOrUpdate(t);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method saves the cardTopicOrder from the parameter into the database.
     *
     * @param t , the Topic that is to be saved with his topicOrder
     * @throws java.sql.SQLException
     */
    public void saveCardTopicOrderToDB(Topic t) throws SQLException  {
        int topicID = t.getTopicID();
        List<Integer> cardTopicOrder = t.getCardTopicOrder();

        Dao<CardTopicOrder, Integer> cardTopicOrderDao = databaseHelper.getCardTopicOrderDao();

        // A null order leaves the stored rows untouched. A non-null order first deletes the
        // topic's old rows, and a topic id of 0 makes that delete cover every stored order,
        // because 0 means all in loadCardTopicOrdersFromTopicId.
        if (cardTopicOrder != null) {
            //delete old order
            cardTopicOrderDao.delete(loadCardTopicOrdersFromTopicId(topicID));
            //save new topicOrder to db
            for(Integer i : cardTopicOrder){
                // Entries are unboxed here, so a null entry in the order list throws a
                // NullPointerException.
                cardTopicOrderDao.createOrUpdate(new CardTopicOrder(topicID, i));
            }
        }
    }

    /**
     * This method updates a given card from the database
     * @param card , the card that is to be updated
     * @throws java.sql.SQLException
     */
    public void updateCard(Card card) throws SQLException {
        Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
        cardDao.update(card);
    }

    /**
     * This method updates a given topic from the database
     * @param topic , the topic that is to be updated
     * @throws java.sql.SQLException
     */
    public void updateTopic(Topic topic) throws SQLException {
        Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
        topicDao.update(topic);
    }

    /**
     * This method saves the cardTopics from the parameter into the database
     * @param cardTopics , the cardTopic that are to be saved
     * @return true
     * @throws java.sql.SQLException
     */
    public Boolean saveCardTopicsToDB(List<CardTopic> cardTopics) throws SQLException {
        Dao<CardTopic, Integer> cardTopicDao = databaseHelper.getCardTopicDao();

        for(CardTopic ct : cardTopics){
            cardTopicDao.createOrUpdate(ct);
        }
        return true;
    }

    /**
     * This method saves the cardTopics from the parameter into the database with information from the Updatescreen
     * @param cardTopics , the cardTopics that are to be saved
     * @return true
     * @throws java.sql.SQLException
     */
    public Boolean saveCardTopicsToDBwithInfo(List<CardTopic> cardTopics) throws SQLException {
        Dao<CardTopic, Integer> cardTopicDao = databaseHelper.getCardTopicDao();
        int loop = 0;
        final int totalWork = cardTopics.size();
        int currentWork = 0;
        for(CardTopic ct : cardTopics){
            //progressbar calculations
            currentWork++;
            final int percent = (currentWork*100)/totalWork;
            // Card-topic saving fills 95 to 100 of the bar. Example: at 100%, 5 + 95 = 100.
            loop = (int) (percent * 0.05);
            UpdateActivity.progressBar.setProgress(loop + 95);
            final String progressText = context.getResources().getString(R.string.progressData) + " (" + percent + "%)";
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UpdateActivity.progressText.setText(progressText);
                }
            });

            //save to database
            cardTopicDao.createOrUpdate(ct);
        }
        return true;
    }

    /**
     * This method saves the cardTopics from the parameter into the database with information from the Updatescreen
     * @param cardTopics , the cardTopics that are to be saved
     * @return true
     * @throws java.sql.SQLException
     */
    public Boolean saveSyncCardTopics(List<CardTopic> cardTopics) throws SQLException {
        Dao<CardTopic, Integer> cardTopicDao = databaseHelper.getCardTopicDao();
        final int totalWork = cardTopics.size();
        int currentWork = 0;
        for(CardTopic ct : cardTopics){
            //progressbar calculations
            if(context instanceof TopicActivity) {
                currentWork++;
                final String progressText = context.getResources().getString(R.string.progressData) + " (" + (currentWork*100)/totalWork + "%)";
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TopicActivity)context).setProgressText(1, progressText);
                    }
                });
            }
            //save to database
            cardTopicDao.createOrUpdate(ct);
        }
        return true;
    }

    /**
     * This method saves the cardAnswers from the parameter into the database
     * @param answers , the cardAnswer that are to be saved
     * @return true
     * @throws java.sql.SQLException
     */
    public Boolean saveCardAnswersToDB(List<Answer> answers) throws SQLException {
        Dao<Answer, Integer> answerDao = databaseHelper.getAnswerDao();

        for(Answer a : answers){
            answerDao.createOrUpdate(a);
        }
        return true;
    }

    /**
     * This method saves the cardAnswers from the parameter into the database with informations from the Updatescreen
     * @param answers , the cardAnswer that are to be saved
     * @return true
     * @throws java.sql.SQLException
     */
    public Boolean saveSyncCardAnswersToDB(List<Answer> answers) throws SQLException {
        Dao<Answer, Integer> answerDao = databaseHelper.getAnswerDao();

        final int totalWork = answers.size();
        int currentWork = 0;
        for(Answer a : answers){
            //progressbar calculations
            if(context instanceof TopicActivity) {
                currentWork++;
                final String progressText = context.getResources().getString(R.string.progressData) + " (" + (currentWork*100)/totalWork + "%)";
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TopicActivity)context).setProgressText(1, progressText);
                    }
                });
            }
            //save to database
            answerDao.createOrUpdate(a);
        }
        return true;
    }

	//************************************************************************************************
	// Answers
	//************************************************************************************************
    /**
     * This method fills and returns an list with all answers from the card answers table
     * if Parameter card is not null, only Answers with given card id will be returned
     * @param card , the card from which the answers should be returned
     * @throws java.sql.SQLException
     */
    public List<Answer> getCardAnswers(Card card) throws SQLException {
        Dao<Answer, Integer> answerDao = databaseHelper.getAnswerDao();
        QueryBuilder<Answer, Integer> queryBuilder = answerDao.queryBuilder();
        // A null card returns the answers of every card.
        if(card != null) {
            queryBuilder.where().eq("card_id", card.getId());
        }
        return queryBuilder.query();
    }

    public void deleteAnswers(List<Answer> answers) throws SQLException{
        Dao<Answer, Integer> answerDao = databaseHelper.getAnswerDao();
        for(Answer a : answers){
            answerDao.delete(a);
        }
    }

	//************************************************************************************************
	// Start Downloads
	//************************************************************************************************
    /**
     * Starts the download of the cards from the server
     */
    public void getCardFromInternet() {
        // This must be set before the download starts, so that an early finishUptade cannot close
        // the update screen.
        cardsSaved = false;
        InternetController.getInstance(context).askCardFromDownloadTask();
    }

    /**
     * Starts the download of the topics from the server
     */
    public void getTopicFromInternet() {
        InternetController.getInstance(context).askTopicFromDownloadTask();
    }

    /**
     * Downloads the filter that are on the server
     */
    public void getFilterFromInternet() {
        InternetController.getInstance(context).askFilterFromDownloadTask();
    }

	//************************************************************************************************
	// Download succesfull
	//************************************************************************************************
    /**
     * Will be called from the CardDownload, creates the cardTopics for all known topics of the cards
     * and saves them together with the cards
     * @param cards , the list of the cards that should be saved
     */
    public void cardRequestSuccessfull(List<Card> cards) {
        List<CardTopic> cardTopics = new ArrayList<>();
        try {
            // A card's topic ids are resolved only to displayed topics, and unknown or hidden ids
            // are skipped. Links are saved before the cards, and finishUptade runs even when
            // saving fails.
            for(Card c : cards){
                if(c.getTopics() != null) {
                    for (Integer i : c.getTopics()) {
                        Topic top = loadTopicsFromDBWhereId(i);
                        if (top != null) {
                            cardTopics.add(new CardTopic(c, top));
                        }
                    }
                }
            }
            saveCardTopicsToDB(cardTopics);

            saveCardsToDB(cards);
        } catch (NumberFormatException | SQLException e) {
            e.printStackTrace();
        }
        finishUptade();
    }

    /**
     * Will be called from the TopicDownload and parses the JSON-String
     * Saves the topic to the database
     * @param result , the JSON-String from the server
     */
    public void topicRequestSuccessfull(String result) {
        // The literal text "null" means no topics; a null result throws before this check.
        if(!result.equals("null")) {
            try {
                List<Topic> topics = JsonParser.parseHomeTopics(result);
                // This returns as soon as the saving thread starts. The finishUptade call below
                // therefore runs before the topics are stored, and the thread calls finishUptade
                // again through cardSaveDone once it is done.
                saveNewTopicsToDB(topics);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
        finishUptade();
    }

    /**
     * Will be called from the InfoDownload and parses the JSON-String
     * Passes the info to the UpdateActivity
     *
     * @param result , the JSON-String from the server
     */
    public void infoRequestSuccessful(String result) {
        try {
            JSONObject jInfo = new JSONObject(result);
            // The cast below requires the current context to be an UpdateActivity. A
            // ClassCastException is not caught here.
            Info i = new Info(jInfo);
            ((UpdateActivity) context).onInfoRequestSuccessful(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Will be called when the cardsave is done
     */
    public void cardSaveDone() {
        // Marks the card save complete, then retries closing the update screen.
        cardsSaved = true;
        finishUptade();
    }

    /**
     * The update screen closes only when both conditions hold: the progress bar has reached 100
     * and cardsSaved is true. Whichever of the download callbacks arrives last does the close, and
     * the earlier ones return without effect.
     */
    public void finishUptade() {
        if(UpdateActivity.progressBar.getProgress() == 100 && cardsSaved) {
            UpdateActivity.updateActivity.finish();
            SharedPreferences settings = context.getSharedPreferences("updateDateSeconds", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // The time of the last completed update is stored as whole seconds since the epoch,
            // cast to int.
            editor.putInt("updateDateSeconds", (int)(new Date().getTime()/1000));
            editor.commit();
        }
    }

	//************************************************************************************************
	// OTHER METHODS
	//************************************************************************************************
    /**
     * this methode resets the userdefaults
     * card = not played, favorits = false
     */
    public void resetAllDataInContextAndUserDefaults() {
        try {
            Dao<Card, Integer> cardDao = databaseHelper.getCardDao();
            UpdateBuilder<Card, Integer> ub = cardDao.updateBuilder();
            // Every card loses its answer counts and favorite mark, and every topic loses its
            // selection and played status. These are two separate updates, so a failure in the
            // topic update leaves the cards already reset.
            ub.updateColumnValue("correctCount", 0);
            ub.updateColumnValue("falseCount", 0);
            ub.updateColumnValue("isFavorit", false);
            ub.update();

            Dao<Topic, Integer> topicDao = databaseHelper.getTopicDao();
            UpdateBuilder<Topic, Integer> ub2 = topicDao.updateBuilder();
            ub2.updateColumnValue("selectedStatus", 0);
            ub2.updateColumnValue("playedStatus", 0);
            ub2.updateColumnValue("selected", false);
            ub2.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all data from the database
     */
    public void clearDatabase() {
        databaseHelper.clearDatabase();
    }
}
