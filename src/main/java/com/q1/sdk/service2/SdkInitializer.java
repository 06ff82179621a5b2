package com.q1.sdk.service2;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * 初始化入口 管理
 */
public interface SdkInitializer {
    /**
     * 初始化
     */
    void init(Application application);

    /**
     * Submits the user's answer to the push privacy agreement.
     */
    void submitPrivacyGrantResult(boolean granted);

    /**
     * Restarts push when it has been stopped.
     */
    void checkPushStatus();

    /**
     * 海外版 初始化
     */
    void switchDomainAbroad(Context context);

    /**
     * Passes launch intents from the host activity to the SDK.
     */
    void parseMainPluginPushIntent(Intent intent);


}
