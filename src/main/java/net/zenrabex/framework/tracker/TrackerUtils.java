package net.zenrabex.framework.tracker;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.zenrabex.ApplicationContext;

/**
 * Sends the screens shown and the articles read to the analytics tracker.
 */
public class TrackerUtils {

    private static final String CATEGORY_ARTICLE = "Article";

    public static void sendScreenName(String screenName, Activity activity) {
        Tracker tracker = ((ApplicationContext) activity.getApplication()).getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void setEvent(int headlineId, String title, Activity activity) {
        Tracker tracker = ((ApplicationContext) activity.getApplication()).getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(CATEGORY_ARTICLE)
                .setAction(String.valueOf(headlineId))
                .setLabel(title)
                .build());
    }
}
