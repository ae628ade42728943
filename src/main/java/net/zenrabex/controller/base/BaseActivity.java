/*
 * Base activity that logs how long its onCreate takes and then fills the header ad slot once the
 * subclass has built its layout.
 */
package net.zenrabex.controller.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.LinearLayout;

import net.zenrabex.R;
import net.zenrabex.framework.utils.AdsUtils;

public class BaseActivity extends Activity {

  @Override
  protected void onCreate(@Nullable final Bundle savedInstanceState) {
    //Log how long the method took.
    final long start = System.currentTimeMillis();
    try {
      super.onCreate(savedInstanceState);
    } finally {
      final long elapsed = System.currentTimeMillis() - start;
      Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
    }
  }

  @Override
  protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
    // onPostCreate runs after the subclass's onCreate, so the content view already exists when the
    // llHeaderAds slot is looked up.
    super.onPostCreate(savedInstanceState);
    AdsUtils.addAdsToContent(this, (LinearLayout) findViewById(R.id.llHeaderAds), AdsUtils.ADS_TYPE.HEADER);
  }
}
