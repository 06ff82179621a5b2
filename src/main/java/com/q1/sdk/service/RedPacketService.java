/*
 * Declares the red packet feature: fetching its data with an optional forced refresh, fetching its
 * state, toggling whether it is used, and reading the current status and count.
 */
package com.q1.sdk.service;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.StateCallback;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.service.redpacket.RedPacketStatus;

public interface RedPacketService {

    /**
     * 获取红包信息
     *
     * @param callback 回调函数
     * @param force    是否强制刷新
     */
    void fetchRedPacket(InnerCallback<RedPacketEntity> callback, boolean force);

    /**
     * 获取红包状态
     */
    void fetchRedPacketState(StateCallback<String> callback);

    /**
     * 设置是否使用红包
     */
    void setRedPacketEnabled(boolean enable);

    /**
     * 是否使用红包
     */
    boolean isRedPacketEnabled();

    /**
     * 当前红包状态
     */
    RedPacketStatus getRedPacketStatus();

    /**
     * 手动刷新红包信息
     */
    void refresh();

    /**
     * 获取红包数量
     */
    int getRedPacketCount();

}
