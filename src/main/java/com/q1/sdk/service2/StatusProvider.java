package com.q1.sdk.service2;

/**
 * 会话状态
 */
public interface StatusProvider {

    /**
     * 获取 日志级别
     */
    int getLogLevel();


    /**
     * 是否 打印上报日志
     */
    boolean isLogEnabled();
    /**
     * 加载 q1sdk.properties
     */
    void loadProperties();
}
