/*
 * Link table "cardFilter" joining cards to filters: each row has its own generated id and two
 * required foreign keys, one to a Card and one to a Filter, both refreshed from their tables when
 * the row is read, so a card can carry several filters and a filter several cards.
 */
package ch.velvania.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "cardFilter")
public class CardFilter implements Serializable {
    private static final long serialVersionUID = 158028879929008385L;

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private Card card;
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private Filter filter;

    public CardFilter() { }

    public CardFilter(Card card, Filter filter){
        this.card = card;
        this.filter = filter;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public Filter getFilter() {
        return filter;
    }
    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Card getCard() {
        return card;
    }
    public void setCard(Card card) { this.card = card; }
}
