/*
 * Holds a tournament parsed from JSON with one TournamentTerm per element of its tournamentTerms
 * array. Ordering looks at each side's first term after sorting: its start date, then its grade
 * code, then the tournament id. compareTo sorts both term lists in place, and getTournamentTerms
 * hands out that same live list.
 */
package net.zenrabex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * トーナメント.
 */
public class Tournament extends Model implements Comparable<Tournament> {

    // トーナメントID
    private int tournamentId;

    // トーナメント名
    private String tournamentName;

    // トーナメント期間
    private List<TournamentTerm> tournamentTerms = new ArrayList<TournamentTerm>();

    /**
     * コンストラクタ.
     *
     * @param json トーナメント
     * @throws JSONException JSON例外
     */
    public Tournament(JSONObject json) throws JSONException {
        this.tournamentId = JSONUtils.getJsonInteger(json, "id");
        this.tournamentName = JSONUtils.getJsonString(json, "name");
        // getJSONArray throws JSONException when tournamentTerms is missing; an empty array gives
        // a tournament with no terms.
        JSONArray jsonArray = json.getJSONArray("tournamentTerms");
        for (int i = 0; i < jsonArray.length(); i++) {
            this.tournamentTerms.add(new TournamentTerm(jsonArray.getJSONObject(i)));
        }
    }

    public int compareTo(Tournament another) {
        // Tournaments with no terms come after those with terms, in no order among themselves.
        if (tournamentTerms.size() == 0 || another.getTournamentTerms().size() == 0) {
            return (tournamentTerms.size() == 0 ? 1 : 0) - (another.getTournamentTerms().size() == 0 ? 1 : 0);
        }
        // Sorting in place makes element 0 the first term in TournamentTerm's own ordering, and
        // the reordered lists stay that way after the comparison.
        Collections.sort(tournamentTerms);
        Collections.sort(another.getTournamentTerms());
        int com = tournamentTerms.get(0).getStartDate().compareTo(another.getTournamentTerms().get(0).getStartDate());
        if (com != 0) {
            return com;
        }
        // On equal start dates a lower grade code sorts first, e.g. GRAND_SLAM (0) before ATP_250
        // (7); equal grades fall back to the lower tournament id.
        if (tournamentTerms.get(0).getTourGradeType().getCode() > another.getTournamentTerms().get(0).getTourGradeType().getCode()) {
            return 1;
        } else if (tournamentTerms.get(0).getTourGradeType().getCode() < another.getTournamentTerms().get(0).getTourGradeType().getCode()) {
            return -1;
        } else if (tournamentId > another.getTournamentId()) {
            return 1;
        } else if (tournamentId < another.getTournamentId()) {
            return -1;
        } else {
        	return 0;
        }
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public List<TournamentTerm> getTournamentTerms() {
        return tournamentTerms;
    }

    /**
     * トーナメントないかどうか判断する.
     *
     * @return ないの場合true、以外false
     */
    public boolean hasNotTournament() {
        // True when the JSON array was empty, the same case compareTo sends to the end.
        return tournamentTerms.size() == 0;
    }
}
