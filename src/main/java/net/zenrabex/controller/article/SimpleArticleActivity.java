/*
 * Shows a single article, found by the headline id in the launching intent, in the same pager
 * layout as ArticleActivity. If the repository already has the headline the page is built at once;
 * otherwise a refresh is requested, and the page is built when the repository reports a model
 * change. The activity listens to the repository from onResume until onStop, and a reported error
 * appears as a dialog. Up and Back finish with a slide animation.
 */
package net.zenrabex.controller.article;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.google.common.collect.Lists;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.gesture.ViewPagerGestureListener;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.model.Article;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRepository;

public class SimpleArticleActivity extends Activity implements ModelChangeListener<Article> {
    
    ViewPager viewPager;
    @Inject HeadlineRepository headlineRepository;
	private GestureDetector gestureDetector;
	/**
	 * Kept so modelChanged can look the headline up again after a refresh.
	 */
	private Integer headlineId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_root);

        // DI
        final ApplicationContext applicationContext = (ApplicationContext) getApplication();
        // Must run before headlineRepository is used below.
        applicationContext.inject(this);

        ActionBar bar = getActionBar();
        if (bar != null)
            bar.setDisplayHomeAsUpEnabled(true);

        this.gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
        
        headlineId = (Integer) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_headline_id));
        
        Headline headline = headlineRepository.getHeadline(headlineId);
        // No page is built in this branch, so viewPager stays null until modelChanged calls
        // setPageAdapterOnViewPager.
        if (headline == null)
        	headlineRepository.refreshPastHeadline(headlineId);
        else
        	setPageAdapterOnViewPager(headline);
    }
    
    private void setPageAdapterOnViewPager(Headline headline) {
        // Each call installs a fresh adapter over a one-page list, so repeated change events
        // rebuild the page instead of adding pages.
        ArticlePagerAdapter pagerAdapter = new ArticlePagerAdapter(getFragmentManager(), Lists.newArrayList(headline));
        viewPager = (ViewPager) findViewById(R.id.articlePager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPagerGestureListener(this));
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onStop, so change and error events are received only in
		// between.
		headlineRepository.addModelChangedListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		headlineRepository.removeModelChangedListener(this);
	}

	@Override
	public void modelChanged(ModelChangeEvent<Article> event) {
		// The headline may still be null here; the adapter then shows a text page whose header
		// texts stay unset.
		Headline headline = headlineRepository.getHeadline(headlineId);
		setPageAdapterOnViewPager(headline);
	}

	@Override
	public void errorOccurred(ApplicationException e) {
		// Shows the exception message with an OK button that only closes the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(e.getMessage())
            .setTitle(getString(R.string.error_dialog_title))
            .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        dialog.create().show();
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
