package com.q1.sdk.service2;

import com.q1.sdk.analytics2.TrackerConfig;

import java.util.Map;

/**
 * 事件跟踪 上报
 */
public interface EventTracker {


    /**
     *  初始化
     */
    void init(TrackerConfig config);

    /**
     * 设置 登录 id
     */
    void setAccountId(String accountId);

    /**
     * 事件 追踪 带参数
     */
    void trackEventWithProperties(String eventName, Map<String, Object> params);

    /**
     * 设置 用户属性 (JSON 字符串)
     */
    void unsetSuperProperty(String properties);

    /**
     * 设置 用户属性 只设置一次 (JSON 字符串)
     */
    void clearProperty(String properties);

    /**
     * 事件 追踪 带参数 不判断上报开关
     */
    void trackEventWithPropertiesAsync(String eventName, Map<String, Object> params);


    /**
     * 设置 用户属性 只设置一次
     */
    void trackEventWithValueAsync(String eventName, Object value);

    /**
     * 设置 用户属性
     */
    void trackEventWithValue(String eventName, Object value);


    /**
     * 用户属性 累加
     */
    void trackEventWithDuration(String eventName, long duration);
}
