/*
 * Exposes the package-private Bluetooth collector through a public static entry point.
 */
package com.q1.sdk.utils.device.bluetooth;

import android.content.Context;

import org.json.JSONObject;

public class BluetoothHelper extends BluetoothInfo {
    ;

    public static JSONObject mobGetMobBluetooth(Context context) {
        return getMobBluetooth(context);
    }

}
