/*
 * ClickCallback whose recharge handler is empty, so recharge clicks delivered to it do nothing.
 */
package com.q1.sdk.callback;

/**
 * @classname: DefaultClickCallback
 * @description: 如果给界面的callback没有时的默认处理
 */
public class DefaultClickCallback implements ClickCallback {
    @Override
    public void onClickRechargeCallback() {

    }
}
