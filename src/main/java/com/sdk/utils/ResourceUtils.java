/*
 * Keeps one application context from init and turns resource names into ids with getIdentifier, in
 * that context's package. The typed getters only supply the resource type name.
 */
package com.sdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * Looks the app's resources up by name, in the app's own package. Names not found give 0.
 */
public class ResourceUtils {
    private static final String TAG = "ResourceUtils";
    private static Context sContext;
    private static boolean sDebug;

    /**
     * Must run before any lookup. With debug on, each name that is not found is logged.
     */
    public static void init(Context context, boolean debug) {
        // The application context is kept, not the caller's, so the static field never holds on to
        // an Activity.
        sContext = context.getApplicationContext();
        sDebug = debug;
    }

    public static int getResId(String name, String type) {
        int id = sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
        if (id == 0 && sDebug) {
            Log.w(TAG, "resource not found: " + type + "/" + name);
        }
        return id;
    }

    /**
     * Returns the id of a string resource, not its text, or 0 if there is no such string.
     */
    public static int getString(String name) {
        return getResId(name, "string");
    }

    public static int getStyle(String name) {
        return getResId(name, "style");
    }

    public static int getLayout(String name) {
        return getResId(name, "layout");
    }

    public static int getId(String name) {
        return getResId(name, "id");
    }
}
