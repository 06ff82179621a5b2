/*
 * Static wrapper over a private SharedPreferences file. init must run first, because the other
 * methods use sSp without a null check.
 */
package com.q1.mender.patch.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存当前已解析补丁的版本（0 表示没有补丁），检查补丁时带给服务器
 */
public class SpHelper {

    private static final String SP_NAME = "q1_mender_patch";
    private static final String KEY_PATCH_VERSION = "patch_version";

    private static SharedPreferences sSp;

    public static void init(Context context) {
        sSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void savePatchVersion(int patchVersion) {
        // apply writes to disk asynchronously, but getPatchVersion sees the new value at once.
        sSp.edit().putInt(KEY_PATCH_VERSION, patchVersion).apply();
    }

    public static int getPatchVersion() {
        return sSp.getInt(KEY_PATCH_VERSION, 0);
    }
}
