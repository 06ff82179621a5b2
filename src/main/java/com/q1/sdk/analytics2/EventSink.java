package com.q1.sdk.analytics2;

import com.q1.sdk.entity.EventParams;

/**
 * 事件输出 Sink 接口
 */
public interface EventSink {
    /**
     * 直接发送事件
     */
    void sendLocal(EventParams params);

    /**
     * 发送已保存的事件
     */
    void sendRemote(EventParams params);

    /**
     * 发送已保存的事件（备用通道）
     */
    void sendBackup(EventParams params);
}
