package com.q1.sdk.redpacket;

import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;

import java.util.List;

/**
 * 红包任务监听
 */
public interface RedPacketTaskCallback {
    /**
     * 任务同步更新监听任务列表数据
     *
     * @param mTaskDetails 任务列表数据
     */
    void onDataLoaded(List<RedPacketTaskDetailEntity> mTaskDetails);
}
