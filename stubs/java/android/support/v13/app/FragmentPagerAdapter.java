// Stand-in for the support-v13 library's FragmentPagerAdapter (support-v13 is not served at any
// version): a working PagerAdapter over framework fragments that keeps every page's fragment and
// only detaches the ones out of the pager's window.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

/**
 * Each page is a framework {@link Fragment} built once by {@link #getItem(int)} and tagged by the
 * container id and {@link #getItemId(int)}; later it is found again by that tag and re-attached.
 */
@SuppressWarnings("deprecation") // the framework Fragment API is deprecated but is what the app uses
public abstract class FragmentPagerAdapter extends FragmentPagerBase {

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** Stable id of the item at the given position; the position itself by default. */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = tagFor(container.getId(), getItemId(position));
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = getItem(position);
            transaction().add(container.getId(), fragment, tag);
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primary) {
            primary = null;
        }
        transaction().detach(fragment);
    }

    private static String tagFor(int containerId, long itemId) {
        return "pager:" + containerId + ":" + itemId;
    }
}
