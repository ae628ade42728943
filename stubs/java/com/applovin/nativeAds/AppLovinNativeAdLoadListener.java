// Stand-in for the AppLovin SDK's native-ad load callback (not available here).
package com.applovin.nativeAds;

import java.util.List;

public interface AppLovinNativeAdLoadListener {

    /** The loaded ads, as AppLovinNativeAd elements. */
    @SuppressWarnings("rawtypes") // the app implements the raw-List form
    void onNativeAdsLoaded(List nativeAds);

    void onNativeAdsFailedToLoad(int errorCode);
}
