package net.zenrabex.model;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * トピック: a tab of the main screen with its own headlines.
 */
public class Topic extends Model implements Comparable<Topic> {

    private int topicId;
    private String name;
    private String tabColor;
    private int sortNo;

    public Topic(JSONObject json) throws JSONException {
        this.topicId = json.getInt("id");
        this.name = JSONUtils.getJsonString(json, "name");
        this.tabColor = JSONUtils.getJsonString(json, "tabColor");
        this.sortNo = json.getInt("sortNo");
    }

    /**
     * Orders by the API's sort number, then by id.
     */
    public int compareTo(Topic another) {
        if (sortNo != another.sortNo) {
            return sortNo < another.sortNo ? -1 : 1;
        }
        return topicId - another.topicId;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the tab colour as "#rrggbb"
     */
    public String getTabColor() {
        return tabColor;
    }
}
