/*
 * Shows or hides a footer view and a home button from the scroll direction and the connection
 * state, which are kept in two fields. Each scroll source reports a new and an old position.
 * onScrolled hides the views on a forward move and shows them on a backward one. update then
 * applies both flags to the views: the footer needs both flags, and the home button only needs
 * shown.
 */
package net.zenrabex.framework.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import net.zenrabex.main.MainActivity;

/**
 * The footer bar of a screen (its ads and its home button): it hides while the content scrolls
 * on and shows again when it scrolls back. Offline, the ads stay hidden.
 */
public class PoppyViewHelper {

    private Activity activity;
    private View poppyView;
    private View homeView;
    /**
     * Both flags start true, so the views show until a scroll or a lost connection says otherwise.
     */
    private boolean shown = true;
    private boolean connected = true;

    public PoppyViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void createPoppyViewOnListView(ListView listView, View poppyView) {
        this.poppyView = poppyView;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirstVisibleItem;
            private int scrollState = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            /**
             * Only a scroll by the user moves the bar; a new layout of the list does not.
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    // Positions are item indices, so going from item 3 to 4 hides the bar, and
                    // going from 4 to 3 shows it.
                    onScrolled(firstVisibleItem, lastFirstVisibleItem);
                }
                // Kept even while idle, so the next user scroll compares with the latest index.
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    public void createPoppyViewOnListView(MyScrollView scrollView, View poppyView) {
        this.poppyView = poppyView;
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int y, int oldY) {
                onScrolled(y, oldY);
            }
        });
    }

    private void onScrolled(int position, int lastPosition) {
        // Equal positions leave the state unchanged.
        if (position > lastPosition) {
            setShown(false);
        } else if (position < lastPosition) {
            setShown(true);
        }
    }

    /**
     * The home button goes back to the main screen's tabs.
     */
    public void addHomeView(View btnHome) {
        this.homeView = btnHome;
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP drops the activities above an existing MainActivity, and SINGLE_TOP
                // reuses it rather than making a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });
        // Applies the current flags at once, so a button added while hidden starts hidden.
        update();
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        update();
    }

    public void onLostConnect() {
        connected = false;
        update();
    }

    public void onConnect() {
        connected = true;
        update();
    }

    private void update() {
        // Either view may still be null, and it is then skipped.
        if (poppyView != null) {
            poppyView.setVisibility(shown && connected ? View.VISIBLE : View.GONE);
        }
        if (homeView != null) {
            homeView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
