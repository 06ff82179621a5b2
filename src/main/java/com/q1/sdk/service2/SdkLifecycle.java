package com.q1.sdk.service2;

import android.app.Application;

import com.q1.sdk.entity.AdParams;

/**
 * 渠道SDK生命周期管理
 */
public interface SdkLifecycle {

    /**
     * 初始化渠道sdk
     */
    void init(Application application);


    /**
     * Receives the Application for the channel setup, for example reading the channel id.
     */
    void initChannel(Application application);


///////////////////////////页面支持回调 /////////////////////////////////////////////////////////////////

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();


    /**
     * Forwards the permission results from the host activity.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);


//////////////////充值/登录/注册/创角/升级 上报////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 隐私协议状态
     */
    void setPrivacyStatus(int status);

    /**
     * Report operations share AdParams, which carries the amount, results, role name and level.
     */
    void purchase(AdParams adParams);

    void login(AdParams adParams);

    void register(AdParams adParams);

    void createRole(AdParams adParams);

    void levelUp(AdParams adParams);

    /**
     * 设置用户唯一ID
     */
    void setUserUniqueId(String userId);
}
