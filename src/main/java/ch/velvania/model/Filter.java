/*
 * ORMLite row in table "filter" built from a JSON object, where the JSON type decides the id;
 * selected is local state that is not read from JSON.
 */
package ch.velvania.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "filter")
public class Filter implements Serializable {
    private static final long serialVersionUID = 6251290300132596989L;

    /**
     * Primary key: ids of typ "subfilter" are shifted by 20000, so subfilter 7 is stored as 20007
     * while other types keep 7.
     */
    @DatabaseField(canBeNull = false, id = true, index = true, unique = true)
    private int filterId;
    @DatabaseField
    private int parentId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String typ;

    /**
     * Left null by the JSON constructor; the "false" default applies in the database column.
     */
    @DatabaseField(defaultValue = "false")
    private Boolean selected;
    @DatabaseField
    private String status;

    public Filter() { }

    public Filter(JSONObject filter) {
        try {
            // typ is required: a missing key throws and skips id, parent, name and status.
            typ = filter.getString("typ");
            if(typ.equals("subfilter"))
                filterId = filter.optInt("id") + 20000;
            else
                filterId = filter.optInt("id");

            // The text "null" gives parent 0; otherwise optInt parses the value and yields 0 if it
            // is not numeric. A missing parentId throws and leaves name and status unset.
            if(filter.getString("parentId").compareTo("null")==0) {
                parentId = 0;
            }else{
                parentId = (filter.optInt("parentId"));
            }
            name = filter.getString("name");
            status = filter.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getId() {
        return filterId;
    }

    public void setId(int id) {
        this.filterId = id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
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

    public Boolean isSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
