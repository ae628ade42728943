package net.zenrabex.model;

import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

/**
 * ラウンドリポジトリ.
 */
public interface RoundRepository {

    /**
     * @return the event's rounds, in a new list the caller may sort
     */
    List<Round> getRounds(int eventId);

    void refreshRounds(int eventId, boolean getFromCache);

    void addModelChangedListener(ModelChangeListener modelChangeListener);

    void removeModelChangedListener(ModelChangeListener modelChangeListener);
}
