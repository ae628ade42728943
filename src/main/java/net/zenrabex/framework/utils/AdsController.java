package net.zenrabex.framework.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Date;

import net.zenrabex.R;

/**
 * The footer banner of a list screen: placed in the root's llContentAdsFooter, it follows the
 * list's scrolling with the home button, hides offline, and is reloaded when the list's data was
 * checked anew. The list's empty footer keeps the last rows clear of the banner.
 */
public class AdsController {

    private Activity activity;
    private LinearLayout footerAds;
    private View emptyFooter;
    private AdsUtils.ADS_TYPE type;
    private PoppyViewHelper poppyViewHelper;
    private Date checkedAt;

    public AdsController(Activity activity, View root, ListView listView, View emptyFooter, AdsUtils.ADS_TYPE type) {
        this(activity, root, listView, emptyFooter, null, type);
    }

    public AdsController(Activity activity, View root, ListView listView, View emptyFooter, View btnHome, AdsUtils.ADS_TYPE type) {
        this.activity = activity;
        this.emptyFooter = emptyFooter;
        this.type = type;
        footerAds = (LinearLayout) root.findViewById(R.id.llContentAdsFooter);
        AdsUtils.addAdsToContent(activity, footerAds, type);
        poppyViewHelper = new PoppyViewHelper(activity);
        poppyViewHelper.createPoppyViewOnListView(listView, footerAds);
        if (btnHome != null) {
            poppyViewHelper.addHomeView(btnHome);
        }
        if (NetworkUtil.getConnectivityStatusString(activity) == NetworkUtil.TYPE_NOT_CONNECTED) {
            onLostConnect();
        } else {
            onConnect();
        }
    }

    /**
     * A new check time means new content, so the banner is reloaded.
     */
    public void setCheckedAt(Date checkedAt) {
        if (checkedAt != null && !checkedAt.equals(this.checkedAt)) {
            if (this.checkedAt != null) {
                AdsUtils.addAdsToContent(activity, footerAds, type);
            }
            this.checkedAt = checkedAt;
        }
    }

    /**
     * Shows the bar again, as when its page comes back into view.
     */
    public void ForceShow() {
        poppyViewHelper.setShown(true);
    }

    public void onConnect() {
        poppyViewHelper.onConnect();
        setFooterHeight(AdsUtils.getBannerHeight(activity));
    }

    public void onLostConnect() {
        poppyViewHelper.onLostConnect();
        setFooterHeight(0);
    }

    private void setFooterHeight(int height) {
        emptyFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }
}
