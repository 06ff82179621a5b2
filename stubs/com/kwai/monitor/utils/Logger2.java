// Stand-in for the Kuaishou (Turbo) attribution SDK (com.kwai.monitor.utils): the SDK's logger.
package com.kwai.monitor.utils;

import android.util.Log;

public class Logger2 {
    private static String sTag = "Turbo";
    private static String sVersion = "";
    private static boolean sDebug;

    public static void init(String tag, String version, boolean debug, boolean writeFile) {
        sTag = tag;
        sVersion = version;
        sDebug = debug;
    }

    public static void debug(String tag, String message) {
        if (sDebug) {
            Log.d(sTag, "[" + sVersion + "][" + tag + "] " + message);
        }
    }
}
