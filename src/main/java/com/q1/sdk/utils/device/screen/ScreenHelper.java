package com.q1.sdk.utils.device.screen;

public class ScreenHelper {
}
