/*
 * Static helpers that check for a missing or JSON-null key first and only then call the strict
 * org.json getters, so a JSONException comes only from a present value of the wrong type.
 * getJsonDate goes through getJsonString and on to DateUtils.parseDate.
 */
package net.zenrabex.framework.utils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads optional API fields: a key that is missing or JSON null reads as null (false for flags).
 */
public class JSONUtils {

    public static boolean isNotEmpty(JSONObject json, String key) {
        // has alone would let a key holding JSON null through to the getters.
        return json.has(key) && !json.isNull(key);
    }

    public static Integer getJsonInteger(JSONObject json, String key) throws JSONException {
        if (!isNotEmpty(json, key)) {
            return null;
        }
        return json.getInt(key);
    }

    public static Integer getJsonInt(JSONObject json, String key) throws JSONException {
        return getJsonInteger(json, key);
    }

    public static String getJsonString(JSONObject json, String key) throws JSONException {
        if (!isNotEmpty(json, key)) {
            return null;
        }
        return json.getString(key);
    }

    public static Date getJsonDate(JSONObject json, String key) throws JSONException {
        // A missing or null key hands null on to DateUtils.parseDate.
        return DateUtils.parseDate(getJsonString(json, key));
    }

    public static boolean getJsonBoolean(JSONObject json, String key) throws JSONException {
        if (!isNotEmpty(json, key)) {
            return false;
        }
        return json.getBoolean(key);
    }
}
