/*
 * Reads device, package, battery, screen and hook-detection facts from Android and from the cpu,
 * memory, screen and xposed helpers, and returns each one as a display string. CPU, memory, screen
 * and Xposed data are each fetched once as a JSONObject into a static field. Every getter that
 * reads a key from that data shares the same field, so the first Activity passed decides the
 * memory, screen and Xposed values for the rest of the process. Getters that take an Activity
 * return an empty string for null, and a failed key lookup is logged and yields an empty string
 * instead of throwing.
 */
package com.q1.sdk.utils.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.utils.device.cpu.CpuHelper;
import com.q1.sdk.utils.device.memory.MemoryHelper;
import com.q1.sdk.utils.device.screen.ScreenHelper;
import com.q1.sdk.utils.device.xposed.XposedHookHelper;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class DeviceHelper {
    private static String TAG = "DeviceHelper";
    /**
     * Filled when the class is first initialised; the CPU getters call the helper again only while
     * this is still null.
     */
    private static JSONObject jsonObjectCpu = CpuHelper.mobGetCpuInfo();
    /**
     * These caches start empty and are filled on first use from the activity passed to the
     * getters.
     */
    private static JSONObject jsonObjectMemory = null;
    /**
     * The screen cache is built from the passed activity and its window when first needed.
     */
    private static JSONObject jsonObjectMobScreen = null;
    /**
     * Filled lazily by getXposedApp from the first non-null activity; a null helper result is
     * retried on the next call.
     */
    private static JSONObject jsonObjectXposed = null;
    /**
     * Empty means not yet resolved; getPackageFirstInstallTime stores its formatted result here
     * and returns it on later calls.
     */
    private static String firstInstall = "";
    private static double batteryCapacity;

    public static String getCpuAbi() {
        try {
            // Retried here because the static initialiser may have left the cache null; if it is
            // still null, the lookup below throws and the catch returns an empty string.
            if (jsonObjectCpu == null) {
                jsonObjectCpu = CpuHelper.mobGetCpuInfo();
            }

            String cpuAbi = jsonObjectCpu.getString("cpuAbi");
            Log.e(TAG, "get cpuAbi:" + cpuAbi);
            return cpuAbi;
        } catch (Exception e) {
            Log.e(TAG, "get cpuAbi exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Unlike getCpuAbi, the refetch runs outside the try, so an exception from the helper reaches
     * the caller; only the key lookup is guarded.
     */
    public static String getCpuCores() {
        if (jsonObjectCpu == null) {
            jsonObjectCpu = CpuHelper.mobGetCpuInfo();
        }

        try {
            String cpuCores = jsonObjectCpu.getString("cpuCores");
            Log.e(TAG, "get cpuCores:" + cpuCores);
            return cpuCores;
        } catch (Exception e) {
            Log.e(TAG, "get cpuCores exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Appends a GB suffix to the stored value, e.g. "64" becomes "64GB"; the four memory getters
     * share one cache loaded from whichever activity reaches them first.
     */
    public static String getSdCardMemoryTotal(Activity activity) {
        if (null == activity) return "";

        // A null result from the helper stays null, so the next memory getter tries again, while
        // this call's lookup throws and returns an empty string.
        if (jsonObjectMemory == null) {
            jsonObjectMemory = MemoryHelper.getMemoryInfo(activity);
        }
        try {
            String sdCardMemoryTotal = jsonObjectMemory.getString("sdCardMemoryTotal");
            Log.e(TAG, "get sdCardMemoryTotal:" + sdCardMemoryTotal);
            return sdCardMemoryTotal + "GB";
        } catch (Exception e) {
            Log.e(TAG, "get sdCardMemoryTotal exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Reads sdCardMemoryAvailable from the shared memory cache and adds the same GB suffix.
     */
    public static String getSdCardMemoryAvailable(Activity activity) {
        if (null == activity) return "";

        if (jsonObjectMemory == null) {
            jsonObjectMemory = MemoryHelper.getMemoryInfo(activity);
        }
        try {
            String sdCardMemoryAvailable = jsonObjectMemory.getString("sdCardMemoryAvailable");
            Log.e(TAG, "get sdCardMemoryAvailable:" + sdCardMemoryAvailable);
            return sdCardMemoryAvailable + "GB";
        } catch (Exception e) {
            Log.e(TAG, "get sdCardMemoryAvailable exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Reads romMemoryTotal from the shared memory cache and adds the GB suffix, as the sd card
     * getters do.
     */
    public static String getRomMemoryTotal(Activity activity) {
        if (null == activity) return "";

        if (jsonObjectMemory == null) {
            jsonObjectMemory = MemoryHelper.getMemoryInfo(activity);
        }
        try {
            String totalInternalMemorySize = jsonObjectMemory.getString("romMemoryTotal");
            Log.e(TAG, "get romMemoryTotal:" + totalInternalMemorySize);
            return totalInternalMemorySize + "GB";
        } catch (Exception e) {
            Log.e(TAG, "get romMemoryTotal exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Reads romMemoryAvailable from the shared memory cache; a missing key yields an empty string,
     * not "GB".
     */
    public static String getRomMemoryAvailable(Activity activity) {
        if (null == activity) return "";

        if (jsonObjectMemory == null) {
            jsonObjectMemory = MemoryHelper.getMemoryInfo(activity);
        }
        try {
            String availableInternalMemorySize = jsonObjectMemory.getString("romMemoryAvailable");
            Log.e(TAG, "get romMemoryAvailable:" + availableInternalMemorySize);
            return availableInternalMemorySize + "GB";
        } catch (Exception e) {
            Log.e(TAG, "get romMemoryAvailable exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Resolves the package's first install time once via PackageManager and formats it with
     * StringUtil.timeStampDate; later calls return the stored string without querying again.
     */
    public static String getPackageFirstInstallTime(Activity activity) {
        if (null == activity) return "";

        if (!TextUtils.isEmpty(firstInstall)) {
            return firstInstall;
        }
        try {
            PackageInfo pkgInfo = activity.getApplicationContext().getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            firstInstall = StringUtil.timeStampDate(pkgInfo.firstInstallTime);
            return firstInstall;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        return firstInstall;
    }

    /**
     * Same lookup as the first-install getter but reads lastUpdateTime and caches nothing, so
     * every call queries PackageManager.
     */
    public static String getPackageLaseInstallTime(Activity activity) {
        if (null == activity) return "";

        try {
            PackageInfo pkgInfo = activity.getApplicationContext().getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            return StringUtil.timeStampDate(pkgInfo.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the battery charge level from BATTERY_PROPERTY_CAPACITY as a plain integer string,
     * e.g. 85 becomes "85"; nothing is cached.
     */
    public static String getProperty(Activity activity) {
        if (null == activity) return "";

        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        int power = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return power + "";
    }

    public static String getDensityDpi(Activity activity) {
        if (null == activity) return "";

        // Shared by the density, resolution, status bar and navigation bar getters; the first
        // activity's window decides the cached values.
        if (jsonObjectMobScreen == null) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(activity, activity.getWindow());
        }
        try {
            String densityDpi = jsonObjectMobScreen.getString("densityDpi");
            Log.e(TAG, "get densityDpi:" + densityDpi);
            return densityDpi;
        } catch (Exception e) {
            Log.e(TAG, "get densityDpi exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Reads the current configuration orientation on every call; values other than portrait or
     * landscape return the literal "unknown:".
     */
    public static String getScreenOrientation(Activity activity) {
        if (null == activity) return "";

        String orientation = "";
        if (activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "portrait";
        } else if (activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "landscape";
        } else {
            orientation = "unknown:";
        }
        return orientation;
    }

    /**
     * Joins height before width, e.g. width "1080" and height "2340" give "2340*1080"; either key
     * missing returns an empty string.
     */
    public static String getScreenResolution(Activity activity) {
        if (null == activity) return "";

        if (jsonObjectMobScreen == null) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(activity, activity.getWindow());
        }
        try {
            String width = jsonObjectMobScreen.getString("width");
            String height = jsonObjectMobScreen.getString("height");
            Log.e(TAG, "get height*width:" + height + "*" + width);
            return height + "*" + width;
        } catch (Exception e) {
            Log.e(TAG, "get height*width exception" + e.getMessage());
            return "";
        }
    }

    public static String getStatusBarHeight(Activity activity) {
        if (null == activity) return "";

        if (jsonObjectMobScreen == null) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(activity, activity.getWindow());
        }
        try {
            // The key is the literal string getStatusBarHeight, get prefix included; the
            // navigation bar getter reads getNavigationBarHeight the same way.
            String statusBarHeight = jsonObjectMobScreen.getString("getStatusBarHeight");
            Log.e(TAG, "get getStatusBarHeight:" + statusBarHeight);
            return statusBarHeight;
        } catch (Exception e) {
            Log.e(TAG, "get getStatusBarHeight exception" + e.getMessage());
            return "";
        }
    }

    public static String getNavigationBarHeight(Activity activity) {
        if (null == activity) return "";

        if (jsonObjectMobScreen == null) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(activity, activity.getWindow());
        }
        try {
            String navigationBarHeight = jsonObjectMobScreen.getString("getNavigationBarHeight");
            Log.e(TAG, "get getNavigationBarHeight:" + navigationBarHeight);
            return navigationBarHeight;
        } catch (Exception e) {
            Log.e(TAG, "get getNavigationBarHeight exception" + e.getMessage());
            return "";
        }
    }
    /**
     * Calls WebSettings.getDefaultUserAgent(Context) through reflection; the method is static, so
     * the receiver argument passed to invoke is ignored.
     */
    public static String getDefaultUserAgent(Activity activity) {
        String userAgent = null;
        try {
            Method getDefaultUserAgentMethod = WebSettings.class.getDeclaredMethod("getDefaultUserAgent",
                    new Class[]{Context.class});
            if (getDefaultUserAgentMethod != null) {
                userAgent = (String) getDefaultUserAgentMethod.invoke(WebSettings.class, new Object[]{activity});
            }
            // The http.agent fallback is reached only when the reflective call returns null
            // without throwing; any exception skips it and ends in "unknown".
            if (userAgent == null) {
                userAgent = System.getProperty("http.agent");
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(userAgent)) return "unknown";
        return userAgent;
    }

    /**
     * Builds the internal PowerProfile class by reflection and reads its battery capacity; a
     * double is concatenated, so 4000 gives "4000.0mAh" and any failure leaves 0, giving "0.0mAh".
     */
    public static String getBatteryCapacity(Context context) {
        double batteryCapacity = 0;
        try {
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(context);
            batteryCapacity = (Double)Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity").invoke(powerProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryCapacity +"mAh";
    }

    /**
     * Reads xposedApp from the cached result of XposedHookHelper.checkXposedInjet, which runs once
     * for the first non-null activity.
     */
    public static String getXposedApp(Activity activity) {
        if (null == activity) return "";

        if (jsonObjectXposed == null) {
            jsonObjectXposed = XposedHookHelper.checkXposedInjet(activity);
        }
        try {
            String xposedApp = jsonObjectXposed.getString("xposedApp");
            Log.e(TAG, "get xposedApp:" + xposedApp);
            return xposedApp;
        } catch (Exception e) {
            Log.e(TAG, "get getStatusBarHeight exception" + e.getMessage());
            return "";
        }
    }
}
