/*
 * Declares persistent, string-keyed flags that can be set, queried and cleared.
 */
package com.q1.sdk.service;

/**
 * 标记存储服务接口。
 */
public interface FlagStore {

    /**
     * 持久化设置某字段值
     */
    void setFlag(String key);

    boolean isFlagSet(String key);

    /**
     * 从持久化存储中获取是否已经设置过某字段
     */
    boolean hasFlag(String key);

    void clear2();
}
