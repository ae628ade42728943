package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;

/**
 * SKELETON.
 */
public class SinglesMatchFlashAdapter extends MatchFlashAdapter {

    public SinglesMatchFlashAdapter(Context context, int roundId, String matchName, GestureDetector gestureDetector) {
        super(context, roundId, matchName, gestureDetector);
    }
}
