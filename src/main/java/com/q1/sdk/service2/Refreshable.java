package com.q1.sdk.service2;

/**
 * 刷新接口
 */
public interface Refreshable {
    /**
     * 刷新
     */
    void refresh();
}
