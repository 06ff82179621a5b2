package com.q1.sdk.service2;

import com.q1.sdk.callback.InnerCallback;

/**
 * 一键登录 (闪验) 管理
 */
public interface LoginManagerInterface {

    /**
     * Initialises the one-key login SDK; the callback gets the init code.
     */
    void initShanyan(InnerCallback<Integer> callback);

    /**
     * 初始化闪验并预取号
     */
    void prepareLogin();

    /**
     * Whether one-key login is supported, as stored by the last prefetch.
     */
    boolean isShanyanSupported();

    /**
     * Closes the one-key auth page.
     */
    void complete();

    /**
     * Shows the loading dialog.
     */
    void prepareGuestLogin();

    /**
     * Dismisses the loading dialog.
     */
    void reset();

    /**
     * Shows or hides the loading view of the one-key auth page.
     */
    void finish(boolean isVisible);

    /**
     * Opens the one-key auth page.
     */
    void showOneKeyLogin();

    /**
     * 进行运营商网络状态检测，返回2000时回调成功
     */
    void startAuthentication2(InnerCallback<Integer> callback);

    /**
     * 调用账号接口登录
     */
    void startLogin();
}
