package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;

import net.zenrabex.R;
import net.zenrabex.model.EventType;
import net.zenrabex.model.Tournament;

/**
 * The result of a singles event: one player each.
 */
public class SinglesMatchResultAdapter extends MatchResultAdapter {

    private static final int RESOURCE = R.layout.match_result_singles_item;

    public SinglesMatchResultAdapter(Context context, int resource, Tournament tournament, EventType eventType, GestureDetector gestureDetector) {
        super(context, resource, RESOURCE, tournament, eventType, gestureDetector);
    }
}
