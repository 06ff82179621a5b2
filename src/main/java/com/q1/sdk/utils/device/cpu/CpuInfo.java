package com.q1.sdk.utils.device.cpu;

public class CpuInfo {
}
