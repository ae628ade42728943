/*
 * Builds the main activity against the stub server and drains the looper before each test. open()
 * clicks a menu item through the shadow activity, checks which activity the resulting intent
 * targets, and builds that screen from the intent. Each test then checks one screen: the notice
 * rows from the stub, the push switch and the preference written from the server's answer, the
 * policy text, the help entries and their clicks, and closing by Up, Back or a right swipe.
 */
package net.zenrabex.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.zenrabex.R;
import net.zenrabex.StubApi;
import net.zenrabex.controller.menus.HelpActivity;
import net.zenrabex.controller.menus.NotificationActivity;
import net.zenrabex.controller.menus.PrivacyPolicyActivity;
import net.zenrabex.controller.menus.PushSettingsActivity;
import net.zenrabex.main.MainActivity;

/**
 * Each item of the main menu opens its screen, and the screen works against the stub API.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    private MainActivity main;

    @Before
    public void setUp() {
        StubApi.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup, so each test starts with the main screen settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the menu item and launches the screen it starts. */
    private <T extends Activity> T open(int menuItemId, Class<T> screen) {
        shadowOf(main).clickMenuItem(menuItemId);
        // Consumes the started intent; if the item starts nothing, this is null and the next line
        // fails.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void noticesAreListedFromTheServerNewestFirst() {
        NotificationActivity activity = open(R.id.action_notification, NotificationActivity.class);
        ListView list = activity.findViewById(R.id.noticeListView);
        // The adapter is set only once the notices answer has been parsed, so a null adapter means
        // the answer is still pending.
        StubApi.idleUntil(() -> list.getAdapter() != null);

        // The stub serves two notices; the newest comes first, at row 0.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("New player search", ((TextView) row.findViewById(R.id.noticeTitleTextView)).getText().toString());
        assertEquals("2026/02/10", ((TextView) row.findViewById(R.id.noticeDateTextView)).getText().toString());
        assertEquals("Players can now be searched by name from the main screen.",
                ((TextView) row.findViewById(R.id.noticeTextView)).getText().toString());
    }

    @Test
    public void pushSettingIsSentAndTheAnsweredChoiceKept() {
        // The screen's own preference file; "Push_Key" is the key it writes.
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("PushSettingsActivity", Context.MODE_PRIVATE);
        PushSettingsActivity activity = open(R.id.action_push_settings, PushSettingsActivity.class);
        Switch pushSwitch = activity.findViewById(R.id.pushSwitch);
        // Checked on first open, when "Push_Key" has not been written yet.
        assertTrue(pushSwitch.isChecked());

        // Only the server's answer writes the preference.
        pushSwitch.performClick();
        // Waits for the key to exist rather than for a value, because the write happens only after
        // the server answers.
        StubApi.idleUntil(() -> preferences.contains("Push_Key"));
        assertFalse(preferences.getBoolean("Push_Key", true));

        // Built without an intent, so the switch state it shows comes from the stored preference
        // alone.
        PushSettingsActivity again = Robolectric.buildActivity(PushSettingsActivity.class).setup().get();
        Switch againSwitch = again.findViewById(R.id.pushSwitch);
        assertFalse(againSwitch.isChecked());
        againSwitch.performClick();
        // The second click turns the stored value back to true once the server answers.
        StubApi.idleUntil(() -> preferences.getBoolean("Push_Key", false));
    }

    @Test
    public void privacyPolicyShowsItsText() {
        PrivacyPolicyActivity activity = open(R.id.action_privacy_policy, PrivacyPolicyActivity.class);
        ScrollView scrollView = activity.findViewById(R.id.policyScrollView);
        // The policy text is the scroll view's only direct child.
        assertEquals(activity.getString(R.string.privacy_policy_text),
                ((TextView) scrollView.getChildAt(0)).getText().toString());
    }

    @Test
    public void helpListsItsEntriesAndOnlyEntryOneOpensThePrivacyPolicy() {
        HelpActivity activity = open(R.id.action_app_info, HelpActivity.class);
        ListView list = activity.findViewById(R.id.helpListView);
        StubApi.idleUntil(() -> list.getAdapter() != null);
        // Three help entries; entry 0 is the privacy policy.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Privacy policy", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // Position 1 and id 1: a click on any entry other than entry 0 starts nothing.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuScreensCloseOnUpBackAndSwipe() {
        NotificationActivity notices = open(R.id.action_notification, NotificationActivity.class);
        // android.R.id.home is the action bar's Up item.
        shadowOf(notices).clickMenuItem(android.R.id.home);
        assertTrue(notices.isFinishing());

        PushSettingsActivity push = open(R.id.action_push_settings, PushSettingsActivity.class);
        push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(push.isFinishing());

        // A swipe to the right over the list reaches the detector through the list's listener.
        NotificationActivity swiped = open(R.id.action_notification, NotificationActivity.class);
        ListView list = swiped.findViewById(R.id.noticeListView);
        // The move goes from x 10 to x 310 over 100 ms with y fixed at 100: a 300-pixel horizontal
        // fling to the right.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 160, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 310, 100, 0));
        assertTrue(swiped.isFinishing());
    }
}
