// Stand-in for the AppLovin SDK's native-ad precache callback (not available here): the app only
// passes null for it, so it declares no callbacks.
package com.applovin.nativeAds;

public interface AppLovinNativeAdPrecacheListener {
}
