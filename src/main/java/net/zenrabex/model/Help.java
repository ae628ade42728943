/*
 * Builds one help entry from a JSON object; the id is required, since org.json's getInt throws
 * JSONException when "id" is missing or not a number.
 */
package net.zenrabex.model;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ヘルプ: an entry of the app-info screen.
 */
public class Help extends Model {

    private int id;
    private String title;

    public Help(JSONObject json) throws JSONException {
        this.id = json.getInt("id");
        this.title = JSONUtils.getJsonString(json, "title");
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
