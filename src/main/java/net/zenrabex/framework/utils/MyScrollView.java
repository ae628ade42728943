/*
 * A ScrollView that passes each scroll change to one optional listener, with only the new and old
 * vertical offsets. The three constructors match the platform ones, so the view can be built from
 * code or from layout XML.
 */
package net.zenrabex.framework.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling, so the footer bar can follow it.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int y, int oldY);
    }

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // super runs first, so the view's own scroll handling is done before the listener hears of
        // it.
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, it scrolls as a plain ScrollView does.
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(y, oldY);
        }
    }
}
