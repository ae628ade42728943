// Stand-in for Play services' App Indexing calls (not available here): logs the action; nothing is
// reported to any index.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {

    private static final String TAG = "AppIndexApi";

    AppIndexApi() {
    }

    /** Marks the end of a user action. */
    public void end(GoogleApiClient client, Action action) {
        Log.i(TAG, "end (not reported): " + action);
    }
}
