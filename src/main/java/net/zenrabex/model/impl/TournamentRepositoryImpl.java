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
public class TournamentRepositoryImpl implements TournamentRepository {

    private ApplicationContext context;

    public TournamentRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);
    }

    public List<Tournament> getLiveTournaments() { return new ArrayList<Tournament>(); }
    public List<Tournament> getTournaments(Integer month) { return new ArrayList<Tournament>(); }
    public void refreshTournament(Integer month) { }
    public void refreshLiveTournament(boolean getFromCache) { }
    public void addModelChangedListener(ModelChangeListener l) { }
    public void removeModelChangedListener(ModelChangeListener l) { }
}
