/*
 * Log wrappers that write only while isDebug is true. String.valueOf turns a null message into
 * "null", so Log never receives null.
 */
package com.renrerex.captain.utils;

import android.util.Log;

/** Log helper; tag "captain" unless given. */
public class L {
    public static boolean isDebug = true;
    private static final String TAG = "captain";

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }
}
