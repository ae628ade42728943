/*
 * Screen that shows the match results of one event in a tournament. onCreate reads the EventType
 * and Tournament from the launching Intent, sets the title from the event type and picks a singles
 * or doubles adapter. The rows are loaded once, by adapter.refreshMatches at the end of onCreate;
 * no repository listener or refresh action is set up here. Navigation, swipe gestures and the
 * footer ad are set up as in the other tournament screens, and the screen name is sent to the
 * tracker each time the activity starts.
 */
package net.zenrabex.controller.tournament;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.base.BaseActivity;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdsController;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.EventType;
import net.zenrabex.model.Tournament;

public class MatchResultActivity extends BaseActivity {

    /**
     * Shared by the adapter and onTouchEvent so both report swipes through the same
     * SwipeGestureListener.
     */
    GestureDetector gestureDetector;
    private static final int RESOURCE = R.layout.activity_match_result;

    private MatchResultAdapter adapter;
    /**
     * Holds the controller built at the end of onCreate for as long as the activity lives.
     */
    private AdsController adsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long startMillis = System.currentTimeMillis();
        try {

            super.onCreate(savedInstanceState);

            MLog.d("tournament/MatchResultActivity");

            ((ApplicationContext) this.getApplicationContext()).inject(this);

            final ActionBar actionBar = this.getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            this.setContentView(RESOURCE);

            gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

            // Both extras are put there by RecordEventActivity; a missing event type makes the
            // title line below throw.
            EventType eventType = (EventType)this.getIntent().getSerializableExtra(this.getString(R.string.intent_extra_key_event_type));
            Tournament tournament = (Tournament)this.getIntent().getSerializableExtra(this.getString(R.string.intent_extra_key_tournament));

            actionBar.setTitle(eventType.getValue());

            ListView listView = (ListView)findViewById(R.id.matchResultListView);
            listView.setDividerHeight(0);

            final View padding = new View(this);
            padding.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            listView.addFooterView(padding);

            // The choice depends only on whether the event type is singles, and both adapters
            // receive the same arguments.
            if (eventType.isSingles()) {
                adapter = new SinglesMatchResultAdapter(this, 0, tournament, eventType, gestureDetector);
            }else {
                adapter = new DoublesMatchResultAdapter(this, 0, tournament, eventType, gestureDetector);
            }
            listView.setAdapter(adapter);

            listView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    final boolean requestDisallow;
                    //取得したイベントで分岐
                    switch (event.getAction()){
                        // スクロールを開始した直後の処理
                        case MotionEvent.ACTION_MOVE:
                            requestDisallow = true;
                            break;
                        //スクロールが終わった直後の処理
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                        default:
                            requestDisallow = false;
                            break;
                    }
                    //スクロールのキャンセルを要求
                    v.getParent().requestDisallowInterceptTouchEvent(requestDisallow);
                    return false;
                }
            });

            // Fills the list once, after the adapter is attached to the ListView.
            adapter.refreshMatches();

            // 広告表示
            adsController = new AdsController(this,
                    findViewById(R.id.contentListDetail),
                    listView,
                    padding,
                    findViewById(R.id.btnHome),
                    AdsUtils.ADS_TYPE.FOOTER);

        } finally {
            logElapsed("onCreate", startMillis);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        switch(id) {
            // Up closes the screen with a reverse slide, and the item still reaches the superclass
            // afterwards.
            case android.R.id.home:

                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch(keyCode)
        {
            // Back is treated the same as the up arrow before the key goes to the superclass.
            case KeyEvent.KEYCODE_BACK:

                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches left unhandled by the views go to the swipe detector.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onStart() {

        super.onStart();

        TrackerUtils.sendScreenName(this.getResources().getString(R.string.ga_screen_name_match_result), this);
    }

    /**
     * Logs how long the named method took since the given start time.
     */
    private void logElapsed(String methodName, long startMillis) {
        // Elapsed wall-clock milliseconds, logged under the class's simple name.
        long elapsed = System.currentTimeMillis() - startMillis;
        Log.i(getClass().getSimpleName(), methodName + ": " + elapsed + "ms");
    }
}
