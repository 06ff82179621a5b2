/*
 * Every call looks the preferences up again by name through AndroidLibrary's context, so
 * AndroidLibrary.init must have run first.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.common.AndroidLibrary;

/**
 * Key-value storage of the SDK in one SharedPreferences file of the context given to
 * AndroidLibrary, so values outlive the process. Missing keys give "", 0, 0L or false unless a
 * default is passed.
 */
public class SpUtils {

    private static final String SP_NAME = "q1_common_sp";

    private static SharedPreferences sp() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return AndroidLibrary.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after it sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        // No overload takes a default here, so a missing long is always 0.
        return sp().getLong(key, 0L);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public static void clear() {
        // Removes every key in this one file.
        sp().edit().clear().apply();
    }
}
