// Stand-in for the AppLovin SDK's internal native-ad class (not available here): only the type the
// app casts to; the stand-in service serves no ads, so nothing ever creates one.
package com.applovin.impl.sdk;

import com.applovin.nativeAds.AppLovinNativeAd;

public abstract class NativeAdImpl implements AppLovinNativeAd {

    /** URL of the ad's main image. */
    public abstract String getSourceImageUrl();
}
