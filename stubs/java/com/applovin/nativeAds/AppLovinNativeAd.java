// Stand-in for the AppLovin SDK's native ad (not available here): the stand-in service never
// delivers one.
package com.applovin.nativeAds;

import android.content.Context;

public interface AppLovinNativeAd {

    String getTitle();

    String getCtaText();

    String getDescriptionText();

    /** Opens the ad's destination. */
    void launchClickTarget(Context context);
}
