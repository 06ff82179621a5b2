/*
 * Checks whether the device has a connected network, using the activity held by Q1Sdk, and can
 * show a toast when it does not.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

public class NetworkHelper {
    public static boolean isNetworkConnected() {
        try {
            // Any exception here, such as a missing activity or service, is logged and counted as
            // offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) Q1Sdk.getInstance().getActivity()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means no network at all, so both checks are needed for true.
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            Log.e("NetWorkHelper:", e.getMessage());
            return false;
        }
    }

    /**
     * Returns false after showing the network hint, so click handlers can stop with a single if
     * (!checkNetworkAndTip()) return.
     */
    public static boolean checkNetworkAndTip() {
        if (!NetworkHelper.isNetworkConnected()) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_hint_network));
            return false;
        }
        return true;
    }
}
