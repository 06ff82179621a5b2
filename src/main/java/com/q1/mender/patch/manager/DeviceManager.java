/*
 * Shares the q1_mender_patch preferences file with SpHelper, under its own key.
 */
package com.q1.mender.patch.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：首次使用时生成并保存的 UUID
 */
public class DeviceManager {

    private static final String SP_NAME = "q1_mender_patch";
    private static final String KEY_UUID = "uuid";

    /**
     * Returns the stored UUID, or on the first call creates, saves and returns a new one, which
     * then stays until app data is cleared.
     */
    public String getUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
