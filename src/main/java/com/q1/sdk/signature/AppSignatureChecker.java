/*
 * Runs two startup checks, each at most once per process. When the config switch is on,
 * checkSignature queues a job that decrypts the configured signature list and compares each entry
 * with the app's signing certificate, by MD5 or SHA-1 according to the entry's length. If nothing
 * matches, it reports and tracks an invalid-signature event and shows a dialog whose confirm
 * button exits the app. checkRoot shows a long toast if RootHelper reports the device as rooted.
 * Static flags keep each check from repeating.
 */
package com.q1.sdk.signature;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.network.RequestQueue;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.ConfirmDialog;
import com.q1.sdk.utils.AppSignUtil;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.biz.ShowUtil;
import com.q1.sdk.utils.device.root.RootHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class AppSignatureChecker {
    private static final int MD5_LENGTH = 32;
    private static final int SHA1_LENGTH = 40;
    /**
     * Set only after a signature array has been obtained, so a failed decrypt or parse lets a
     * later call try again.
     */
    private static boolean signatureChecked;
    /**
     * Set after the first check whatever its result, so the toast appears at most once per
     * process.
     */
    private static boolean rootChecked;

    /**
     * 校验应用签名
     */
    public static void checkSignature() {
        ConfigEntity config = ServiceLocator.getConfigService().getConfigEntity();
        if (null != config && config.getSignatureIsOpen() == 1 && !signatureChecked) {
            // The decryption and comparison run as a job on RequestQueue rather than in the
            // caller.
            RequestQueue.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    JSONArray appSignsArray = getSignatureArray(config);
                    if (null != appSignsArray) {
                        boolean validSign = hasValidSignature(appSignsArray);
                        if (!validSign) {
                            ReportHelper.reportEventNoParams(ReportConstants.APK_SIGN_INVALID);
                            EventParams params = new EventParams.Builder().action(ReportConstants.APK_SIGN_INVALID).build();
                            AnalyticsManager.getInstance().trackEvent(params);
                            showAppInvalidDialog();
                        }
                        signatureChecked = true;
                    }
                }
            });
        }
    }

    /**
     * 检查root
     */
    public static void checkRoot() {
        if (!rootChecked) {
            Activity activity = Q1Sdk.getInstance().getActivity();
            if(RootHelper.mobileRoot(activity)) {
                Toast.makeText(activity, ResUtils.getString(R.string.q1_root), Toast.LENGTH_LONG).show();
            }
            rootChecked = true;
        }
    }
    private static void showAppInvalidDialog() {
        final String message = ResUtils.getString(R.string.q1_app_invalid);
        // runOnUiThread posts the dialog to the main thread, because this is reached from the
        // queued job.
        Q1Sdk.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowUtil.showTipConfirmDialog(message, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(View view) {
                        ServiceLocator.getDeviceManager().exitApp();
                    }
                });
            }
        });
    }

    /**
     * One matching entry is enough. An entry that cannot be read is logged and skipped, and an
     * empty array yields false, which leads to the invalid-app dialog.
     */
    private static boolean hasValidSignature(JSONArray signatures) {
        for (int i = 0; i < signatures.length(); i++) {
            try {
                String signature = signatures.get(i).toString();
                if (isSignatureValid(signature)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Q1LogUtils.e("AppCheckHelper isSignaturesValid JSONException = " + e.toString());
            }
        }
        return false;
    }

    /**
     * 依据配置信息，获取signs 的 JSON Array 对象。
     */
    private static JSONArray getSignatureArray(ConfigEntity configEntity) {
        // Any failure to parse the decrypted text is logged and returns null, which makes
        // checkSignature skip both the verdict and the flag.
        JSONArray json = null;
        String str = configEntity.getSignatures();
        String dataAfterDecrypt = AesCipher.decryptWithKey(CommConstants.REPORT_KEY, str);
        try {
            json = new JSONArray(dataAfterDecrypt);
        } catch (Exception e) {
            Q1LogUtils.e("getSignsArray Exception = " + e.toString());
        }

        return json;
    }

    private boolean isSha1Format(String sha1) {
        if (!TextUtils.isEmpty(sha1) && sha1.replace(":", "").length() == SHA1_LENGTH) {
            return true;
        }
        return false;
    }

    /**
     * 校验签名
     */
    private static boolean isSignatureValid(String sign) {
        Activity activity = Q1Sdk.getInstance().getActivity();
        // The length without colons picks the digest: 32 means MD5, 40 means SHA-1, and any other
        // length fails. The string passed on keeps its colons and is only converted to upper case.
        int realSignLength = getSignatureLength(sign);
        if (realSignLength == MD5_LENGTH) {
            return AppSignUtil.checkMD5(activity, sign.toUpperCase());
        } else if (realSignLength == SHA1_LENGTH) {
            return AppSignUtil.checkSHA1(activity, sign.toUpperCase());
        }
        return false;
    }

    /**
     * 依据具体的签名报文，取出不包含":"的真实签名内容的大小。
     */
    private static int getSignatureLength(String sign) {
        if (TextUtils.isEmpty(sign)) {
            return 0;
        } else {
            // For example, a SHA-1 written as twenty colon-separated byte pairs is 59 characters
            // long but counts as 40.
            if (sign.contains(":")) {
                return sign.replace(":", "").length();
            } else {
                return sign.length();
            }
        }
    }
}
