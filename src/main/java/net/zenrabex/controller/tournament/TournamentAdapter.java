/*
 * Displays tournaments as list rows, reloading its contents from the injected repository either
 * for a month or for live tournaments. Each refresh removes the previously loaded tournaments from
 * the adapter before adding the new list. getView reuses row views through a tagged holder,
 * alternates two background colours and fills the row from the tournament's first term after
 * sorting its terms.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentRepository;
import net.zenrabex.model.TournamentTerm;

public class TournamentAdapter extends ArrayAdapter<Tournament> {

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    private static class LiveScoreViewHolder {
        LinearLayout scoreTabItem;

        ImageView hostImageView;

        TextView   tourNameTextView;

        TextView   tourTermTextView;

        TextView   gradeTypeTextView;

        ImageView  genderImageView;

        LiveScoreViewHolder(View scoreTabItem) {
            this.scoreTabItem = (LinearLayout) scoreTabItem.findViewById(R.id.scoreTabItemLayout);
            this.hostImageView = (ImageView) scoreTabItem.findViewById(R.id.hostImageView);
            this.tourNameTextView = (TextView) scoreTabItem.findViewById(R.id.tourNameTextView);
            this.tourTermTextView = (TextView) scoreTabItem.findViewById(R.id.tourTermTextView);
            this.gradeTypeTextView = (TextView) scoreTabItem.findViewById(R.id.gradeTypeTextView);
            this.genderImageView = (ImageView) scoreTabItem.findViewById(R.id.genderImageView);
        }
    }

    @Inject
    TournamentRepository    tournamentRepository;

    private static final int RESOURCE = R.layout.tournament_item;

    private LayoutInflater   layoutInflater;

    /**
     * Holds the last loaded list; it starts empty, so the first refresh removes nothing.
     */
    private List<Tournament> tournaments = new ArrayList<Tournament>();

    /**
     * Guards only the removal loop in refresh.
     */
    private final Object     mutex       = new Object();

    /**
     * Index 0 holds the even-row colour and index 1 the odd-row colour.
     */
    private int[]            rowColors;

    public TournamentAdapter(Context context){
        super(context, R.layout.tournament_item);
        ((ApplicationContext) context.getApplicationContext()).inject(this);

        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowColors = new int[2];
        rowColors[0] = context.getResources().getColor(R.color.list_even);
        rowColors[1] = context.getResources().getColor(R.color.list_odd);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tournament tournament = this.getItem(position);
        // A tournament flagged by hasNotTournament is not drawn; getView throws instead, using a
        // message from the resources.
        if (tournament.hasNotTournament()) {
            throw new IllegalArgumentException(this.getContext().getResources()
                  .getString(R.string.error_tournament_term));
        }
        LiveScoreViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(RESOURCE, null);
            holder = new LiveScoreViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LiveScoreViewHolder) convertView.getTag();
        }
        // For example, position 3 gives 3 % 2 = 1, so the row gets the list_odd colour.
        holder.scoreTabItem.setBackgroundColor(rowColors[position % rowColors.length]);
        // Sorts the tournament's own term list in place on every draw, so get(0) returns the first
        // term in TournamentTerm order; an empty term list would fail on the next line.
        Collections.sort(tournament.getTournamentTerms());

        TournamentTerm term = tournament.getTournamentTerms().get(0);
        // host country image
        holder.hostImageView.setImageBitmap(term.getCountryImage(getContext()));
        // tour name
        holder.tourNameTextView.setText(tournament.getTournamentName());
        // tour term
        holder.tourTermTextView.setText(StringUtils.parseTermDate(term.getStartDate(), term.getEndDate()));
        // tour grade type
        holder.gradeTypeTextView.setText(term.getTourGradeType().getValue());
        // tour gender image
        holder.genderImageView.setImageBitmap(term.getTourGradeType().getGenderImage(getContext()));

        return convertView;
    }

    /**
     * Same replacement as refreshMonth, but with the repository's live tournaments.
     */
    public void refreshLiveScore() {
        this.refresh(this.tournamentRepository.getLiveTournaments());
    }

    /**
     * Returns the field itself, so callers see and share the adapter's current list.
     */
    public List<Tournament> getTournaments() {
        return tournaments;
    }

    public void refreshMonth(Integer month) {
        this.refresh(tournamentRepository.getTournaments(month));
    }

    /**
     * Removes each old tournament from the adapter, then adopts the new list. If the new list is
     * null, the old list is kept and added back, so the rows stay as they were.
     */
    private void refresh(List<Tournament> tournaments) {
        // initialize list
        if (this.tournaments != null) {
            synchronized (mutex) {
                for (Tournament tournament : this.tournaments) {
                    this.remove(tournament);
                }
            }
        }
        if (tournaments != null) {
            this.tournaments = tournaments;
        }
        this.addAll(this.tournaments);
        this.notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemViewType(int position) {
        // Every row reports type 1 out of the declared count of 2, so all rows share one pool of
        // recycled views.
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
