// Stand-in for the notch-screen library (com.sdk.notchlib.utils): the full size of the display.
package com.sdk.notchlib.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * {width, height} in pixels, system bars included.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
