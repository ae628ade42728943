package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;

/**
 * SKELETON.
 */
public class DoublesMatchFlashAdapter extends MatchFlashAdapter {

    public DoublesMatchFlashAdapter(Context context, int roundId, String matchName, GestureDetector gestureDetector) {
        super(context, roundId, matchName, gestureDetector);
    }
}
