/*
 * Event screen for live matches: it reuses EventActivity's layout and list, reports a screen view
 * to the tracker, and opens RoundActivity for a tapped event, passing the tournament name and the
 * event.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.zenrabex.R;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Event;
import net.zenrabex.model.Tournament;

/**
 * ライブマッチイベントActivity.
 */
public class LiveMatchEventActivity extends EventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This timing wraps super.onCreate, so its logged figure includes the base class's logged
        // onCreate time plus the tracker call.
        long start = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);
            MLog.d("tournament/LiveMatchEventActivity");

            // Sent after super.onCreate, so the screen name is reported only once the base setup
            // has returned without throwing.
            TrackerUtils.sendScreenName(
                    getResources().getString(R.string.ga_screen_name_tournament_live_match), this);
        } finally {
            // 処理時間をログに出力する
            long elapsed = System.currentTimeMillis() - start;
            Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setItemListener(final ListView listView, final EventAdapter adapter,
                                   final Context activity, final Tournament tournament) {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> av, View v, int position, long id) {

                // The footer row added by EventActivity sits at position getCount(), so this check
                // ignores taps on it; every lower position maps to an adapter item.
                if (position < adapter.getCount()) {
                    Event item = adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.setClass(activity, RoundActivity.class);
                    intent.putExtra(
                            getResources().getString(R.string.intent_extra_key_tournament_name),
                            tournament.getTournamentName()
                    );
                    intent.putExtra(getResources().getString(R.string.intent_extra_key_event), item);
                    startActivity(intent);
                    // Slide-left entry, the reverse of the slide-right transition EventActivity
                    // uses when it closes.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
    }

}
