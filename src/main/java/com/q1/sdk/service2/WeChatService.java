package com.q1.sdk.service2;

import android.content.Intent;

import com.q1.sdk.callback.InnerCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信服务
 */
public interface WeChatService {

    /**
     * Returns the WeChat API object for the given app id.
     */
    IWXAPI getWxApi(String appId);

    /**
     * Receives the response of the third party app (a WeChat BaseResp).
     */
    void onResultCallback(Object resp);

    void onActivityResult(int requestCode, int resultCode, Intent data);


    void authorize(InnerCallback<String> callback);

    /**
     * loginStatus 1 cancels the pending login when the app is missing.
     */
    void authorize(InnerCallback<String> callback, int loginStatus);

    int getLastErrorCode();
}
