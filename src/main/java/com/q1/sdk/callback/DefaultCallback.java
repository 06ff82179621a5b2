/*
 * Q1Callback in which every handler shown has an empty body, so any login, payment, binding, auth,
 * token, account-switch, upload or privacy result delivered to it is ignored. A subclass can
 * override just the handlers it needs and leave the rest silent.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;

/**
 * @classname: DefaultCallback
 */
public class DefaultCallback implements Q1Callback {
    @Override
    public void onLoginCallback(LoginResult result) {

    }

    @Override
    public void onPaymentCallback(PaymentResult result) {

    }

    @Override
    public void onBindingCallback(BindingResult result) {

    }

    @Override
    public void onAuthCallback(AuthResult result) {

    }

    @Override
    public void onChangPasswordLoginCallback(LoginResult result) {

    }

    @Override
    public void onUpdateTokenCallback(String data, int code) {

    }

    @Override
    public void onSwitchAccountCallback() {

    }

    @Override
    public void onUpLoadImageResult(int code, String message, UploadEntity.ResultEntity result) {

    }

    @Override
    public void onAgreePriCallback(boolean isAgree) {

    }
}
