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

    void login(Object req);

    void onActivityResult(int requestCode, int resultCode, Intent data);


    void fetchAccessToken(InnerCallback<String> callback);

    /**
     * tokenType selects which access token is fetched.
     */
    void fetchAccessToken(InnerCallback<String> callback, int tokenType);

    int getSdkVersion();
}
