// Stand-in for Play services' API client (not available here): connects to nothing; it only
// remembers whether connect() was called.
package com.google.android.gms.common.api;

import android.content.Context;

public final class GoogleApiClient {

    private boolean connected;

    private GoogleApiClient() {
    }

    /** False until connect() is called, and again after disconnect(). */
    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
