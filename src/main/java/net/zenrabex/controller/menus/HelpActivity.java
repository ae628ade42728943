/*
 * Lists help entries from HelpRepository and shows the app version name, with swipe gestures
 * passed to MenuSwaipuGestureListener. onCreate injects the repository, sets the layout and
 * creates the gesture detector. Each onResume registers the activity as a listener and asks for
 * the helps again. The repository then calls modelChanged, which rebuilds the list, or
 * errorOccurred, which shows an error dialog. onStop removes the listener, and both the back key
 * and the up button finish the activity.
 */
package net.zenrabex.controller.menus;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.utils.ResourceUtils;
import net.zenrabex.model.Help;
import net.zenrabex.model.HelpRepository;

public class HelpActivity extends Activity implements ModelChangeListener<Help> {

    private final static int RESOURCE = R.layout.activity_help;
    /**
     * Created in onCreate and used by the list's touch listener and by onTouchEvent, so both rely
     * on onCreate having run.
     */
    GestureDetector gestureDetector;
    @Inject
    HelpRepository helpRepository;
    /**
     * Replaced on every modelChanged; the click listener reads this field when a tap happens, so
     * it always sees the newest adapter.
     */
    HelpAdapter adapter ;

    @Override
    public void modelChanged(ModelChangeEvent<Help> event) {
        // log execution time
        long start = System.currentTimeMillis();
        try {
            // A fresh adapter and fresh listeners are installed each time the repository reports a
            // change, so the list always shows what getHelps returns at that moment.
            ListView helpListView = (ListView) findViewById(R.id.helpListView);
            adapter = new HelpAdapter(this, helpRepository.getHelps());
            helpListView.setAdapter(adapter);
            helpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Help help = adapter.getItem(position);
                    // Only an entry whose id is 1 does anything, which is to open
                    // PrivacyPolicyActivity; taps on any other id are ignored.
                    switch (help.getId()) {
                        case 1:
                            Intent privacy = new Intent();
                            privacy.setClass(HelpActivity.this, PrivacyPolicyActivity.class);
                            startActivity(privacy);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            break;
                    }
                }
            });
            helpListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    // Returning false lets the list keep its own scrolling and clicks, because the
                    // detector only watches the touch events.
                    return false;
                }
            });
        } finally {
            Log.i(getClass().getSimpleName(), "modelChanged: " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // log execution time
        long start = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);
            ((ApplicationContext) getApplicationContext()).inject(this);
            setContentView(R.layout.activity_help);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            gestureDetector = new GestureDetector(this, new MenuSwaipuGestureListener(this));
            TextView versionTextView = (TextView) findViewById(R.id.versionTextView);
            versionTextView.setText(ResourceUtils.getVersionName(this));
        } finally {
            Log.i(getClass().getSimpleName(), "onCreate: " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    @Override
    protected void onResume() {
        // log execution time
        long start = System.currentTimeMillis();
        try {
            super.onResume();
            helpRepository.addModelChangedListener(this);
            // Asks for the helps on every resume, not only the first, so each return to this
            // screen triggers a new load.
            helpRepository.refreshHelps();
        } finally {
            Log.i(getClass().getSimpleName(), "onResume: " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    @Override
    protected void onStop() {
        // log execution time
        long start = System.currentTimeMillis();
        try {
            super.onStop();
            // Pairs with the add in onResume, so the repository does not call back into a stopped
            // activity.
            helpRepository.removeModelChangedListener(this);
        } finally {
            Log.i(getClass().getSimpleName(), "onStop: " + (System.currentTimeMillis() - start) + "ms");
        }

    }
    @Override
    public void errorOccurred(ApplicationException e) {
        // Unlike LiveScoreFragment, the dialog is shown here without first checking visibility.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(e.getMessage())
                .setTitle(getResources().getString(R.string.error_dialog_title))
                .setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {dialog.dismiss();}});
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen, and the item is still passed to the superclass, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish runs on key-down, before the default back handling gets the event.
            finish();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches that no child view consumed go to the gesture detector, and its result tells
        // Android whether the event was handled.
        return gestureDetector.onTouchEvent(event);
    }
}
