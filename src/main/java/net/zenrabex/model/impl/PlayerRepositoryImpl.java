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
public class PlayerRepositoryImpl implements PlayerRepository {

    private ApplicationContext context;

    public PlayerRepositoryImpl(ApplicationContext context) {
        this.context = context;
        context.inject(this);
    }

    public List<Player> getAllPlayers() { return new ArrayList<Player>(); }
    public Player getPlayer(int playerId) { return null; }
    public void refreshPlayerAndRanking() { }
    public void reGetPlayerAndRanking(String startDate) { }
    public void addModelChangedListener(ModelChangeListener l) { }
    public void removeModelChangedListener(ModelChangeListener l) { }
    public List<Player> getSearchPlayers() { return new ArrayList<Player>(); }
    public List<Player> getAtpRankings() { return new ArrayList<Player>(); }
    public List<Player> getJpnAtpRankings() { return new ArrayList<Player>(); }
    public List<Player> getWtaRankings() { return new ArrayList<Player>(); }
    public List<Player> getJpnWtaRankings() { return new ArrayList<Player>(); }
    public Date getCheckAt() { return null; }
    public Date getRankedOn() { return null; }
}
