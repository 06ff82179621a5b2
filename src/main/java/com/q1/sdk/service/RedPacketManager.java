/*
 * Lazy singleton created on the first getInstance call; dialogShowing starts false and changes
 * only through setDialogShowing.
 */
package com.q1.sdk.service;

/**
 * 红包中心弹窗 状态
 */
public class RedPacketManager {

    private static RedPacketManager instance;
    private boolean dialogShowing;

    public static RedPacketManager getInstance() {
        if (instance == null) {
            instance = new RedPacketManager();
        }
        return instance;
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }
}
