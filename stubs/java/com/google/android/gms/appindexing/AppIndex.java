// Stand-in for Play services' App Indexing entry point (not available here).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    /** Token to pass to GoogleApiClient.Builder.addApi. */
    public static final Api API = new Api();

    /** The indexing calls; the stand-in only logs them. */
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
