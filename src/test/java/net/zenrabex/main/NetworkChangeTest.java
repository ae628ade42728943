/*
 * Builds the main activity and takes the News page's footer ad view. It clears the shadow
 * ConnectivityManager's active network info and broadcasts CONNECTIVITY_ACTION, then runs the
 * looper until the footer is GONE. It then restores the saved network info, broadcasts again and
 * waits for VISIBLE.
 */
package net.zenrabex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.controller.headline.HeadlineViewFragment;

/**
 * A change of the connection reaches the page on show: offline, its footer ads hide; back online,
 * they show again.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    @Test
    public void theShownPageFollowsTheConnection() {
        StubApi.start();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View footerAds = null;
        for (Fragment page : main.getFragmentManager().getFragments()) {
            if (page instanceof HeadlineViewFragment) {
                // If several pages matched, the last one found would win; the test expects the
                // News page.
                footerAds = page.getView().findViewById(R.id.llContentAdsFooter);
            }
        }
        // A final copy, so the lambdas below can read it.
        final View newsFooterAds = footerAds;
        assertEquals(View.VISIBLE, footerAds.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the same info can be restored as "online" later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // No active network info is what the shadow manager reports as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Changing the shadow's state sends nothing by itself, so the broadcast is what makes the
        // app react.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StubApi.idleUntil(() -> newsFooterAds.getVisibility() == View.GONE);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StubApi.idleUntil(() -> newsFooterAds.getVisibility() == View.VISIBLE);
    }
}
