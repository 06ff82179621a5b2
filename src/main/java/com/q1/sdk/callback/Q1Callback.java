package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;

public interface Q1Callback {

    /**
     * 登录回调
     *
     * @param result 登录结果
     */
    void onLoginCallback(LoginResult result);

    void onChangPasswordLoginCallback(LoginResult result);

    /**
     * 支付回调
     *
     * @param result 支付结果
     */
    void onPaymentCallback(PaymentResult result);

    void onSwitchAccountCallback();

    /**
     * 实名认证回调
     *
     * @param result 实名认证结果
     */
    void onAuthCallback(AuthResult result);
    /**
     * 同意隐私协议回调
     *
     * @param result 是否同意隐私协议
     */
    void onAgreePriCallback(boolean result);

    /**
     * result comes first, then code, unlike the login callbacks.
     */
    void onUpdateTokenCallback(String result, int code);

    /**
     * 上传图片回调
     *
     * @param result 上传图片结果
     */
    void onUpLoadImageResult(int type, String from, UploadEntity.ResultEntity result);

    /**
     * 透传用户信息绑定信息
     * @param result 透传的用户信息绑定信息
     */
    void onBindingCallback(BindingResult result);
}
