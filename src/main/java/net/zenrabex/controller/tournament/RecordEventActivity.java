/*
 * EventActivity variant for the tournament record screen: it adds tracker reporting and makes each
 * event row open its match results. onCreate lets the superclass build the screen and then sends
 * the screen name. setItemListener is called by the superclass with the list, its adapter and the
 * tournament, and attaches a click handler that starts MatchResultActivity with the tournament and
 * the clicked event's type as extras.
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

public class RecordEventActivity extends EventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long startMillis = System.currentTimeMillis();
        try {

            // The superclass runs first and is expected to call setItemListener while it builds
            // the list.
            super.onCreate(savedInstanceState);

            MLog.d("tournament/RecordEventActivity");

            TrackerUtils.sendScreenName(
                    this.getResources().getString(R.string.ga_screen_name_tournament_record),
                    this);
        } finally {
            logElapsed("onCreate", startMillis);
        }
    }

    @Override
    protected void setItemListener(final ListView listView, final EventAdapter adapter, final Context context, final Tournament tournament) {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter's count, such as added footer rows, are ignored
                // so getItem is never called out of range.
                if (position < adapter.getCount()) {
                    Event e = adapter.getItem(position);

                    final Intent intent = new Intent();
                    intent.setClass(context, MatchResultActivity.class);
                    intent.putExtra(RecordEventActivity.this.getResources().getString(R.string.intent_extra_key_tournament), tournament);
                    intent.putExtra(RecordEventActivity.this.getResources().getString(R.string.intent_extra_key_event_type), e.getEventType());
                    RecordEventActivity.this.startActivity(intent);

                    // Slides the new screen in from the right; MatchResultActivity reverses this
                    // when it closes.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Logs how long the named method took since the given start time.
     */
    private void logElapsed(String methodName, long startMillis) {
        // Elapsed wall-clock milliseconds since startMillis, logged under the class's simple name.
        long elapsed = System.currentTimeMillis() - startMillis;
        Log.i(getClass().getSimpleName(), methodName + ": " + elapsed + "ms");
    }
}
