/*
 * Clears the cached network type in shared preferences whenever a connectivity-change broadcast
 * arrives, then calls NetWorkUtils.getNetworkType right away and logs the result. The nested
 * Holder keeps one receiver instance, and both registerReceiver and unregisterReceiver act on that
 * same object. Failures in either call are caught and logged instead of thrown.
 */
package com.q1.sdk.service.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.q1.common.util.SpUtils;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.utils.NetWorkUtils;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 当网络状态发生改变时，清空缓存的网络类型
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * Holder defers creating the receiver until the class is first used, and it keeps a single
     * instance for both register and unregister.
     */
    public static class Holder {
        public static final NetStateChangeReceiver instance = new NetStateChangeReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Blanks the cached value before the lookup below, so the logged type is the one read
            // after the connection change.
            SpUtils.putString(SpConstants.SP_NET_TYPE, "");
            Q1LogUtils.d("getNetworkType clear");
            String nType = NetWorkUtils.getNetworkType();
            Q1LogUtils.d("getNetworkType for change" + nType);
        }
    }

    public static void registerReceiver(Context ctx) {
        if (ctx == null) {
            return;
        }

        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            ctx.registerReceiver(Holder.instance, filter);
        } catch (Exception e) {
            Log.e("NetStateChangeReceiver", "registerReceiver ex:" + e.getMessage());
        }
    }

    public static void unregisterReceiver(Context ctx) {
        if (ctx == null) {
            return;
        }

        try {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, and the catch turns that into a log line.
            ctx.unregisterReceiver(Holder.instance);
        } catch (Exception e) {
            Log.e("NetStateChangeReceiver", "unRegisterReceiver ex:" + e.getMessage());
        }
    }
}
