// Stand-in for Tencent GDT user actions (com.qq.gdt.action). The ad network can't be reached here: the
// settings are kept and each action is only logged.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";
    private static String userActionSetId;
    private static String userUniqueId;

    public static void init(Context context, String setId, String secretKey) {
        userActionSetId = setId;
        Log.d(TAG, "init setId=" + setId);
    }

    /**
     * The controller is ignored in this stub, unlike the real SDK, which asks it before reading
     * phone state.
     */
    public static void setPrivateController(PrivateController controller) {
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static void logAction(String actionType, JSONObject params) {
        Log.d(TAG, "[" + userActionSetId + "] " + actionType + " user=" + userUniqueId + " " + (params == null ? "" : params));
    }
}
