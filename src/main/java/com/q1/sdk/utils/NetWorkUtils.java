/*
 * Reports network state and sends the user to system settings. isNetConnection and getAPNType read
 * the active NetworkInfo synchronously, while isNetOnline tests real reachability by requesting a
 * URL on a new thread and reporting through NetworkConnectStateCallback. getNetworkType turns the
 * active network into a label such as "WiFi" or "4G", uses adjustNetworkType to tell 5G from 4G,
 * and caches the label in SpUtils under SP_NET_TYPE so later calls skip detection. settingNetwork
 * picks a settings screen from the connection state, the API level and isXiaomiPhone.
 */
package com.q1.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.SpUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkUtils {
    /**
     * Return codes of getAPNType; TYPE_NOT_CONNECT also covers an active network that is neither
     * mobile nor Wi-Fi.
     */
    public final static int TYPE_NOT_CONNECT = -1;
    public final static int TYPE_WIFI = 1;
    public final static int TYPE_WAP = 2;
    public final static int TYPE_NET = 3;


    /**
     * Both methods run on the probe's worker thread, not the UI thread, so an implementer must
     * post any UI work.
     */
    public interface NetworkConnectStateCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * True only when a context is given and an active network exists and reports itself available;
     * this says nothing about whether a server is reachable, which isNetOnline tests.
     */
    public static boolean isNetConnection(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) return false;
            return info.isAvailable();
        } else {
            return false;
        }
    }

    /**
     * Wi-Fi gives TYPE_WIFI and mobile gives TYPE_NET or TYPE_WAP by its extra info; no active
     * network, or any other network type, gives TYPE_NOT_CONNECT.
     */
    public static int getAPNType(Context context) {
        int netType = TYPE_NOT_CONNECT;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int networkType = networkInfo.getType();
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            // A mobile network reporting no extra info is treated as WAP.
            String extraInfo = networkInfo.getExtraInfo();
            // The match ignores case, so extra info "CMNET" also yields TYPE_NET; any other
            // non-null value yields TYPE_WAP.
            if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
                netType = TYPE_NET;
            } else {
                netType = TYPE_WAP;
            }
        } else if (networkType == ConnectivityManager.TYPE_WIFI) {
            netType = TYPE_WIFI;
        }
        return netType;
    }


    /**
     * Probes a fixed default URL; see the two-argument overload for timeouts and retries.
     */
    public static void isNetOnline(final NetworkConnectStateCallback callback) {
        isNetOnline(callback, "https://www.baidu.com");
    }


    /**
     * Returns at once; a new thread opens the URL with a 1 s connect timeout and a 3 s read
     * timeout, and calls onSuccess only on HTTP 200.
     */
    public static void isNetOnline(final NetworkConnectStateCallback callback, final String urlContent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlContent);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setConnectTimeout(1000);
                    httpURLConnection.setReadTimeout(3000);
                    if (httpURLConnection.getResponseCode() == 200) {
                        // Success ends the chain: the thread sleeps 1 s and exits without starting
                        // another probe.
                        callback.onSuccess();
                    } else {
                        // After a non-200 reply a fresh probe of the same URL is started, so
                        // failures repeat until one probe gets 200.
                        callback.onFailure();
                        isNetOnline(callback, urlContent);
                    }
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Log.e("Q1SDK", "网络异常：" + e.getMessage());
                    callback.onFailure();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // Any exception also restarts probing of the same URL after a 1 s pause, so
                    // onFailure can fire many times for one call.
                    isNetOnline(callback, urlContent);
                }
            }
        }).start();
    }

    /**
     * 跳转页面，打开wifi，打开应用权限
     */
    public static void settingNetwork(final Context context) {
        // With no connection, isXiaomiPhone devices open the general settings screen and others
        // the wireless settings; when connected, isXiaomiPhone devices on API 30 or later open
        // this app's details page and all others the general settings.
        if (context == null) return;
        if (!isNetConnection(context)) {
            if (isXiaomiPhone()) {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } else {
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        } else {
            if (Build.VERSION.SDK_INT >= 30 && isXiaomiPhone()) {
                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                //下面这种方案是直接跳转到当前应用的设置界面。
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }

    /**
     * Compares the lowercased Build.BRAND with two brand names; any exception, such as from a null
     * brand, returns false.
     */
    public static boolean isXiaomiPhone() {
        try {
            String brand = Build.BRAND;//手机厂商
            return TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Throws so the class stays a holder of static helpers even if the constructor is reached by
     * reflection.
     */
    private NetWorkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Return the active network information.
     *
     * @return the active network information
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // Used by getNetworkType; the result is null when no network is active, which the caller
        // checks.
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * Return the type of network ("WiFi", "2G", "3G", "4G", "5G" or an empty string).
     * <p>Requires {@code android.permission.ACCESS_NETWORK_STATE}; the result is cached in SpUtils.</p>
     *
     * @return the type of network
     */
    public static String getNetworkType() {
        // Returns an empty string when there is no context, the permission is missing, or
        // isPrivacyNotAgreed() is true.
        Context context = Q1Sdk.getInstance().getContext();
        // Each guard returns before the cache is read, so an unmet condition neither returns nor
        // overwrites the cached label.
        if (context == null) return "";
        if (!Q1PlatformSDK.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
            return "";
        } else{
            if (Q1Sdk.getInstance().isPrivacyNotAgreed()) {
                Q1LogUtils.d("Privacy not agreed,get phone info for connectionType is null");
                return "";
            }
        }
        // A non-empty cached label is returned as is, and this method never replaces one, so after
        // a switch from Wi-Fi to 4G it still returns "WiFi".
        String netType = SpUtils.getString(SpConstants.SP_NET_TYPE);
        if (!TextUtils.isEmpty(netType)) {
            Q1LogUtils.d("getNetworkType for sp");
            return netType;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        // With no available network the label stays as read from the cache, which was empty, and
        // is written back, so the next call detects again.
        if (info != null && info.isAvailable()) {
            netType = "";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "WiFi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // LTE and subtype 18 both count as 4G unless adjustNetworkType returns 20; for
                    // example, LTE with a service state showing nrState=CONNECTED gives "5G".
                    case 18:
                        netType = adjustNetworkType(context) == 20 ? "5G" : "4G";
                        break;
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        String subtypeName = info.getSubtypeName();
                        // Unlisted subtypes are matched by name, ignoring case; a name outside
                        // these three leaves the label empty, and an empty label is cached but
                        // never served, so detection runs again on the next call.
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            netType = "3G";
                        }
                        break;
                }
            }
        }
        // Stores the label only after detection, so detection runs once per stored non-empty
        // label.
        SpUtils.putString(SpConstants.SP_NET_TYPE, netType);
        Q1LogUtils.d("getNetworkType for loc:" + netType);
        return netType;
    }

    /**
     * Returns 20 when the current service state reports an available NR (5G) connection, otherwise 0.
     */
    public static int adjustNetworkType(Context context) {
        // Runs only on API 29 (Q) or later with READ_PHONE_STATE granted (0 is the granted
        // result); otherwise, or on any throwable, it returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && context.getApplicationContext().checkSelfPermission("android.permission.READ_PHONE_STATE") == 0) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                ServiceState serviceState = null;
                // getSubId gives -1 below API 24, so the default service state is used; from API
                // 24 the default data subscription is queried through getServiceStateForSubscriber
                // by reflection, and getServiceState is the fallback if that throws or returns
                // null.
                int subId = getSubId();
                if (subId == -1) {
                    serviceState = manager.getServiceState();
                } else {
                    try {
                        Method method = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", int.class);
                        method.setAccessible(true);
                        serviceState = (ServiceState) method.invoke(manager, subId);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    if (serviceState == null) {
                        serviceState = manager.getServiceState();
                    }
                }
                // NR availability is read from the text of ServiceState.toString rather than from
                // a typed field.
                if (serviceState != null && isServiceStateFiveGAvailable(serviceState.toString())) {
                    Log.d("", "isServiceStateFiveGAvailable");
                    return 20;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * -1 marks "no subscription id" and is returned on API levels below 24 (N).
     */
    private static int getSubId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? SubscriptionManager.getDefaultDataSubscriptionId() : -1;
    }

    /**
     * True when the text contains nrState=NOT_RESTRICTED or nrState=CONNECTED; null or empty text
     * gives false.
     */
    private static boolean isServiceStateFiveGAvailable(String serviceStateString) {
        return !TextUtils.isEmpty(serviceStateString) && (serviceStateString.contains("nrState=NOT_RESTRICTED")
                || serviceStateString.contains("nrState=CONNECTED"));
    }
}
