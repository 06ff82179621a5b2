package com.q1.sdk.callback;

/**
 * 监听用户中心功能的接口回调
 */

public interface UserCenterStateCallback {
    /**
     * @param state 用户中心状态
     */
    void userCenterStateChanged(int state);
}
