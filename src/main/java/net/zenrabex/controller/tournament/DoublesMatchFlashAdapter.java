package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;

import net.zenrabex.R;

/**
 * The matches of a doubles round: a pair a side.
 */
public class DoublesMatchFlashAdapter extends MatchFlashAdapter {

    private static final int RESOURCE = R.layout.match_flash_doubles_item;

    public DoublesMatchFlashAdapter(Context context, int roundId, String matchName, GestureDetector gestureDetector) {
        super(context, RESOURCE, roundId, matchName, gestureDetector);
    }
}
