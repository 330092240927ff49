package ch.velvania.controler;

import ch.velvania.model.Card;
import ch.velvania.model.Topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns the JSON arrays sent by the web service into model objects.
 */
public class JsonParser {

    /**
     * Keeps only the top-level topics (parent id 0); their subtopics come with each topic's own
     * download.
     */
    public static List<Topic> parseHomeTopics(String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        List<Topic> topics = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Topic topic = new Topic(jsonArray.getJSONObject(i));
            if (topic.getParentId() == 0) {
                topics.add(topic);
            }
        }
        return topics;
    }

    public static List<Card> parseCards(String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            cards.add(new Card(jsonArray.getJSONObject(i)));
        }
        return cards;
    }
}
