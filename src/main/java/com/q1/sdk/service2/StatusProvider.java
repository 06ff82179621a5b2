package com.q1.sdk.service2;

/**
 * 会话状态
 */
public interface StatusProvider {

    /**
     * 获取 状态
     */
    int getStatus();


    /**
     * 是否 已准备就绪
     */
    boolean isReady();
    /**
     * 刷新状态
     */
    void refresh();
}
