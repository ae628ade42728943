package net.zenrabex.framework.gesture;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import net.zenrabex.R;

/**
 * A swipe to the right closes the activity with the slide-out animation, as a drag back from the
 * first page does in ViewPagerGestureListener.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MIN_VELOCITY = 200;

    private Activity activity;

    public SwipeGestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float distanceX = e2.getX() - e1.getX();
        float distanceY = e2.getY() - e1.getY();
        if (distanceX > SWIPE_MIN_DISTANCE && Math.abs(distanceX) > Math.abs(distanceY)
                && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return false;
    }
}
