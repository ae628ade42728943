/*
 * Checks that a failed stub API answer reaches each tournament screen and shows as an AlertDialog
 * message. Month 13 gives the system error, and an event or round with id 99 gives
 * resource-not-found. assertError starts the screen with a single intent extra, then waits until a
 * dialog other than the last one seen appears. Then it compares that dialog's message with the
 * expected string resource.
 */
package net.zenrabex.tournaments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.io.Serializable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.controller.tournament.MatchFlashActivity;
import net.zenrabex.controller.tournament.RoundActivity;
import net.zenrabex.controller.tournament.TournamentActivity;
import net.zenrabex.model.Event;
import net.zenrabex.model.Round;

@RunWith(RobolectricTestRunner.class)
public class ErrorsTest {

    /**
     * A failed answer of each repository reaches its screen's errorOccurred, which shows the
     * message: a month the server refuses, an event and a round it doesn't know.
     */
    @Test
    public void failedAnswersReachErrorOccurred() throws Exception {
        StubApi.start();
        assertError(TournamentActivity.class, R.string.intent_extra_key_month, 13, R.string.error_system);
        assertError(RoundActivity.class, R.string.intent_extra_key_event,
                new Event(new JSONObject("{\"id\": 99, \"eventType\": 0}")), R.string.error_resource_not_found);
        assertError(MatchFlashActivity.class, R.string.intent_extra_key_round,
                new Round(new JSONObject("{\"id\": 99, \"roundType\": 7, \"eventType\": 0}")), R.string.error_resource_not_found);
    }

    private static void assertError(Class<? extends Activity> screen, int key, Serializable value, int message) {
        // The extra's key is read from the same string resource the screen reads, so the value
        // reaches it under the right name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(RuntimeEnvironment.getApplication().getString(key), value);
        // The latest dialog is noted first, so the wait ends only on a dialog this screen shows
        // and not on one left by an earlier call.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Robolectric.buildActivity(screen, intent).setup();
        StubApi.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals(RuntimeEnvironment.getApplication().getString(message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
