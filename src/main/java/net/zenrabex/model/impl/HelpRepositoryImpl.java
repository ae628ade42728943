package net.zenrabex.model.impl;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.net.ResponseProcessor;
import net.zenrabex.model.Help;
import net.zenrabex.model.HelpRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the help entries of the last answer of "/helps". Listeners are told after each parsed
 * refresh, and of each failed one.
 */
public class HelpRepositoryImpl implements HelpRepository {
    List<ModelChangeListener> listeners = new ArrayList<>();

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
        requestManager.asyncGetRequest(HELP_METHOD, new ResponseProcessor<JSONObject>() {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    parseHelps(json);
                } catch (JSONException e) {
                    throw new RuntimeException(e.getMessage() + ":" + json);
                }
            }

            @Override
            public void onError(ApplicationException exception) {
                for (ModelChangeListener listener : listeners) {
                    listener.errorOccurred(exception);
                }
            }
        });
    }

    /**
     * Replaces the whole list, so an adapter built on the previous list keeps its own entries.
     */
    final void parseHelps(JSONObject json) throws JSONException {
        JSONArray helpsJson = json.getJSONArray("helps");
        List<Help> newHelps = new ArrayList<Help>();
        for (int index = 0; index < helpsJson.length(); index++) {
            newHelps.add(new Help(helpsJson.getJSONObject(index)));
        }
        helps = newHelps;

        ModelChangeEvent event = new ModelChangeEvent("refreshHelps", ModelEventType.ALL, newHelps);
        for (ModelChangeListener listener : this.listeners) {
            listener.modelChanged(event);
        }
    }

    @Override
    public void addModelChangedListener(ModelChangeListener modelChangeListener) {
        listeners.add(modelChangeListener);
    }

    @Override
    public void removeModelChangedListener(ModelChangeListener modelChangeListener) {
        listeners.remove(modelChangeListener);
    }
}
