package com.q1.sdk.utils.device.xposed;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.json.JSONObject;

/**
 * Looks for the Xposed hooking framework: its bridge class in this process, or an installed
 * manager app.
 */
public class XposedHookHelper {

    private static final String[] MANAGERS = {
            "de.robv.android.xposed.installer", "org.meowcat.edxposed.manager", "org.lsposed.manager"
    };

    /**
     * "xposedApp" holds the installed manager's package, or "XposedBridge" when only the bridge
     * is loaded, or "" when neither is found.
     */
    public static JSONObject checkXposedInjet(Activity activity) {
        JSONObject json = new JSONObject();
        String found = "";
        if (activity != null) {
            PackageManager pm = activity.getPackageManager();
            for (String name : MANAGERS) {
                try {
                    pm.getPackageInfo(name, 0);
                    found = name;
                    break;
                } catch (Exception ignored) {
                }
            }
        }
        if (found.isEmpty()) {
            try {
                Class.forName("de.robv.android.xposed.XposedBridge");
                found = "XposedBridge";
            } catch (Throwable ignored) {
            }
        }
        try {
            json.put("xposedApp", found);
        } catch (Exception ignored) {
        }
        return json;
    }
}
