/*
 * Reads device identifiers through the SDK context singleton, catching any Exception or Error so
 * that failures yield an empty value instead of propagating. The telephony id needs
 * READ_PHONE_STATE, android_id needs privacy consent, and the oaid arrives asynchronously through
 * the helper's callback.
 */
package com.q1.sdk.service.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.q1.sdk.adapter.OaidHelper;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.service.DeviceInfoService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;

public class DeviceInfoServiceImpl implements DeviceInfoService {

    public static final String TAG = "DeviceService";

    @Override
    public String getDeviceId2() {
        String deviceId = "";
        try {
            if (!Q1Sdk.getInstance().hasPermissions(new String[]{Manifest.permission.READ_PHONE_STATE})) {
                Q1LogUtils.d("not permission:READ_PHONE_STATE");
                return "";
            }
            Q1LogUtils.d("start get deviceId:");
            TelephonyManager telephonyManager = (TelephonyManager) Q1Sdk.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // This call can itself return null, and any throwable is swallowed below, so the
            // caller gets null, "" or the id.
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception | Error e) {
        }
        return deviceId;
    }

    @Override
    public void fetchOaid(final InnerCallback<String> callback) {
        final Context context = Q1Sdk.getInstance().getContext();
        try {
            // init returns a status code at once, and the oaid arrives later in the callback. If
            // init throws, the callback gets an empty oaid.
            int code = new OaidHelper(new OaidHelper.OaidCallback() {
                @Override
                public void onIdsAvailable(String oaid, String udid, String vaid) {
                    Q1LogUtils.d("get oaid succeed, oaid = [" + oaid + "]");
                    callback.onSuccess(oaid, "");
                }
            }).init(context);

            //判断错误码等于证书未初始化或证书无效
            if (code == 1008616) {
                final Activity activity = Q1Sdk.getInstance().getActivity();
                if (activity != null) {
                    // The tip is posted to the current activity's UI thread. When no activity is
                    // attached, no tip appears, and the callback path is not affected either way.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Q1ToastUtils.showTips("证书未初始化或证书无效");
                        }
                    });
                }
            }
        } catch (Exception e) {
            Q1LogUtils.d("Cannot get oaid," + e.getMessage());
            // Both catch paths report through onSuccess, never through a failure method, so an
            // empty string is the only sign that no oaid was obtained.
            callback.onSuccess("", "");
        } catch (Error e) {
            Q1LogUtils.d("Cannot get oaid," + e.getMessage());
            callback.onSuccess("", "");
        }

    }

    @Override
    public String getAndroidId() {
        String androidId = "";
        // Returns "" while Q1Sdk.isPrivacyNotAgreed() is true.
        if (Q1Sdk.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for AndroidId is null");
            return "";
        }

        Context context = Q1Sdk.getInstance().getContext();
        try {
            // The lookup goes through Settings.System first, using the secure key. If that yields
            // an empty value or throws, the block below retries through Settings.Secure, and the
            // result is still "" if both fail.
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            System.out.println(e);
        } catch (Error e) {

        }

        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception | Error e) {


        }

        return androidId;
    }

    @Override
    public boolean isReady() {
        // Readiness is reported as whatever the SDK's simulator check returns.
        return Q1Sdk.getInstance().isSimulator();
    }
}
