// Stand-in for the UC Gism attribution SDK (com.gism.sdk). The attribution network can't be reached
// here: the configuration is kept and each event is only logged.
package com.gism.sdk;

import android.util.Log;

public class GismSDK {
    private static final String TAG = "GismSDK";
    private static GismConfig config;

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
        Log.d(TAG, "init appId=" + gismConfig.appId + " channel=" + gismConfig.appChannel);
    }

    public static void onEvent(GismEventBuilder.Event event) {
        Log.d(TAG, "event " + event);
    }

    public static void onLaunchApp() {
        Log.d(TAG, "launch app " + (config == null ? "" : config.appName));
    }

    public static void onExitApp() {
        Log.d(TAG, "exit app " + (config == null ? "" : config.appName));
    }
}
