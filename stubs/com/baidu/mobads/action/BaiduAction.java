// Stand-in for Baidu user actions (com.baidu.mobads.action). The ad network can't be reached here: the
// settings are kept and each action is only logged (when printing is on).
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    private static final String TAG = "BaiduAction";
    private static long userActionSetId;
    private static boolean printLog;
    private static int privacyStatus;

    public static void init(Context context, long setId, String secretKey) {
        userActionSetId = setId;
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void enableClip(boolean enable) {
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    public static void logAction(String actionType, JSONObject params) {
        if (printLog) {
            Log.d(TAG, "[" + userActionSetId + "] " + actionType + " privacy=" + privacyStatus + " " + (params == null ? "" : params));
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
