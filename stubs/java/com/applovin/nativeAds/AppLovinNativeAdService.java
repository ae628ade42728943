// Stand-in for the AppLovin SDK's native-ad service (not available here): the one behind
// AppLovinSdk.getNativeAdService() serves no ads.
package com.applovin.nativeAds;

public interface AppLovinNativeAdService {

    /** Asks for up to {@code count} ads; the answer comes through the listener. */
    void loadNativeAds(int count, AppLovinNativeAdLoadListener listener);

    /** Fetches an ad's images ahead of display; the listener may be null. */
    void precacheResources(AppLovinNativeAd ad, AppLovinNativeAdPrecacheListener listener);
}
