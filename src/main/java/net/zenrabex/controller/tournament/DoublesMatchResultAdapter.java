/*
 * Doubles variant of MatchResultAdapter; only the row layout differs.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;

import net.zenrabex.R;
import net.zenrabex.model.EventType;
import net.zenrabex.model.Tournament;

/**
 * The result of a doubles event: a pair each.
 */
public class DoublesMatchResultAdapter extends MatchResultAdapter {

    private static final int RESOURCE = R.layout.match_result_doubles_item;

    public DoublesMatchResultAdapter(Context context, int resource, Tournament tournament, EventType eventType, GestureDetector gestureDetector) {
        // resource goes to ArrayAdapter; RESOURCE, whose rows have views for players B and D, is
        // what getView inflates.
        super(context, resource, RESOURCE, tournament, eventType, gestureDetector);
    }
}
