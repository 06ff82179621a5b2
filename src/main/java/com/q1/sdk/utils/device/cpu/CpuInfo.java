package com.q1.sdk.utils.device.cpu;

import android.os.Build;

import org.json.JSONObject;

/**
 * The device's preferred ABI and its number of cores.
 */
public class CpuInfo {

    protected static JSONObject getCpuInfo() {
        JSONObject json = new JSONObject();
        try {
            String[] abis = Build.SUPPORTED_ABIS;
            json.put("cpuAbi", abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI);
            json.put("cpuCores", Runtime.getRuntime().availableProcessors());
        } catch (Exception ignored) {
        }
        return json;
    }
}
