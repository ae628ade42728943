/*
 * Hosts the main screen: a ViewPager of default and topic tabs, with a scrollable row of tab
 * titles kept in step with it. onCreate injects the TopicRepository, builds MainViewPagerAdapter
 * from its topics and adds one title view per page to tabHeader, so child i of tabHeader is the
 * title of page i. PageChangeListener recolors the titles and scrolls tabScroller as pages change.
 * From onResume to onPause the network receiver is registered and isActivityAlive is true, and
 * only then are connection and page-resume events passed to the visible fragment. A
 * SharedPreferences counter decides when the rating dialog appears.
 */
package net.zenrabex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.menus.HelpActivity;
import net.zenrabex.controller.menus.NotificationActivity;
import net.zenrabex.controller.menus.PrivacyPolicyActivity;
import net.zenrabex.controller.menus.PushSettingsActivity;
import net.zenrabex.framework.net.NetworkChangeReceiver;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.framework.utils.ResourceUtils;
import net.zenrabex.model.TopicRepository;

public class MainActivity extends Activity implements OnNetwordChanged,
        View.OnClickListener {

    /**
     * Filled by application.inject(this) in onCreate through the generated inject adapter, and
     * null before that call.
     */
    @Inject
    TopicRepository topicRepository;
    ViewPager viewPager;
    private ViewGroup tabHeader;
    private HorizontalScrollView tabScroller;
    private MainViewPagerAdapter viewPagerAdapter;
    private NetworkChangeReceiver networkChangeReceiver;
    private PageChangeListener pageChangeListener;
    /**
     * Distance in dp kept between the left edge of tabScroller and the selected title; onCreate
     * converts it to pixels in indicatorOffset.
     */
    private static final int INDICATOR_OFFSET = 48;
    private int indicatorOffset;
    /**
     * Set true in onResume and false in onPause; network callbacks and onResumeFragment reach a
     * fragment only while it is true.
     */
    private boolean isActivityAlive = true;
    private AlertDialog dialogRating;
    private boolean isShowAlertNetWork = false;
    private SharedPreferences sharedPreferences;

    /**
     * Native ads stored by position. The map is created in onCreate, so getAd and putAd need
     * onCreate to have run, while getAdSize reports 0 before that.
     */
    private Map<Integer, AppLovinNativeAd> mAppLovinAds;

    public AppLovinNativeAd getAd(int position) {
        return mAppLovinAds.get(position);
    }

    public int getAdSize() {
        return null == mAppLovinAds ? 0 : mAppLovinAds.size();
    }
    public void putAd(int position, AppLovinNativeAd appLovinNativeAd) {
        mAppLovinAds.put(position, appLovinNativeAd);
    }

    /* For AppIndexing */
    private GoogleApiClient mClient;

    // logs how long a lifecycle method took
    private void logExecutionTime(String methodName, long startTime) {
        long elapsed = System.currentTimeMillis() - startTime;
        Log.i(getClass().getSimpleName(), methodName + ": " + elapsed + "ms");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The try/finally makes the timing log run even if a step below throws.
        long startTime = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            mAppLovinAds = new HashMap <>();

            // The App Indexing client is only built here; onStop ends the view action only when
            // the client is connected.
            mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
            MLog.d("MAIN Activity Create.");
            ApplicationContext application = (ApplicationContext) getApplication();
            // Injection has to happen before topicRepository is used to build the adapter below.
            application.inject(this);

            // Network connection event handle
            networkChangeReceiver = NetworkChangeReceiver.getInstance(this);

            // tab scroller calculation relative with screen size
            final float density = this.getResources().getDisplayMetrics().density;
            // Converts the dp offset to pixels: 48 at density 2.0 gives 96 px, and the cast drops
            // fractions, so density 1.33 gives 63 rather than 63.84.
            indicatorOffset = (int) (INDICATOR_OFFSET * density);

            // shared preferences instance
            sharedPreferences = this.getSharedPreferences(
                    MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);

            // register tab scrolling handle
            tabScroller = (HorizontalScrollView) findViewById(R.id.tab_scroller);
            tabHeader = (ViewGroup) findViewById(R.id.header);

            // view pager set page change listener
            viewPagerAdapter = new MainViewPagerAdapter(this.getFragmentManager(),
                    topicRepository.getTopics());
            viewPager = (ViewPager) findViewById(R.id.pager);
            viewPager.setAdapter(viewPagerAdapter);
            pageChangeListener = new PageChangeListener();
            viewPager.setOnPageChangeListener(pageChangeListener);

            // add tab header title
            LayoutInflater inflater = LayoutInflater.from(this);
            // Titles are added in page order, one per page. PageChangeListener relies on this when
            // it calls getChildAt(position).
            for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
                TextView titleTxt = (TextView) inflater.inflate(
                        R.layout.tab_header_title, tabHeader, false);
                // Page 0 starts highlighted in its tab color, matching the prePosition default of
                // 0 in PageChangeListener; the other titles start white with black text.
                if (i == 0) {
                    titleTxt.setBackgroundColor(viewPagerAdapter.getTabColor(i));
                    titleTxt.setTextColor(this.getResources().getColor(R.color.text_white));
                } else {
                	titleTxt.setBackgroundColor(getResources().getColor(R.color.back_white));
                    titleTxt.setTextColor(this.getResources().getColor(R.color.text_black));
                }
                titleTxt.setText(viewPagerAdapter.getPageTitle(i));
                // Per-iteration copy of the index, captured by the click listener, which moves the
                // pager to this tab.
                final int position = i;
                titleTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                tabHeader.addView(titleTxt);
            }

            // activate Facebook app event logging
            AppEventsLogger.activateApp(this);
            // Checked for rating pop-up
            int ratingCount = sharedPreferences.getInt("Rating_Key", 1);
            // The counter defaults to 1, and -1 turns the prompt off for good; otherwise each
            // onCreate stores the value read plus one. With no stored key, the 30th onCreate reads
            // 30 and shows the dialog, because the check below uses the value read before the
            // increment.
            if (ratingCount != -1) {
                setRatingCount(ratingCount + 1);
            }
            // The no-network dialog takes priority: when offline, the rating dialog is not shown
            // on this launch even if the count has reached 30, although the counter has already
            // been incremented.
            if (NetworkUtil
                    .getConnectivityStatusString(MainActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED
                    && !isShowAlertNetWork) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        MainActivity.this);
                builder.setMessage(
                        getResources().getString(R.string.network_not_connect))
                        .setTitle(getString(R.string.error_dialog_title))
                        .setPositiveButton(getString(R.string.button_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.dismiss();
                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.show();
                isShowAlertNetWork = true;
            } else {
                // Reached only when connected; a stored -1 never passes this test.
                if (ratingCount >= 30) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.rating_title));
                    View dialogView = getLayoutInflater()
                            .inflate(R.layout.dialog_rating, null);
                    final Button btnRatingNow = (Button) dialogView
                            .findViewById(R.id.btn_rating);
                    final Button btnRatingLater = (Button) dialogView
                            .findViewById(R.id.btn_rating_later);
                    final Button btnRatingCancel = (Button) dialogView
                            .findViewById(R.id.btn_rating_cancel);
                    btnRatingNow.setOnClickListener(this);
                    btnRatingLater.setOnClickListener(this);
                    // All three buttons go to this activity's onClick, which tells them apart by
                    // view id.
                    btnRatingCancel.setOnClickListener(this);
                    builder.setView(dialogView);
                    // Not cancelable, so the dialog closes only through one of the three buttons.
                    builder.setCancelable(false);
                    dialogRating = builder.create();
                    dialogRating.show();
                }
            }
        } finally {
            logExecutionTime("onCreate", startTime);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Writes the counter synchronously with commit. The values written are -1 (off), 1 (restart)
     * and the incremented launch count.
     */
    private void setRatingCount(int ratingCount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("Rating_Key", ratingCount);
        editor.commit();
    }

    /**
     * Asks the adapter for the fragment at the pager's current page. The two overloads let the
     * call compile for either support pager adapter type; MainViewPagerAdapter selects the
     * FragmentStatePagerAdapter one.
     */
    public static Fragment getCurrentFragment(ViewPager v,
                                              FragmentPagerAdapter a) {
        return (Fragment) a
                .instantiateItem(v, v.getCurrentItem());
    }

    public static Fragment getCurrentFragment(ViewPager v,
                                              FragmentStatePagerAdapter a) {
        return (Fragment) a
                .instantiateItem(v, v.getCurrentItem());
    }

    @Override
    protected void onResume() {
        long startTime = System.currentTimeMillis();
        try {
            super.onResume();
            // Listens for local broadcasts with this action until onPause unregisters the
            // receiver.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    networkChangeReceiver,
                    new IntentFilter("net.zenrabex.framework.net.NetworkChangeReceiver"));
            // Routes the receiver's connect and lost-connect callbacks to this activity, which
            // passes them on to the visible page.
            networkChangeReceiver.setOnNetwordChanged(this);
            isActivityAlive = true;
        } finally {
            logExecutionTime("onResume", startTime);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known menu id opens its screen and consumes the event; any other id goes to the
        // default handling.
        int id = item.getItemId();
        if (id == R.id.action_notification) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, NotificationActivity.class);
            this.startActivity(intent);
            return true;
        }
        if (id == R.id.action_push_settings) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, PushSettingsActivity.class);
            this.startActivity(intent);
            return true;
        }
        if (id == R.id.action_privacy_policy) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, PrivacyPolicyActivity.class);
            this.startActivity(intent);
            return true;
        }
        if (id == R.id.action_app_info) {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, HelpActivity.class);
            this.startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLostConnect() {
        // The cast requires the current page fragment to implement OnNetwordChanged; the event is
        // dropped while the activity is paused.
        OnNetwordChanged changed = (OnNetwordChanged) getCurrentFragment(
                viewPager, viewPagerAdapter);
        if (changed != null && isActivityAlive) {
            changed.onLostConnect();
        }
    }

    @Override
    public void onConnect() {
        OnNetwordChanged changed = (OnNetwordChanged) getCurrentFragment(
                viewPager, viewPagerAdapter);
        if (changed != null && isActivityAlive) {
            changed.onConnect();
        }
    }

    @Override
    public void onClick(View v) {
        // Rating now and cancel store -1, so the prompt never returns. Later stores 1, so counting
        // starts over and the dialog reappears on the 30th following launch.
        switch (v.getId()) {
            case R.id.btn_rating:
                if (dialogRating != null) {
                    dialogRating.dismiss();
                }
                setRatingCount(-1);
                Uri uri = Uri.parse("market://details?id="
                        + ResourceUtils.getAppId(this.getApplicationContext()));
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the store page only when some activity can handle the market URI, so
                // startActivity is not called with an intent nothing can resolve.
                if (getPackageManager().queryIntentActivities(
                        myAppLinkToMarket, 0).size() > 0) {
                    startActivity(myAppLinkToMarket);
                }
                break;
            case R.id.btn_rating_cancel:
                if (dialogRating != null) {
                    dialogRating.dismiss();
                }
                setRatingCount(-1);
                break;
            case R.id.btn_rating_later:
                if (dialogRating != null) {
                    dialogRating.dismiss();
                }
                setRatingCount(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        AppEventsLogger.deactivateApp(this);
        // Undoes the registration made in onResume, so network broadcasts stop reaching the
        // receiver while paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                networkChangeReceiver);

        // Prepare no sending network event to deactive fragment
        isActivityAlive = false;
        super.onPause();
    }

    /**
     * Builds the App Indexing view action for this screen.
     */
    public Action getAction() {

        Thing object = new Thing.Builder()
                .setName(this.getResources().getString(R.string.app_name))
                .setDescription(this.getResources().getString(R.string.appindex_description))
                .setUrl(Uri.parse("android-app://com.example.newsapp/http/news-site.example"))
                .build();

        // Describes a completed view action on the app item; onStop passes it to AppIndexApi.end.
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    /**
     * FOR SEARCH INDEXING
     */
    @Override
    protected void onStop() {
        long startTime = System.currentTimeMillis();
        try {
            // The end call and disconnect run only on a connected client; otherwise onStop just
            // runs the superclass stop.
            if (mClient != null) {
                if (mClient.isConnected()) {
                    AppIndex.AppIndexApi.end(mClient, getAction());
                    mClient.disconnect();
                }
            }

            super.onStop();
        } finally {
            logExecutionTime("onStop", startTime);
        }
    }

    /**
     * Tracks the last selected page and the last scroll state reported by the pager.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int prePosition;
        /**
         * Starts as dragging, so the first onPageSelected also scrolls the title row before any
         * scroll state has been reported.
         */
        private int mScrollingState = ViewPager.SCROLL_STATE_DRAGGING;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Follows the swipe continuously, moving the title row by the fraction of the page
            // already scrolled.
            updateIndicatorPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Restores the previous title to white with black text before the new one is
            // highlighted in its tab color.
            TextView preTxt = (TextView) tabHeader.getChildAt(prePosition);
            preTxt.setBackgroundColor(getResources().getColor(R.color.back_white));
            preTxt.setTextColor(getResources().getColor(R.color.text_black));
            TextView currentTxt = (TextView) tabHeader.getChildAt(position);
            currentTxt.setBackgroundColor(viewPagerAdapter.getTabColor(position));
            currentTxt.setTextColor(getResources().getColor(R.color.text_white));
            // notify the newly visible fragment that it is resumed
            FragmentLifecycle fragment = (FragmentLifecycle) getCurrentFragment(
                    viewPager, viewPagerAdapter);
            // The cast requires each page fragment to implement FragmentLifecycle; resume is
            // signalled only while the activity is resumed.
            if (fragment != null && isActivityAlive) {
                fragment.onResumeFragment();
            }
            prePosition = position;
            // In any other scroll state the scroller is left to onPageScrolled; while dragging it
            // jumps to the new title's left edge.
            if (mScrollingState == ViewPager.SCROLL_STATE_DRAGGING) {
                updateIndicatorPosition(position, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.mScrollingState = state;
        }

        /**
         * Scrolls so that the title's left edge, plus the offset fraction of its width, sits
         * indicatorOffset pixels from the left. With left 300, width 200, offset 0.5 and
         * indicatorOffset 96, it scrolls to 400 minus 96, which is 304.
         */
        private void updateIndicatorPosition(int position, float positionOffset) {
            View selectedTitle = tabHeader.getChildAt(position);
            final int offset = (int) (selectedTitle.getLeft() + positionOffset
                    * selectedTitle.getWidth());
            tabScroller.scrollTo(offset - indicatorOffset, 0);
        }
    }

}
