/*
 * These tests check how each start of the main screen drives the rating count in the
 * "MainActivity" preferences. Each test writes a count of earlier starts, builds MainActivity
 * under Robolectric, then reads the count back and looks for a showing dialog that holds the
 * rating button. They check that the count rises by one per start and that the prompt appears when
 * 30 earlier starts are stored. Its buttons reset the count to 1 or -1. A disconnected network
 * shows an offline alert instead of the prompt.
 */
package net.zenrabex.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.main.MainActivity;

/**
 * The rating prompt on the 30th start, its buttons, and the offline alert that wins over it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {

    private SharedPreferences preferences;

    @Before
    public void setUp() {
        StubApi.start();
        // The preferences file name and the "Rating_Key" key must match the ones the activity
        // uses, or the asserts would read a different store.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    /** Starts the main screen after the given number of earlier starts. */
    private MainActivity start(int ratingCount) {
        // commit() writes synchronously, so the count is in place before setup() runs the
        // activity's lifecycle.
        preferences.edit().putInt("Rating_Key", ratingCount).commit();
        // setup() takes the activity through create, start and resume, so any dialog shown in
        // those steps is on screen when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A showing dialog that passes the test, or null; other tabs' error dialogs may show too. */
    private static Dialog shown(Predicate<Dialog> test) {
        // The shown-dialog list also keeps dialogs that were later dismissed, so isShowing()
        // filters out a prompt closed by an earlier button.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && test.test(dialog)) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog ratingPrompt() {
        // The prompt is recognised by the view it contains, not by its class, because other
        // dialogs can show at the same time.
        return shown(dialog -> dialog.findViewById(R.id.btn_rating) != null);
    }

    @Test
    public void promptShowsOnThe30thStartAndItsButtonsSetTheCount() {
        // 29 earlier starts give no prompt but store 30, so the start raises the count before
        // checking it.
        start(29);
        assertNull(ratingPrompt());
        assertEquals(30, preferences.getInt("Rating_Key", 0));

        // Starting with 30 stored shows the prompt, and "later" restarts the cycle at 1.
        start(30);
        ratingPrompt().findViewById(R.id.btn_rating_later).performClick();
        assertNull(ratingPrompt());
        assertEquals(1, preferences.getInt("Rating_Key", 0));

        // "Cancel" stores -1.
        start(30);
        ratingPrompt().findViewById(R.id.btn_rating_cancel).performClick();
        assertEquals(-1, preferences.getInt("Rating_Key", 0));
        // -1 stops the prompt for good.
        start(-1);
        // With -1 stored, no prompt appears and the count is not raised.
        assertNull(ratingPrompt());
        assertEquals(-1, preferences.getInt("Rating_Key", 0));
    }

    @Test
    public void rateNowOpensTheMarketOnlyWhenSomethingCanShowIt() {
        // "Rate now" stores -1 even when nothing can handle the store link, and no activity is
        // started in that case.
        MainActivity activity = start(30);
        ratingPrompt().findViewById(R.id.btn_rating).performClick();
        assertEquals(-1, preferences.getInt("Rating_Key", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The registered intent must equal what the activity builds, so that the package manager
        // resolves it.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.zenrabex"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        // A new start is needed because the first prompt has already been closed.
        activity = start(30);
        ratingPrompt().findViewById(R.id.btn_rating).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(market.getData(), started.getData());
    }

    @Test
    public void offlineAlertWinsOverThePromptAndTheCountStillRises() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is marked disconnected before the start, so the activity's connection
        // check fails on its first run.
        shadowOf(manager.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);

        MainActivity activity = start(30);
        assertNull(ratingPrompt());
        String offline = activity.getString(R.string.network_not_connect);
        // The offline alert is matched by its message, because other tabs may show their own error
        // dialogs.
        assertNotNull(shown(dialog -> dialog instanceof AlertDialog
                && offline.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))));
        // 30 becomes 31: the count still rises while the alert suppresses the prompt.
        assertEquals(31, preferences.getInt("Rating_Key", 0));
    }
}
