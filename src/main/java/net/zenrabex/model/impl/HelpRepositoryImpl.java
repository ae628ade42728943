package net.zenrabex.model.impl;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.model.Help;
import net.zenrabex.model.HelpRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the help entries of the last answer of "/helps". Listeners are told after each parsed
 * refresh, and of each failed one.
 */
public class HelpRepositoryImpl extends ListenedRepository implements HelpRepository {

    private static final String HELP_METHOD = "/helps";

    private ApplicationContext context;
    @Inject
    HttpRequestManager requestManager;

    private List<Help> helps = new ArrayList<Help>();

    public HelpRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);
    }

    @Override
    public List<Help> getHelps() {
        return helps;
    }

    @Override
    public void refreshHelps() {
        requestManager.asyncGetRequest(HELP_METHOD, new AnswerProcessor() {

            @Override
            ModelChangeEvent parse(JSONObject json) throws JSONException {
                return parseHelps(json);
            }
        });
    }

    /**
     * Replaces the whole list, so an adapter built on the previous list keeps its own entries.
     */
    final ModelChangeEvent parseHelps(JSONObject json) throws JSONException {
        JSONArray helpsJson = json.getJSONArray("helps");
        List<Help> newHelps = new ArrayList<Help>();
        for (int index = 0; index < helpsJson.length(); index++) {
            newHelps.add(new Help(helpsJson.getJSONObject(index)));
        }
        helps = newHelps;

        return new ModelChangeEvent("refreshHelps", ModelEventType.ALL, newHelps);
    }
}
