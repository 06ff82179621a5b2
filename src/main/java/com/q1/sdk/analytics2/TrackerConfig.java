/*
 * Plain holder for the app ID and server URL passed to a tracker's initialize.
 */
package com.q1.sdk.analytics2;

/**
 * 分析追踪器配置类
 */
public class TrackerConfig {
    public String appId;
    public String serverUrl;
}
