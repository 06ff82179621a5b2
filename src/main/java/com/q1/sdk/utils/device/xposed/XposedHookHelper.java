package com.q1.sdk.utils.device.xposed;

public class XposedHookHelper {
}
