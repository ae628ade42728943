/*
 * Shows the privacy policy text with up navigation and swipe gestures handled by
 * MenuSwaipuGestureListener. onCreate sets the layout, creates the gesture detector and forwards
 * every touch on the scroll view to it. Touches outside the scroll view reach the detector through
 * onTouchEvent. The back key and the up button both finish the activity, and the options menu
 * stays empty.
 */
package net.zenrabex.controller.menus;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import net.zenrabex.R;

public class PrivacyPolicyActivity extends Activity {
    private final static int RESOURCE = R.layout.activity_privacy_policy;

    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // log execution time
        long start = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_privacy_policy);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            // Must exist before any touch arrives, since both the scroll-view listener and
            // onTouchEvent use it without a null check.
            gestureDetector = new GestureDetector(this, new MenuSwaipuGestureListener(this));
            ScrollView policyScrollView = (ScrollView) findViewById(R.id.policyScrollView);
            policyScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    PrivacyPolicyActivity.this.gestureDetector.onTouchEvent(event);
                    // Returning false keeps the ScrollView scrolling; the detector only watches
                    // the touches.
                    return false;
                }
            });
        } finally {
            Log.i(getClass().getSimpleName(), "onCreate: " + (System.currentTimeMillis() - start) + "ms");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes this screen, which returns to whatever started it, such as
        // HelpActivity.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Gets only touches that no child view consumed, so most swipes over the text arrive
        // through the scroll-view listener instead.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu, but no items are added to it.
        return true;
    }
}
