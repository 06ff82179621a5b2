package com.q1.sdk.service2;

/**
 * 会话服务
 */
public interface SessionProvider {

    /**
     * 是否模拟器
     */
    boolean isEmulator();

    /**
     * 获取 设备 uuid
     */
    String getUuid();

    /**
     * 获取 旧 uuid
     */
    String getOldUuid();

    /**
     * 获取 imei
     */
    String getImei();

    /**
     * 获取 oaid
     */
    String getOaid();

    /**
     * 获取 android_id
     */
    String getAndroidId();

    /**
     * 是否刘海屏
     */
    boolean hasNotch();

    /**
     * 获取 屏幕宽度
     */
    int getScreenWidth();

    /**
     * 退出应用
     */
    void exitApp();

    /**
     * 收集设备信息
     */
    void collectDeviceInfo();
}
