/*
 * ORMLite row for one answer option in table "answer", with a database-generated id and a
 * required, auto-refreshed foreign key to its Card; the Card JSON constructor creates one per
 * entry of its "answers" array.
 */
package ch.velvania.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "answer")
public class Answer implements Serializable {
    private static final long serialVersionUID = -4742298989971618196L;

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String text;

    /**
     * The "false" default applies to the database column; objects built from JSON keep
     * answerPicked null until it is set.
     */
    @DatabaseField(defaultValue = "false")
    private Boolean correct;
    @DatabaseField(defaultValue = "false")
    private Boolean answerPicked;

    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    private Card card;

    public Answer() { }

    public Answer(JSONObject answ, Card card_) {
        try {
            // A missing or null "text" becomes ""; a missing "correct" throws before card is
            // assigned, so both correct and card stay null.
            text = (answ.isNull("text") ? "" : answ.getString("text"));
            correct = answ.getBoolean("correct");

            card = card_;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Boolean isCorrect() {
        return correct;
    }

    public void setCorrect(Boolean correct) {
        this.correct = correct;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public Boolean isAnswerPicked() {
        return answerPicked;
    }

    public void setAnswerPicked(Boolean answerPicked_) {
        this.answerPicked = answerPicked_;
    }
}
