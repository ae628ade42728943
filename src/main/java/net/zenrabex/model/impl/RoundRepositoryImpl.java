/*
 * Keeps the last parsed round list of each event in a map keyed by event id. refreshRounds builds
 * the event's rounds path and hands the request manager a parser. When an answer is parsed, its
 * list replaces that event's entry before the change event carrying the list is returned.
 * requestManager is filled by injection in the constructor, so refreshes work only after
 * construction.
 */
package net.zenrabex.model.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.model.Round;
import net.zenrabex.model.RoundRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the rounds of each event, in the order the answer gave.
 */
public class RoundRepositoryImpl extends ListenedRepository implements RoundRepository {

    private static final String EVENT_METHOD = "/events";
    private static final String ROUND_METHOD = "/rounds";

    private ApplicationContext context;
    @Inject
    HttpRequestManager requestManager;

    /**
     * An event id that was never refreshed, or whose answer failed to parse, has no entry here.
     */
    private Map<Integer, List<Round>> eventRounds = new HashMap<Integer, List<Round>>();

    public RoundRepositoryImpl(ApplicationContext context) {
        this.context = context;
        // Fills the @Inject requestManager field that refreshRounds uses.
        context.inject(this);
    }

    @Override
    public List<Round> getRounds(int eventId) {
        return copyOf(eventRounds, eventId);
    }

    @Override
    public void refreshRounds(final int eventId, boolean getFromCache) {
        // For example, eventId 41 gives "/events/41/rounds".
        requestManager.asyncGetRequest(EVENT_METHOD + "/" + eventId + ROUND_METHOD, new AnswerProcessor() {

            @Override
            ModelChangeEvent parse(JSONObject json) throws JSONException {
                List<Round> rounds = new ArrayList<Round>();
                // A missing "rounds" key makes getJSONArray throw before put runs, so the stored
                // list stays; an empty array stores an empty list.
                JSONArray jsonArray = json.getJSONArray("rounds");
                for (int i = 0; i < jsonArray.length(); i++) {
                    rounds.add(new Round(jsonArray.getJSONObject(i)));
                }
                // Replaces the whole list for this id, so rounds absent from the newest answer
                // drop out.
                eventRounds.put(eventId, rounds);
                return new ModelChangeEvent("refreshRounds", ModelEventType.ALL, rounds);
            }
        }, getFromCache);
    }
}
