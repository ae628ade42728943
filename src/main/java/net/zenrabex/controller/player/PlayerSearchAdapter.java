/*
 * Lists players for a search screen: at construction it loads the repository's search players into
 * the adapter, and each row shows the player's flag and short name on alternating backgrounds.
 * Filtering uses the Filter supplied by the caller instead of ArrayAdapter's own.
 */
package net.zenrabex.controller.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;

public class PlayerSearchAdapter extends ArrayAdapter<Player> {

    private static final int RESOURCE = R.layout.player_item;

    @Inject
    PlayerRepository playerRepository;

    private List<Player> players;
    private LayoutInflater layoutInflater;
    private Context context;
    private int[] rowColors;
    private Object mutex = new Object();
    private Filter filter;

    public PlayerSearchAdapter(final Context context, final Filter filter) {
        // ArrayAdapter keeps this new list as its backing data; the players field is a separate
        // reference.
        super(context, RESOURCE, new ArrayList<Player>());

        ((ApplicationContext)context.getApplicationContext()).inject(this);

        this.context = context;
       this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rowColors = new int[]{context.getResources().getColor(R.color.list_even), context.getResources().getColor(R.color.list_odd)};
        this.filter = filter;

        // On this first call players is still null, so nothing is removed before adding.
        this.refreshPlayers();
    }

    @Override
    public Filter getFilter() {
        // Returns the caller's filter, so filtering follows its rules rather than ArrayAdapter's
        // default.
        return this.filter;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        PlayerSearchViewHolder vh;
        if (row == null) {
            row = layoutInflater.inflate(RESOURCE, null);
            vh = new PlayerSearchViewHolder(row);
            row.setTag(vh);
        } else {
            vh = (PlayerSearchViewHolder)row.getTag();
        }

        // For example, position 4 gives 4 % 2 = 0, the list_even color.
        vh.playerItem.setBackgroundColor(this.rowColors[position % this.rowColors.length]);

        final Player record = this.getItem(position);

        final Bitmap bitmap = record.getCountryImage(this.context);
        vh.nationalImageView.setImageBitmap(bitmap);
        // Uses the player's short name.
        vh.playerNameView.setText(record.getNameShort());

        return row;
    }

    private static class PlayerSearchViewHolder {

        LinearLayout playerItem;
        ImageView nationalImageView;
        TextView playerNameView;

        PlayerSearchViewHolder(final View row) {
            this.playerItem = (LinearLayout)row.findViewById(R.id.player_item);
            this.nationalImageView = (ImageView)row.findViewById(R.id.nationalImageView);
            this.playerNameView = (TextView)row.findViewById(R.id.playerNameView);
        }
    }
    
    private void refreshPlayers() {
        // On later calls, each previously loaded player is removed from the adapter before the new
        // result is added.
        if (this.players != null) {
            synchronized(mutex) {
                for (final Player p : this.players) {
                    remove(p);
                }
            }
        }
        this.players = this.playerRepository.getSearchPlayers();
        // addAll notifies attached lists as long as notify-on-change is left at its default.
        addAll(this.players);
    }

}
