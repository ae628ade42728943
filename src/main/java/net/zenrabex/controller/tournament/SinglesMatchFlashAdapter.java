package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;

import net.zenrabex.R;

/**
 * The matches of a singles round: one player a side.
 */
public class SinglesMatchFlashAdapter extends MatchFlashAdapter {

    private static final int RESOURCE = R.layout.match_flash_singles_item;

    public SinglesMatchFlashAdapter(Context context, int roundId, String matchName, GestureDetector gestureDetector) {
        super(context, RESOURCE, roundId, matchName, gestureDetector);
    }
}
