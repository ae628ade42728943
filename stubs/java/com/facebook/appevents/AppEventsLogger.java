// Stand-in for the Facebook SDK's app-event logger (not available here): only writes to the
// device log; nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp: " + context.getClass().getName() + " (not sent)");
    }

    public static void deactivateApp(Context context) {
        Log.i(TAG, "deactivateApp: " + context.getClass().getName() + " (not sent)");
    }
}
