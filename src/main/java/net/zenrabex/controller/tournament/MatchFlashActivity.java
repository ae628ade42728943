/*
 * Screen that lists the matches of one tournament round and keeps the list current through
 * MatchRepository. onCreate reads the Round and a match name from the launching Intent, picks a
 * singles or doubles adapter and wires swipe-to-refresh, gestures and the footer ad. onResume
 * registers this activity as a repository listener and asks for a refresh; the repository answers
 * through modelChanged, which reloads the adapter and the "last update" text, or through
 * errorOccurred, which shows a dialog. Refresh can also be started by the pull gesture or the
 * refresh menu item. Each lifecycle and callback method times itself through logElapsed.
 */
package net.zenrabex.controller.tournament;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.base.BaseActivity;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdsController;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.MatchRepository;
import net.zenrabex.model.Round;

public class MatchFlashActivity extends BaseActivity implements ModelChangeListener<Round>,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by the generated inject adapter when ApplicationContext.inject(this) runs in onCreate;
     * it is null until then.
     */
    @Inject
    MatchRepository matchRepository;

    /**
     * Built in onCreate and shared by the list adapter and onTouchEvent, so swipes on rows and on
     * the window go to the same SwipeGestureListener.
     */
    GestureDetector gestureDetector;

    private SwipeRefreshLayout swipeRefreshLayout;

    private static final int RESOURCE = R.layout.activity_match_flash;

    /**
     * Taken from the Intent in onCreate; every refresh passes its round id to the repository.
     */
    private Round round;

    private MatchFlashAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start time for logElapsed; the finally block logs even if a step below throws.
        long startMillis = System.currentTimeMillis();
        try {

            super.onCreate(savedInstanceState);

            MLog.d("tournament/MatchFlashActivity");

            ((ApplicationContext) this.getApplicationContext()).inject(this);

            // Assumes the theme provides an action bar; the up arrow it enables arrives as
            // android.R.id.home in onOptionsItemSelected.
            final ActionBar actionBar = this.getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            // The layout must be set before any findViewById below, or those lookups find nothing.
            this.setContentView(RESOURCE);

            gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

            swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);

            swipeRefreshLayout.setOnRefreshListener(this);

            // The refresh spinner cycles through these four colors.
            swipeRefreshLayout.setColorSchemeResources(
                    R.color.swipe_refresh_1,
                    R.color.swipe_refresh_2,
                    R.color.swipe_refresh_3,
                    R.color.swipe_refresh_4);

            // The round extra is required: without it round is null, and both the title below and
            // onResume would throw.
            round = (Round) this.getIntent().getSerializableExtra(this.getResources().getString(R.string.intent_extra_key_round));
            // Only handed to the adapter; it can be null if the caller left it out.
            String matchName = (String) this.getIntent().getSerializableExtra(this.getResources().getString(R.string.intent_extra_key_match_name));
            actionBar.setTitle(round.getRoundType().getValue());

            final ListView listView = (ListView) findViewById(R.id.matchListView);
            listView.setDividerHeight(0);

            // An empty full-width footer row that is passed to AdsController below along with the
            // list.
            final View padding = new View(this);
            padding.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            listView.addFooterView(padding);

            // Singles and doubles rounds use different adapters and report different screen names
            // to the tracker.
            if(round.getEventType().isSingles()) {
                adapter = new SinglesMatchFlashAdapter(this, round.getRoundId(), matchName, gestureDetector);
                MLog.d("tournament/MatchFlashActivity/single");
                TrackerUtils.sendScreenName(this.getResources().getString(R.string.ga_screen_name_tournament_match_flash_single), this);
            } else {
                adapter = new DoublesMatchFlashAdapter(this, round.getRoundId(), matchName, gestureDetector);
                MLog.d("tournament/MatchFlashActivity/double");
                TrackerUtils.sendScreenName(this.getResources().getString(R.string.ga_screen_name_tournament_match_flash_double), this);
            }
            listView.setAdapter(adapter);

            listView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    final boolean requestDisallow;

                    // Keep the parent from intercepting touches while the list is being scrolled
                    switch (event.getAction()){
                        case MotionEvent.ACTION_MOVE:
                            requestDisallow = true;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                        default:
                            requestDisallow = false;
                            break;
                    }
                    // Returning false leaves the event to the ListView, so the list still scrolls
                    // while its parent is told whether to hold off.
                    v.getParent().requestDisallowInterceptTouchEvent(requestDisallow);

                    return false;
                }
            });

            // The controller is not kept in a field; whatever wiring it needs happens in its
            // constructor.
            new AdsController(this, findViewById(R.id.root), listView, padding, findViewById(R.id.btnHome), AdsUtils.ADS_TYPE.FOOTER);

        } finally {
            logElapsed("onCreate", startMillis);
        }
    }

    /**
     * Shows the repository's last check time, formatted by StringUtils.convertLastUpdate; called
     * after each successful model change.
     */
    private void updateLastUpdateText() {

        TextView lastUpdate = (TextView)findViewById(R.id.lastUpdateTextView);
        String text = StringUtils.convertLastUpdate(matchRepository.getCheckedAt());
        lastUpdate.setText(text);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // Adds the refresh action whose id, R.id.action_refresh, is handled in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.refresh, menu);
        
        return true;
    }

    @Override
    protected void onResume() {
        long startMillis = System.currentTimeMillis();
        try {

            super.onResume();

            // Registered on every resume and removed in onStop, so updates only arrive between
            // those two calls.
            matchRepository.addModelChangedListener(this);

            // Passes true here, while the pull-to-refresh and menu refreshes pass false.
            matchRepository.refreshMatches(round.getRoundId(), true);
        } finally {
            logElapsed("onResume", startMillis);
        }
    }
    @Override
    protected void onStop() {
        long startMillis = System.currentTimeMillis();
        try {

            super.onStop();

            matchRepository.removeModelChangedListener(this);
        } finally {
            logElapsed("onStop", startMillis);
        }
    }

    @Override
    public void modelChanged(ModelChangeEvent<Round> roundModelChangeEvent) {
        long startMillis = System.currentTimeMillis();
        try {

            // Reloads the adapter's rows, updates the timestamp text and stops the spinner, in
            // that order.
            adapter.refreshMatches();
            updateLastUpdateText();
            swipeRefreshLayout.setRefreshing(false);
        } finally {
            logElapsed("modelChanged", startMillis);
        }
    }

    @Override
    public void errorOccurred(ApplicationException e) {

        // Shows the exception message in a dialog whose single OK button only dismisses it, then
        // stops the spinner so it does not keep turning after a failure.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(e.getMessage())
                .setTitle(this.getResources().getString(R.string.error_dialog_title))
                .setPositiveButton(this.getResources().getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });
        final AlertDialog dialog = builder.create();
        dialog.show();

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        long startMillis = System.currentTimeMillis();
        try {

            // The spinner is cleared as soon as this call returns; modelChanged and errorOccurred
            // clear it as well.
            matchRepository.refreshMatches(round.getRoundId(), false);

            swipeRefreshLayout.setRefreshing(false);
        } finally {
            logElapsed("onRefresh", startMillis);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        switch(id) {
            case android.R.id.home:

                // The slide animations run opposite to the right-to-left slide used when match
                // screens are opened, so the screen appears to move back.
                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.action_refresh:

                matchRepository.refreshMatches(round.getRoundId(), false);
                break;
            default:
                break;
        }

        // Every item, handled or not, still goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:

                // Back closes the screen with the same reverse slide as the up arrow, then lets
                // the superclass handle the key too.
                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches not consumed by child views go to the swipe detector, and its answer decides
        // whether the event counts as handled.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Logs how long the named method took since the given start time.
     */
    private void logElapsed(String methodName, long startMillis) {
        // Wall-clock difference, for example a start of 1000 and an end of 1042 logs "onCreate:
        // 42ms" under the class's simple name.
        long elapsed = System.currentTimeMillis() - startMillis;
        Log.i(getClass().getSimpleName(), methodName + ": " + elapsed + "ms");
    }
}
