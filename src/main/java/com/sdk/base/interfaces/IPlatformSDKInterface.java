/*
 * Contract for a platform SDK that also takes lifecycle calls. It holds HTTP and APK JSON configs
 * through paired getters and setters, sends JSON to JavaScript, accepts string messages and
 * reports whether it intercepts exit.
 */
package com.sdk.base.interfaces;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface IPlatformSDKInterface extends INoticeCallBack {

    /**
     * 是否拦截退出  true 拦截退出， false 不拦截
     */
    boolean hasExitHandle();

    String getHtmlUrlKey();

    JSONObject getHttpConfig();

    void setHttpConfig(JSONObject httpConfig);

    void setApkConfig(JSONObject apkConfig);

    JSONObject getApkConfig();

    void registerNoticeCallBack(INoticeCallBack callBack);

    String getPid();

    void CallBackToJS(JSONObject msgmodel);

    void handleMessage(String message);

    String getSdkVersion();

    void onVideoClose(String data);

    Class<? extends Activity> getVideoActivityClass();
}
