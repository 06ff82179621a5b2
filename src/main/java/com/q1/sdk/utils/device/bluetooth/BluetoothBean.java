package com.q1.sdk.utils.device.bluetooth;

public class BluetoothBean {
}
