/*
 * Exposes the inherited getCpuInfo result through a public static method.
 */
package com.q1.sdk.utils.device.cpu;

import org.json.JSONObject;

public class CpuHelper extends CpuInfo {
    public static JSONObject mobGetCpuInfo() {
        return getCpuInfo();
    }
}
