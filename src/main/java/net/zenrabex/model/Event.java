/*
 * Holds one event read from a JSON object: its id, its event type, and four player ids held as
 * Integer for the A/B champion and C/D runner-up slots. Events sort by event type code.
 */
package net.zenrabex.model;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * イベント.
 */
public class Event extends Model implements Comparable<Event> {

    // ID
    private int eventId;

    // イベント種類
    private EventType eventType;

    // 優勝選手（SingleA）
    private Integer champPlayerIdA;

    // 優勝選手（SingleB）
    private Integer champPlayerIdB;

    // 準優勝選手（SingleC）
    private Integer viceChampPlayerIdC;

    // 準優勝選手（SingleD）
    private Integer viceChampPlayerIdD;

    public Event(JSONObject json) throws JSONException {
        this.eventId = JSONUtils.getJsonInteger(json, "id");
        // eventType is read with getInt, so a missing key throws JSONException, and a code outside
        // 0–4 makes EventType.getEventType throw IllegalArgumentException.
        this.eventType = EventType.getEventType(json.getInt("eventType"));
        this.champPlayerIdA = JSONUtils.getJsonInteger(json, "champPlayerIdA");
        this.champPlayerIdB = JSONUtils.getJsonInteger(json, "champPlayerIdB");
        this.viceChampPlayerIdC = JSONUtils.getJsonInteger(json, "viceChampPlayerIdC");
        this.viceChampPlayerIdD = JSONUtils.getJsonInteger(json, "viceChampPlayerIdD");
    }

    public int compareTo(Event other) {
        // Sorts ascending by type code, so Men's Singles (0) comes before Mixed Doubles (4),
        // giving 0 - 4 = -4; two events of the same type compare as equal.
        return getEventType().getCode() - other.getEventType().getCode();
    }

    public int getEventId() {
        return eventId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Integer getChampPlayerIdA() {
        return champPlayerIdA;
    }

    public Integer getChampPlayerIdB() {
        return champPlayerIdB;
    }

    public Integer getViceChampPlayerIdC() {
        return viceChampPlayerIdC;
    }

    public Integer getViceChampPlayerIdD() {
        return viceChampPlayerIdD;
    }
}
