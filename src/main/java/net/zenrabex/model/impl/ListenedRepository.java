package net.zenrabex.model.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.net.ResponseProcessor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the tournament, round, match, help, player and topic repositories: keeps their listeners and
 * tells them of each parsed answer and each failed request.
 */
abstract class ListenedRepository {
    List<ModelChangeListener> listeners = new ArrayList<>();

    public void addModelChangedListener(ModelChangeListener listener) {
        listeners.add(listener);
    }

    public void removeModelChangedListener(ModelChangeListener listener) {
        // add() allows duplicates, and this removes only the first matching entry.
        listeners.remove(listener);
    }

    /**
     * @return a copy of the list kept under the id, which the caller may sort; empty until it has
     *         arrived
     */
    static <T> List<T> copyOf(Map<Integer, List<T>> lists, int id) {
        if (!lists.containsKey(id)) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(lists.get(id));
    }

    /**
     * Parses an answer into the repository and tells the listeners the event parse gives; a failed
     * request tells them the error. An answer cached earlier can arrive before the network one, so
     * listeners may be told twice.
     */
    abstract class AnswerProcessor implements ResponseProcessor<JSONObject> {

        abstract ModelChangeEvent parse(JSONObject json) throws JSONException;

        @Override
        public void onSuccess(JSONObject json) {
            try {
                ModelChangeEvent event = parse(json);
                for (ModelChangeListener listener : listeners) {
                    listener.modelChanged(event);
                }
            } catch (JSONException e) {
                // The raw body is added to the message so the bad payload shows up in the crash.
                throw new RuntimeException(e.getMessage() + ":" + json);
            }
        }

        @Override
        public void onError(ApplicationException exception) {
            notifyError(exception);
        }
    }

    final void notifyError(ApplicationException exception) {
        for (ModelChangeListener listener : listeners) {
            listener.errorOccurred(exception);
        }
    }
}
