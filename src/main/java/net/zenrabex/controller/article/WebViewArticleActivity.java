/*
 * Shows one web page whose URL comes from the launching intent, with a spinner dialog tied to the
 * page-load callbacks. onCreate sets up a WebViewClient that opens the dialog when a page starts
 * and closes it when the page finishes. It also routes touches on the web view into the same swipe
 * GestureDetector that handles touches elsewhere on the screen. Leaving through the up or back
 * button detaches the client, blanks the view and finishes with a slide-out transition, while
 * onCreate and onStop log their running time.
 */
package net.zenrabex.controller.article;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.tracker.TrackerUtils;

public class WebViewArticleActivity extends Activity {

  private static final int RESOURCE = R.layout.activity_article_web_view;

  private WebView articleWebView;
  private ProgressDialog dialog;

  /**
   * Shared by the web view's touch listener and onTouchEvent, so swipes are detected on the page
   * and elsewhere on the screen.
   */
  GestureDetector gestureDetector;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    //Log how long the method took.
    final long start = System.currentTimeMillis();
    // The finally block logs the elapsed time even when setup throws.
    try {
      super.onCreate(savedInstanceState);
      ((ApplicationContext) getApplicationContext()).inject(this);
      setContentView(RESOURCE);

      final ActionBar actionBar = getActionBar();
      actionBar.setDisplayHomeAsUpEnabled(true);

      //Swipe listener.
      gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

      //Retrieve the url sent from intent.
      final String url = (String) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_web_url));

      //Initiate the web view with the url.
      articleWebView = (WebView) findViewById(R.id.articleWebView);
      dialog = new ProgressDialog(this);
      dialog.setMessage(getString(R.string.info_web_loading_message));
      dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      // The anonymous client reads the dialog field, so the dialog must exist before any load
      // starts; it is built just above, before loadUrl.
      articleWebView.setWebViewClient(new WebViewClient() {

        @Override
        public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
          dialog.show();
        }

        @Override
        public void onPageFinished(final WebView webView, final String url) {
          // Skips the dismiss call when the dialog is already closed.
          if (dialog.isShowing()) {
            dialog.dismiss();
          }
        }
      });
      articleWebView.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
          //Pass touches to the swipe detector and let the web view handle them too.
          gestureDetector.onTouchEvent(event);
          // Returning false leaves the event unconsumed, so the web view still scrolls and follows
          // links after the detector sees it.
          return false;
        }
      });
      // Pages that rely on scripts would not run without this setting.
      articleWebView.getSettings().setJavaScriptEnabled(true);
      // Loading starts only after the client and touch listener are attached, so onPageStarted for
      // this first load reaches the spinner.
      articleWebView.loadUrl(url);
    } finally {
      final long elapsed = System.currentTimeMillis() - start;
      Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    //send the screen name for tracking purpose.
    TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_web_article), this);
  }

  @Override
  protected void onDestroy() {
    // A page still loading leaves the spinner showing; it closes with the activity.
    if (dialog.isShowing()) {
      dialog.dismiss();
    }
    super.onDestroy();
  }

  @Override
  protected void onStop() {
    //Log how long the method took.
    final long start = System.currentTimeMillis();
    try {
      super.onStop();
    } finally {
      final long elapsed = System.currentTimeMillis() - start;
      Log.i(getClass().getSimpleName(), "onStop: " + elapsed + "ms");
    }
  }

  /**
   * Detect if home button(up button) has been clicked.
   */
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // With the client removed, the replacement load below sends no onPageStarted, so the spinner
      // does not reopen while the activity closes.
      articleWebView.setWebViewClient(null);
      articleWebView.loadData("", "text/html; charset=utf-8", "UTF-8");
      finish();
      // Must follow finish() to replace the default exit animation with a slide to the right.
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Detect if the system back button has been pressed.
   */
  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      articleWebView.setWebViewClient(null);
      articleWebView.loadData("", "text/html; charset=utf-8", "UTF-8");
      finish();
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
      // After the cleanup, the back key is still passed to the superclass.
      return super.onKeyDown(keyCode, event);
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    // Touches outside the web view go only to the swipe detector; the result tells the system
    // whether the detector consumed them.
    return gestureDetector.onTouchEvent(event);
  }
}
