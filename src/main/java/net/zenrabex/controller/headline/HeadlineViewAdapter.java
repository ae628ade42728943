/*
 * Supplies the rows of a headline list: each record's type picks one of four layouts (a five-cell
 * top block, a two-picture row, a picture row with a native ad, or a two-text row), and getView
 * binds that record's headlines into it. Inflated views are recycled through a holder stored in
 * the view's tag, and each bind clears the holder before filling it so no stale text, image or
 * click target survives. refreshHeadline replaces the adapter's contents with the list fetched
 * from the injected repository. Ad rows share an ad cache on the hosting MainActivity, indexed by
 * slot (position / 4) % ADS_COUNT. Ads are loaded through AppLovin only while that cache is short,
 * and the load callbacks draw into a row only if it still shows the position that asked.
 */
package net.zenrabex.controller.headline;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.impl.sdk.NativeAdImpl;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.main.MainActivity;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRecord;
import net.zenrabex.model.HeadlineRecordType;
import net.zenrabex.model.HeadlineRepository;

/**
 * Provides views for ListView using ViewHolder pattern
 */
public class HeadlineViewAdapter extends ArrayAdapter<HeadlineRecord> {
    /**
     * Layout resources for the four row kinds; getView inflates the one that matches the record's
     * type, and each holder class looks up view ids inside that same layout.
     */
    private static final int RESOURCE_HEADLINE_TOP = R.layout.headline_top_item;
    private static final int RESOURCE_HEADLINE_IMAGE = R.layout.headline_pic_item;
    private static final int RESOURCE_HEADLINE_IMAGE_ADS = R.layout.headline_pic_item_ads;
    private static final int RESOURCE_HEADLINE_TEXT = R.layout.headline_no_pic_item;
    /**
     * Pattern handed to DateUtils.format for the meta line under every headline title.
     */
    private static final String HEADLINE_DATE_FORMAT = "M/d HH:mm";
    /**
     * Number of ad slots: rows map to slot (position / 4) % ADS_COUNT, no new load starts once the
     * cache holds this many ads, and it is also the count asked for in each load request.
     */
    private final int ADS_COUNT = 4;
    /**
     * Last list fetched by refreshHeadline; rows are drawn from the adapter's own contents after
     * addAll, not read from this field.
     */
    private List<HeadlineRecord> headlineRecords;
    private LayoutInflater layoutInflater;
    /**
     * Taken once from the context in the constructor; loadNativeAds uses its native ad service.
     */
    private AppLovinSdk appLovinSdk;
    /**
     * The context cast to Activity; displayImage reads the screen width through its window
     * manager, and ad rows cast it further to MainActivity to reach the shared ad cache.
     */
    private Activity mActivity;

    /**
     * Filled by the inject call in the constructor, so refreshHeadline can use it from the first
     * call.
     */
    @Inject
    HeadlineRepository headlineRepository;



    /**
     * The context must be an Activity or the cast throws ClassCastException, and ad rows also need
     * it to be a MainActivity; injection runs here, before any refresh.
     */
    public HeadlineViewAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        mActivity = (Activity) context;
        ((ApplicationContext) context.getApplicationContext()).inject(this);

        headlineRecords = new ArrayList<HeadlineRecord>();
        layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        appLovinSdk = AppLovinSdk.getInstance(context);
    }

    /**
     * Maps a record type to a view-type code: top 3, image 4, text 5, image with ads 2, anything
     * else 0. ListView keeps one recycle pool per code, so a convertView handed to getView was
     * built for the same type and its tag casts to the matching holder. Every code stays below the
     * 6 returned by getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {

        HeadlineRecord record = getItem(position);
        return isTopHeadlineView(record) ? 3 : isImageHeadlineView(record) ? 4 : isTextHeadlineView(record) ? 5 : isImageAdsHeadlineView(record) ? 2 : 0;
    }


    private boolean isTopHeadlineView(HeadlineRecord record) {
        return record.getHeadlineRecordType() == HeadlineRecordType.HEADLINE_TOP;
    }

    private boolean isImageHeadlineView(HeadlineRecord record) {
        return record.getHeadlineRecordType() == HeadlineRecordType.HEADLINE_IMAGE;
    }

    private boolean isImageAdsHeadlineView(HeadlineRecord record) {
        return record.getHeadlineRecordType() == HeadlineRecordType.HEADLINE_IMAGE_ADS;
    }

    private boolean isTextHeadlineView(HeadlineRecord record) {
        return record.getHeadlineRecordType() == HeadlineRecordType.HEADLINE_TEXT;
    }

    /**
     * Each branch inflates its layout only when convertView is null and keeps the new holder in
     * the view's tag; a recycled view reuses that holder, and the bind helpers clear it before
     * filling it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HeadlineRecord record = getItem(position);

        if (isTopHeadlineView(record)) {

            HeadlineTopViewHolder topViewHolder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(RESOURCE_HEADLINE_TOP, null);
                topViewHolder = new HeadlineTopViewHolder(convertView);
                convertView.setTag(topViewHolder);

            } else {
                topViewHolder = (HeadlineTopViewHolder) convertView.getTag();
            }

            updateTopHeadlineLayout(topViewHolder, record.getTopHeadlines());

        } else if (isImageHeadlineView(record)) {

            HeadlineImageViewHolder imageViewHolder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(RESOURCE_HEADLINE_IMAGE, null);
                imageViewHolder = new HeadlineImageViewHolder(convertView);
                convertView.setTag(imageViewHolder);

            } else {
                imageViewHolder = (HeadlineImageViewHolder) convertView.getTag();
            }

            updateImageHeadlineLayout(imageViewHolder, record.getImageHeadlines());

        } else if (isImageAdsHeadlineView(record)) {

            HeadlineImageAdsViewHolder imageViewHolder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(RESOURCE_HEADLINE_IMAGE_ADS, null);
                imageViewHolder = new HeadlineImageAdsViewHolder(convertView);
                convertView.setTag(imageViewHolder);

            } else {
                imageViewHolder = (HeadlineImageAdsViewHolder) convertView.getTag();
            }

            // Only the left headline views are reset here; the ad views on the right keep what
            // they last showed until displayAppLovinAd replaces them.
            initHeadlineImageAdsViewHolder(imageViewHolder);
            // Stamped before any load starts, so the asynchronous callbacks in loadNativeAds can
            // tell whether this view has since been recycled for another position.
            imageViewHolder.position = position;

            // An ad row shows only its first headline, on the left; the right half is given to the
            // native ad.
            final Headline headline = record.getImageHeadlines().get(0);

            imageViewHolder.picLeftTitleTextView.setText(headline.getTitle());
            imageViewHolder.picLeftMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(),
                    HEADLINE_DATE_FORMAT));

            displayImage(headline.getThumbnailUrl(), imageViewHolder.picLeftImageView);

            imageViewHolder.picLeftLayout.setOnClickListener(new HeadlineClickListener((Activity)
                    getContext(), headline.getHeadlineId()));


            // Slot example: position 9 gives 9 / 4 = 2 and 2 % 4 = 2; position 17 gives 4 % 4 = 0,
            // so rows 16 to 19 share slot 0 with rows 0 to 3. A load starts only when the slot is
            // empty and the cache holds fewer than ADS_COUNT ads. Otherwise the cached ad is
            // drawn, and when it is null displayAppLovinAd does nothing.
            if (((MainActivity)mActivity).getAd((position / 4) % ADS_COUNT) == null &&  ((MainActivity)mActivity).getAdSize() < ADS_COUNT) {
                loadNativeAds(mActivity, imageViewHolder, position);
            } else {
                displayAppLovinAd(mActivity, imageViewHolder, ((MainActivity)mActivity).getAd((position / 4) % ADS_COUNT));
            }

        } else if (isTextHeadlineView(record)) {

            HeadlineTextViewHolder textViewHolder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(RESOURCE_HEADLINE_TEXT, null);
                textViewHolder = new HeadlineTextViewHolder(convertView);
                convertView.setTag(textViewHolder);

            } else {
                textViewHolder = (HeadlineTextViewHolder) convertView.getTag();
            }

            updateTextHeadlineLayout(textViewHolder, record.getTextHeadlines());
        }

        return convertView;
    }

    /**
     * Fills the top cell from entry 0 and the right-top and three bottom cells from entries 1 to
     * 4. A null entry among 1 to 4 is skipped and its cell stays blank from the reset, but entry 0
     * is used without a check.
     */
    private void updateTopHeadlineLayout(HeadlineTopViewHolder viewHolder, List<Headline> headlines) {

        // The reset has to come first: a recycled view otherwise keeps the previous row's titles,
        // images and click targets in any cell this record leaves empty.
        initHeadlineTopViewHolder(viewHolder);

        Headline headline = headlines.get(0);

        viewHolder.topTitleTextView.setText(headline.getTitle());
        viewHolder.topMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(),
                HEADLINE_DATE_FORMAT));

        displayImage(headline.getThumbnailUrl(), viewHolder.topImageView);

        viewHolder.topLayout.setOnClickListener(new HeadlineClickListener((Activity)
                getContext(), headline.getHeadlineId()));


        headline = headlines.get(1);
        if (headline != null) {
            viewHolder.rightTopTitleTextView.setText(headline.getTitle());
            viewHolder.rightTopMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(),
                    HEADLINE_DATE_FORMAT));

            displayImage(headline.getThumbnailUrl(), viewHolder.rightTopImageView);

            viewHolder.rightTopLayout.setOnClickListener(new HeadlineClickListener((Activity)
                    getContext(), headline.getHeadlineId()));
        }


        headline = headlines.get(2);
        if (headline != null) {
            viewHolder.bottomLeftTitleTextView.setText(headline.getTitle());
            viewHolder.bottomLeftMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(),
                    HEADLINE_DATE_FORMAT));

            // The bottom cells use the three-argument displayImage, which sizes the image to a
            // third of the screen width instead of half.
            displayImage(headline.getThumbnailUrl(), viewHolder.bottomLeftImageView, ImageView.ScaleType.CENTER);

            viewHolder.bottomLeftLayout.setOnClickListener(new HeadlineClickListener(
                    (Activity) getContext(), headline.getHeadlineId()));
        }


        headline = headlines.get(3);
        if (headline != null) {
            viewHolder.bottomCenterTitleTextView.setText(headline.getTitle());
            viewHolder.bottomCenterMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(),
                    HEADLINE_DATE_FORMAT));

            displayImage(headline.getThumbnailUrl(), viewHolder.bottomCenterImageView, ImageView.ScaleType.CENTER);

            viewHolder.bottomCenterLayout.setOnClickListener(new HeadlineClickListener(
                    (Activity) getContext(), headline.getHeadlineId()));
        }

        headline = headlines.get(4);
        if (headline != null) {
            viewHolder.bottomRightTitleTextView.setText(headline.getTitle());
            viewHolder.bottomRightMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(),
                    HEADLINE_DATE_FORMAT));

            displayImage(headline.getThumbnailUrl(), viewHolder.bottomRightImageView, ImageView.ScaleType.CENTER);

            viewHolder.bottomRightLayout.setOnClickListener(new HeadlineClickListener(
                    (Activity) getContext(), headline.getHeadlineId()));
        }
    }

    /**
     * Blanks every cell of a top row: empty texts, a null bitmap and no click listener. Without
     * it, a cell whose headline is null would still show the previous row's headline and open it
     * when tapped.
     */
    private void initHeadlineTopViewHolder(HeadlineTopViewHolder viewHolder) {
        viewHolder.topTitleTextView.setText("");
        viewHolder.topMetaTextView.setText("");
        viewHolder.topImageView.setImageBitmap(null);
        viewHolder.topLayout.setOnClickListener(null);

        viewHolder.rightTopTitleTextView.setText("");
        viewHolder.rightTopMetaTextView.setText("");
        viewHolder.rightTopImageView.setImageBitmap(null);
        viewHolder.rightTopLayout.setOnClickListener(null);

        viewHolder.bottomLeftTitleTextView.setText("");
        viewHolder.bottomLeftMetaTextView.setText("");
        viewHolder.bottomLeftImageView.setImageBitmap(null);
        viewHolder.bottomLeftLayout.setOnClickListener(null);

        viewHolder.bottomCenterTitleTextView.setText("");
        viewHolder.bottomCenterMetaTextView.setText("");
        viewHolder.bottomCenterImageView.setImageBitmap(null);
        viewHolder.bottomCenterLayout.setOnClickListener(null);

        viewHolder.bottomRightTitleTextView.setText("");
        viewHolder.bottomRightMetaTextView.setText("");
        viewHolder.bottomRightImageView.setImageBitmap(null);
        viewHolder.bottomRightLayout.setOnClickListener(null);
    }

    /**
     * The left side is always filled from the first headline. The second headline fills the right
     * side only when isAdsHeadline is false; otherwise the right side stays blank from the reset.
     */
    private void updateImageHeadlineLayout(HeadlineImageViewHolder viewHolder, List<Headline> headlines) {

        initHeadlineImageViewHolder(viewHolder);

        Headline headline = headlines.get(0);
        final Headline adsHeadline = headlines.get(1);

        viewHolder.picLeftTitleTextView.setText(headline.getTitle());
        viewHolder.picLeftMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(),
                HEADLINE_DATE_FORMAT));

        displayImage(headline.getThumbnailUrl(), viewHolder.picLeftImageView);

        viewHolder.picLeftLayout.setOnClickListener(new HeadlineClickListener((Activity)
                getContext(), headline.getHeadlineId()));


        if (!adsHeadline.isAdsHeadline()) {
            viewHolder.picRightTitleTextView.setText(adsHeadline.getTitle());
            viewHolder.picRightMetaTextView.setText(DateUtils.format(adsHeadline.getUpdatedAt(),
                    HEADLINE_DATE_FORMAT));

            displayImage(adsHeadline.getThumbnailUrl(), viewHolder.picRightImageView);

            viewHolder.picRightLayout.setOnClickListener(new HeadlineClickListener(
                    (Activity) getContext(), adsHeadline.getHeadlineId()));
        }
    }

    /**
     * Blanks both sides of a picture row so the right side is empty whenever
     * updateImageHeadlineLayout skips it.
     */
    private void initHeadlineImageViewHolder(HeadlineImageViewHolder viewHolder) {
        viewHolder.picLeftTitleTextView.setText("");
        viewHolder.picLeftMetaTextView.setText("");
        viewHolder.picLeftImageView.setImageBitmap(null);
        viewHolder.picLeftLayout.setOnClickListener(null);

        viewHolder.picRightTitleTextView.setText("");
        viewHolder.picRightMetaTextView.setText("");
        viewHolder.picRightImageView.setImageBitmap(null);
        viewHolder.picRightLayout.setOnClickListener(null);
    }

    /**
     * Scales dp by densityDpi / 160: at 480 dpi the factor is 3, so 10 dp becomes 30 px. It is
     * static and reads only the given context's display metrics.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Loads the URL with Picasso, resized to half the screen width and a height at a fixed ratio
     * to it, cropped from the top. For a 1080 px wide screen the width is 540 and the height is
     * (int) (540 × 0.7826087) = 422. The background turns white only on success; on error nothing
     * changes.
     */
    private void displayImage(String imageUrl, ImageView targetImageView) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int imageWidth = size.x;

        imageWidth = imageWidth/2;
        // Final copy so the anonymous Callback can refer to the view.
        final ImageView imageView = targetImageView;
        RequestCreator creator = Picasso.get().load(imageUrl);
        final int h = (int) (imageWidth * 0.7826087f);

        creator.resize(imageWidth, h).centerCrop(Gravity.TOP).into(targetImageView, new Callback() {
            @Override
            public void onSuccess() {
                imageView.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onError(Exception e) {

            }
        });
        // Logs the URL and the computed size on every call.
        MLog.d(imageUrl);
        MLog.d("W:" + imageWidth + "   H:" + h);
    }

    /**
     * Same request as the two-argument version, but the width is a third of the screen, so a 1080
     * px wide screen gives 360.
     */
    private void displayImage(String imageUrl, ImageView targetImageView, ImageView.ScaleType scaleType) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int imageWidth = size.x;

        imageWidth = imageWidth/3;
        final ImageView imageView = targetImageView;
        // a height of 0 lets Picasso keep the aspect ratio
        final int h = 0;
        Picasso.get().load(imageUrl).resize(imageWidth, h).centerCrop(Gravity.TOP).into(targetImageView, new Callback() {
            @Override
            public void onSuccess() {
                imageView.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onError(Exception e) {

            }
        });
        MLog.d(imageUrl);
    }

    /**
     * Blanks the left headline views of an ad row; the ad views are left as they are.
     */
    private void initHeadlineImageAdsViewHolder(HeadlineImageAdsViewHolder viewHolder) {
        viewHolder.picLeftTitleTextView.setText("");
        viewHolder.picLeftMetaTextView.setText("");
        viewHolder.picLeftImageView.setImageBitmap(null);
        viewHolder.picLeftLayout.setOnClickListener(null);
    }

    /**
     * Fills both sides from the first two headlines with no isAdsHeadline check, unlike the
     * picture row, and shows no images.
     */
    private void updateTextHeadlineLayout(HeadlineTextViewHolder viewHolder, List<Headline> headlines) {

        initHeadlineTextViewHolder(viewHolder);

        Headline headline = headlines.get(0);
        Headline adsHeadline = headlines.get(1);

        viewHolder.noPicLeftTitleTextView.setText(headline.getTitle());
        viewHolder.noPicLeftMetaTextView.setText(DateUtils.format(headline.getUpdatedAt(),
                HEADLINE_DATE_FORMAT));

        viewHolder.noPicLeftLayout.setOnClickListener(new HeadlineClickListener((Activity)
                getContext(), headline.getHeadlineId()));

        viewHolder.noPicRightTitleTextView.setText(adsHeadline.getTitle());
        viewHolder.noPicRightMetaTextView.setText(DateUtils.format(adsHeadline.getUpdatedAt(),
                HEADLINE_DATE_FORMAT));

        viewHolder.noPicRightLayout.setOnClickListener(new HeadlineClickListener(
                (Activity) getContext(), adsHeadline.getHeadlineId()));
    }

    /**
     * Blanks both text cells and drops their click listeners before a recycled text row is
     * rebound.
     */
    private void initHeadlineTextViewHolder(HeadlineTextViewHolder viewHolder) {
        viewHolder.noPicLeftTitleTextView.setText("");
        viewHolder.noPicLeftMetaTextView.setText("");
        viewHolder.noPicLeftLayout.setOnClickListener(null);

        viewHolder.noPicRightTitleTextView.setText("");
        viewHolder.noPicRightMetaTextView.setText("");
        viewHolder.noPicRightLayout.setOnClickListener(null);
    }

    /**
     * Views of the top layout: five cells, each made of a layout, title, meta line and image,
     * looked up once when the layout is inflated.
     */
    private static class HeadlineTopViewHolder {
        LinearLayout topLayout;
        TextView topTitleTextView;
        TextView topMetaTextView;
        ImageView topImageView;

        LinearLayout rightTopLayout;
        TextView rightTopTitleTextView;
        TextView rightTopMetaTextView;
        ImageView rightTopImageView;


        LinearLayout bottomLeftLayout;
        TextView bottomLeftTitleTextView;
        TextView bottomLeftMetaTextView;
        ImageView bottomLeftImageView;

        LinearLayout bottomCenterLayout;
        TextView bottomCenterTitleTextView;
        TextView bottomCenterMetaTextView;
        ImageView bottomCenterImageView;

        LinearLayout bottomRightLayout;
        TextView bottomRightTitleTextView;
        TextView bottomRightMetaTextView;
        ImageView bottomRightImageView;

        HeadlineTopViewHolder(View view) {
            topLayout = (LinearLayout) view.findViewById(R.id.topLayout);
            topTitleTextView = (TextView) view.findViewById(R.id.topTitleTextView);
            topMetaTextView = (TextView) view.findViewById(R.id.topMetaTextView);
            topImageView = (ImageView) view.findViewById(R.id.topImageView);

            rightTopLayout = (LinearLayout) view.findViewById(R.id.topLayoutRight);
            rightTopTitleTextView = (TextView) view.findViewById(R.id.topTitleTextViewRight);
            rightTopMetaTextView = (TextView) view.findViewById(R.id.topMetaTextViewRight);
            rightTopImageView = (ImageView) view.findViewById(R.id.topImageViewRight);

            bottomLeftLayout = (LinearLayout) view.findViewById(R.id.bottomLeftLayout);
            bottomLeftTitleTextView = (TextView) view.findViewById(R.id.bottomLeftTitleTextView);
            bottomLeftMetaTextView = (TextView) view.findViewById(R.id.bottomLeftMetaTextView);
            bottomLeftImageView = (ImageView) view.findViewById(R.id.bottomLeftImageView);

            bottomCenterLayout = (LinearLayout) view.findViewById(R.id.bottomCenterLayout);
            bottomCenterTitleTextView = (TextView) view.findViewById(R.id.bottomCenterTitleTextView);
            bottomCenterMetaTextView = (TextView) view.findViewById(R.id.bottomCenterMetaTextView);
            bottomCenterImageView = (ImageView) view.findViewById(R.id.bottomCenterImageView);

            bottomRightLayout = (LinearLayout) view.findViewById(R.id.bottomRightLayout);
            bottomRightTitleTextView = (TextView) view.findViewById(R.id.bottomRightTitleTextView);
            bottomRightMetaTextView = (TextView) view.findViewById(R.id.bottomRightMetaTextView);
            bottomRightImageView = (ImageView) view.findViewById(R.id.bottomRightImageView);
        }
    }

    /**
     * Views of the two-picture row, left and right, each with a layout, title, meta line and
     * image.
     */
    private static class HeadlineImageViewHolder {
        LinearLayout picLeftLayout;
        TextView picLeftTitleTextView;
        TextView picLeftMetaTextView;
        ImageView picLeftImageView;

        LinearLayout picRightLayout;
        TextView picRightTitleTextView;
        TextView picRightMetaTextView;
        ImageView picRightImageView;

        HeadlineImageViewHolder(View view) {
            picLeftLayout = (LinearLayout) view.findViewById(R.id.picLeftLayout);
            picLeftTitleTextView = (TextView) view.findViewById(R.id.picLeftTitleTextView);
            picLeftMetaTextView = (TextView) view.findViewById(R.id.picLeftMetaTextView);
            picLeftImageView = (ImageView) view.findViewById(R.id.picLeftImageView);

            picRightLayout = (LinearLayout) view.findViewById(R.id.picRightLayout);
            picRightTitleTextView = (TextView) view.findViewById(R.id.picRightTitleTextView);
            picRightMetaTextView = (TextView) view.findViewById(R.id.picRightMetaTextView);
            picRightImageView = (ImageView) view.findViewById(R.id.picRightImageView);
        }
    }

    /**
     * Views of the ad row: a left headline cell plus the native ad views on the right.
     * picRightLayout is the frame around the ad that receives its click listener.
     */
    private static class HeadlineImageAdsViewHolder {
        // The position the row shows now; an ad that loads later is shown only while it matches.
        int position;

        LinearLayout picLeftLayout;
        TextView picLeftTitleTextView;
        TextView picLeftMetaTextView;
        ImageView picLeftImageView;

        LinearLayout picpicRightLayoutAd;
        ImageView ivAd;
        TextView ivPr;
        TextView tvTitle;
        TextView tvDes;
        ImageView ivNoAd;

        FrameLayout picRightLayout;

        HeadlineImageAdsViewHolder(View view) {
            picLeftLayout = (LinearLayout) view.findViewById(R.id.picLeftLayout);
            picLeftTitleTextView = (TextView) view.findViewById(R.id.picLeftTitleTextView);
            picLeftMetaTextView = (TextView) view.findViewById(R.id.picLeftMetaTextView);
            picLeftImageView = (ImageView) view.findViewById(R.id.picLeftImageView);

            picRightLayout = (FrameLayout) view.findViewById(R.id.picRightLayout);

            picpicRightLayoutAd = (LinearLayout) view.findViewById(R.id.picpicRightLayoutAd);
            ivAd = (ImageView) view.findViewById(R.id.ad_image);
            ivPr = (TextView) view.findViewById(R.id.ad_pr);
            tvTitle = (TextView) view.findViewById(R.id.ad_title);
            tvDes = (TextView) view.findViewById(R.id.ad_promotion_name);
            ivNoAd = (ImageView) view.findViewById(R.id.no_ad_image);
        }

        /**
         * Returns the linear layout holding the ad image and texts.
         */
        public View getAdsView(){
            return this.picpicRightLayoutAd;
        }
    }

    /**
     * Views of the text row: two cells, each with a layout, title and meta line and no image.
     */
    private static class HeadlineTextViewHolder {
        LinearLayout noPicLeftLayout;
        TextView noPicLeftTitleTextView;
        TextView noPicLeftMetaTextView;

        LinearLayout noPicRightLayout;
        TextView noPicRightTitleTextView;
        TextView noPicRightMetaTextView;

        HeadlineTextViewHolder(View view) {
            noPicLeftLayout = (LinearLayout) view.findViewById(R.id.noPicLeftLayout);
            noPicLeftTitleTextView =
                    (TextView) view.findViewById(R.id.noPicLeftTitleTextView);
            noPicLeftMetaTextView = (TextView) view.findViewById(R.id.noPicLeftMetaTextView);

            noPicRightLayout = (LinearLayout) view.findViewById(R.id.noPicRightLayout);
            noPicRightTitleTextView =
                    (TextView) view.findViewById(R.id.noPicRightTitleTextView);
            noPicRightMetaTextView = (TextView) view.findViewById(R.id.noPicRightMetaTextView);
        }
    }

    /**
     * Must be larger than every code getItemViewType returns; the largest is 5.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Synchronized so two refreshes cannot interleave their clear and addAll. When the repository
     * returns null, the current rows stay as they are, but headlineRecords is left null.
     */
    synchronized void refreshHeadline() {
        headlineRecords = headlineRepository.getHeadlineRecords(null);
        if (headlineRecords == null) return;

        clear();
        addAll(headlineRecords);
        notifyDataSetChanged();
    }

    /**
     * Asks for ADS_COUNT native ads and uses only the first. The listener keeps the holder and the
     * requesting position so it can check later whether the row has been recycled.
     */
    private void loadNativeAds(final Context context, final HeadlineImageAdsViewHolder imageViewHolder, final int position) {
        appLovinSdk.getNativeAdService().loadNativeAds(ADS_COUNT, new AppLovinNativeAdLoadListener() {
            @Override
            public void onNativeAdsLoaded(List nativeAds) {
                // An empty result stores nothing and leaves the row unchanged.
                if (nativeAds.size() > 0){
                    // The ad goes into slot (position / 4) % ADS_COUNT, so later binds of any row
                    // that maps there reuse it. It is drawn only if the holder still shows this
                    // position, and its resources are then precached with a null listener.
                    final AppLovinNativeAd ad = (AppLovinNativeAd)nativeAds.get(0);
                    ((MainActivity)mActivity).putAd((position / 4) % ADS_COUNT, ad);
                    if (imageViewHolder.position == position) {
                        displayAppLovinAd(context, imageViewHolder, ad);
                    }
                    appLovinSdk.getNativeAdService().precacheResources(ad, null);
                }
            }

            @Override
            public void onNativeAdsFailedToLoad(int errorCode) {
                // Logs the failure code under the tag AdsDebug.
                Log.d("AdsDebug", "" + errorCode);
                int adSize = ((MainActivity)mActivity).getAdSize();
                // fall back to a cached ad, if there is any
                if (adSize > 0 && imageViewHolder.position == position) {
                    // This path takes the slot modulo adSize, not ADS_COUNT: position 9 with two
                    // cached ads gives 2 % 2 = 0. If that slot holds null, displayAppLovinAd draws
                    // nothing.
                    displayAppLovinAd(context, imageViewHolder, ((MainActivity)mActivity).getAd((position / 4) % adSize));
                }
            }
        });
    }

    /**
     * A null ad leaves the row untouched. Otherwise the views are updated through runOnUiThread,
     * so they change on the main thread whichever thread delivers the load callback.
     */
    private void displayAppLovinAd(final Context context, final HeadlineImageAdsViewHolder holder, final AppLovinNativeAd ad) {
        if (ad != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast to NativeAdImpl is what exposes the source image URL, which
                    // Universal Image Loader then loads into the ad image view.
                    String url = ((NativeAdImpl)ad).getSourceImageUrl();
                    ImageLoader.getInstance().displayImage(url, holder.ivAd);
                    // Shows the ad container and hides the no-ad image. tvDes gets the ad's title,
                    // ivPr its call-to-action text and tvTitle its description text.
                    holder.picpicRightLayoutAd.setVisibility(View.VISIBLE);
                    holder.ivNoAd.setVisibility(View.GONE);
                    holder.tvDes.setText(ad.getTitle());
                    holder.ivPr.setText(ad.getCtaText());
                    holder.picRightLayout.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText(ad.getDescriptionText());
                    // A tap anywhere on the right frame opens the ad's click target, using the
                    // context passed to this method.
                    holder.picRightLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ad.launchClickTarget(context);
                        }
                    });
                }
            });
        }
    }
}
