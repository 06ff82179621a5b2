// Stand-in for the Kuaishou (Turbo) attribution SDK (com.kwai.monitor.utils): the current network type.
package com.kwai.monitor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * "WIFI", "MOBILE", another type name, or "NONE" when there is no connection.
     */
    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            return info.getTypeName().toUpperCase();
        } catch (Exception e) {
            return "NONE";
        }
    }
}
