/*
 * Binds a round's matches to rows: each row shows the round's match name, how the match was won,
 * the per-set scores of both sides, and the flags and names of up to four players. Matches come
 * from the injected MatchRepository only when refreshMatches is called, while names and flags are
 * looked up in PlayerRepository's current list on every bind. The concrete subclass picks the row
 * layout, and every row passes its touches to the screen's swipe detector.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.model.Match;
import net.zenrabex.model.MatchRepository;
import net.zenrabex.model.PlayerRepository;

/**
 * The matches of a round with their scores, one row a match under the match name. The subclass
 * gives the row layout: one player a side in singles, a pair in doubles.
 */
public abstract class MatchFlashAdapter extends ArrayAdapter<Match> {

    /**
     * Adds the match fields to the player views; getView takes it back from the row's tag, which
     * works because every row this adapter recycles was inflated and tagged here.
     */
    private static class MatchFlashViewHolder extends PlayerViewHolder {

        TextView matchNameTextView;
        TextView winTypeTextView;
        TextView scoreTextViewA;
        TextView scoreTextViewC;

        MatchFlashViewHolder(View view, GestureDetector gestureDetector) {
            super(view, gestureDetector);
            matchNameTextView = (TextView) view.findViewById(R.id.matchNameTextView);
            winTypeTextView = (TextView) view.findViewById(R.id.winTypeTextView);
            scoreTextViewA = (TextView) view.findViewById(R.id.scoreTextViewA);
            scoreTextViewC = (TextView) view.findViewById(R.id.scoreTextViewC);
        }
    }

    @Inject
    MatchRepository matchRepository;

    @Inject
    PlayerRepository playerRepository;

    private LayoutInflater layoutInflater;

    /** 行のリソースID */
    private int rowResource;

    protected int roundId;
    protected String matchName;
    protected GestureDetector gestureDetector;

    public MatchFlashAdapter(Context context, int rowResource, int roundId, String matchName, GestureDetector gestureDetector) {
        // Resource 0 is never inflated, since getView builds its own rows; the adapter stays empty
        // until refreshMatches fills it.
        super(context, 0);
        ((ApplicationContext) context.getApplicationContext()).inject(this);
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rowResource = rowResource;
        this.roundId = roundId;
        this.matchName = matchName;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MatchFlashViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(rowResource, null);
            holder = new MatchFlashViewHolder(convertView, gestureDetector);
            convertView.setTag(holder);
        } else {
            holder = (MatchFlashViewHolder) convertView.getTag();
        }
        Match match = getItem(position);
        holder.matchNameTextView.setText(matchName);
        holder.winTypeTextView.setText(match.getWinType().getValue());
        // The games of each set, e.g. "6 3 7".
        holder.scoreTextViewA.setText(TextUtils.join(" ", match.getScoresA()));
        holder.scoreTextViewC.setText(TextUtils.join(" ", match.getScoresC()));
        // B and D are null in singles, and setPlayer also skips any slot whose name view the
        // layout lacks.
        holder.setPlayers(playerRepository, match.getPlayerIdA(), match.getPlayerIdB(),
                match.getPlayerIdC(), match.getPlayerIdD());
        return convertView;
    }

    /**
     * Shows the round's matches that the repository holds now.
     */
    public void refreshMatches() {
        clear();
        // clear and addAll each notify the list by default, so the rows redraw from whatever the
        // repository holds at this call.
        addAll(matchRepository.getMatches(roundId));
    }
}
