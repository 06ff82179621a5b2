/*
 * Application that creates the Q1Sdk, registers it with SdkBasePro and forwards onCreate to it.
 */
package com.sdk.bingchuan;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.sdk.base.interfaces.IPlatformSDKInterface;
import com.sdk.sdkbasepro.SdkBasePro;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    public static IPlatformSDKInterface platSdk;

    {
        // An instance initializer runs before the constructor body, so platSdk is set and
        // registered before onCreate uses it. Because the field is static, each new instance
        // replaces it.
        platSdk = new Q1Sdk();
        SdkBasePro.setup(platSdk);
    }

    public MyApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        platSdk.onAppCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
