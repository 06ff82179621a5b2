package com.q1.sdk.helper;

public class CheckHelper {

    /**
     * Whether the network is up; shows the network hint when it is not.
     */
    public static boolean isAvailable() {
        return NetworkHelper.checkNetworkAndTip();
    }
}
