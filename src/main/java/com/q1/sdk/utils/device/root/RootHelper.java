package com.q1.sdk.utils.device.root;

public class RootHelper {
}
