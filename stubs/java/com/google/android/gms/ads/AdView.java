// Stand-in for Google Mobile Ads' banner view (not available here): shows a plain grey "Ad"
// placeholder of the ad's size and never goes to the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private static final String TAG = "AdView";

    private final TextView placeholder;
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        addView(placeholder, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sizes the placeholder to the ad size, converted from dp to pixels. */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        placeholder.setLayoutParams(new FrameLayout.LayoutParams(
                dp(adSize.getWidth()), dp(adSize.getHeight()), Gravity.CENTER_HORIZONTAL));
    }

    /** Loads nothing: the placeholder stays as the ad. */
    public void loadAd(AdRequest request) {
        Log.i(TAG, "no ads served here; showing a placeholder for unit " + adUnitId
                + (adSize == null ? "" : " (" + adSize.getWidth() + "x" + adSize.getHeight() + " dp)"));
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
