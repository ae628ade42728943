// Part of the stand-in for the support-v13 library (not served at any version): what its two
// PagerAdapters over framework fragments share.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are framework {@link Fragment}s; the changes of one update go into one transaction,
 * committed in {@link #finishUpdate(ViewGroup)}.
 */
@SuppressWarnings("deprecation") // the framework Fragment API is deprecated but is what the app uses
abstract class FragmentPagerBase extends PagerAdapter {

    final FragmentManager fragmentManager;
    private FragmentTransaction pending;
    Fragment primary;

    FragmentPagerBase(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    /** Builds a new fragment for the given position. */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " needs an id");
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primary) {
            return;
        }
        if (primary != null) {
            primary.setMenuVisibility(false);
            primary.setUserVisibleHint(false);
        }
        if (fragment != null) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        primary = fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (pending != null) {
            FragmentTransaction transaction = pending;
            pending = null;
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    FragmentTransaction transaction() {
        if (pending == null) {
            pending = fragmentManager.beginTransaction();
        }
        return pending;
    }
}
