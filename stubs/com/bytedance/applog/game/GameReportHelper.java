// Stand-in for the Bytedance AppLog SDK's game events (com.bytedance.applog.game.GameReportHelper),
// called by reflection. The attribution network can't be reached here: each event is only logged.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "AppLog";

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.d(TAG, "purchase " + currencyAmount + currency + " success=" + isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d(TAG, "register " + method + " success=" + isSuccess);
    }
}
