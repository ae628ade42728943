/*
 * Fetches the matches of one round from "/rounds/{id}/matches" and keeps each round's list in a
 * map keyed by round id. It also records the server's check time from the answer parsed last.
 * Readers get a copy through copyOf, so sorting it leaves the held list alone. Parsing runs inside
 * AnswerProcessor, which then hands the event to every listener. With getFromCache, one refresh
 * may be delivered twice: first from the cache, then from the network. checkedAt is one value for
 * all rounds, set by whichever answer arrived last.
 */
package net.zenrabex.model.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Match;
import net.zenrabex.model.MatchRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the matches of each round and when they were last checked.
 */
public class MatchRepositoryImpl extends ListenedRepository implements MatchRepository {

    private static final String ROUND_METHOD = "/rounds";
    private static final String MATCH_METHOD = "/matches";

    private ApplicationContext context;
    @Inject
    HttpRequestManager requestManager;

    private Date checkedAt;
    /**
     * A round id that is absent from this map means its matches have not arrived yet, and
     * getMatches then returns an empty list.
     */
    private Map<Integer, List<Match>> roundMatches = new HashMap<Integer, List<Match>>();

    public MatchRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);
    }

    @Override
    public List<Match> getMatches(int roundId) {
        return copyOf(roundMatches, roundId);
    }

    /**
     * @return when the server checked the last answer; null before the first
     */
    @Override
    public Date getCheckedAt() {
        return checkedAt;
    }

    @Override
    public void refreshMatches(final int roundId, boolean getFromCache) {
        // For example, roundId 3 gives "/rounds/3/matches".
        requestManager.asyncGetRequest(ROUND_METHOD + "/" + roundId + MATCH_METHOD, new AnswerProcessor() {

            @Override
            ModelChangeEvent parse(JSONObject json) throws JSONException {
                // checkedAt is set before the matches are parsed, so an answer whose match list
                // then fails to parse still changes it while the map stays as it was.
                checkedAt = DateUtils.parseDate(json.getString("checkedAt"));
                List<Match> matches = new ArrayList<Match>();
                JSONArray jsonArray = json.getJSONArray("matches");
                for (int i = 0; i < jsonArray.length(); i++) {
                    matches.add(new Match(jsonArray.getJSONObject(i)));
                }
                // put replaces the round's earlier list whole. The event carries the very list
                // held here, so listeners should not change it.
                roundMatches.put(roundId, matches);
                return new ModelChangeEvent("refreshMatches", ModelEventType.ALL, matches);
            }
        }, getFromCache);
    }
}
