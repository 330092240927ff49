/*
 * ORMLite row in table "topic" built from a JSON object, where typ decides how the id and parent
 * are read. Name, sort name, display flag, status and card order come from JSON; the selection,
 * played, sync and download states and the time fields are local columns that start at 0 and are
 * not set by the JSON constructor. cardTopicOrder is not a column, so it is null on rows read from
 * the database.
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

@DatabaseTable(tableName = "topic")
public class Topic implements Serializable {
    private static final long serialVersionUID = 6251290300132596989L;

    /**
     * Primary key: "cardset" ids are shifted by 20000, so cardset 15 is stored as 20015, the same
     * value Card gives topic 15; other types keep the raw id.
     */
    @DatabaseField(canBeNull = false, id = true, index = true, unique = true)
    private int topicID;
    @DatabaseField
    private int parentId;
    @DatabaseField
    private String name;

    @DatabaseField
    private String typ;


    @DatabaseField
    private String namesort;

    private List<Integer> cardTopicOrder;

    @DatabaseField
    private Boolean display;

    /**
     * The "" default applies in the database; on a JSON-built topic, status stays null when the
     * key is absent.
     */
    @DatabaseField(defaultValue = "")
    private String status;
    @DatabaseField(defaultValue = "false")
    private Boolean selected;

    @DatabaseField(defaultValue = "0")
    private int selectedStatus;
    @DatabaseField(defaultValue = "0")
    private int playedStatus;
    @DatabaseField(defaultValue = "0")
    private int synced;
    @DatabaseField(defaultValue = "0")
    private int downloadState;
    @DatabaseField(defaultValue = "0")
    private int lastUpdateTime;
    @DatabaseField(defaultValue = "0")
    private int lastTryUpdateTime;

    @DatabaseField(defaultValue = "0")
    private int utstamp;

    public List<Integer> getCardTopicOrder() {
        return cardTopicOrder;
    }

    public void setCardTopicOrder(List<Integer> cardTopicOrder) {
        this.cardTopicOrder = cardTopicOrder;
    }

    public Topic() { }

    public Topic(JSONObject topic) {
        try {
            name = (topic.isNull("name") ? "" : topic.getString("name"));
            namesort = (topic.isNull("namesort") ? "" : topic.getString("namesort"));
            // typ is required: a missing key throws and skips id, parent and display, while status
            // and the card order are parsed in later blocks and still run.
            typ = topic.getString("typ");

            if(typ.equals("cardset")) {
                topicID = topic.optInt("id") + 20000;
                // For a cardset the parent is a plain number; optInt gives 0 when it is missing or
                // not numeric.
                parentId = topic.optInt("parentId");
            }else{
                topicID = topic.optInt("id");
                // For other types the parent is either the text "null", giving 0, or an array; the
                // loop overwrites parentId each time, so ["3","8"] leaves 8 and an empty array
                // leaves 0.
                if(!topic.getString("parentId").equals("null")) {

                    JSONArray jsonArray = topic.getJSONArray("parentId");
                    for(int i = 0; i < jsonArray.length(); i++) {

                        parentId = Integer.valueOf(jsonArray.getString(i));
                    }
                }else{
                    parentId = 0;
                }
            }
            // Only the text "true" counts, and a JSON boolean true also reads as "true" through
            // getString; a missing key throws.
            display = topic.getString("display").compareTo("true") == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Without a "status" key the field stays null; the text "null" becomes "".
            if(topic.has("status")) {
                if (topic.getString("status").compareTo("null") == 0) {
                    status = "";
                } else {
                    status = topic.getString("status");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // card order of this topic, if present
        try {
            // Card ids in JSON order; an element that is not an integer throws, and the catch
            // keeps the ids read before it.
            if(topic.has("cards") && !topic.isNull("cards")) {
                cardTopicOrder = new ArrayList<>();
                JSONArray jsonArray = topic.getJSONArray("cards");
                for(int i = 0; i < jsonArray.length(); i++) {
                    cardTopicOrder.add(jsonArray.getInt(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public Boolean getDisplay() {
        return display;
    }

    public void setDisplay(Boolean display) {
        this.display = display;
    }

    public int getTopicID() {
        return topicID;
    }

    public void setTopicID(int topicID) {
        this.topicID = topicID;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getNamesort() { return namesort; }

    public void setNamesort(String namesort) { this.namesort = namesort; }

    public int getSelectedStatus(){ return selectedStatus;}

    public void setSelectedStatus(int selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public int getPlayedStatus(){ return playedStatus; }

    public void setPlayedStatus(int playedStatus) {
        this.playedStatus = playedStatus;
    }

    public int getSynced(){
        return synced;
    }

    public void setSynced(int synced){
        this.synced = synced;
    }

    public int getDownloadState(){
        return downloadState;
    }

    public void setDownloadState(int downloadState){
        this.downloadState = downloadState;
    }

    public int getLastUpdateTime(){
        return lastUpdateTime;
    }

    public void setLastUpdateTime(int lastUpdateTime){
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getLastTryUpdateTime(){
        return lastTryUpdateTime;
    }

    public void setLastTryUpdateTime(int lastTryUpdateTime){
        this.lastTryUpdateTime = lastTryUpdateTime;
    }

    public int getUtstamp() {
        return utstamp;
    }

    public void setUtstamp(int utstamp) {
        this.utstamp = utstamp;
    }
}
