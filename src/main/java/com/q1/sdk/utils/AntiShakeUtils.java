/*
 * Debounces taps with one process-wide record of the last tapped view id and time, shared by every
 * caller.
 */
package com.q1.sdk.utils;

import android.view.View;

/**
 * Drops repeated taps on the same view.
 */
public class AntiShakeUtils {

    private static final long INTERVAL = 500;
    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    /**
     * True when the view was tapped again within 500 ms of the last tap.
     */
    public static boolean isInvalidClick(View view) {
        long now = System.currentTimeMillis();
        int id = view == null ? View.NO_ID : view.getId();
        // A dropped tap still updates the record, so tapping steadily faster than 500 ms keeps
        // being dropped; a null view counts as View.NO_ID.
        boolean invalid = id == lastViewId && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        lastViewId = id;
        return invalid;
    }
}
