// Stand-in for Google Mobile Ads' ad request (not available here): carries nothing, since the
// stand-in AdView makes no network request.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
