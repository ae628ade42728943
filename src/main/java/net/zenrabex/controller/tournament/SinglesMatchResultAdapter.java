package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;

import net.zenrabex.model.EventType;
import net.zenrabex.model.Tournament;

/**
 * SKELETON.
 */
public class SinglesMatchResultAdapter extends MatchResultAdapter {

    public SinglesMatchResultAdapter(Context context, int resource, Tournament tournament, EventType eventType, GestureDetector gestureDetector) {
        super(context, resource, tournament, eventType, gestureDetector);
    }
}
