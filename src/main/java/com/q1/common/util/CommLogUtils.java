/*
 * Gives the library one tag and one global level for its own debug lines, such as each HTTP
 * response the executor logs.
 */
package com.q1.common.util;

import android.util.Log;

import com.q1.common.http.entity.HttpResponse;

/**
 * Logcat output of this library. The level is an android.util.Log priority: messages below it
 * are dropped (1 shows all, 1024 none).
 */
public class CommLogUtils {

    private static final String TAG = "Q1Common";

    private static int sLogLevel = Log.DEBUG;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void d(String msg) {
        // At the default level, Log.DEBUG, the line shows; setting Log.INFO or higher hides it.
        if (Log.DEBUG >= sLogLevel) {
            Log.d(TAG, msg);
        }
    }

    public static void logHttpResp(HttpResponse response) {
        if (response == null) return;
        d("url: " + response.getUrl() + ", params: " + response.getParams() + ", code: " + response.getCode()
                + ", body: " + response.getBody() + (response.getError() == null ? "" : ", error: " + response.getError()));
    }
}
