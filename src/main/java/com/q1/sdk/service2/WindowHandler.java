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
    void attachWindow(Activity activity);

    /**
     * 显示 窗口
     * @param activity 窗口所属页面
     */
    void showWindow(Activity activity);

    /**
     * 隐藏 窗口
     * @param activity 窗口所属页面
     */
    void hideWindow(Activity activity);

    /**
     * 更新 窗口 信息
     */
    void updateMessage(String msg);

    /**
     * 显示 信息 窗口
     */
    void showMessage(String msg);

    /**
     * 是否已显示
     */
    boolean isShowing();
}
