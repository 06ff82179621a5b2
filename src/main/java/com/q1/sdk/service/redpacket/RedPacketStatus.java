package com.q1.sdk.service.redpacket;

/**
 * 红包状态
 */
public enum RedPacketStatus {

    /**
     * 打开游戏即领取弹框
     */
    GAME_RED,

    /**
     * 右上角可点击的领取按钮
     */
    OPEN,

    /**
     * 无效状态，不展示领取按钮
     */
    CLOSE,

    /**
     * 如果获取状态失败，认为处于未知状态，红包不可用
     */
    UNKNOWN

}
