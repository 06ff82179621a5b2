package com.q1.sdk.service2;

import android.app.Activity;

/**
 * activity 处理接口
 */

public interface ActivityHandler {
    /**
     * 依赖页面
     */
    void attach(Activity activity);

    /**
     * Called after attach(), so that it runs with the activity set.
     */
    void onCreate();

    void onStart();

    /**
     * Display settings applied to the attached activity.
     */
    void setFullScreen(boolean fullScreen);

    void setOrientation(int orientation);

    void onStop();
}
