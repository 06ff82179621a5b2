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
    void init();


    /**
     * Receives the Application early, before init() is called.
     */
    void attach(Application component);


    /**
     * Registers the channel SDK with the Application.
     */
    void register(Application application);


///////////////////////////页面支持回调 /////////////////////////////////////////////////////////////////


    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();


    /**
     * Forwards the permission results from the host activity.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);


//////////////////开屏/banner/插屏/激励视频广告////////////////////////////////////////////////////////////////////////////////////////

    void setState(int accountState);

    /**
     * Ad operations share AdParams, which carries the ad type and position.
     */
    void loadAd(AdParams adParam);

    void showAd(AdParams loadAdParams);

    void reportAd(AdParams adParam);

    void closeAd(AdParams adParam);

    void clickAd(AdParams adParam);

    /**
     * 更新主渠道用于广告上报更新渠道
     */
    void setChannel(String channel);
}
