/*
 * Shows the headlines of one topic in a list, with a thumbnail row for image headlines, a
 * text-only row for text headlines and an empty View for any other kind. refreshTopicHeadline
 * replaces the contents with the repository's sorted headlines for the topic id. getItemViewType
 * sorts each item into the same kinds that getView branches on, so ListView hands a recycled row
 * back only to the branch that made it. Thumbnails load asynchronously through Universal Image
 * Loader, and each row's click hands the headline id and topic id to a HeadlineClickListener.
 */
package net.zenrabex.controller.topics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.headline.HeadlineClickListener;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Headline;
import net.zenrabex.model.TopicRepository;

public class TopicViewAdapter extends ArrayAdapter<Headline> {

    private static final int RESOURCE_TOPIC_ADS = R.layout.article_ads_item;
    private static final int RESOURCE_TOPIC_IMAGE = R.layout.topic_pic_item;
    private static final int RESOURCE_TOPIC_TEXT = R.layout.topic_no_pic_item;
    /**
     * Month and day without zero padding and a 24-hour time, so March 5 at 9:07 shows as 3/5
     * 09:07.
     */
    private static final String HEADLINE_DATE_FORMAT = "M/d HH:mm";

    @Inject
    TopicRepository topicRepository;


    /**
     * Keeps the last list loaded, so refreshTopicHeadline can remove exactly those items before
     * adding the new ones.
     */
    List<Headline> headlines;

    /**
     * Held only while the old headlines are removed in refreshTopicHeadline.
     */
    private Object mutex = new Object();

    private LayoutInflater layoutInflater;
    private int topicId;


    /**
     * Injects first, since refreshTopicHeadline reads the injected topicRepository; the adapter
     * stays empty until that method is called.
     */
    public TopicViewAdapter(Context context, int resource, int topicId) {
        super(context, resource);

        ((ApplicationContext) context.getApplicationContext()).inject(this);

        headlines = new ArrayList<Headline>();
        this.topicId = topicId;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    /**
     * Type codes are 2 for image, 3 for text, 1 for ads and 0 otherwise, all below the count of 4
     * from getViewTypeCount. Image is tested first, so a headline that is both image and text
     * counts as image, matching the branch order in getView.
     */
    @Override
    public int getItemViewType(int position) {
        Headline headline = getItem(position);

        if (headline.isImageHeadline() ) {
           return 2;
        } if(headline.isTextHeadline()){
            return 3;
        }else if(headline.isAdsHeadline()){
            return 1;
        }else{
            return 0;
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Headline headline = getItem(position);

        // A non-null convertView here was made by this same branch, because recycling follows the
        // type code, so its tag is a TopicImageViewHolder.
        if (headline.isImageHeadline()) {
            TopicImageViewHolder topicImageViewHolder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(RESOURCE_TOPIC_IMAGE, null);

                topicImageViewHolder = new TopicImageViewHolder(convertView);

                convertView.setTag(topicImageViewHolder);

            } else {
                topicImageViewHolder = (TopicImageViewHolder) convertView.getTag();
            }

            //Prevent Weird Display when reuse
            topicImageViewHolder.topicTitleTextView.setText("");
            topicImageViewHolder.topicMetaTextView.setText("");
            // Clearing the bitmap keeps a recycled row from showing the previous thumbnail until
            // the new one has loaded.
            topicImageViewHolder.topicImageView.setImageBitmap(null);
            topicImageViewHolder.imageArticleLayout.setOnClickListener(null);

            //Load
            topicImageViewHolder.topicTitleTextView.setText(headline.getTitle());
            topicImageViewHolder.topicMetaTextView.setText( DateUtils.format(headline.getUpdatedAt(), HEADLINE_DATE_FORMAT) );

            // On failure the view is set to fit its image whole; on success the thumbnail is
            // center-cropped to fill the view.
            ImageLoader.getInstance().displayImage(headline.getThumbnailUrl(), topicImageViewHolder.topicImageView,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    }
            );

            // Set after the old listener was cleared, so a tap on a recycled row opens this
            // headline and not the one it showed before.
            topicImageViewHolder.imageArticleLayout.setOnClickListener(new HeadlineClickListener(
                    (Activity) getContext(), headline.getHeadlineId(), topicId));

        }else if (headline.isTextHeadline()) {
            TopicTextViewHolder topicTextViewHolder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(RESOURCE_TOPIC_TEXT, null);

                topicTextViewHolder = new TopicTextViewHolder(convertView);

                convertView.setTag(topicTextViewHolder);

            } else {
                // Only text-type positions reach here with a recycled view, so the tag is a
                // TopicTextViewHolder.
                topicTextViewHolder = (TopicTextViewHolder) convertView.getTag();
            }

            //Prevent Weird Display when reuse
            topicTextViewHolder.topicTitleTextView.setText("");
            topicTextViewHolder.topicMetaTextView.setText("");
            topicTextViewHolder.textArticleLayout.setOnClickListener(null);

            //Load
            topicTextViewHolder.topicTitleTextView.setText(headline.getTitle());
            topicTextViewHolder.topicMetaTextView.setText( DateUtils.format(headline.getUpdatedAt(), HEADLINE_DATE_FORMAT) );

            topicTextViewHolder.textArticleLayout.setOnClickListener(new HeadlineClickListener(
                    (Activity) getContext(), headline.getHeadlineId(), topicId));
        } else if (convertView == null) {
            // Topics have no layout for other headlines, such as ads ones: they get an empty row.
            convertView = new View(getContext());
        }

        return convertView;
    }


    /**
     * Replaces the rows with the repository's current sorted list for topicId. If the repository
     * returns null the adapter is left empty and headlines stays null, which the null check on the
     * next call handles.
     */
    public void refreshTopicHeadline() {

        //remove old
        if (headlines != null) {
            synchronized (mutex) {
                for (Headline headline : headlines) {
                    remove(headline);
                }
            }
        }

        // Fetched only after the old items are removed, since headlines is overwritten here and
        // would no longer name them.
        headlines = topicRepository.getSortedHeadlines(topicId);

        if (headlines == null) {
            return;
        }

        addAll(headlines);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the codes 0 to 3 from getItemViewType; ListView needs every type code to be
        // below this count.
        return 4; // Count of different layouts
    }


    private static class TopicImageViewHolder {
        FrameLayout imageArticleLayout;
        ImageView topicImageView;
        TextView topicTitleTextView;
        TextView topicMetaTextView;


        TopicImageViewHolder(View convertView) {
            // Looks up the image row's views once per inflated row.
            imageArticleLayout = (FrameLayout) convertView.findViewById(R.id.imageArticleLayout);
            topicImageView = (ImageView) convertView.findViewById(R.id.topicImageView);
            topicTitleTextView = (TextView) convertView.findViewById(R.id.topicTitleTextView);
            topicMetaTextView = (TextView) convertView.findViewById(R.id.topicMetaTextView);
        }
    }

    private static class TopicTextViewHolder {
        LinearLayout textArticleLayout;
        TextView topicTitleTextView;
        TextView topicMetaTextView;

        TopicTextViewHolder(View convertView) {
            textArticleLayout = (LinearLayout) convertView.findViewById(R.id.textArticleLayout);
            topicTitleTextView = (TextView) convertView.findViewById(R.id.topicTitleTextView);
            topicMetaTextView = (TextView) convertView.findViewById(R.id.topicMetaTextView);
        }
    }


}
