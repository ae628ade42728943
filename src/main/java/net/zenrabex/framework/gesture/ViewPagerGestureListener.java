/*
 * Finishes the hosting activity with a slide-out animation when the user drags a ViewPager that
 * rests on its first page with no offset. onPageScrolled keeps the latest position and offsets.
 * The start of a drag records whether the pager was resting at page 0 then. When the pager goes
 * idle, the activity finishes only if the drag began there and the pager is still there.
 */
package net.zenrabex.framework.gesture;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import net.zenrabex.R;

/**
 * ViewPager でジェスチャーによるスライドにより画面遷移する場合に使用する
 */
public class ViewPagerGestureListener extends ViewPager.SimpleOnPageChangeListener {

    private Activity activity;

    /**
     * These start at -1, so neither check can pass before the first onPageScrolled call reports a
     * real position.
     */
    int position;
    float positionOffset;
    int positionOffsetPixels;
    private boolean canFinishGesture;

    public ViewPagerGestureListener(Activity activity) {
        this.activity = activity;
        position = -1;
        positionOffset = -1;
        positionOffsetPixels = -1;
        this.canFinishGesture = false;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch(state) {
            case ViewPager.SCROLL_STATE_IDLE: //スクロールが収束するか、移動していないとき
                if (isFinishActivity() && canFinishGesture) {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;
            // The decision is taken when the drag starts. A drag that begins on a later page and
            // ends back on page 0 leaves the flag false, so going back to the first page does not
            // finish the activity.
            case ViewPager.SCROLL_STATE_DRAGGING: //ユーザーがページをドラッグしているとき
                setCanFinishGesture();
                break;
            case ViewPager.SCROLL_STATE_SETTLING: //スクロールが収束に向けて移動するとき
                break;
        }
    }

    private void setCanFinishGesture() {
        if (position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
            this.canFinishGesture = true;
        } else {
            this.canFinishGesture = false;
        }
    }

    private boolean isFinishActivity() {
        return position == 0 && positionOffset == 0 && positionOffsetPixels == 0;
    }

}
