/*
 * Shows a swipeable pager of articles, opened at the headline named in the launching intent.
 * onCreate injects the repositories and reads the headline id, an optional topic id and an ad flag
 * from the intent. It picks the headline list, strips null entries while finding the start page,
 * and hands the list to ArticlePagerAdapter. The Up button and the Back key both finish with the
 * same slide animation.
 */
package net.zenrabex.controller.article;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;

import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.gesture.ViewPagerGestureListener;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.TopicRepository;

public class ArticleActivity extends Activity {
    
    ViewPager viewPager;
    @Inject TopicRepository topicRepository;
    @Inject HeadlineRepository headlineRepository;
    private GestureDetector gestureDetector;    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_root);
        MLog.d("ArticleActivity");

        // DI
        final ApplicationContext applicationContext = (ApplicationContext) getApplication();
        // Must run before the repository fields are read below, since they stay null until
        // injected.
        applicationContext.inject(this);

        ActionBar bar = getActionBar();
        if (bar != null)
            bar.setDisplayHomeAsUpEnabled(true);

        this.gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
        
        Integer headlineId = (Integer) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_headline_id));
        Integer topicId = (Integer) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_topic_id));
        boolean isTop1AdDisplay = (Boolean) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_is_ad_top1_display));

        List<Headline> headlines;
        // With no topic id the display headlines are shown, with the ad flag passed on; with a
        // topic id, that topic's sorted headlines are shown.
        if (topicId == null)
            headlines = headlineRepository.getDisplayHeadlines(isTop1AdDisplay);
        else
            headlines = topicRepository.getSortedHeadlines(topicId);
        
        // drop null entries and find the position of the requested headline
        int currentItemPosition = -1;
        if (headlines.size() > 0) {        	
	        // Removal is in place, so size and i step back together to revisit the shifted index.
	        // For [A, null, B] looking for B: null at 1 is removed, size becomes 2, i returns to 1
	        // and finds B, giving position 1. Only the first match counts.
	        for (int i = 0, size = headlines.size(); i < size; i++) {
	        	Headline h = headlines.get(i);
	        	if (h == null) {
	        		headlines.remove(i);
	        		size--;
	        		i--;
	        		continue;
	        	} else
		            if (currentItemPosition < 0 && h.getHeadlineId() == headlineId) {
		            	currentItemPosition = i;
		            }
	        }
        }

        ArticlePagerAdapter pagerAdapter = new ArticlePagerAdapter(getFragmentManager(), headlines);
        viewPager = (ViewPager) findViewById(R.id.articlePager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPagerGestureListener(this));
        // Falls back to the first page when the id was not found or the list is empty.
        viewPager.setCurrentItem((currentItemPosition >= 0) ? currentItemPosition : 0);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the child views do not consume arrive here, and the detector's result is
        // reported as whether the event was handled.
        return this.gestureDetector.onTouchEvent(event);            
    }
}
