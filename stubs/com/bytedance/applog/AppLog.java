// Stand-in for the Bytedance AppLog SDK (com.bytedance.applog). The attribution network can't be reached
// here: the calls are kept and written to the configured logger, nothing is sent.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static InitConfig config;
    private static String userUniqueId;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init aid=" + initConfig.aid + " channel=" + initConfig.channel);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        log("userUniqueID=" + id);
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    /**
     * Returns a fixed string, unlike Bytedance's SDK, which reports its own version.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    static void log(String message) {
        if (config != null && config.logger != null) {
            config.logger.log(message, null);
        }
    }
}
