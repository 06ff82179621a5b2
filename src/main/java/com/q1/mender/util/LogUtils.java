/*
 * Static logging under the Mender tag, used across the patch parsing and loading code.
 */
package com.q1.mender.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "Mender";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
