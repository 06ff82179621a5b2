/*
 * Runs Alipay account authorization through the Alipay SDK's OpenAuthTask and reports the
 * resulting auth code to an InnerCallback. It implements the WeChatService interface, so only the
 * one-argument authorize does work; the other members return fixed values or do nothing.
 */
package com.q1.sdk.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.OpenAuthTask;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.service2.WeChatService;
import com.q1.sdk.utils.Q1LogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public class AlipayAuthManager implements WeChatService{

    public static final String TAG = "AlipayAuthManager";
    private InnerCallback<String> callback;

    /**
     * If the Alipay SDK class is not present, this only logs and returns, so the callback is never
     * called.
     */
    @Override
    public void authorize(InnerCallback<String> callback) {
            try {
                Class.forName("com.alipay.sdk.app.OpenAuthTask");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.d("Q1SDK", "未集成 alipay SDK");
                return;
            }

            // The callback is stored in a field so the SDK result listener can reach it later; a
            // later authorize call replaces it.
            this.callback = callback;
            Map<String, String> params = new HashMap<>();
            String appId = SpUtils.getString(SpConstants.SP_ALIPAY_ID);
            // When no Alipay app id is stored in preferences, a fixed literal is used in the URL.
            if (TextUtils.isEmpty(appId)) {
                appId = "YOUR_ALIPAY_APP_ID";
            }
            Q1LogUtils.d("appId:" + appId);
            params.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" +
                    appId + "&scope=auth_user&state=init");

            Activity activity = Q1Sdk.getInstance().getActivity();
            new OpenAuthTask(activity).execute(
                    "__q1sdk_alipay_auth__", OpenAuthTask.BizType.AccountAuth, params, new OpenAuthTask.Callback() {
                        @Override
                        public void onResult(int resultCode, String resultStr, Bundle bundle) {

                            Q1LogUtils.d("alipayAuth onResult code:" + resultCode + ",msg:" + resultStr + ",bundle:" + bundle);
                            // A null bundle or a missing callback ends the result silently, with
                            // no success or failure reported.
                            if (bundle == null) {
                                return;
                            }
                            if (AlipayAuthManager.this.callback == null) {
                                return;
                            }

                            // 9000 is the only result code treated as success; the auth code is
                            // read from the bundle's "auth_code" key.
                            if (resultCode == 9000) {
                                String authCode = bundle.getString("auth_code");
                                AlipayAuthManager.this.callback.onSuccess(authCode, resultStr);
                            } else {
                                AlipayAuthManager.this.callback.onFailure(resultCode, resultStr);
                            }
                        }
                    }, false
            );


    }

    @Override
    public int getLastErrorCode() {
        return 0;
    }

    @Override
    public IWXAPI getWxApi(String appId) {
        return null;
    }

    /**
     * The two-argument authorize does nothing for Alipay.
     */
    @Override
    public void authorize(InnerCallback<String> callback, int code) {
    }

    @Override
    public void onResultCallback(Object resp) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
