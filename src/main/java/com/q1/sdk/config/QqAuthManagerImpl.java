/*
 * Runs QQ login through the Tencent SDK behind the WeChatService interface, whose WeChat-specific
 * members here return null, do nothing or only expose a status code. authorize(callback, int)
 * checks that the SDK class loads, that an activity exists and that a QQ app id is configured. It
 * then creates the shared static Tencent instance, builds loginListener and starts login, adding
 * QR-code parameters when QQ is not installed. Results come back through loginListener, either
 * from the SDK directly or after the host forwards onActivityResult here, and each one becomes a
 * success or failure call on the callback stored by the latest authorize.
 */
package com.q1.sdk.config;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.WeChatService;
import com.q1.sdk.utils.Q1MetaUtils;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

public class QqAuthManagerImpl implements WeChatService {
    public static final String TAG = "QqAuthManagerImpl";

    @Override
    public IWXAPI getWxApi(String wxAppId) {
        return null;
    }

    /**
     * Stored only after every check in authorize has passed. The listener reads this field when an
     * event arrives, so a later authorize sends the results to the newer callback.
     */
    public InnerCallback<String> callback;
    private Activity activity;
    private String appId;
    /**
     * Static, so one instance is shared by every object of this class; onActivityResult forwards
     * results only while it is non-null.
     */
    public static Tencent tencentInstance;
    private boolean tencentAvailable = false; //是否有qq的sdk
    IUiListener loginListener = null;
    /**
     * Reset to 0 at the start of each login attempt that passes the checks, and set to
     * CommConstants.LOGIN_FOR_QQ_CANCEL only when QQ is not installed and authorize was called
     * with loginStatus 1.
     */
    public int loginStatus = 0; // 0:初始化，-12345 未安装QQ

    @Override
    public int getLastErrorCode() {
        return this.loginStatus;
    }

    @Override
    public void authorize(InnerCallback<String> callback) {

    }

    @Override
    public void onResultCallback(Object event) {

    }

    /**
     * Every early return (no QQ SDK class, no activity, empty QQ app id, no Tencent instance) logs
     * and reports a failure to the callback.
     */
    @Override
    public void authorize(InnerCallback<String> callback, int loginStatus) {
        activity = Q1Sdk.getInstance().getActivity();
        // Loading the class by name tells whether the QQ SDK is on the classpath; Class.forName
        // throws when it is absent, and the catch turns that into false.
        try {
            Class.forName("com.tencent.tauth.Tencent");
            tencentAvailable = true;
        } catch (Exception e) {
            tencentAvailable = false;
        }
        if (!this.tencentAvailable) {
            Log.e(TAG, "qq init fail" + this.tencentAvailable);
            callback.onFailure(100, "qq init fail");
            return;
        }
        if (this.activity == null) {
            Log.e(TAG, "activity is null" + this.tencentAvailable);
            callback.onFailure(100, "activity is null");
            return;
        }
        this.appId = Q1MetaUtils.getQqAppId();
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "appId is null" + appId);
            callback.onFailure(100, "appId is null");
            return;
        }
        // The authority is the package name plus ".fileprovider", so package "com.example.game"
        // gives "com.example.game.fileprovider", which is passed to createInstance.
        String authorities = this.activity.getPackageName() + ".fileprovider";
        Log.e(TAG, "fileprovider:" + authorities);
        tencentInstance = Tencent.createInstance(appId, this.activity, authorities);
        // A null instance is logged and reported to the callback.
        if (tencentInstance == null) {
            Log.e(TAG, "Tencent instance create fail!");
            callback.onFailure(100, "Tencent instance create fail!");
            return;
        }
        // The callback and listener must be set before login is called below, because the SDK
        // reports its result through loginListener, which calls into this field.
        this.callback = callback;
        initListener();// 监听器
        tencentInstance.resetTargetAppInfoCache();
        tencentInstance.setIsPermissionGranted(true);
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.KEY_SCOPE, "all");
        this.loginStatus = 0;
        if (!tencentInstance.isQQInstalled(this.activity)) {
            // 未安装QQ 使用二维码登录
            Log.e(TAG, "未安装QQ,使用扫码登录");
            // This reads the method parameter, which shadows the field just reset to 0. When it is
            // 1, the login manager is completed and the field records the cancel code, and the
            // QR-code login below still starts.
            if (loginStatus == 1) {
                ServiceLocator.getLoginManager().complete();
                this.loginStatus = CommConstants.LOGIN_FOR_QQ_CANCEL;
            }
            params.put(Constants.KEY_QRCODE, true);
            params.put(Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, true);
        }
        tencentInstance.login(this.activity, loginListener, params);
    }

    public void initListener() {
        // This only logs; the listener is still created when the SDK is absent.
        if (!this.tencentAvailable) {
            Log.e(TAG, "loginListener not init " + this.tencentAvailable);
        }
        // Each SDK event maps to one callback call. A non-null response succeeds with its
        // toString. A null response, an error or a cancel fails with a fixed code, and a warning
        // fails with the SDK's own int as the code.
        loginListener = new DefaultUiListener() {
            @Override
            public void onComplete(Object response) {
                super.onComplete(response);
                if (response != null) {
                    Log.e(TAG, "loginListener " + response.toString());
                    callback.onSuccess(response.toString(), "获取登录信息成功");
                } else {
                    callback.onFailure(100, "获取登录信息失败");
                }
            }

            @Override
            public void onError(UiError uiError) {
                super.onError(uiError);
                callback.onFailure(100, "uiError");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                callback.onFailure(CommConstants.LOGIN_FOR_QQ_CANCEL, "取消登录onCancel");
            }

            @Override
            public void onWarning(int cancel) {
                super.onWarning(cancel);
                callback.onFailure(cancel, "未知错误");
            }

        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "get qq onActivityResult-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // tencentAvailable is set only in authorize and tencentInstance is static, so results that
        // arrive before a successful authorize are only logged.
        if (tencentAvailable && tencentInstance != null) {
            Log.e(TAG, "get qq onActivityResult" + loginListener);
            tencentInstance.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }
}
