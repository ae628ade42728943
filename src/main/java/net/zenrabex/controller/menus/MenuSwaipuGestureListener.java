package net.zenrabex.controller.menus;

import android.app.Activity;

import net.zenrabex.framework.gesture.SwipeGestureListener;

/**
 * The menu screens close on a swipe to the right, as the other screens do.
 */
public class MenuSwaipuGestureListener extends SwipeGestureListener {

    public MenuSwaipuGestureListener(Activity activity) {
        super(activity);
    }
}
