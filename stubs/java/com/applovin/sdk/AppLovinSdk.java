// Stand-in for the AppLovin SDK's entry point (not available here): hands out a native-ad service
// that serves no ads.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.applovin.nativeAds.AppLovinNativeAdService;

public final class AppLovinSdk {

    private static AppLovinSdk instance;

    private final AppLovinNativeAdService nativeAdService = new NoFillNativeAdService();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinNativeAdService getNativeAdService() {
        return nativeAdService;
    }

    /** Answers every load with "no fill", on the main thread; there is nothing to precache. */
    private static final class NoFillNativeAdService implements AppLovinNativeAdService {

        /** Error code meaning no ad was available to serve. */
        private static final int NO_FILL = 204;

        @Override
        public void loadNativeAds(int count, final AppLovinNativeAdLoadListener listener) {
            if (listener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onNativeAdsFailedToLoad(NO_FILL);
                }
            });
        }

        @Override
        public void precacheResources(AppLovinNativeAd ad, AppLovinNativeAdPrecacheListener listener) {
            // No ad is ever served, so there are no resources to fetch.
        }
    }
}
