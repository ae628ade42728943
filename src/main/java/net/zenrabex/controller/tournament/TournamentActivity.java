/*
 * Shows one month's tournaments in a list, with the month taken from the launching intent.
 * onCreate builds the adapter and fills it once. onResume registers the activity with the injected
 * repository and asks it to refresh that month, and each modelChanged callback reloads the adapter
 * from the repository until onStop unregisters. Repository errors arrive through errorOccurred and
 * appear as a dialog. Tapping a row opens RecordEventActivity for that tournament, and both the
 * list and the activity pass touches to one GestureDetector.
 */
package net.zenrabex.controller.tournament;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.base.BaseActivity;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.PoppyViewHelper;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentRepository;

/**
 * Controller of a activity which displays tournament.
 */
public class TournamentActivity extends BaseActivity implements ModelChangeListener<Tournament> {
    private static final int RESOURCE = R.layout.activity_tournament;

    @Inject
    TournamentRepository tournamentRepository;

    /**
     * Shared by the list's touch listener and onTouchEvent; it is created in onCreate, so it
     * exists before any touch arrives.
     */
    GestureDetector gestureDetector;

    /**
     * Package-private so TournamentClickListener can read the clicked row from it.
     */
    TournamentAdapter adapter;

    /**
     * Read once from the intent and reused on every refresh; it is null if the extra is absent,
     * and the null is passed on unchanged.
     */
    private Integer month;

    /**
     * Logs how long the named method took since the given start time.
     */
    private void logElapsed(final String methodName, final long startMillis) {
        // For example, a start of 1000 and a current time of 1042 logs "onCreate: 42ms".
        long elapsed = System.currentTimeMillis() - startMillis;
        Log.i(getClass().getSimpleName(), methodName + ": " + elapsed + "ms");
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        long startMillis = System.currentTimeMillis();
        // The finally block logs the timing even when setup throws.
        try {
            super.onCreate(savedInstanceState);

            MLog.d("tournament/TournamentActivity");
            ((ApplicationContext) getApplicationContext()).inject(this);
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The layout must be set before the findViewById calls below.
            setContentView(RESOURCE);
            gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
            // get extra value
            Intent intent = getIntent();
            month = (Integer) intent.getSerializableExtra(getResources().getString(R.string.intent_extra_key_month));
            actionBar.setTitle(DateUtils.getMonthEnglish(month));
            adapter = new TournamentAdapter(this);
            // Shows whatever the repository already holds for the month; the fresh load is
            // requested later in onResume.
            adapter.refreshMonth(month);

            ListView tournamentListView = (ListView) this.findViewById(R.id.tournamentListView);
            tournamentListView.setAdapter(adapter);
            tournamentListView.setOnItemClickListener(new TournamentClickListener(this));
            // listen to touch events
            tournamentListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    // When the detector returns true, the list's own touch handling for that event
                    // is skipped.
                    return gestureDetector.onTouchEvent(event);
                }
            });
            // Ad
            LinearLayout layout = (LinearLayout) this.findViewById(R.id.llContentAdsFooter);
            AdsUtils.addAdsToContent(this, layout, AdsUtils.ADS_TYPE.FOOTER, null);
            // PoppyViewListener
            PoppyViewHelper poppyViewHelper = new PoppyViewHelper(this);
            poppyViewHelper.createPoppyViewOnListView(tournamentListView, this.findViewById(R.id.llContentAdsFooter));
            poppyViewHelper.addHomeView(this.findViewById(R.id.btnHome));
        } finally {
            logElapsed("onCreate", startMillis);
        }
    }

    /**
     * Called when an Activity returns to the foreground
     */
    @Override
    public void onResume() {
        long startMillis = System.currentTimeMillis();
        try {
            super.onResume();
            // add listener
            this.tournamentRepository.addModelChangedListener(this);
            // Requested after registering, so the change notification from this refresh reaches
            // modelChanged.
            this.tournamentRepository.refreshTournament(month);
        } finally {
            logElapsed("onResume", startMillis);
        }
    }

    /**
     * Called when the activity is no longer visible.
     */
    @Override
    public void onStop() {
        long startMillis = System.currentTimeMillis();
        try {
            super.onStop();
            // remove listener
            this.tournamentRepository.removeModelChangedListener(this);
        } finally {
            logElapsed("onStop", startMillis);
        }
    }

    @Override
    public void modelChanged(final ModelChangeEvent<Tournament> tournament) {
        long startMillis = System.currentTimeMillis();
        try {
            // The event payload is ignored, and the whole month is reloaded from the repository.
            adapter.refreshMonth(month);
        } finally {
            logElapsed("modelChanged", startMillis);
        }
    }

    @Override
    public void errorOccurred(final ApplicationException e) {
        // Shows the exception's message in a dialog whose OK button only dismisses it; the
        // activity stays open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(e.getMessage()).setTitle(getResources().getString(R.string.error_dialog_title))
              .setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(final DialogInterface dialog, final int which) {
                      dialog.dismiss();
                  }
              });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow enabled in onCreate finishes the activity with a reverse slide, and the
        // item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            TournamentActivity.this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // if Back key pressed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The transition is overridden right after finish, so the back navigation uses the
            // reverse slide; super still handles the key.
            TournamentActivity.this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Touches outside the list go to the same swipe detector.
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * A static class that holds the activity explicitly and reaches its adapter and resources
     * through it.
     */
    static class TournamentClickListener implements AdapterView.OnItemClickListener {
        final TournamentActivity activity;

        TournamentClickListener(TournamentActivity activity) {
            super();
            // initialize fields.
            this.activity = activity;
        }

        /**
         * Opens the event record screen of the clicked tournament.
         */
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

            // The clicked position indexes the adapter's current rows, and that tournament is
            // passed as an extra to the record screen.
            Tournament tournament = this.activity.adapter.getItem(position);
            Intent intent = new Intent();
            intent.setClass(this.activity, RecordEventActivity.class);
            intent.putExtra(this.activity.getResources().getString(R.string.intent_extra_key_tournament), tournament);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
