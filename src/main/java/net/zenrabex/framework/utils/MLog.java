/*
 * Static debug and error logging over android.util.Log under the single TAG; a null message is
 * logged as the text "null".
 */
package net.zenrabex.framework.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class MLog {

    private static final String TAG = "zenrabex";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
