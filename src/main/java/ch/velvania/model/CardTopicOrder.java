package ch.velvania.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Position of one card inside a topic: rows are read back in insertion order.
 */
@DatabaseTable(tableName = "cardTopicOrder")
public class CardTopicOrder implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int topicId;
    @DatabaseField
    private int cardId;

    public CardTopicOrder() { }

    public CardTopicOrder(int topicId, int cardId){
        this.topicId = topicId;
        this.cardId = cardId;
    }

    public int getCardId() {
        return cardId;
    }
}
