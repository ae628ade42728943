/*
 * Forces the package's version name to 0.9.0 before the main activity is built, so its requests go
 * out as an old app. The test checks that the update dialog activity is started and builds it from
 * the captured intent. It then checks the dialog's message, presses the negative button and waits
 * for the activity to finish. Finally it refreshes the News page and expects the dialog activity
 * to be started again.
 */
package net.zenrabex.framework.exception;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.controller.headline.HeadlineViewFragment;
import net.zenrabex.main.MainActivity;

/**
 * An app older than the API's minimum version is asked to update; closing the dialog lets the
 * next refusal ask again.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateAlertDialogActivityTest {

    @Test
    public void anOldAppIsAskedToUpdateAgainAfterLater() {
        StubApi.start();
        Application app = RuntimeEnvironment.getApplication();
        // Set before MainActivity is built so that its very first request already carries the old
        // version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = nextStarted(app);
        assertEquals(VersionUpdateAlertDialogActivity.class.getName(), intent.getComponent().getClassName());

        VersionUpdateAlertDialogActivity dialogActivity =
                Robolectric.buildActivity(VersionUpdateAlertDialogActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_message), shadowOf(dialog).getMessage().toString());
        // The negative button is the "later" choice; the test then expects the activity to finish
        // without updating.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StubApi.idleUntil(dialogActivity::isFinishing);

        // a swipe on the News tab is refused again, and the dialog comes back
        for (android.app.Fragment page : main.getFragmentManager().getFragments()) {
            // Only the News page is refreshed; other pages in the fragment manager are left alone.
            if (page instanceof HeadlineViewFragment) {
                ((HeadlineViewFragment) page).onRefresh();
            }
        }
        assertEquals(VersionUpdateAlertDialogActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    private static Intent nextStarted(Application app) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so a second call finds only a
        // start made after the first one.
        StubApi.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
