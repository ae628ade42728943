package net.zenrabex.tournaments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import net.zenrabex.StubApi;

/**
 * Walks the app's screens as a user does: taps list rows and follows the screens they start.
 */
final class Screens {

    private Screens() {
    }

    /**
     * Waits for the list to hold rows past its footer, taps the row, and starts the screen it
     * asked for.
     */
    static Activity tap(Activity activity, int listId, int position) {
        ListView list = rows(activity, listId, position + 1);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return (Activity) Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    /**
     * Runs the app until the list has at least count rows of data.
     */
    static ListView rows(Activity activity, int listId, final int count) {
        final ListView list = (ListView) activity.findViewById(listId);
        StubApi.idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getFooterViewsCount() >= count);
        return list;
    }

    static String text(ListView list, int position, int viewId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
