package com.q1.sdk.utils.device.memory;

public class MemoryHelper {
}
