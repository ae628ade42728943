package net.zenrabex.model.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.model.*;

/**
 * SKELETON.
 */
public class MatchRepositoryImpl implements MatchRepository {

    private ApplicationContext context;

    public MatchRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);
    }

    public List<Match> getMatches(int roundId) { return new ArrayList<Match>(); }
    public void refreshMatches(int roundId, boolean getFromCache) { }
    public Date getCheckedAt() { return null; }
    public void addModelChangedListener(ModelChangeListener l) { }
    public void removeModelChangedListener(ModelChangeListener l) { }
}
