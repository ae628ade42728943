package net.zenrabex.controller.headline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.zenrabex.R;
import net.zenrabex.controller.article.ArticleActivity;

/**
 * Opens the tapped headline's article in ArticleActivity, which pages through the News list's
 * headlines, or through the topic's when a topic is given.
 */
public class HeadlineClickListener implements View.OnClickListener {

    private Activity activity;
    private int headlineId;
    private Integer topicId;

    public HeadlineClickListener(Activity activity, int headlineId) {
        this.activity = activity;
        this.headlineId = headlineId;
    }

    public HeadlineClickListener(Activity activity, int headlineId, int topicId) {
        this(activity, headlineId);
        this.topicId = topicId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, ArticleActivity.class);
        intent.putExtra(activity.getString(R.string.intent_extra_key_headline_id), headlineId);
        if (topicId != null) {
            intent.putExtra(activity.getString(R.string.intent_extra_key_topic_id), topicId);
        }
        // The News list's top block holds no ad, so the pager takes the same headlines as the list.
        intent.putExtra(activity.getString(R.string.intent_extra_key_is_ad_top1_display), Boolean.FALSE);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
