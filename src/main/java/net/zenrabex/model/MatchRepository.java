/*
 * Declares access to matches by round id. A refresh fetches them, optionally letting a cached
 * answer come first, and listeners hear the result; getCheckedAt tells when they were checked.
 */
package net.zenrabex.model;

import java.util.Date;
import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

/**
 * 試合リポジトリ.
 */
public interface MatchRepository {

    List<Match> getMatches(int roundId);

    void refreshMatches(int roundId, boolean getFromCache);

    Date getCheckedAt();

    void addModelChangedListener(ModelChangeListener modelChangeListener);

    void removeModelChangedListener(ModelChangeListener modelChangeListener);
}
