package net.zenrabex.model;

import net.zenrabex.framework.model.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 試合: a match of a round.
 */
public class Match extends Model {

    private int matchId;

    public Match(JSONObject json) throws JSONException {
        this.matchId = json.getInt("id");
    }

    public int getMatchId() {
        return matchId;
    }
}
