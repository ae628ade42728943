/*
 * Fetches tournaments in two views, the live ones and those of one month. Both answers go through
 * parseTournaments, which sorts them once. Each refresh hands the request manager a parser, and
 * the parsed list then replaces the stored one: the live field, or the month's map entry. After
 * that, the change event carrying the list is returned. getLiveTournaments hands out a new
 * ArrayList, so callers can change the result without touching the stored list.
 */
package net.zenrabex.model.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the live tournaments and the tournaments of each month, each list in Tournament's order.
 */
public class TournamentRepositoryImpl extends ListenedRepository implements TournamentRepository {

    private static final String TOURNAMENT_METHOD = "/tournaments";
    private static final String LIVE_METHOD = "/live";

    private ApplicationContext context;
    @Inject
    HttpRequestManager requestManager;

    private List<Tournament> liveTournaments = new ArrayList<Tournament>();
    /**
     * Keyed by the month passed to refreshTournament; a month not fetched yet, or whose answer
     * failed to parse, has no entry.
     */
    private Map<Integer, List<Tournament>> monthTournaments = new HashMap<Integer, List<Tournament>>();

    public TournamentRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);
    }

    @Override
    public List<Tournament> getLiveTournaments() {
        // A new list on each call, so a caller that adds or removes entries leaves liveTournaments
        // as it was.
        return new ArrayList<Tournament>(liveTournaments);
    }

    @Override
    public List<Tournament> getTournaments(Integer month) {
        return copyOf(monthTournaments, month);
    }

    /**
     * Unlike the other refreshes, this uses the overload without a getFromCache flag.
     */
    @Override
    public void refreshTournament(final Integer month) {
        // For example, month 9 gives "/tournaments?month=9".
        requestManager.asyncGetRequest(TOURNAMENT_METHOD + "?month=" + month, new AnswerProcessor() {

            @Override
            ModelChangeEvent parse(JSONObject json) throws JSONException {
                List<Tournament> tournaments = parseTournaments(json);
                // Replaces the month's whole list; a tournament missing from the newer answer no
                // longer shows for that month.
                monthTournaments.put(month, tournaments);
                return new ModelChangeEvent("refreshTournament", ModelEventType.ALL, tournaments);
            }
        });
    }

    @Override
    public void refreshLiveTournament(boolean getFromCache) {
        // Gives "/tournaments/live".
        requestManager.asyncGetRequest(TOURNAMENT_METHOD + LIVE_METHOD, new AnswerProcessor() {

            @Override
            ModelChangeEvent parse(JSONObject json) throws JSONException {
                // Reassigned rather than filled in place, so a parse that throws earlier leaves
                // the previous live list whole.
                liveTournaments = parseTournaments(json);
                return new ModelChangeEvent("refreshLiveTournament", ModelEventType.ALL, liveTournaments);
            }
        }, getFromCache);
    }

    /**
     * Sorting also sorts each tournament's terms, so its first term is its earliest.
     */
    private List<Tournament> parseTournaments(JSONObject json) throws JSONException {
        List<Tournament> tournaments = new ArrayList<Tournament>();
        // A missing "tournaments" key throws JSONException here, before either stored view is
        // touched.
        JSONArray jsonArray = json.getJSONArray("tournaments");
        for (int i = 0; i < jsonArray.length(); i++) {
            tournaments.add(new Tournament(jsonArray.getJSONObject(i)));
        }
        // Sorting once at parse time gives both stored views Tournament's natural order, so the
        // getters return lists already in order.
        Collections.sort(tournaments);
        return tournaments;
    }
}
