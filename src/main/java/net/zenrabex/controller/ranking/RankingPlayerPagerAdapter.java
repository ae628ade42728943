package net.zenrabex.controller.ranking;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import java.util.List;

import net.zenrabex.controller.player.PlayerDetailFragment;
import net.zenrabex.model.Player;

/**
 * A player's profile a page, in the order of the list given: page index = list index.
 */
public class RankingPlayerPagerAdapter extends FragmentStatePagerAdapter {

    private List<Player> players;

    public RankingPlayerPagerAdapter(FragmentManager fm, List<Player> players) {
        super(fm);
        this.players = players;
    }

    @Override
    public Fragment getItem(int position) {
        return PlayerDetailFragment.newInstance(players.get(position));
    }

    @Override
    public int getCount() {
        return players.size();
    }
}
