package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;
import android.widget.ArrayAdapter;

import net.zenrabex.model.Event;
import net.zenrabex.model.EventType;
import net.zenrabex.model.Tournament;

/**
 * SKELETON: the result of an event.
 */
public abstract class MatchResultAdapter extends ArrayAdapter<Event> {

    protected Tournament tournament;
    protected EventType eventType;
    protected GestureDetector gestureDetector;

    public MatchResultAdapter(Context context, int resource, Tournament tournament, EventType eventType, GestureDetector gestureDetector) {
        super(context, resource);
        this.tournament = tournament;
        this.eventType = eventType;
        this.gestureDetector = gestureDetector;
    }

    public void refreshMatches() {
    }
}
