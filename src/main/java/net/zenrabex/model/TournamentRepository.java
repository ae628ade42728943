/*
 * Declares how screens get the tournaments played now or those of a month, refresh either list,
 * and register listeners that hear of new data or of errors.
 */
package net.zenrabex.model;

import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

/**
 * トーナメントリポジトリ.
 */
public interface TournamentRepository {

    /**
     * @return the tournaments being played now
     */
    List<Tournament> getLiveTournaments();

    /**
     * @param month 1 to 12
     */
    List<Tournament> getTournaments(Integer month);

    void refreshTournament(Integer month);

    void refreshLiveTournament(boolean getFromCache);

    void addModelChangedListener(ModelChangeListener modelChangeListener);

    void removeModelChangedListener(ModelChangeListener modelChangeListener);
}
