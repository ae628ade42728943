// Stand-in for the support-v13 library's FragmentStatePagerAdapter (support-v13 is not served at
// any version): a working PagerAdapter over framework fragments that keeps only the pages near the
// current one alive and saves the state of the others.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Each page is a framework {@link Fragment} built by {@link #getItem(int)}. A page that leaves
 * the pager's window is removed and its {@link Fragment.SavedState} is kept, so it comes back as
 * it was when the page is shown again.
 */
@SuppressWarnings("deprecation") // the framework Fragment API is deprecated but is what the app uses
public abstract class FragmentStatePagerAdapter extends FragmentPagerBase {

    private static final String KEY_STATES = "states";
    private static final String KEY_FRAGMENT_PREFIX = "f";

    /** Fragment held for each position; null where no fragment is alive. */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /** Saved state of each position whose fragment was removed; null where there is none. */
    private final ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Hand back the live fragment if this position already has one; this adds no transaction,
        // so it is safe outside startUpdate/finishUpdate.
        if (position < fragments.size()) {
            Fragment held = fragments.get(position);
            if (held != null) {
                return held;
            }
        }
        Fragment fragment = getItem(position);
        if (position < savedStates.size()) {
            Fragment.SavedState state = savedStates.get(position);
            if (state != null) {
                fragment.setInitialSavedState(state);
            }
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        setAt(fragments, position, fragment);
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        setAt(savedStates, position,
                fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        if (position < fragments.size()) {
            fragments.set(position, null);
        }
        if (fragment == primary) {
            primary = null;
        }
        transaction().remove(fragment);
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = null;
        if (!savedStates.isEmpty()) {
            bundle = new Bundle();
            bundle.putParcelableArray(KEY_STATES,
                    savedStates.toArray(new Fragment.SavedState[savedStates.size()]));
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                fragmentManager.putFragment(bundle, KEY_FRAGMENT_PREFIX + i, fragment);
            }
        }
        return bundle;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        savedStates.clear();
        fragments.clear();
        Parcelable[] states = bundle.getParcelableArray(KEY_STATES);
        if (states != null) {
            for (Parcelable saved : states) {
                savedStates.add((Fragment.SavedState) saved);
            }
        }
        for (String key : bundle.keySet()) {
            if (!key.startsWith(KEY_FRAGMENT_PREFIX)) {
                continue;
            }
            int position;
            try {
                position = Integer.parseInt(key.substring(KEY_FRAGMENT_PREFIX.length()));
            } catch (NumberFormatException e) {
                continue;
            }
            Fragment fragment = fragmentManager.getFragment(bundle, key);
            if (fragment != null) {
                fragment.setMenuVisibility(false);
                setAt(fragments, position, fragment);
            }
        }
    }

    private static <T> void setAt(ArrayList<T> list, int position, T value) {
        while (list.size() <= position) {
            list.add(null);
        }
        list.set(position, value);
    }
}
