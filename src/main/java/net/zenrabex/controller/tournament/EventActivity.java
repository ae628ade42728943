/*
 * Base screen that shows one tournament's details and its list of events, leaving subclasses to
 * decide what tapping an event does. onCreate reads the Tournament from the launching intent and
 * sorts its terms. It fills the header views from the first term and binds an EventAdapter over
 * that term's events, then passes the list to setItemListener. Touches on the list and on the
 * activity both feed one swipe GestureDetector. The Up button and Back both close the screen with
 * a slide-right transition.
 */
package net.zenrabex.controller.tournament;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import net.zenrabex.R;
import net.zenrabex.controller.base.BaseActivity;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.utils.AdsController;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentTerm;

/**
 * イベントActivity.
 */
public abstract class EventActivity extends BaseActivity {

    /** リソースID */
    private static final int RESOURCE = R.layout.activity_event;

    /**
     * Built at the end of onCreate from the content container, the event list, its blank footer
     * and the home button, using the footer ad type.
     */
    private AdsController adsController;

    /**
     * ジェスチャー用フィールド.
     */
    GestureDetector gestureDetector;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The timer starts before super.onCreate and is logged in finally, so the time is written
        // even when the body throws, for example when the tournament has no terms.
        long start = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);
            MLog.d("tournament/EventActivity");

            // getActionBar is used without a null check, so the theme must provide an action bar;
            // the Up arrow is handled as android.R.id.home in onOptionsItemSelected.
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            setContentView(RESOURCE);

            // One detector is shared by the list's touch listener and onTouchEvent, so swipes are
            // seen whether they start on the list or elsewhere.
            gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

            final ListView listView = (ListView) findViewById(R.id.eventListView);
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    // Returning false leaves the event unconsumed, so the list still scrolls and
                    // delivers item clicks after the detector has seen it.
                    return false;
                }
            });

            // An empty full-width footer row, also handed to AdsController; as a footer its
            // position equals the adapter's count.
            View footer = new View(this);
            footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            listView.addFooterView(footer);
            listView.setDividerHeight(0);

            // 大会を取得する
            Intent intent = getIntent();
            // The tournament must be present under this extra key, and its term list must hold at
            // least one entry.
            final Tournament tournament = (Tournament) intent.getSerializableExtra(getResources().getString(R.string.intent_extra_key_tournament));
            if (tournament.getTournamentTerms() == null || tournament.getTournamentTerms().size() == 0) {
                throw new IllegalArgumentException(getResources().getString(R.string.error_tournament_term));
            }
            // Sorts the tournament's own term list in place by TournamentTerm's natural order, so
            // get(0) is the first term in that order; only that term is shown.
            Collections.sort(tournament.getTournamentTerms());
            actionBar.setTitle(tournament.getTournamentName());
            TournamentTerm item = tournament.getTournamentTerms().get(0);

            // Activity.findViewById also searches the decor view, so eventListView resolves to the
            // same list as listView, and the adapter, footer and click listener share it.
            EventViewHolder holder = new EventViewHolder(getWindow().getDecorView());

            holder.gradeTypeTextView.setText(item.getTourGradeType().getValue());
            holder.totalAmountTextView.setText(StringUtils.convertDollar(item.getTotalAmount()));
            holder.surfaceTextView.setText(item.getSurface());
            holder.inOutTextView.setText(item.getInOut());
            holder.hostCountryTextView.setText(item.getHostCountryKanaName());
            holder.hostCityTextView.setText(item.getHostCityName());
            // String.valueOf turns the draw sizes into text before setText.
            holder.singlesDrawsTextView.setText(String.valueOf(item.getSinglesDraws()));
            holder.doublesDrawsTextView.setText(String.valueOf(item.getDoublesDraws()));

            // EventAdapter sorts this event list in place, so rows follow Event's natural order.
            final EventAdapter adapter = new EventAdapter(this, item.getEvents());
            holder.eventListView.setAdapter(adapter);
            // Runs after the adapter is attached, so subclasses get the populated adapter and the
            // tournament.
            setItemListener(holder.eventListView, adapter, this, tournament);

            // getCount counts only events, not the footer, so a term with no events shows
            // noEventLayout.
            if (adapter.getCount() == 0) {
                holder.noEventLayout.setVisibility(View.VISIBLE);
            } else {
                holder.noEventLayout.setVisibility(View.GONE);
            }

            // 広告を表示する
            adsController = new AdsController(this, findViewById(R.id.contentListDetail),
                    listView, footer, findViewById(R.id.btnHome), AdsUtils.ADS_TYPE.FOOTER);
        } finally {
            // 処理時間をログに出力する
            long elapsed = System.currentTimeMillis() - start;
            // Logged under the concrete class's simple name; a subclass's own onCreate timing
            // wraps this one.
            Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up is handled, closing with a slide-right transition; super is still called for
        // every item and its result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same transition as Up; every branch returns super.onKeyDown's
        // result.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return super.onKeyDown(keyCode, event);
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Touches reaching the activity go only to the swipe detector, whose result says whether
        // they were consumed.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * リストのアイテムをクリックした時のリスナーを設定する.
     * @param listView リスト
     * @param adapter アダプタ
     * @param activity アクティビティ
     * @param tournament 大会
     */
    protected abstract void setItemListener(final ListView listView, final EventAdapter adapter,
            final Context activity, final Tournament tournament);

    /**
     * 画面の各パーツを保持するViewHolder.
     */
    private static class EventViewHolder {

        /** グレードタイプ */
        TextView gradeTypeTextView;

        /** 賞金総額 */
        TextView totalAmountTextView;

        /** サーフェス */
        TextView surfaceTextView;

        /** インドア・アウトドア */
        TextView inOutTextView;

        /** 国 */
        TextView hostCountryTextView;

        /** 都市 */
        TextView hostCityTextView;

        /** シングルスドロー */
        TextView singlesDrawsTextView;

        /** ダブルスドロー */
        TextView doublesDrawsTextView;

        /** イベントリスト */
        ListView eventListView;

        /** イベントがない場合 */
        LinearLayout noEventLayout;

        /**
         * Every id must exist in activity_event, or the matching field stays null before onCreate
         * uses it.
         */
        EventViewHolder(View view) {
            gradeTypeTextView = (TextView) view.findViewById(R.id.gradeTypeTextView);
            totalAmountTextView = (TextView) view.findViewById(R.id.totalAmountTextView);
            surfaceTextView = (TextView) view.findViewById(R.id.surfaceTextView);
            inOutTextView = (TextView) view.findViewById(R.id.inOutTextView);
            hostCountryTextView = (TextView) view.findViewById(R.id.hostCountryTextView);
            hostCityTextView = (TextView) view.findViewById(R.id.hostCityTextView);
            singlesDrawsTextView = (TextView) view.findViewById(R.id.singlesDrawsTextView);
            doublesDrawsTextView = (TextView) view.findViewById(R.id.doublesDrawsTextView);
            eventListView = (ListView) view.findViewById(R.id.eventListView);
            noEventLayout = (LinearLayout) view.findViewById(R.id.noEventLayout);
        }
    }

}
