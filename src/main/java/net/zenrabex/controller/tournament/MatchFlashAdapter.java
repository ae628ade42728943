package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;
import android.widget.ArrayAdapter;

import net.zenrabex.model.Match;

/**
 * SKELETON: the matches of a round with their scores.
 */
public abstract class MatchFlashAdapter extends ArrayAdapter<Match> {

    protected int roundId;
    protected String matchName;
    protected GestureDetector gestureDetector;

    public MatchFlashAdapter(Context context, int roundId, String matchName, GestureDetector gestureDetector) {
        super(context, 0);
        this.roundId = roundId;
        this.matchName = matchName;
        this.gestureDetector = gestureDetector;
    }

    public void refreshMatches() {
    }
}
