/*
 * Base fragment that places header ads into the llHeaderAds slot of its own view.
 */
package net.zenrabex.controller.base;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import net.zenrabex.R;
import net.zenrabex.framework.utils.AdsUtils;

public abstract class BaseFragment extends Fragment {

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The slot is looked up inside the fragment's view, not the activity's layout.
    AdsUtils.addAdsToContent(getActivity(), (LinearLayout) view.findViewById(R.id.llHeaderAds),
        AdsUtils.ADS_TYPE.HEADER);
  }
}
