/*
 * ORMLite row for a learning card in table "card", filled from a JSON object or left empty for the
 * ORM. Texts, image paths, flags, the right and wrong counters and status are columns; topics and
 * answers are plain fields, so they hold data only on JSON-built objects or after a setter call.
 * Each parsed Answer points back to its card through its own foreign field.
 */
package ch.velvania.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "card")
public class Card implements Serializable {
    private static final long serialVersionUID = -4742298989971618196L;

    /**
     * The JSON id is used as primary key instead of a generated one.
     */
    @DatabaseField(canBeNull = false, id = true, unique = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String questionText;
    @DatabaseField
    private String questionImage;
    @DatabaseField
    private String answerText;
    @DatabaseField
    private String answerImage;
    @DatabaseField
    private Boolean display;

    @DatabaseField(defaultValue = "false")
    private Boolean multipleChoiceOn;

    @DatabaseField(defaultValue = "false")
    private Boolean isFavorit;

    @DatabaseField(defaultValue = "0")
    private int falseCount;

    @DatabaseField(defaultValue = "0")
    private int correctCount;

    /**
     * Topic ids from JSON, each shifted by 20000; not a column.
     */
    private List<Integer> topics;

    @DatabaseField
    private String status;

    private List<Answer> answers;

    public Card() { }

    public Card(JSONObject card) {
        try {
            // id and display are required: a missing key throws and skips every later field in
            // this block, leaving them null or 0.
            id = card.getInt("id");
            display = card.getBoolean("display");
            // isNull is true for a missing key as well as for JSON null, so either case yields ""
            // here and false for multipleChoiceOn.
            title = (card.isNull("title") ? "" : card.getString("title"));
            answerText = (card.isNull("answerText") ? "" : card.getString("answerText"));
            questionText = (card.isNull("questionText") ? "" : card.getString("questionText"));
            answerImage = (card.isNull("answerImageURL") ? "" : card.getString("answerImageURL"));
            questionImage = (card.isNull("questionImageURL") ? "" : card.getString("questionImageURL"));
            multipleChoiceOn = card.isNull("multipleChoiceOn") ? false : card.getBoolean("multipleChoiceOn");

            // isFavorit is still null in a new object, so this stores false and keeps the value
            // non-null.
            isFavorit = (isFavorit == null) ? false : isFavorit;

            if(card.has("topics") && !card.isNull("topics")) {
                topics = new ArrayList<>();
                JSONArray jsonArray = card.getJSONArray("topics");
                for(int i = 0; i < jsonArray.length(); i++) {
                    // Same offset that Topic adds to ids of typ "cardset"; topic 15 becomes 20015.
                    topics.add(jsonArray.getInt(i) + 20000);
                }
            }

            if(card.has("answers") && !card.isNull("answers")) {
                answers = new ArrayList<>();
                JSONArray jsonArray = card.getJSONArray("answers");
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    // Each Answer gets this card as parent; an entry that is not an object throws
                    // and ends the loop, keeping the answers read so far.
                    answers.add(new Answer(jsonObj, this));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Parsed in its own try so a problem here cannot cut off the fields above. The text
        // "null", which is also what Android's org.json getString returns for a JSON null, becomes
        // ""; a missing key throws and leaves status null.
        try {
            if (card.getString("status").compareTo("null") == 0) {
                status = "";
            } else {
                status = card.getString("status");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null unless the JSON had a non-null "topics" array or setTopics was called.
     */
    public List<Integer> getTopics() {
        return topics;
    }

    public void setTopics(List<Integer> tops) {
        this.topics = tops;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getAnswerImage() {
        return answerImage;
    }

    public void setAnswerImage(String answerImage) {
        this.answerImage = answerImage;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public Boolean getIsFavorit() {
        return isFavorit;
    }

    public void setIsFavorit(Boolean isFavorit) {
        this.isFavorit = isFavorit;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public Boolean getDisplay() {
        return display;
    }

    public void setDisplay(Boolean display) {
        this.display = display;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null unless the JSON had a non-null "answers" array or setAnswers was called; the ORM does
     * not fill it from the card table.
     */
    public List<Answer> getAnswers() {
        return answers;
    }

    public Boolean isMultipleChoiceOn() {
        return multipleChoiceOn;
    }

    public void setMultipleChoiceOn(Boolean multipleChoiceOn_) {
        this.multipleChoiceOn = multipleChoiceOn_;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }
}
