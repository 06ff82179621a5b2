// Stand-in for Tencent GDT user actions (com.qq.gdt.action): game actions, logged through GDTAction.
package com.qq.gdt.action;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtils {

    public static void onCreateRole(String roleName) {
        GDTAction.logAction("CREATE_ROLE", params("role_name", roleName));
    }

    public static void onLogin(String method, boolean success) {
        JSONObject json = params("method", method);
        try {
            json.put("success", success);
        } catch (JSONException ignored) {
        }
        GDTAction.logAction("LOGIN", json);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.logAction("UPDATE_LEVEL", params("level", level));
    }

    private static JSONObject params(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
