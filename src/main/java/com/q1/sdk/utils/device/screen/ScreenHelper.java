package com.q1.sdk.utils.device.screen;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Window;

import org.json.JSONObject;

/**
 * Screen facts: real size in pixels, density and the heights of the status and navigation bars.
 */
public class ScreenHelper {

    public static JSONObject mobGetMobScreen(Activity activity, Window window) {
        JSONObject json = new JSONObject();
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            json.put("width", metrics.widthPixels);
            json.put("height", metrics.heightPixels);
            json.put("densityDpi", metrics.densityDpi);
            json.put("getStatusBarHeight", dimen(activity.getResources(), "status_bar_height"));
            json.put("getNavigationBarHeight", dimen(activity.getResources(), "navigation_bar_height"));
        } catch (Exception ignored) {
        }
        return json;
    }

    private static int dimen(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
