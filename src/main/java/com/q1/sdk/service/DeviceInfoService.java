/*
 * Declares access to device identifiers: the telephony id, the asynchronously delivered oaid,
 * android_id, and a readiness check.
 */
package com.q1.sdk.service;

import com.q1.sdk.callback.InnerCallback;

/**
 * 设备标识获取逻辑
 */
public interface DeviceInfoService {


    String getDeviceId2();

    void fetchOaid(InnerCallback<String> callback);

    /**
     * @return 获取 android_id
     */
    String getAndroidId();

    boolean isReady();

}
