package com.q1.sdk.service2;

/**
 * 页面生命周期
 */
public interface PageLifecycle {

    /**
     * 生命周期 on resume
     */
    void onResume();

    /**
     * 生命周期 on Pause
     */
    void onPause();
    /**
     * Reports the online time counted so far and restarts the count.
     */
    void resetOnlineTime();
}
