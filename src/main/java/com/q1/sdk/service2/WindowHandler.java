package com.q1.sdk.service2;

import android.app.Activity;

/**
 * 窗口处理
 */
public interface WindowHandler {

    /**
     * 依赖页面 绑定
     * @param activity 窗口依赖页面
     */
    void init(Activity activity);

    /**
     * 绑定 广告服务
     * @param activity 窗口所属页面
     */
    void bindAdService(Activity activity);

    /**
     * 解绑 广告服务
     * @param activity 窗口所属页面
     */
    void unbindAdService(Activity activity);

    /**
     * Saves the session for the given package and binds the ad service to it.
     */
    void bindGame(String pkg);

    /**
     * Launches the given app with the current session.
     */
    void startApp(String appId);

    /**
     * Whether the session was restored from the ad SDK, so no login page is needed.
     */
    boolean isAdShowing();
}
