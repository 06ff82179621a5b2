/*
 * Reads the pixel width of the activity's default display, which follows the current rotation.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DensityUtil {

    /**
     * Width of the activity's display in pixels.
     */
    public static int getWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
