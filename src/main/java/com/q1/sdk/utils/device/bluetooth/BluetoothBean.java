package com.q1.sdk.utils.device.bluetooth;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Bluetooth facts of the device: its address and name, whether it is on, and the paired devices.
 */
class BluetoothBean {

    private String bluetoothAddress;
    private boolean enabled;
    private String phoneName;
    private List<JSONObject> device;

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setDevice(List<JSONObject> device) {
        this.device = device;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("bluetoothAddress", bluetoothAddress);
            json.put("enabled", enabled);
            json.put("phoneName", phoneName);
            if (device != null) {
                json.put("device", new JSONArray(device));
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    static class DeviceBean {

        private String address;
        private String name;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public JSONObject toJSONObject() {
            JSONObject json = new JSONObject();
            try {
                json.put("address", address);
                json.put("name", name);
            } catch (Exception ignored) {
            }
            return json;
        }
    }
}
