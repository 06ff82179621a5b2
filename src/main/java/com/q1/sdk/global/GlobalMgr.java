/*
 * Eagerly created singleton with no state of its own; each call re-reads Q1Sdk.getInstance(), so
 * results always show Q1Sdk's current values.
 */
package com.q1.sdk.global;

import android.app.Activity;
import android.content.Context;

import com.q1.sdk.context.Q1Sdk;

/**
 * SDK 全局状态的只读入口，数据都取自 Q1Sdk。
 */
public class GlobalMgr {

    private static final GlobalMgr sInstance = new GlobalMgr();

    public static GlobalMgr getInstance() {
        return sInstance;
    }

    public Activity getActivity() {
        return Q1Sdk.getInstance().getActivity();
    }

    public Context getContext() {
        return Q1Sdk.getInstance().getContext();
    }

    /**
     * Returns Q1Sdk's Application, which lives as long as the process.
     */
    public Context getAppContext() {
        return Q1Sdk.getInstance().getApplication();
    }

    public boolean isTestEnvironment() {
        return Q1Sdk.getInstance().isTestEnvironment();
    }

    public boolean hasRefuseInfo(String[] permissions) {
        return Q1Sdk.getInstance().hasRefusedPermission(permissions);
    }
}
