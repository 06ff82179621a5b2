// Stand-in for the Kuaishou (Turbo) attribution SDK (com.kwai.monitor.utils): the device's system build.
package com.kwai.monitor.utils;

import android.os.Build;

public class RomInfo {

    public static String getName() {
        return Build.MANUFACTURER;
    }

    public static String getVersion() {
        return Build.DISPLAY;
    }
}
