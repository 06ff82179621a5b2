/*
 * Hooks that mirror the Application and Activity lifecycle, including permission and activity
 * results. IPlatformSDKInterface extends them, and MyApplication calls onAppCreate on the SDK from
 * Application.onCreate.
 */
package com.sdk.base.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * 各个生命周期回调,  请在activity 各个生命周期调用调用一下方法
 */
public interface INoticeCallBack {

    void onAppCreate(Application application);

    void onCreate(Activity activity);

    void onStop();

    void onDestroy();

    void onPause();

    void onResume();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestart();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onStart();
}
