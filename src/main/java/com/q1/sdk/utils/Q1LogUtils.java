/*
 * Routes SDK logging to a Logger that also caches lines in a file once init has run. Before init,
 * d and e fall back to CommLogUtils.d, while i and w are dropped.
 */
package com.q1.sdk.utils;

import android.util.Log;

import com.q1.common.log.Logger;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.constant.CommConstants;

public class Q1LogUtils {

    private static final String TAG = "Q1SDK";
    private static Logger sLogger;

    /**
     * Sets the level for both CommLogUtils and the new Logger; a later call replaces the Logger
     * and its cache path.
     */
    public static Logger init(int level, String cacheFilePath) {
        Log.d(TAG, "Q1LogUtils init level: " + level + ", cacheFilePath : " + cacheFilePath);
        CommLogUtils.setLogLevel(level);
        sLogger = new Logger.Builder()
                // 是否使用本地日志
                .needDiskCache(true)
                // 本地日志的存储路径
                .cacheFilePath(cacheFilePath)
                // 本地日志存储的条数
                .maxCacheLine(CommConstants.SAVE_MAX_LOGCAT_LINE)
                // 打印的日志级别
                .level(level)
                // 日志的标签
                .tag(TAG)
                .build();
        return sLogger;
    }

    public static void d(Object msg) {
        if (sLogger == null) {
            CommLogUtils.d("" + msg);
            return;
        }
        sLogger.d(msg);
    }

    public static void e(Object msg) {
        if (sLogger == null) {
            // Before init, errors fall back to the debug-level call.
            CommLogUtils.d("" + msg);
            return;
        }
        sLogger.e(msg);
    }

    public static void i(Object msg) {
        if (sLogger == null) return;
        sLogger.i(msg);
    }

    public static void w(Object msg) {
        if (sLogger == null) return;
        sLogger.w(msg);
    }

}
