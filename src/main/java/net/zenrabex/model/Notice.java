/*
 * Holds one notice read from a JSON object: its title, date and body text. Every field is read
 * through JSONUtils, not directly through org.json's getters.
 */
package net.zenrabex.model;

import java.util.Date;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * お知らせ: a notice of the notices screen.
 */
public class Notice extends Model {

    private String title;
    private Date date;
    private String text;

    public Notice(JSONObject json) throws JSONException {
        this.title = JSONUtils.getJsonString(json, "title");
        this.date = JSONUtils.getJsonDate(json, "date");
        this.text = JSONUtils.getJsonString(json, "text");
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public String getText() {
        return text;
    }
}
