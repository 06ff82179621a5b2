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
     * 事件 跟踪 简单
     */
    void track(String eventName);

    /**
     * 事件 追踪 带参数
     */
    void trackWithParams(String eventName, Map<String, Object> params);

    /**
     * 事件开始跟踪 与 end 事件对应
     */
    void trackStart(String eventName);

    /**
     * 事件结束跟踪 与 start事件对应
     */
    void trackEnd(String eventName);

    /**
     * 异步 跟踪
     */
    void trackWithParamsAsync(String eventName, Map<String, Object> params);


    /**
     * Asynchronous version of trackValue.
     */
    void trackValueAsync(String eventName, Object value);

    /**
     * 事件跟踪 带值
     */
    void trackValue(String eventName, Object value);


    /**
     * 事件持有 长度 跟踪
     */
    void trackDuration(String trackEvent, long l);
}
