/*
 * Binds one tournament's results for one event type: each row is an event showing its champion
 * side and runner-up side through PlayerViewHolder, with names and flags looked up in
 * PlayerRepository's current list. The rows come only from refreshMatches, which reads the
 * Tournament object held here rather than any repository.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.model.Event;
import net.zenrabex.model.EventType;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.Tournament;

/**
 * The result of an event: its champion (A, and B in doubles) above its runner-up (C, and D in
 * doubles). The subclass gives the row layout.
 */
public abstract class MatchResultAdapter extends ArrayAdapter<Event> {

    @Inject
    PlayerRepository playerRepository;

    private LayoutInflater layoutInflater;

    /** 行のリソースID */
    private int rowResource;

    protected Tournament tournament;
    protected EventType eventType;
    protected GestureDetector gestureDetector;

    public MatchResultAdapter(Context context, int resource, int rowResource, Tournament tournament, EventType eventType, GestureDetector gestureDetector) {
        // resource only reaches ArrayAdapter; the rows getView returns are inflated from
        // rowResource.
        super(context, resource);
        ((ApplicationContext) context.getApplicationContext()).inject(this);
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rowResource = rowResource;
        this.tournament = tournament;
        this.eventType = eventType;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayerViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(rowResource, null);
            holder = new PlayerViewHolder(convertView, gestureDetector);
            convertView.setTag(holder);
        } else {
            // The cast holds because each row this adapter recycles was made and tagged above.
            holder = (PlayerViewHolder) convertView.getTag();
        }
        Event event = getItem(position);
        holder.setPlayers(playerRepository, event.getChampPlayerIdA(), event.getChampPlayerIdB(),
                event.getViceChampPlayerIdC(), event.getViceChampPlayerIdD());
        return convertView;
    }

    /**
     * Shows the chosen event of the tournament's first term, the term its event screen listed.
     */
    public void refreshMatches() {
        clear();
        // Needs at least one term: an empty term list makes get(0) throw
        // IndexOutOfBoundsException. Later terms are never read.
        for (Event event : tournament.getTournamentTerms().get(0).getEvents()) {
            // Events of other types in that term are skipped, so a term without this type leaves
            // the list empty.
            if (event.getEventType() == eventType) {
                add(event);
            }
        }
    }
}
