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
    void init();

    /**
     * 调试模式
     */
    void setDebug(boolean debug);

    /**
     * 附在 context参数
     */
    void initContext(Context context);

    /**
     * Application-level setup, separate from initContext.
     */
    void initApp(Application application);

    /**
     * Passes launch intents from the host activity to the SDK.
     */
    void handleIntent(Intent intent);


}
