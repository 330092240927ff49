package ch.velvania.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Join row linking one card to one topic. Both references are required, so a card can be in many
 * topics and a topic hold many cards.
 */
@DatabaseTable(tableName = "cardTopic")
public class CardTopic implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private Card card;
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private Topic topic;

    public CardTopic() { }

    public CardTopic(Card card, Topic topic){
        this.card = card;
        this.topic = topic;
    }

    public Card getCard() {
        return card;
    }

    public Topic getTopic() {
        return topic;
    }
}
