package net.zenrabex.framework.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.zenrabex.R;

/**
 * Places the banner ads.
 */
public class AdsUtils {

    /**
     * Where an ad is shown; each place has its own ad unit.
     */
    public enum ADS_TYPE {
        HEADER, FOOTER, HEADLINE, TOPIC, ARTICLE_REC
    }

    /**
     * @return the string resource holding the type's ad unit id
     */
    public static int getAdsId(ADS_TYPE type) {
        switch (type) {
            case HEADER:
                return R.string.ad_unit_id_header;
            case HEADLINE:
                return R.string.ad_unit_id_headline;
            case TOPIC:
                return R.string.ad_unit_id_topic;
            case ARTICLE_REC:
                return R.string.ad_unit_id_article_rec;
            default:
                return R.string.ad_unit_id_footer;
        }
    }

    public static void addAdsToContent(Activity activity, LinearLayout container, ADS_TYPE type) {
        addAdsToContent(activity, container, type, null);
    }

    /**
     * Puts a banner of the type's ad unit into the container. adsSpace, when given, is a spacer at
     * the end of the scrolled content, made as tall as the banner so that the banner hides none of
     * it.
     */
    public static void addAdsToContent(Activity activity, LinearLayout container, ADS_TYPE type, LinearLayout adsSpace) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(getAdsId(type)));
        adView.setAdSize(AdSize.BANNER);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(AdmobUtils.getAdrequest());
        if (adsSpace != null) {
            adsSpace.setMinimumHeight(getBannerHeight(activity));
        }
    }

    static int getBannerHeight(Activity activity) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AdSize.BANNER.getHeight(),
                activity.getResources().getDisplayMetrics());
    }
}
