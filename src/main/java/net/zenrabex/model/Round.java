/*
 * Builds a round from a JSON object by mapping its numeric roundType and eventType codes to enums,
 * and orders rounds so that the higher round code sorts first.
 */
package net.zenrabex.model;

import net.zenrabex.framework.model.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ラウンド: a round of an event, such as its quarterfinals.
 */
public class Round extends Model implements Comparable<Round> {

    private int roundId;
    private RoundType roundType;
    private EventType eventType;

    public Round(JSONObject json) throws JSONException {
        this.roundId = json.getInt("id");
        this.roundType = RoundType.getRoundType(json.getInt("roundType"));
        this.eventType = EventType.getEventType(json.getInt("eventType"));
    }

    /**
     * The latest round comes first.
     */
    public int compareTo(Round another) {
        // Subtracting this code from the other's reverses the natural order: with codes 2 here and
        // 5 there, 5 - 2 = 3 > 0, so the round with code 5 sorts ahead.
        return another.roundType.getCode() - roundType.getCode();
    }

    public int getRoundId() {
        return roundId;
    }

    public RoundType getRoundType() {
        return roundType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
