/*
 * Reads the SDK's configuration from the app's manifest meta-data through MetaUtils. String values
 * go through one helper that also accepts values Android stored as numbers, so ids and keys
 * written as plain digits still read as text. Flags and modes are read directly as booleans or
 * ints, with a default for a missing key.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import com.q1.common.util.MetaUtils;
import com.q1.sdk.constant.MetaConstants;

/**
 * The SDK's manifest meta-data, each under its key in MetaConstants; MetaUtils.init must have
 * run first.
 */
public class Q1MetaUtils {

    /**
     * A value of digits only is stored by Android as a number, so it is read back as one.
     */
    private static String string(String key) {
        // Example: android:value="1101" is stored as an integer, so the string lookup comes back
        // empty, the int lookup gives 1101, and the result is "1101".
        String value = MetaUtils.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            // Integer.MIN_VALUE marks "not found"; the value is tried as an int, then as a long. A
            // value stored as exactly Integer.MIN_VALUE reads as unset.
            long number = MetaUtils.getInt(key, Integer.MIN_VALUE);
            if (number == Integer.MIN_VALUE) {
                number = MetaUtils.getLong(key, Integer.MIN_VALUE);
            }
            if (number != Integer.MIN_VALUE) {
                value = String.valueOf(number);
            }
        }
        // Never returns null: a missing key gives "".
        return value == null ? "" : value;
    }

    /**
     * 0 production, 1 EA, 2 SA, 3 review, 4 local; -1 when not set.
     */
    public static int getEnvironment() {
        return MetaUtils.getInt(MetaConstants.KEY_ENVIRONMENT, -1);
    }

    public static String appId() {
        return string(MetaConstants.KEY_APPID);
    }

    /**
     * The key requests are signed with.
     */
    public static String appKey() {
        return string(MetaConstants.KEY_APPKEY);
    }

    public static String pid() {
        return string(MetaConstants.KEY_PID);
    }

    public static String radid() {
        return string(MetaConstants.KEY_RADID);
    }

    public static String rsid() {
        return string(MetaConstants.KEY_RSID);
    }

    public static String channel() {
        return string(MetaConstants.KEY_CHANNEL);
    }

    public static String hostProUrl() {
        return string(MetaConstants.HOST_PRO_URL);
    }

    public static String hostAppDataEA() {
        return string(MetaConstants.KEY_HOST_APPDATA_EA);
    }

    public static String hostAppDataSA() {
        return string(MetaConstants.KEY_HOST_APPDATA_SA);
    }

    public static String uploadImageKey() {
        return string(MetaConstants.KEY_UPLOAD_DEBUG_KEY);
    }

    public static String couponKey() {
        return string(MetaConstants.KEY_COUPON_KEY);
    }

    public static long getBaiduUserActionSetId() {
        // A missing id and a non-numeric one both read as 0.
        String id = string(MetaConstants.KEY_BAIDU_SET_ID);
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getBaiduAppSecret() {
        return string(MetaConstants.KEY_BAIDU_APP_SECRET);
    }

    public static String getTencentUserActionSetId() {
        return string(MetaConstants.KEY_TENCENT_SET_ID);
    }

    public static String getTencentAppSecret() {
        return string(MetaConstants.KEY_TENCENT_APP_SECRET);
    }

    public static String getUcAppId() {
        return string(MetaConstants.KEY_UC_APPID);
    }

    public static String getUcAppName() {
        return string(MetaConstants.KEY_UC_APPNAME);
    }

    public static String getKuaishouAppId() {
        return string(MetaConstants.KEY_KUAISHOU_APPID);
    }

    public static String getKuaishouAppName() {
        return string(MetaConstants.KEY_KUAISHOU_APPNAME);
    }

    public static String toutiaoAppId() {
        return string(MetaConstants.KEY_TOUTIAO_APPID);
    }

    public static String getWxAppId() {
        return string(MetaConstants.KEY_WEIXIN_APPID);
    }

    public static String getWxSecret() {
        return string(MetaConstants.KEY_WEIXIN_SECRET);
    }

    public static String getQqAppId() {
        return string(MetaConstants.KEY_QQ_APPID);
    }

    public static String thinkingAppId() {
        return string(MetaConstants.KEY_THINKING_APPID);
    }

    /**
     * 1: identify by the SDK's uuid when an app id is set; 2: always.
     */
    public static int getThinkingIdentify() {
        // Any value other than 1 or 2, including the default 0 for a missing key, matches neither
        // mode.
        return MetaUtils.getInt(MetaConstants.KEY_THINKING_IDENTIFY, 0);
    }

    public static boolean isVisitorUpgrade() {
        // Every boolean flag in this class reads false when its key is missing.
        return MetaUtils.getBoolean(MetaConstants.KEY_VISITOR_UPGRADE, false);
    }

    /**
     * Whether a permission the user refused for good is told and remembered.
     */
    public static boolean isPermanentRefusalPer() {
        return MetaUtils.getBoolean(MetaConstants.KEY_PERMISSION_STATUS, false);
    }

    /**
     * True when the host asks that no permissions be requested before login.
     */
    public static boolean isShowPermission() {
        return MetaUtils.getBoolean(MetaConstants.KEY_NO_SHOW_PERMISSION, false);
    }

    /**
     * 0: ad SDKs start after the privacy agreement; 1: before; otherwise per platform.
     */
    public static int getDelayAdStatus() {
        // The default -1 for a missing key falls into the per-platform case.
        return MetaUtils.getInt(MetaConstants.DELAY_AD_STATUS, -1);
    }

    public static boolean isOpenPaste() {
        return MetaUtils.getBoolean(MetaConstants.OPEN_PASTE, false);
    }
}
