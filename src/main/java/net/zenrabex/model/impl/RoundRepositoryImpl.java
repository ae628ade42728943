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
public class RoundRepositoryImpl implements RoundRepository {

    private ApplicationContext context;

    public RoundRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);
    }

    public List<Round> getRounds(int eventId) { return new ArrayList<Round>(); }
    public void refreshRounds(int eventId, boolean getFromCache) { }
    public void addModelChangedListener(ModelChangeListener l) { }
    public void removeModelChangedListener(ModelChangeListener l) { }
}
