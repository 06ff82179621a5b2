/*
 * Collects app and device attributes for a reporting SDK, serves them by string key, and keeps a
 * persisted global ID and registration flag. init must run first, because it stores the
 * application context and the config values that the getters and all preference access rely on.
 * getByKey dispatches each key name to one private getter, which reads a static field, an
 * android.os.Build constant, the default Locale or a utility helper. The preference methods open
 * one private preferences file on first use, and shouldRequestGlobalId uses a stored timestamp to
 * space global-ID requests at least three days apart.
 */
package com.kwai.monitor.turbo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.kwai.monitor.device.DeviceIdHelper;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.utils.DeviceUtils;
import com.kwai.monitor.utils.HashUtils;
import com.kwai.monitor.utils.Logger2;
import com.kwai.monitor.utils.NetworkUtils;
import com.kwai.monitor.utils.RomInfo;

import java.util.Locale;

public class TurboHelper {

    /**
     * Holds the application context rather than the caller's, so keeping it in a static field does
     * not pin an Activity; it stays null until init, and any getter that uses it before then
     * throws NullPointerException.
     */
    private static Context appContext;

    private static String mAppId;
    private static String mAppName;
    private static String mChannel;
    private static OAIDProxy mOAIDProxy;

    /**
     * Opened by whichever preference method runs first and then reused; the null check and
     * assignment are not synchronized.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Must be called before any other method here; calling it again replaces every stored value,
     * including the context.
     */
    public static void init(TurboConfig config) {
        appContext = config.mContext.getApplicationContext();
        mAppId = config.mAppId;
        mAppName = config.mAppName;
        mChannel = config.mChannel;
        mOAIDProxy = config.mOAIDProxy;

        Logger2.init("KS_LOG", "1.0.5", config.mEnableDebug, false);
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Key names match exactly, so letter case counts, and an unknown key returns null. Results of
     * int and long getters come back boxed: for example, "displayW" yields an Integer and
     * "eventTimestamp" yields a Long. A null key throws NullPointerException, because a String
     * switch calls hashCode on it.
     */
    public static Object getByKey(String key) {
        switch (key) {
            case "appId": {
                return getAppId();
            }
            case "appName": {
                return getAppName();
            }
            case "appChannel": {
                return getAppChannel();
            }
            case "imei": {
                return getImei();
            }
            case "oaid": {
                return getOAID();
            }
            case "mac": {
                return getMac();
            }
            case "clientIp": {
                return getClientIp();
            }
            case "androidId": {
                return getAndroidId();
            }
            case "sdkVersion": {
                return getSdkVersion();
            }
            case "sdkVersionName": {
                return getSdkVersionName();
            }
            case "packageName": {
                return getPackageName();
            }
            case "osType": {
                return getOsType();
            }
            case "osVersion": {
                return getOsVersion();
            }
            case "deviceModel": {
                return getDeviceModel();
            }
            case "deviceBrand": {
                return getDeviceBrand();
            }
            case "deviceManufacturer": {
                return getDeviceManufacturer();
            }
            case "densityDpi": {
                return getDensityDpi();
            }
            case "displayH": {
                return getDisplayH();
            }
            case "displayW": {
                return getDisplayW();
            }
            case "language": {
                return getLanguage();
            }
            case "timezone": {
                return getTimezone();
            }
            case "cpuAbi": {
                return getCpuAbi();
            }
            case "region": {
                return getRegion();
            }
            case "rom": {
                return getRom();
            }
            case "appList": {
                return DeviceUtils.getAppList(appContext);
            }
            case "eventTimestamp": {
                return getEventTimestamp();
            }
            case "netType": {
                return getNetType();
            }
            case "globalId": {
                return getGlobalId();
            }
            default: {
                return null;
            }
        }
    }

    private static String getAppId() {
        return mAppId;
    }

    private static String getAppName() {
        return mAppName;
    }

    private static String getAppChannel() {
        return mChannel;
    }

    /**
     * The raw value is written to the debug log before hashing, and only the hashed form is
     * returned.
     */
    private static String getImei() {
        String imei = DeviceUtils.getImei(appContext);
        Logger2.debug("TurboHelper", "imei:" + imei);
        return HashUtils.hash(imei);
    }

    /**
     * Prefers DeviceIdHelper's value and asks the proxy only when that is empty and a proxy was
     * configured. An empty proxy result becomes "", but if there is no proxy, an empty or null
     * helper result is returned unchanged.
     */
    private static String getOAID() {
        String oaid = DeviceIdHelper.getOAID();
        if (TextUtils.isEmpty(oaid) && mOAIDProxy != null) {
            oaid = mOAIDProxy.getOAID();
            Logger2.debug("TurboHelper", "getOAID by OAIDProxy: " + oaid);
            if (TextUtils.isEmpty(oaid)) {
                oaid = "";
            }
        }
        Logger2.debug("TurboHelper", "oaid:" + oaid);
        return oaid;
    }

    private static String getMac() {
        return DeviceUtils.getMac(appContext);
    }

    private static String getClientIp() {
        return DeviceUtils.getClientIp();
    }

    private static String getAndroidId() {
        return DeviceUtils.getAndroidId(appContext);
    }

    /**
     * Fixed version pair: the name below also appears as the version string given to Logger2 in
     * init, so the values must change together.
     */
    private static int getSdkVersion() {
        return 1;
    }

    private static String getSdkVersionName() {
        return "1.0.5";
    }

    private static String getPackageName() {
        return appContext.getPackageName();
    }

    private static String getOsType() {
        return "Android";
    }

    private static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    private static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    private static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    private static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    private static String getCpuAbi() {
        return android.os.Build.CPU_ABI;
    }

    private static int getDensityDpi() {
        return DeviceUtils.getDensityDpi(appContext);
    }

    private static int getDisplayH() {
        return DeviceUtils.getDisplayHeight(appContext);
    }

    private static int getDisplayW() {
        return DeviceUtils.getDisplayWidth(appContext);
    }

    private static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    private static int getTimezone() {
        return DeviceUtils.getTimezone();
    }

    /**
     * Joins name and version with one space; a null part appears as the text "null".
     */
    private static String getRom() {
        return RomInfo.getName() + " " + RomInfo.getVersion();
    }

    private static long getEventTimestamp() {
        return System.currentTimeMillis();
    }

    private static String getNetType() {
        return NetworkUtils.getNetType(appContext);
    }

    /**
     * Returns "" rather than null when no ID has been stored, which is why shouldRequestGlobalId
     * tests with isEmpty.
     */
    private static String getGlobalId() {
        if (sharedPreferences == null) {
            sharedPreferences = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("ks_global_id", "");
    }

    public static void setGlobalId(String globalId) {
        if (sharedPreferences == null) {
            sharedPreferences = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        // apply writes to disk in the background, but getGlobalId sees the new value at once
        // through the same preferences instance.
        sharedPreferences.edit()
                .putString("ks_global_id", globalId)
                .apply();
    }

    /**
     * Only ever writes true; nothing in this class clears the flag.
     */
    public static void markRegisterSuccess() {
        if (sharedPreferences == null) {
            sharedPreferences = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit()
                .putBoolean("ks_register_success", true)
                .apply();
    }

    public static boolean isRegisterSuccess() {
        if (sharedPreferences == null) {
            sharedPreferences = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean("ks_register_success", false);
    }

    /**
     * Returns true only when no global ID is stored and at least three days have passed since the
     * recorded timestamp. The first call starts the window and returns false, so the earliest true
     * comes three days later. Example: stored 1,000 and now 259,201,000 differ by exactly
     * 259,200,000 ms, so the method returns true.
     */
    public static boolean shouldRequestGlobalId() {
        if (!TextUtils.isEmpty(getGlobalId())) {
            return false;
        }
        if (sharedPreferences == null) {
            sharedPreferences = appContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        long timestamp = sharedPreferences.getLong("ks_register_get_global_id_time", 0);
        long now = System.currentTimeMillis();

        // Zero is the default for a missing entry, so it means no window has started yet.
        if (timestamp == 0) {
            sharedPreferences.edit().putLong("ks_register_get_global_id_time", now).apply();
            return false;
        }

        //已超过3天
        if (now - timestamp >= 3 * 24 * 60 * 60 * 1000) {
            // Restarting the window after a true answer means the next true comes only after
            // another three days, not on every later call.
            sharedPreferences.edit().putLong("ks_register_get_global_id_time", now).apply();
            return true;
        }

        return false;
    }
}
