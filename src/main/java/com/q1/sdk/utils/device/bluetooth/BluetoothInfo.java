/*
 * Gathers the system Bluetooth address setting, adapter enabled state, adapter name and bonded
 * devices into a BluetoothBean and returns it as JSON.
 */
package com.q1.sdk.utils.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class BluetoothInfo {

    private static final String TAG = BluetoothInfo.class.getSimpleName();

    /**
     * An exception midway is logged and the partly filled bean is still serialised, so callers get
     * whatever fields were set before the failure.
     */
    static JSONObject getMobBluetooth(Context context) {

        BluetoothBean bluetoothBean = new BluetoothBean();

        try {

            //系统蓝牙地址
            String bluetoothAddress = Settings.Secure.getString(
                    context.getContentResolver(), "bluetooth_address");
            bluetoothBean.setBluetoothAddress(bluetoothAddress);

            //获取蓝牙适配器
            BluetoothAdapter adapter = BluetoothAdapter
                    .getDefaultAdapter();

            //判断设备是否支持蓝牙
            if (adapter == null) {
                // Without an adapter the device has no Bluetooth support, so only the address
                // setting is reported.
                return bluetoothBean.toJSONObject();
            }

            bluetoothBean.setEnabled(adapter.isEnabled());
            bluetoothBean.setPhoneName(adapter.getName());

            //已配对设备
            Set<BluetoothDevice> bondedDevices = adapter
                    .getBondedDevices();
            List<JSONObject> deviceBeanList = new ArrayList<>();

            if (bondedDevices.size() > 0) {

                // Each bonded device becomes its own JSON object holding only its address and
                // name.
                for (BluetoothDevice device : bondedDevices) {

                    BluetoothBean.DeviceBean deviceInfo = new BluetoothBean.DeviceBean();
                    deviceInfo.setAddress(device.getAddress());
                    deviceInfo.setName(device.getName());
                    deviceBeanList.add(deviceInfo.toJSONObject());

                }
            }

            // An empty bonded set still stores an empty list rather than leaving the device field
            // unset.
            bluetoothBean.setDevice(deviceBeanList);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return bluetoothBean.toJSONObject();
    }

}
