/*
 * Shows the players of one ranking list, ATP or WTA, one page each in a swipeable pager, and opens
 * it at the player whose id came with the intent. onCreate injects the repository, reads the
 * player id and ranking type extras, loads that list and sorts it by rank. It then hands the list
 * to the pager adapter and moves the pager to that player's index. The Up button and the back key
 * both finish the screen with the same slide animation.
 */
package net.zenrabex.controller.ranking;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.gesture.ViewPagerGestureListener;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.RankingType;

public class RankingPlayerActivity extends Activity {

    /**
     * Filled by the inject call in onCreate; it is null before that call.
     */
    @Inject
    PlayerRepository playerRepository;

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below can find the pager.
        setContentView(R.layout.activity_ranking_player_root);

        MLog.d("RankingPlayerActivity");

        ((ApplicationContext) getApplication()).inject(this);
        // Show the Up button in the action bar.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        Integer playerId = (Integer) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_player_id));
        RankingType rankingType = (RankingType) getIntent()
                .getSerializableExtra(getString(R.string.intent_extra_key_ranking_type));

        List<Player> players = null;
        // Only the ATP and WTA types load a list here.
        if (rankingType == RankingType.ATP) {
            players = playerRepository.getAtpRankings();
        } else if (rankingType == RankingType.WTA) {
            players = playerRepository.getWtaRankings();
        }

        // The sorted order is the page order, so a player's index in this list is its page index,
        // which the loop below relies on.
        Collections.sort(players, new PlayerRankingComparator());
        RankingPlayerPagerAdapter fragmentAdapter = new
                RankingPlayerPagerAdapter(getFragmentManager(), players);

        viewPager = (ViewPager) findViewById(R.id.rankingPlayerPager);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(new ViewPagerGestureListener(this));

        // Counts the players before the match: if the id belongs to the third player, count stops
        // at 2. With no match the loop runs out and count ends at players.size(), one past the
        // last index.
        int count = 0;
        for (Player player : players) {
            if (playerId.intValue() == player.getPlayerId())
                break;
            count++;
        }

        //Set the view to the position of player on pager list
        viewPager.setCurrentItem(count);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button enabled in onCreate finishes the screen with a left-to-right slide
            // instead of the default transition.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled like Up; the super call still runs and its result is returned.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return super.onKeyDown(keycode, e);
        }

        return super.onKeyDown(keycode, e);
    }

    /**
     * Orders by ascending rank: ranks 3 and 1 give 2, so rank 1 sorts first. Players with no rank
     * come last.
     */
    private static class PlayerRankingComparator implements Comparator<Player> {
        @Override
        public int compare(Player player1, Player player2) {
            // When both ranks are null the result is 0, and since Collections.sort is stable those
            // players keep their repository order.
            return (player1.getRank() == null || player2.getRank() == null)
                    ? (player1.getRank() == null ? 1 : 0) - (player2.getRank() == null ? 1 : 0)
                    : player1.getRank() - player2.getRank();
        }
    }
}
