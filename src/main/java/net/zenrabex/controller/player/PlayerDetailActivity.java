/*
 * Shows one player's detail screen: it reads a Player from the launching intent, fills the header
 * views (photo, name, ranking title, rank, points, country flag) and binds a PlayerDetailAdapter
 * holding the profile rows to a ListView. An empty footer view is attached to that list and
 * handed, together with the list, to an AdsController. Touches on the activity itself go to a
 * GestureDetector built around a SwipeGestureListener. Both the Up button and the Back key finish
 * the activity with a slide transition.
 */
package net.zenrabex.controller.player;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.base.BaseActivity;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdsController;
import net.zenrabex.framework.utils.AdsUtils;
import net.zenrabex.model.Player;

public class PlayerDetailActivity extends BaseActivity {

    private static final int RESOURCE = R.layout.activity_player_detail;

    /**
     * Created in onCreate; onTouchEvent forwards every activity-level touch to it, so it must
     * exist before the first touch arrives.
     */
    GestureDetector gestureDetector;

    private PlayerDetailAdapter adapter;
    private AdsController adsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ApplicationContext)getApplicationContext()).inject(this);

        gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        final Intent intent = getIntent();
        // The extra key comes from a string resource, so the sender must use the same resource;
        // the player is dereferenced below without a null check, so the intent must carry one.
        final Player player = (Player)intent.getSerializableExtra(getResources().getString(R.string.intent_extra_key_player));

        // Set before any findViewById call below, which would otherwise find no views.
        setContentView(RESOURCE);

        adapter = new PlayerDetailAdapter(this, 0, player);

        final ImageView playerImageView = (ImageView)findViewById(R.id.playerImageView);
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(player.getImageUrl(), playerImageView);

        TextView nameTextView = (TextView)findViewById(R.id.nameTextView);
        nameTextView.setText(player.getName());

        TextView orgTextView = (TextView)findViewById(R.id.orgTextView);
        if (player.isMasculine()) {
            orgTextView.setText(R.string.ranking_title_male);
        } else {
            orgTextView.setText(R.string.ranking_title_female);
        }

        StringBuilder sb = new StringBuilder();
        TextView rankingTextView = (TextView)findViewById(R.id.rankingTextView);
        // A rank of null or 0 leaves the text view as the layout defines it; a rank of 5 gives
        // "rank 5".
        if (this.isDisplay(player.getRank())) {
            sb.append("rank ");
            sb.append(Integer.toString(player.getRank()));
            rankingTextView.setText(sb.toString());
        }

        TextView pointTextView = (TextView)findViewById(R.id.pointTextView);
        if (this.isDisplay(player.getPoint())) {
            // The builder may still hold the rank text, so it is emptied first; 1200 points gives
            // "(1200pt )".
            sb.setLength(0);
            sb.append("(");
            sb.append(player.getPoint());
            sb.append("pt )");
            pointTextView.setText(sb.toString());
        }

        final ImageView nationalImageView = (ImageView)findViewById(R.id.nationalImageView);
        Bitmap bitmap = player.getCountryImage(this);
        nationalImageView.setImageBitmap(bitmap);

        // 広告の分のフッターViewを追加して、ListViewと一緒にスクロールさせるようにしておく。
        ListView listView = (ListView)findViewById(R.id.playerProfileListView);

        View footerView =new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Added before setAdapter, which older platform versions require for footer views.
        listView.addFooterView(footerView); // フッター追加
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the list keeps its own scrolling
                // and item handling.
                return false;
            }
        });

        // The controller receives the content container, the list, the footer and the home button;
        // the field holds it for the activity's lifetime.
        adsController = new AdsController(this, findViewById(R.id.contentListDetail), listView, footerView, findViewById(R.id.btnHome), AdsUtils.ADS_TYPE.FOOTER);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so coming back to this screen reports it again.
        TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_player_detail_single), this);
    }

    // TODO: View util
    private boolean isDisplay(final Integer number) {
        if (number == null) return false;
        return (number == 0 ? false : true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here; the detector's result becomes the
        // return value, so unrecognized gestures report the event as unhandled.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // No break follows, but this is the last case, so execution continues to the super
            // call.
            case android.R.id.home:
                this.finish();
                // Called right after finish so that the slide animation replaces the default
                // closing transition.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                // The activity is already finishing when the super call handles the Back key.
                return super.onKeyDown(keyCode, keyEvent);
            default:
                return super.onKeyDown(keyCode, keyEvent);
        }
    }
}
