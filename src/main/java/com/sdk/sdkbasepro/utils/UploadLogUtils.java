/*
 * Posts an error text to the URL set by setErrLogUrl. The sender is labeled with a tag built from
 * a subscriber ID or a stored substitute, the device name and the SDK level. SdkHelpUtils.init
 * must run first, since both the ID lookup and the request use the main Activity.
 */
package com.sdk.sdkbasepro.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

public class UploadLogUtils {
    private static volatile String errLogUrl;

    private static String TAG = "UploadLogUtils";

    private static String getIMSI() {
        Activity activity = SdkHelpUtils.getMainActivity();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // 未授予读取手机状态权限或系统版本不允许读取时使用本地保存的替代值
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Reached on Android 10+ or without READ_PHONE_STATE. It uses the value stored under
            // VIMSI, first creating it from the current date, so the same install keeps reporting
            // the same tag.
            String imsi = PreferenceManager.getDefaultSharedPreferences(activity).getString("VIMSI", null); // 获取默认配置文件中保存的IMSI号
            if (imsi == null) {
                imsi = new Date().toString();
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("VIMSI", imsi).apply();
            }
            return imsi;
        } else {
            return tm.getSubscriberId();
        }
    }

    public static void uploadLog(String error) {
        RequestParams params = new RequestParams();
        params.put("server_id", "99999");
        params.put("player_id", 1);
        // The parts are joined with dashes, e.g. "<id>-<device>-28" on API 28.
        final String playerName = getIMSI() + '-' + Build.DEVICE + '-' + Build.VERSION.SDK_INT;
        params.put("player_name", playerName);
        params.put("content", error);
        HttpRequestUtils.httpPost(SdkHelpUtils.getMainActivity(), errLogUrl, params, new HttpRequestUtils.MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only a successful response is logged; the handler adds nothing for failures.
                MyLogUtils.i(TAG, errLogUrl + "-" + playerName + "-" + new String(responseBody));
            }
        });

    }


    public static void setErrLogUrl(String url) {
        UploadLogUtils.errLogUrl = url;
    }
}
