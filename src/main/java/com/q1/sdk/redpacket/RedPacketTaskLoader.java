/*
 * Forwards each task list to a single registered callback, replaced by each setListener call; with
 * no callback set, the list is only logged and dropped.
 */
package com.q1.sdk.redpacket;

import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.List;

/**
 * 红包任务管理者 奖励任务监听管理
 */
public class RedPacketTaskLoader {
    //红包任务监听者
    private RedPacketTaskCallback listener;

    public void setListener(RedPacketTaskCallback listener) {
        this.listener = listener;
    }

    /**
     * 同步任务监听者状态 监听者更新任务状态
     */
    public void dispatchData(List<RedPacketTaskDetailEntity> taskDetails) {
        // The list's size is read for the log when a listener is set, so it must not be null in
        // that case.
        Q1LogUtils.e("getData");
        if (listener != null) {
            Q1LogUtils.e("getData mListener" + taskDetails.size());
            listener.onDataLoaded(taskDetails);
        }
    }
}
