/*
 * An eager singleton that gives UI code a narrow view of Q1Sdk: the current activity, plus
 * permission checks and requests. Each call is passed straight through to Q1Sdk.getInstance().
 * Because every call looks Q1Sdk up again, the activity returned is always the one most recently
 * stored there.
 */
package com.q1.sdk.context;

import android.app.Activity;

import com.q1.sdk.callback.PermissionCallback;

/**
 * 界面用到的 SDK 上下文，转给 Q1Sdk。
 */
public class SdkContext {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final SdkContext sInstance = new SdkContext();

    public static SdkContext getInstance() {
        return sInstance;
    }

    public Activity getActivity() {
        return Q1Sdk.getInstance().getActivity();
    }

    public boolean hasPermissions(String... permissions) {
        return Q1Sdk.getInstance().hasPermissions(permissions);
    }

    public boolean hasRefusedPermission(String... permissions) {
        return Q1Sdk.getInstance().hasRefusedPermission(permissions);
    }

    public void requestSdcardPermission(PermissionCallback callback) {
        Q1Sdk.getInstance().requestSdcardPermission(callback);
    }

    public void requestCameraPermission(PermissionCallback callback) {
        Q1Sdk.getInstance().requestCameraPermission(callback);
    }
}
