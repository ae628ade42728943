/*
 * Shows the rounds of one event as a list, fed from RoundRepository through RoundAdapter. onCreate
 * reads the Event and tournament name from the launching Intent, then builds the adapter and list
 * and wires up swipe-to-refresh, row taps and the footer ad. Between onResume and onStop the
 * activity is registered with the repository. Results of refreshRounds come back through
 * modelChanged, which refills the list and toggles the empty-state layout, or through
 * errorOccurred, which shows a dialog. Tapping a round opens MatchFlashActivity with that round
 * and a composed match name.
 */
package net.zenrabex.controller.tournament;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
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
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdsController;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Event;
import net.zenrabex.model.Round;
import net.zenrabex.model.RoundRepository;

/**
 * RoundActivity.java
 * ラウンド一覧Activityクラスです。
 * イベントIDに対してのラウンド一覧タブを表示します。
 */
public class RoundActivity extends BaseActivity implements ModelChangeListener<Round>,
	SwipeRefreshLayout.OnRefreshListener {
	
    private static final int RESOURCE = R.layout.activity_round;
    
    /**
     * Set by the Dagger inject call in onCreate, so it is null until that call has run.
     */
    @Inject
    RoundRepository roundRepository;
    
    RoundAdapter adapter;
    
    /**
     * Receives every touch that no child view consumed, through onTouchEvent, and passes it to
     * SwipeGestureListener.
     */
    GestureDetector gestureDetector;
    
    private SwipeRefreshLayout swipeRefreshLayout;
    
    private AdsController adsController;

    private LinearLayout noRoundLayout;
    
    /**
     * Read from the Intent in onCreate and dereferenced without a null check, so the caller must
     * put an Event under intent_extra_key_event.
     */
    private Event event;
    
    /**
     * Used only by createMatchName; if the extra is missing, string concatenation writes it as
     * "null".
     */
    private String tournamentName;
    
    @Override
    public void modelChanged(ModelChangeEvent<Round> event) {
        // refreshRound re-reads the repository first, so the empty check below sees the new count.
        adapter.refreshRound();
        // getCount counts rounds only, because the footer view belongs to the ListView and not to
        // this adapter.
        if(adapter.getCount() == 0){
            noRoundLayout.setVisibility(View.VISIBLE);
        }else{
            noRoundLayout.setVisibility(View.GONE);
        }
        
        // インジケータクローズ
        swipeRefreshLayout.setRefreshing(false);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d("tournament/RoundActivity");
        ((ApplicationContext) getApplicationContext()).inject(this);
        ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        // Must precede every findViewById below, otherwise they return null.
        this.setContentView(RESOURCE);
        gestureDetector = new GestureDetector(this,
                new SwipeGestureListener(this));
        
        noRoundLayout = (LinearLayout) findViewById(R.id.noRoundLayout);
        
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // プログレス色を設定
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2,
                R.color.swipe_refresh_3, R.color.swipe_refresh_4);
 
        event = (Event) getIntent().getSerializableExtra(
            getResources().getString(R.string.intent_extra_key_event));
        tournamentName = (String) getIntent().getSerializableExtra(
                getResources().getString(R.string.intent_extra_key_tournament_name));
        bar.setTitle(event.getEventType().getValue());
        adapter = new RoundAdapter(this, event.getEventId());
        // Fills the list from data the repository already holds; onResume then requests fresh
        // data.
        adapter.refreshRound();
        ListView roundListView = (ListView) findViewById(R.id.roundListView);
		roundListView.setDividerHeight(0);
		
		// 広告表示対応用
		View dummyFooterView = new View(this);
		dummyFooterView.setLayoutParams(new AbsListView.LayoutParams(
		        AbsListView.LayoutParams.MATCH_PARENT,
		        AbsListView.LayoutParams.WRAP_CONTENT));
        roundListView.addFooterView(dummyFooterView);
        
        roundListView.setAdapter(adapter);
        roundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The list has no header views, so a list position equals the adapter index. With
                // 3 rounds, positions 0 to 2 are rounds and position 3 is the footer.
                if(adapter.getCount() == position){
                    // FooterViewのクリック動作は無視
                    return;
                }
                Round item = adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(RoundActivity.this,
                        MatchFlashActivity.class);
                intent.putExtra(getResources().getString(
                        R.string.intent_extra_key_round), item);
                intent.putExtra(getResources().getString(
                        R.string.intent_extra_key_match_name), createMatchName(item));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });
        
        // ListのOnTouchページスクロールと更新のアニメーション処理が競合してしまうので、controlします。
        roundListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only DOWN and UP decide the refresh lock; MOVE and other actions leave it
                // unchanged.
                switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    ListView lv = (ListView) view;
                    // 先頭までスクロールすると無理矢理ロック解除
                    if (!lv.canScrollVertically(-1)) {
                        swipeRefreshLayout.setEnabled(true);
                    // スクロールバーを直接つかんだ時はスクロール可能状態なのでロック解除
                    } else if(lv.canScrollVertically(1)) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                    break;
                }
                // Returning false lets the ListView handle the touch as usual, so scrolling and
                // item clicks keep working.
                return false;
            }
        });
        
        // 広告設定
        adsController = new AdsController(this, 
                findViewById(R.id.contentListDetail), 
                roundListView, 
                dummyFooterView, 
                findViewById(R.id.btnHome),
                AdsUtils.ADS_TYPE.FOOTER);
        
    }
    
    // スワイプからの更新の時のみ実行される
    @Override
    public void onRefresh() {
        // 更新
        roundRepository.refreshRounds(event.getEventId(), false);
        // The spinner is stopped right after the request is sent; modelChanged and errorOccurred
        // stop it again when the result arrives.
        swipeRefreshLayout.setRefreshing(false);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Registering before the refresh ensures the result notification reaches this activity.
        roundRepository.addModelChangedListener(this);
        // ラウンドタブ一覧refresh
        roundRepository.refreshRounds(event.getEventId(), true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so a stopped activity gets no model callbacks
        // until it resumes.
        roundRepository.removeModelChangedListener(this);
    }
    
    final String createMatchName(Round round) {
        return tournamentName + " " + event.getEventType().getValue() + " " + round.getRoundType().getValue(); 
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		// Sends the tracker screen name every time the activity becomes visible, including when it
		// returns from MatchFlashActivity.
		TrackerUtils.sendScreenName(
				getResources().getString(R.string.ga_screen_name_tournament_round),
				this);
	}
    
    @Override
    public void errorOccurred(ApplicationException exception) {
        // Shows the exception message with a single OK button that only dismisses the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // アラートダイアログのメッセージ、タイトル、ボタンを設定します
        alertDialogBuilder.setMessage(exception.getMessage())
                .setTitle(getResources().getString(R.string.error_dialog_title))
                        .setPositiveButton(
                                getResources().getString(R.string.button_ok), 
                                new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();         
                                        }
                                    });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // アラートダイアログを表示します
        alertDialog.show();
        // インジケータクローズ
        swipeRefreshLayout.setRefreshing(false);
    }
 
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) { 
        switch (item.getItemId()) { 
        // Up navigation finishes with the reverse slide, mirroring the slide used when
        // MatchFlashActivity is opened; super is still called afterwards.
        case android.R.id.home:
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            break; 
        } 
        return super.onOptionsItemSelected(item); 
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back plays the same reverse slide as the Up button before the default key handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return super.onKeyDown(keyCode, event);
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
    
}
