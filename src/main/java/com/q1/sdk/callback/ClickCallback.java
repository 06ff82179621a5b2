package com.q1.sdk.callback;

/**
 * @classname: ClickCallback
 * @description: 充值跳转相关的回调
 */
public interface ClickCallback {

    /**
     * 点击充值的回调
     */
    void onClickRechargeCallback();
}
