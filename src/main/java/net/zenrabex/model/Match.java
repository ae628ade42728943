/*
 * Turns one match object of an API answer into the ids of up to four players, the games each side
 * took in each set, and how the match was won. The constructor needs "id", both score arrays and
 * "winType": org.json throws JSONException when any of them is missing. MatchRepositoryImpl builds
 * one Match per element of its answer, so a single bad element stops the parse of the whole round.
 */
package net.zenrabex.model;

import java.util.ArrayList;
import java.util.List;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 試合: a match of a round. Side one is player A (and B in doubles), side two player C (and D),
 * as in Event; each side has its games of every set played.
 */
public class Match extends Model {

    private int matchId;

    private Integer playerIdA;
    private Integer playerIdB;
    private Integer playerIdC;
    private Integer playerIdD;

    // セットごとのゲーム数
    private List<Integer> scoresA;
    /**
     * Both lists hold one entry per set, in the order of their JSON arrays; their lengths come
     * straight from those arrays and are not compared here.
     */
    private List<Integer> scoresC;

    private WinType winType;

    public Match(JSONObject json) throws JSONException {
        this.matchId = json.getInt("id");
        this.playerIdA = JSONUtils.getJsonInteger(json, "playerIdA");
        this.playerIdB = JSONUtils.getJsonInteger(json, "playerIdB");
        this.playerIdC = JSONUtils.getJsonInteger(json, "playerIdC");
        this.playerIdD = JSONUtils.getJsonInteger(json, "playerIdD");
        this.scoresA = getScores(json, "scoresA");
        this.scoresC = getScores(json, "scoresC");
        // winType arrives as a number code and is mapped to the enum by WinType.getWinType.
        this.winType = WinType.getWinType(json.getInt("winType"));
    }

    /**
     * Copies the named array into a new list of ints. An empty array gives an empty list; a
     * missing key or an entry that is not a number throws JSONException.
     */
    private static List<Integer> getScores(JSONObject json, String key) throws JSONException {
        List<Integer> scores = new ArrayList<Integer>();
        JSONArray jsonArray = json.getJSONArray(key);
        for (int i = 0; i < jsonArray.length(); i++) {
            scores.add(jsonArray.getInt(i));
        }
        return scores;
    }

    public int getMatchId() {
        return matchId;
    }

    public Integer getPlayerIdA() {
        return playerIdA;
    }

    public Integer getPlayerIdB() {
        return playerIdB;
    }

    public Integer getPlayerIdC() {
        return playerIdC;
    }

    public Integer getPlayerIdD() {
        return playerIdD;
    }

    public List<Integer> getScoresA() {
        return scoresA;
    }

    public List<Integer> getScoresC() {
        return scoresC;
    }

    public WinType getWinType() {
        return winType;
    }
}
