package com.q1.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * manifest 中 meta 数据的获取
 */
public class MetaUtils {
    /**
     * This stays null until init runs, and is also null when the manifest declares no meta-data.
     * The getters then hit a NullPointerException and return their default.
     */
    private static Bundle sMetaBundle;

    /**
     * Call this before any getter; until then every getter returns its default.
     */
    public static void init(Context context) {
        try {
            sMetaBundle = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves an empty bundle, so every lookup falls back to its
            // default.
            sMetaBundle = new Bundle();
        }
    }

    /**
     * 获取 Integer 类型的 meta 数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 键对应的值，没有返回默认值
     */
    public static int getInt(String key, int defaultValue) {
        try {
            // Bundle returns the default for a missing key or for a value stored under another
            // type.
            return sMetaBundle.getInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * 获取 Long 类型的 meta 数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 键对应的值，没有则返回默认值
     */
    public static long getLong(String key, int defaultValue) {
        // The int default is widened to long.
        long ret = defaultValue;
        try {
            ret = sMetaBundle.getLong(key, ret);
        } catch (Exception e) {
            // empty
        }
        return ret;
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * 获取 String 类型的 meta 数据
     *
     * @param key 键
     * @return 键对应的 meta 数据
     */
    public static String getString(String key) {
        // A missing key reads as "" rather than null.
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        try {
            return sMetaBundle.getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 获取 Boolean 类型的 meta 数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 键对应的值，没有则返回默认值
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            return sMetaBundle.getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }
}
