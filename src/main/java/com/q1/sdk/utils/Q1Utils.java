/*
 * Static helpers for payment, device data and display rules; most methods read the application
 * context or activity from the Q1Sdk singleton, so that singleton must be set up before they are
 * called. Payment helpers turn PayParams into an extra string, an EventParams object or a query
 * URL. Device helpers return an empty string, or "0,0" for location, while privacy consent is
 * missing, and cache the MAC and IP in shared preferences so the hardware is read once. Two binary
 * searches over tiers sorted by amount pick which pay amount to report and whether a purchase
 * counts toward a report quota. getParam resolves named values that isShowView and getListDate
 * test, with a static cache in between.
 */
package com.q1.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.q1.common.util.DigestUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.analytics.SensorsDataAPI;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PayRechargeEntity;
import com.q1.sdk.entity.PayReportEntity;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.TouTiaoReportEntity;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.network.ApiUrls;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.PayReportStore;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.utils.device.DeviceHelper;
import com.q1.sdk.utils.device.root.RootHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Q1Utils {

    public static List<String> repListInfo = new ArrayList<>();

    /**
     * Builds semicolon-separated key=value pairs in a fixed order with no escaping, so a field
     * containing ";" or "=" is indistinguishable from a separator, and a null field appears as the
     * text null. For example, orderNo "A1" and money "6" give a string starting "orderNo=A1;" and
     * ending ";money=6".
     */
    public static String wrapperPayExtra(PayParams payParams) {
        return "orderNo=" + payParams.orderNo + ";"
                + "orderItem=" + payParams.orderItem + ";"
                + "orderSign=" + payParams.orderSign + ";"
                + "currencyType=" + payParams.currencyType + ";"
                + "developerPayload=" + payParams.developerPayload + ";"
                + "serverId=" + payParams.serverId + ";"
                + "money=" + payParams.money;
    }

    /**
     * Role name and level come from ReportSpUtils rather than from payParams, so they reflect the
     * role last stored there; isLocal is carried unchanged in the extra field.
     */
    public static EventParams getPaymentEventParams(PayParams payParams, String isLocal) {

        return new EventParams.Builder()
            .serverId(payParams.serverId)
            .userId(payParams.userId)
            .amount(payParams.money)
            .roleId(payParams.roleId)
            .roleName(ReportSpUtils.name())
            .roleLevel(ReportSpUtils.level())
            .orderNo(payParams.orderNo)
            .payCurrencyType(payParams.currencyType)
            .extra(isLocal)
            .build();
    }

    public static String generatePaymentUrl(PayParams payParams) {
        StringBuilder sb = new StringBuilder();

        // Each flag starts with "&", which lets extras be spliced straight after OrderSign in the
        // format string below; with neither package installed it stays empty and the URL goes
        // straight on to uuid.
        String extras = "";
        if (supportAlipay()) {
            extras += "&supportAlipay=1";
        }

        if (supportWechat()) {
            extras += "&weixin=1";
        }

        // No value is URL-encoded here except the application name, which getApplicationName
        // already encodes. serverId goes through %d, so it must be an integral type, or
        // String.format throws IllegalFormatConversionException.
        sb.append(ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.FREE))
                .append(String.format(
                        Locale.CHINA,
                        "?UserID=%s&money=%s&GameID=%s&serverid=%d&OrderItem=%s&OrderNO=%s&OrderSign=%s%s&uuid=%s&pid=%s&os=%s&gamename=%s&actorid=%s&developerPayload=%s&from=sdk",
                        payParams.userId,
                        payParams.money,
                        Q1MetaUtils.appId(),
                        payParams.serverId,
                        payParams.orderItem,
                        payParams.orderNo,
                        payParams.orderSign,
                        extras,
                        uuid(),
                        Q1MetaUtils.pid(),
                        getOs(),
                        getApplicationName(),
                        payParams.roleId,
                        payParams.developerPayload
                ));

        return sb.toString();
    }

    public static String getOs() {
        return "Android";
    }

    /**
     * Appends to the WebView's current user agent, so calling it twice on the same WebView adds
     * the suffix twice.
     */
    public static void addUserAgent(WebView web) {
        String webUserAgent = web.getSettings().getUserAgentString();
        web.getSettings().setUserAgentString(webUserAgent + "; Q1SDK/2.11.11");
    }

    /**
     * Both support checks only test whether a fixed package name is installed; nothing is launched
     * or queried beyond that.
     */
    public static boolean supportAlipay() {
        return packageInstalled("com.eg.android.AlipayGphone");
    }

    public static boolean supportWechat() {
        return packageInstalled("com.tencent.mm");
    }

    /**
     * Scans every installed package and compares names ignoring case, returning on the first
     * match. On Android 11 and later the platform only returns packages visible to this app under
     * package-visibility rules, so an installed package can still be reported as missing.
     */
    public static boolean packageInstalled(String packageName) {
        Context context = Q1Sdk.getInstance().getContext();
        // PackageManager-->用来操作PACKAGE组件
        PackageManager packageManager = context.getPackageManager();
        // 获取安装在手机上的所有包名
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The test environment selects the first literal and every other environment the second.
     */
    public static String appLogKey() {
        return Q1Sdk.getInstance().isTestEnvironment() ? "12345678" : "APP_LOG_KEY_PLACEHOLDER";
    }

    public static String connectionType() {
        return NetWorkUtils.getNetworkType();
    }

    /**
     * Channel mode adds a suffix, giving "2.11.11-channel"; otherwise the bare version string is
     * returned.
     */
    public static String getVersion() {
        String channel = Q1Sdk.getInstance().isChannelMode() ? "-channel" : "";
        return "2.11.11" + channel;
    }

    /**
     * These identifier getters hold no state here; each call asks the device manager from
     * ServiceLocator again.
     */
    public static String uuid() {
        return ServiceLocator.getDeviceManager().getUuid();
    }

    public static String oldUuid() {
        return ServiceLocator.getDeviceManager().getOldUuid();
    }

    public static String imei() {
        return ServiceLocator.getDeviceManager().getImei();
    }

    /**
     * Hashes whatever the device manager returns, so an unavailable IMEI yields the hash of that
     * empty or default value, not an empty string.
     */
    public static String imeiMD5() {
        return DigestUtils.getMD5(imei());
    }

    public static String oaidMD5() {
        return DigestUtils.getMD5(oaid());
    }

    public static String androidId() {
        return ServiceLocator.getDeviceManager().getAndroidId();
    }

    /**
     * Holds the device model after the first successful read; it starts empty so the first call of
     * getModel fills it.
     */
    private static String mModel = "";

    /**
     * Reads Build.MODEL only while the cache is empty, so a device with an empty model string
     * reads it again on every call.
     */
    public static String getModel() {
        Q1LogUtils.d("get phone info for mModel:" + mModel);
        if (TextUtils.isEmpty(mModel)) {
            mModel = Build.MODEL;
            Q1LogUtils.d("get phone info for mModel for loc:" + mModel);
        }
        return mModel;
    }

    /**
     * Shared by every getBitmap call: once a download succeeds, later calls show this bitmap
     * whatever URL they pass.
     */
    public static Bitmap mBitmap;

    public static String oaid() {
        return ServiceLocator.getDeviceManager().getOaid();
    }

    /**
     * Returns "" while Q1Sdk.isPrivacyNotAgreed() is true. Otherwise the first resolved address is
     * encrypted and cached in preferences, and later calls return that cached ciphertext without
     * reading the hardware again.
     */
    public static String getLocalMac() {
        if (Q1Sdk.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for mac is null");
            return "";
        }
        String mac = SpUtils.getString(SpConstants.SP_LOCAL_MAC);
        Q1LogUtils.d("get phone info for mac:" + mac);
        if(!TextUtils.isEmpty(mac)){
            return mac;
        }

        // Picks the read path by API level: below 23 through WifiManager, at exactly 23 from the
        // sysfs file, and from 24 up by scanning network interfaces.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacDefault(Q1Sdk.getInstance().getContext());
        } else if (Build.VERSION.SDK_INT < 24) {
            mac = getMacFromFile();
        } else if (Build.VERSION.SDK_INT >= 24) {
            mac = getMacFromHardware();
        }
        Q1LogUtils.d("no jiami mac:" + mac);
        // The encrypted form is what gets stored and returned, so callers always receive
        // ciphertext, both from this first read and from the cache.
        mac = AesCipher.encrypt(mac);
        Q1LogUtils.d("jiami mac:" + mac);
        SpUtils.putString(SpConstants.SP_LOCAL_MAC, mac);
        Q1LogUtils.d("get phone info for mac:" + mac);
        return mac;
    }

    /**
     * 本地IP地址
     */
    public static String getIpAddress(boolean isIPv4) {
        if (Q1Sdk.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for IpAddress is null");
            return "";
        }
        String hostAddress = getHostAddress(isIPv4);
        Q1LogUtils.d("get phone info for sp IpAddress:" + hostAddress);
        return hostAddress;
    }

    /**
     * Returns the cached address if one exists, otherwise the first non-loopback address of the
     * requested family, which it then caches. Both families share one preference key, so whichever
     * address was stored first is returned for either flag.
     */
    public static String getHostAddress(boolean isIPv4) {
        if (Q1Sdk.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for IpAddress is null");
            return "";
        }
        try {
            // An empty or missing preference value falls through to the interface scan.
            String address = SpUtils.getString(SpConstants.SP_NET_IP);
            Q1LogUtils.d("get phone info for sp IpAddress:" + address);
            if (!TextUtils.isEmpty(address)) {
                return address;
            }

            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nic : interfaces) {
                List<InetAddress> addrs = Collections.list(nic.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // An address counts as IPv4 when its text has no colon, since IPv6 text
                        // always contains one.
                        boolean isIP4 = sAddr.indexOf(':') < 0;

                        // Addresses of the other family are skipped and the scan moves to the next
                        // address, so a device with only IPv6 addresses gives "" for an IPv4
                        // request.
                        if (isIPv4) {
                            if (isIP4) {
                                Q1LogUtils.d("get loc IpAddress:" + sAddr);
                                SpUtils.putString(SpConstants.SP_NET_IP, sAddr);
                                return sAddr;
                            }
                        } else if (!isIP4) {
                            // A link-local IPv6 address such as "fe80::1%wlan0" becomes "FE80::1":
                            // the text from "%" onward is cut off and the rest is upper-cased.
                            int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                            String ipv6 = delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            Q1LogUtils.d("get loc 1IpAddress:" + ipv6);
                            SpUtils.putString(SpConstants.SP_NET_IP, ipv6);
                            return ipv6;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Q1LogUtils.d("get IpAddress Exception:" + e.getMessage());
        } catch (Error e) {
            Q1LogUtils.d("get IpAddress Error:" + e.getMessage());
        }
        return "";
    }

    /**
     * Returns "0,0" while Q1Sdk.isPrivacyNotAgreed() is true, without the coarse location permission,
     * when no last-known fix exists, or when any step throws. Otherwise it returns latitude and
     * longitude to four decimal places.
     */
    public static String location() {
        if (Q1Sdk.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for AndroidId is" + "0,0");
            return "0,0";
        }
        // Keeps at least one integer digit and exactly four decimals, so 31.234567 formats as
        // 31.2346.
        DecimalFormat df = new DecimalFormat("#####0.0000");   //保留位数

        // Without the coarse location permission no location service is touched.
        if (!Q1PlatformSDK.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "0,0";
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
        String loc = "0,0";
        try {
            LocationManager locationManager = (LocationManager) Q1Sdk.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
            // Asks only among enabled providers for one that meets the low-power coarse criteria;
            // if none is enabled, or any later call throws, loc stays "0,0".
            String bestProvider = locationManager.getBestProvider(criteria, true);
            Location location = locationManager.getLastKnownLocation(bestProvider);

            // Only a cached fix is used; the code never requests a new location update, so a
            // device with no stored fix reports "0,0".
            if (location != null) {
                loc = df.format(location.getLatitude()) + "," + df.format(location.getLongitude()); // 纬度 经度
            }
        } catch (Exception exception) {

        } catch (Error error) {

        }
        Q1LogUtils.d("get phone info for location:" + loc);
        return loc;
    }

    /**
     * Returns null, not "", when there is no session manager or no logged-in user info; getParam
     * passes that null on for the "userid" key.
     */
    public static String getUserId() {
        UserSessionManager sessionManager = ServiceLocator.getUserManager();
        if (sessionManager != null && sessionManager.getUserInfo() != null) {
            return sessionManager.getUserInfo().getUserId();
        }
        return null;
    }

    public static String getPid() {
        return Q1MetaUtils.pid();
    }

    public static String getAppId() {
        return Q1MetaUtils.appId();
    }

    public static String getOaid() {
        return ServiceLocator.getDeviceManager().getOaid();
    }

    /**
     * Reads the launcher label of this app and URL-encodes it as UTF-8, so "My Game" becomes
     * "My+Game", ready for the payment URL query. A failed lookup leaves "", which still encodes
     * to "".
     */
    public static String getApplicationName() {
        Context context = Q1Sdk.getInstance().getContext();
        PackageManager packageManager;
        String applicationName = "";
        try {
            packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);//得到一个应用的信息
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);   //得到应用的名称
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            applicationName = URLEncoder.encode(applicationName, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        return applicationName;
    }

    public static boolean isSimulator() {
        return ServiceLocator.getDeviceManager().isEmulator();
    }

    /**
     * When external storage is unavailable getExternalCacheDir returns null, and new File with a
     * null parent treats "log.cache" as a relative path, so the result is resolved against the
     * process working directory.
     */
    public static String getLogCachePatch() {

        File externalCacheDir = Q1Sdk.getInstance().getContext().getExternalCacheDir();

        File cacheFile = new File(externalCacheDir, "log.cache");
        return cacheFile.getAbsolutePath();
    }

    public static String rsid() {
        return ServiceLocator.getChannelService().getRsid();
    }

    public static String radid() {
        return ServiceLocator.getChannelService().getRadid();
    }

    /**
     * Used below API 23. It returns the fixed default address when there is no context or no
     * WifiManager, but null when the connection info cannot be read.
     */
    private static String getMacDefault(Context context) {
        String mac = "02:00:00:00:00:00";
        if (context == null) {
            return mac;
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        // The address is upper-cased with an English locale, so the hex letters do not change
        // under locales with special case rules.
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * Reads the first line of the wlan0 sysfs file; any IOException, such as a missing file, gives
     * the fixed default address.
     */
    private static String getMacFromFile() {
        String macSerial;
        try {
            macSerial = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address"))).readLine();
        } catch (IOException ex) {
            ex.printStackTrace();// 赋予默认值
            macSerial = "02:00:00:00:00:00";
        }
        return macSerial;
    }

    /**
     * Only the interface named wlan0, matched ignoring case, is used. If that interface has no
     * hardware address the result is "", and if none is found or the scan throws, the fixed
     * default address is returned.
     */
    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder resMac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte as two upper-case hex digits; a negative byte is
                    // printed unsigned, so -1 becomes FF.
                    resMac.append(String.format("%02X:", b));
                }

                // Removes the trailing colon left by the loop, so the bytes 0A and 1B give "0A:1B"
                // rather than "0A:1B:".
                if (resMac.length() > 0) {
                    resMac.deleteCharAt(resMac.length() - 1);
                }
                return resMac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Returns -1 for null or non-numeric text, so a real input of "-1" cannot be told apart from a
     * failed parse.
     */
    public static int stringTransitionInt(String str) {
        try{
            return Integer.parseInt(str);
        }catch (Exception exception){
            Q1LogUtils.e(exception.getMessage());
            return -1;
        }
    }

    /**
     * Same contract as the int version: a parse failure and an actual -1 both return -1.
     */
    public static long stringTransitionLong(String str) {
        try{
            return Long.valueOf(str);
        }catch (Exception exception){
            Q1LogUtils.e(exception.getMessage());
            return -1;
        }
    }

    /**
     * -1 means no orientation is remembered; ORIENTATION_LANDSCAPE means the last call forced
     * portrait from landscape.
     */
    private static int rememberedOrientation = -1;

    /**
     * Works as a toggle across paired calls: in landscape it forces portrait and remembers that,
     * and a later call in portrait puts landscape back and clears the memory. A portrait activity
     * with nothing remembered is left unchanged.
     */
    public static void replaceOrientation(Activity act) {
        Configuration config = act.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rememberedOrientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            //横屏
            if (config.orientation == Configuration.ORIENTATION_PORTRAIT &&
                    rememberedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                rememberedOrientation = -1;
            }
        }
    }

    /**
     * Returns the pay amount to report for a real payment. The list must be non-empty, since its
     * first element is read after sorting. Both sorts change the caller's list and rule lists in
     * place.
     */
    public static double sortReportEntityList(List<TouTiaoReportEntity> list, double realPay) {
        for (TouTiaoReportEntity entity : list) {
            // Rules within each tier are sorted ascending by percentage, so the cumulative walk
            // below tries smaller shares first.
            Collections.sort(entity.getRule(), new Comparator<TouTiaoReportEntity.RuleEntity>() {
                @Override
                public int compare(TouTiaoReportEntity.RuleEntity o1, TouTiaoReportEntity.RuleEntity o2) {
                    return Double.compare(o1.getPercentage(), o2.getPercentage());
                }
            });
        }

        // Tiers are sorted ascending by real pay, which binarySearch requires.
        Collections.sort(list, new Comparator<TouTiaoReportEntity>() {
            @Override
            public int compare(TouTiaoReportEntity o1, TouTiaoReportEntity o2) {
                return o1.getRealPay() - o2.getRealPay();
            }
        });
        // A payment below the smallest tier is reported unchanged.
        if (realPay < list.get(0).getRealPay()) {
            return realPay;
        }

        // A uniform draw from 1 to 100, later scaled to 0.01 to 1.00 and compared against
        // cumulative rule percentages, which are therefore fractions of 1.
        int randomNumber = new Random().nextInt(100) + 1;
        int index = binarySearch(list, realPay);
        Q1LogUtils.d("sortReportEntityList index:" + index);

        if (index != -1) {
            List<TouTiaoReportEntity.RuleEntity> ruleEntityList = list.get(index).getRule();
            double totalNumbers = 0;
            for (int i = 0; i < ruleEntityList.size(); i++) {
                // Cumulative pick: with percentages 0.3 and 0.7, a draw of 45 gives 0.45, which
                // exceeds 0.3, so the total becomes 0.3; then 0.45 is at most 1.0 and the second
                // rule's report pay divided by 100 is returned.
                if (randomNumber / 100.0 <= totalNumbers + ruleEntityList.get(i).getPercentage()) {
                    return ruleEntityList.get(i).getReportPayDouble() / 100f;
                } else {
                    totalNumbers += ruleEntityList.get(i).getPercentage();
                }
            }
        }
        // Reached when no tier matches or the percentages sum to less than the draw.
        return -1;
    }

    /**
     * Over a list sorted ascending by real pay, finds the index of the tier containing key: an
     * exact match, key strictly between this tier and the next, or key above the last tier. For
     * real pays 10, 50 and 100, key 70 gives 1, key 120 gives 2 and key 5 gives -1.
     */
    public static int binarySearch(List<TouTiaoReportEntity> list, double key) {
        int start = 0;
        int end = list.size() - 1;
        while (start <= end) {
            int mid = (start + end) / 2;
            if (key == list.get(mid).getRealPay()) {
                return mid;
            }
            int next = mid + 1;
            // When mid has a successor inside the current window, key is tested against the gap up
            // to that successor; otherwise, at the window's end, key only has to exceed mid.
            if (next <= end) {
                if (key > list.get(mid).getRealPay() && key < list.get(next).getRealPay()) {
                    return mid;
                }
            } else {
                if (mid == end) {
                    if (key > list.get(mid).getRealPay()) {
                        return mid;
                    }
                }
            }
            // Narrowing happens only after the range checks, so an in-range key returns from
            // inside the loop before the window ever passes it.
            if (key > list.get(mid).getRealPay()) {
                start = mid + 1;
            }
            if (key < list.get(mid).getRealPay()) {
                end = mid - 1;
            }
        }
        return -1;
    }

    public static String getPackName() {
        if (Q1Sdk.getInstance().getContext() != null) {
            return Q1Sdk.getInstance().getContext().getPackageName();
        }
        return "";
    }

    /**
     * Takes at most the first two characters of the release string and drops any dot, so "9.0"
     * gives 9, "12" gives 12 and "4.4.2" gives 4. It returns true when that major version is at or
     * below maxVersion with the fraction cut off, so 9.5 compares against 9.
     */
    public static boolean isRefuseOsVersion(double maxVersion) {
        String version = null;
        if (Build.VERSION.RELEASE.length() >= 2){
            version = Build.VERSION.RELEASE.substring(0, 2).replace(".", "");
        }else {
            version = Build.VERSION.RELEASE.substring(0, 1).replace(".", "");
        }
        int buildVersion;
        try {
            buildVersion = Integer.parseInt(version);
        } catch (Exception e) {
            Q1LogUtils.e("isRefuseOsVersion 解析系统版本号类型错误, exception msg:" + e.getMessage());
            return false;
        }
        if (buildVersion <= (int) maxVersion) {
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any element equals 1; a null or empty array gives false.
     */
    public static boolean isSdkShow(int[] ints) {
        if (ints == null) {
            return false;
        }
        for (int i : ints) {
            if (i == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats both null and an empty stored value as missing.
     */
    public static boolean checkIdIsNull(){
        if(TextUtils.isEmpty(Q1SpUtils.getCheckId())){
            return true;
        }
        return false;
    }

    /***
     * 获取应用的首次安装时间
     */
    public static long getPackageFirstInstallTime() {
        // Stays 0 when package info cannot be found, so callers see the epoch as the install time.
        long firstInstallTime = 0;
        try {
            Context context = Q1Sdk.getInstance().getContext();
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            Q1LogUtils.d("first install time : " + StringUtil.timeStampDate(firstInstallTime) + " last update time :" + StringUtil.timeStampDate(lastUpdateTime));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    /**
     * 是否仍在首次安装后的指定天数内
     * @param day 天数
     */
    public static boolean beforeAfterDate(int day) {
        // The window length is days times 86,400,000 ms, for example 259,200,000 ms for 3 days;
        // the 24L factor makes the multiplication run in long arithmetic. It returns true while
        // the current time is not past the window's end.
        long windowEnd = Q1Utils.getPackageFirstInstallTime() + 24L * day * 60L *60L * 1000L ;
        Log.d("getFirstInstallTime", getStrTime(windowEnd+"","yyyy-MM-dd HH:mm:ss"));
        if (System.currentTimeMillis() > windowEnd) {
           Log.d("getFirstInstallTime", "not contains "+day);
            return false;
        }
        Log.d("getFirstInstallTime", "contains "+day);
        return true;
    }

    /**
     * Parses the timestamp as milliseconds and formats it in the default locale and time zone;
     * non-numeric text throws NumberFormatException to the caller.
     */
    public static String getStrTime(String timestamp, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        long millis = Long.valueOf(timestamp);
        return simpleDateFormat.format(new Date(millis));
    }


    /**
     * Adds this payment to a stored running total and decides whether it triggers a report. It
     * returns true only when the new total falls in a tier and the stored report count is still
     * below that tier's allowance, and it increments that count when it does.
     */
    public static boolean sortRechargeList(List<PayRechargeEntity.RulesBean> list, double numMoney) {
        PayReportStore payReportStore = ServiceLocator.getPayReportManager();
        // Tiers are sorted ascending by pay total, in place, as binaryRechargeSearch requires.
        Collections.sort(list, new Comparator<PayRechargeEntity.RulesBean>() {
            @Override
            public int compare(PayRechargeEntity.RulesBean o1, PayRechargeEntity.RulesBean o2) {
                return Double.compare(o1.getPayTotalDouble(), o2.getPayTotalDouble());
            }
        });
        PayReportEntity payReportEntity = payReportStore.getPayReportEntity();

        // The total is saved before any tier check, so money keeps accumulating even on calls that
        // return false.
        double totalMoney = payReportEntity.getTotalMoney();
        totalMoney += numMoney;
        payReportEntity.setTotalMoney(totalMoney);
        payReportStore.savePayReportEntity(payReportEntity);

        // Reads the entity back after saving, so the count and total used below are the stored
        // values.
        PayReportEntity currentEntity = payReportStore.getPayReportEntity();
        int reportCount = currentEntity.getReportCount();
        totalMoney = currentEntity.getTotalMoney();
        Q1LogUtils.d("setPurchase payReportEntity:" + currentEntity.toString());
        // With tiers whose pay totals are 1000 and 5000, that is 10 and 50 after scaling, a stored
        // total of 12 plus 8 gives 20, which falls in tier 0.
        int index = binaryRechargeSearch(list, totalMoney);
        Q1LogUtils.d("setPurchase index:" + index + ",reportCount:" + reportCount);
        if (index != -1) {
            Q1LogUtils.d("setPurchase getNumberOfReport:" + list.get(index).getNumberOfReport());
            // The report count is one stored counter shared by all tiers. If tier 0 allows 2 and
            // the count is 1, this call raises it to 2 and returns true; the next payment in that
            // tier returns false.
            if (reportCount < list.get(index).getNumberOfReport()) {
                PayReportEntity updatedEntity = payReportStore.getPayReportEntity();
                updatedEntity.setReportCount(reportCount + 1);
                payReportStore.savePayReportEntity(updatedEntity);
                Q1LogUtils.d("setPurchase payReportEntity 满足上报条件:" + payReportEntity.toString());
                return true;
            } else {
                Q1LogUtils.d("setPurchase index 不满足上报条件,只累计充值金额");
                return false;
            }
        } else {
            Q1LogUtils.d("setPurchase 未找到对应档位，累计充值金额:" + totalMoney + ",真实金额numMoney," + numMoney);
            return false;
        }
    }

    /**
     * Same search as binarySearch, but each tier's pay total is divided by 100 before comparing,
     * so a stored 1000 matches a key of 10.0.
     */
    public static int binaryRechargeSearch(List<PayRechargeEntity.RulesBean> list, double key) {
        int start = 0;
        int end = list.size() - 1;
        while (start <= end) {
            int mid = (start + end) / 2;
            // Dividing by the float 100f still yields a double, since the pay total is a double.
            if (key == list.get(mid).getPayTotalDouble() / 100f) {
                return mid;
            }
            int next = mid + 1;
            if (next <= end) {
                if (key > list.get(mid).getPayTotalDouble() / 100f && key < list.get(next).getPayTotalDouble() / 100f) {
                    return mid;
                }
            } else {
                if (mid == end) {
                    if (key > list.get(mid).getPayTotalDouble() / 100f) {
                        return mid;
                    }
                }
            }
            if (key > (list.get(mid).getPayTotalDouble() / 100f)) {
                start = mid + 1;
            }
            if (key < (list.get(mid).getPayTotalDouble() / 100f)) {
                end = mid - 1;
            }
        }
        return -1;
    }

    /**
     * Uses the current activity, not the application context, so it returns "" until an activity
     * is registered; versionCode is given as a decimal string.
     */
    public static String getAppVer() {
        Context context = Q1Sdk.getInstance().getActivity();
        if (context == null) {
            return "";
        }
        String versionCode = "";

        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = "" + packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Like getAppVer, needs a registered activity and gives "" without one; the label comes from
     * loadLabel, and any failure leaves "".
     */
    public static String getAppName() {
        Context context = Q1Sdk.getInstance().getActivity();
        if (context == null) {
            return "";
        }
        String appName = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appName = "" + appInfo.loadLabel(context.getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Caches values from getParam by key for getParamValueForKey; it is static, so cached values
     * persist for the life of the process.
     */
    private static HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Built lazily on the first getParamValueForKey call and never rebuilt.
     */
    private static List<String> mNoRefreshList;

    /**
     * Keys on the no-refresh list are computed once and then served from the cache while their
     * value is non-empty. Every other key is recomputed on every call and the cache overwritten.
     */
    public static String getParamValueForKey(Activity activity, String key) {
        if (mNoRefreshList == null) {
            mNoRefreshList = getNoRefreshList();
        }
        String value = params.get(key);

        // An empty cached value counts as missing, so a no-refresh key that once resolved to "" is
        // tried again next time.
        if (TextUtils.isEmpty(value) || !mNoRefreshList.contains(key)) {
            value = getParam(activity, key);
            params.put(key, value);
        }
        return value;
    }

    /**
     * Lists the keys whose values are treated as fixed for the process and are not re-read once
     * non-empty.
     */
    private static List<String> getNoRefreshList() {
        List<String> list = new ArrayList<>();
        list.add("appName");
        list.add("appVersion");
        list.add("SDKVersion");
        list.add("userPhoneName");
        list.add("systemName");
        list.add("systemVersion");
        list.add("deviceModel");
        list.add("packageName");
        list.add("appid");
        list.add("sdkType");
        list.add("toutiao_id");
        list.add("kuaishou_id");
        list.add("kuaishou_name");
        list.add("gdt_id");
        list.add("gdt_secret");
        list.add("baidu_id");
        list.add("baidu_secret");
        list.add("uc_id");
        list.add("uc_name");
        list.add("installtime");
        list.add("cpuArchitecture");
        list.add("cpuCore");
        list.add("cpuUsage");
        list.add("rom");
        list.add("screenResolution");
        list.add("gyroscopeMotion");
        list.add("root");
        list.add("xposedApp");
        list.add("densityDpi");
        list.add("statusBarHeight");
        list.add("navigationBarHeight");
        list.add("ua");
        return list;
    }

    /**
     * Uses permissionInfo as the text when it is non-empty and the permission is one of the five
     * known types; otherwise builds a sentence from the entity's name and description. A null
     * entity always gives "".
     */
    public static String getPermissionInfo(PermissionEntity entity, int permission, String permissionInfo) {
        String content = "";
        if (entity != null) {
            // 10 存储, 11 录音, 12 设备, 13 相机, 14 通知
            if ((permission == CommConstants.PERMISSION_SDCARD && !TextUtils.isEmpty(permissionInfo)) ||
                    (permission == CommConstants.PERMISSION_RECORD && !TextUtils.isEmpty(permissionInfo)) ||
                    (permission == CommConstants.PERMISSION_READ_PHONE_STATE && !TextUtils.isEmpty(permissionInfo)) ||
                    (permission == CommConstants.PERMISSION_CAMERA && !TextUtils.isEmpty(permissionInfo)) ||
                    (permission == CommConstants.PERMISSION_NOTIFICATION && !TextUtils.isEmpty(permissionInfo))
            ) {
                content = permissionInfo;
            } else {
                // For a camera entity this produces "我们将使用相机权限,用以" followed by the description.
                content = "我们将使用" + entity.getPermissionName() + "权限,用以" + entity.getPermissionDesc();
            }
            Q1LogUtils.d("getPermissionInfo::" + permission + ",content:" + content);
        }
        return content;
    }

    /**
     * Maps a permission type to its manifest permission, a display name and a description; any
     * other value gives null, which getPermissionInfo turns into "".
     */
    public static PermissionEntity getPermissionByType(int value){
        PermissionEntity entity = null;
        switch (value) {
            case CommConstants.PERMISSION_SDCARD:
                entity = new PermissionEntity(Manifest.permission.READ_EXTERNAL_STORAGE,"存储",
                        "提供写入、读取外部存储功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地");
                break;
            case CommConstants.PERMISSION_RECORD:
                entity = new PermissionEntity(Manifest.permission.RECORD_AUDIO,"录音",
                        "提供音频录入体验游戏内[语音聊天]功能");
                break;
            case CommConstants.PERMISSION_READ_PHONE_STATE:
                entity = new PermissionEntity(Manifest.permission.READ_PHONE_STATE,"设备",
                        "识别设备信息，保证账号的安全");
                break;
            case CommConstants.PERMISSION_CAMERA:
                entity = new PermissionEntity(Manifest.permission.CAMERA,"相机",
                        "提供拍摄照片体验[自定义头像]功能");
                break;
            case CommConstants.PERMISSION_NOTIFICATION:
                entity = new PermissionEntity(Manifest.permission.ACCESS_NOTIFICATION_POLICY,
                        "通知",
                        "支持游戏消息推送");
                break;
        }
        return entity;
    }

    /**
     * ret: 4 弹出说明界面, 5 点击取消, 6 点击同意, 1 已授权, 2 拒绝, 3 拒绝且不再提示
     */
    public static void reportThinking(int permission, int ret) {
        // Exactly one event is sent for each known permission and result pair, assuming the result
        // constants are distinct; an unknown permission or result sends nothing.
        switch (permission) {
            case CommConstants.PERMISSION_SDCARD:
                if (ret == CommConstants.PERMISSION_SHOW_UI) {
                    ReportHelper.reportEventNoParams(ReportConstants.SHOW_SD_PERMISSION_UI);
                }
                if (ret == CommConstants.PERMISSION_CLICK_CANCEL) {
                    ReportHelper.reportEventNoParams(ReportConstants.SD_PERMISSION_CLICK_CANCEL);
                }
                if (ret == CommConstants.PERMISSION_CLICK_AGREE) {
                    ReportHelper.reportEventNoParams(ReportConstants.SD_PERMISSION_CLICK_AGREE);
                }
                if (ret == CommConstants.PERMISSION_RESULT_GRANTED) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_SD_PERMISSION_GRANTED);
                }
                if (ret == CommConstants.PERMISSION_RESULT_DENIED) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_SD_PERMISSION_DENIED);
                }
                if (ret == CommConstants.PERMISSION_RESULT_DENIED_PERMANENTLY) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_SD_PERMISSION_DENIED_PERMANENTLY);
                }
                break;
            case CommConstants.PERMISSION_RECORD:
                if (ret == CommConstants.PERMISSION_SHOW_UI) {
                    ReportHelper.reportEventNoParams(ReportConstants.SHOW_AUDIO_PERMISSION_UI);
                }
                if (ret == CommConstants.PERMISSION_CLICK_CANCEL) {
                    ReportHelper.reportEventNoParams(ReportConstants.AUDIO_PERMISSION_CLICK_CANCEL);
                }
                if (ret == CommConstants.PERMISSION_CLICK_AGREE) {
                    ReportHelper.reportEventNoParams(ReportConstants.AUDIO_PERMISSION_CLICK_AGREE);
                }
                if (ret == CommConstants.PERMISSION_RESULT_GRANTED) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_AUDIO_PERMISSION_GRANTED);
                }
                if (ret == CommConstants.PERMISSION_RESULT_DENIED) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_AUDIO_PERMISSION_DENIED);
                }
                if (ret == CommConstants.PERMISSION_RESULT_DENIED_PERMANENTLY) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_AUDIO_PERMISSION_DENIED_PERMANENTLY);
                }
                break;
            case CommConstants.PERMISSION_READ_PHONE_STATE:
                if (ret == CommConstants.PERMISSION_SHOW_UI) {
                    ReportHelper.reportEventNoParams(ReportConstants.SHOW_PHONE_STATUS_PERMISSION_UI);
                }
                if (ret == CommConstants.PERMISSION_CLICK_CANCEL) {
                    ReportHelper.reportEventNoParams(ReportConstants.PHONE_STATUS_PERMISSION_CLICK_CANCEL);
                }
                if (ret == CommConstants.PERMISSION_CLICK_AGREE) {
                    ReportHelper.reportEventNoParams(ReportConstants.PHONE_STATUS_PERMISSION_CLICK_AGREE);
                }
                if (ret == CommConstants.PERMISSION_RESULT_GRANTED) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_PHONE_STATUS_PERMISSION_GRANTED);
                }
                if (ret == CommConstants.PERMISSION_RESULT_DENIED) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_PHONE_STATUS_PERMISSION_DENIED);
                }
                if (ret == CommConstants.PERMISSION_RESULT_DENIED_PERMANENTLY) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_PHONE_STATUS_PERMISSION_DENIED_PERMANENTLY);
                }
                break;
            case CommConstants.PERMISSION_CAMERA:
                if (ret == CommConstants.PERMISSION_SHOW_UI) {
                    ReportHelper.reportEventNoParams(ReportConstants.SHOW_CAMERA_PERMISSION_UI);
                }
                if (ret == CommConstants.PERMISSION_CLICK_CANCEL) {
                    ReportHelper.reportEventNoParams(ReportConstants.CAMERA_PERMISSION_CLICK_CANCEL);
                }
                if (ret == CommConstants.PERMISSION_CLICK_AGREE) {
                    ReportHelper.reportEventNoParams(ReportConstants.CAMERA_PERMISSION_CLICK_AGREE);
                }
                if (ret == CommConstants.PERMISSION_RESULT_GRANTED) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_CAMERA_PERMISSION_GRANTED);
                }
                if (ret == CommConstants.PERMISSION_RESULT_DENIED) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_CAMERA_PERMISSION_DENIED);
                }
                if (ret == CommConstants.PERMISSION_RESULT_DENIED_PERMANENTLY) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_CAMERA_PERMISSION_DENIED_PERMANENTLY);
                }
                break;
            case CommConstants.PERMISSION_NOTIFICATION:
                if (ret == CommConstants.PERMISSION_SHOW_UI) {
                    ReportHelper.reportEventNoParams(ReportConstants.SHOW_NOTIFICATION_PERMISSION_UI);
                }
                if (ret == CommConstants.PERMISSION_CLICK_CANCEL) {
                    ReportHelper.reportEventNoParams(ReportConstants.NOTIFICATION_PERMISSION_CLICK_CANCEL);
                }
                if (ret == CommConstants.PERMISSION_CLICK_AGREE) {
                    ReportHelper.reportEventNoParams(ReportConstants.NOTIFICATION_PERMISSION_CLICK_AGREE);
                }
                if (ret == CommConstants.PERMISSION_RESULT_GRANTED) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_NOTIFICATION_PERMISSION_GRANTED);
                }
                if (ret == CommConstants.PERMISSION_RESULT_DENIED) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_NOTIFICATION_PERMISSION_DENIED);
                }
                if (ret == CommConstants.PERMISSION_RESULT_DENIED_PERMANENTLY) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_NOTIFICATION_PERMISSION_DENIED_PERMANENTLY);
                }
                break;
        }
    }

    /**
     * Shows an image in iv, downloading it on a background thread only when no bitmap is cached.
     * It does nothing without an activity or with an empty URL; iv may be null, in which case only
     * the download and caching happen.
     */
    public static void getBitmap(final String url, final ImageView iv) {
        final Activity activity = Q1Sdk.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A cached bitmap is posted to the UI thread right away and no request is made.
        if (mBitmap != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Q1LogUtils.d("load image logo mBitmap not null:" + mBitmap);
                    if (iv != null) {
                        iv.setImageBitmap(mBitmap);
                    }
                }
            });
            return;
        }
        // The download runs off the UI thread and hands the result back through runOnUiThread,
        // because views may only be touched on the UI thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL imageUrl = new URL(url);
                    URLConnection con = imageUrl.openConnection();
                    HttpURLConnection httpCon = (HttpURLConnection) con;
                    con.setConnectTimeout(30 * 1000);
                    con.setReadTimeout(30 * 1000);
                    // getContentLength makes the connection implicitly, so the explicit connect
                    // below has nothing left to do. The length is only used to size the buffer.
                    int length = httpCon.getContentLength();
                    Q1LogUtils.d("load image length:" + length);
                    con.connect();
                    InputStream ins = con.getInputStream();
                    // content length is -1 when the server does not send it
                    BufferedInputStream bis = length > 0 ? new BufferedInputStream(ins, length) : new BufferedInputStream(ins);
                    Q1LogUtils.d("load image bis:" + bis);
                    // decodeStream returns null for data it cannot decode, which sets the shared
                    // cache to null and sends a null bitmap to iv.
                    mBitmap = BitmapFactory.decodeStream(bis);
                    Q1LogUtils.d("load image bitmap1:" + mBitmap);
                    bis.close();
                    ins.close();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iv != null) {
                                iv.setImageBitmap(mBitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    Q1LogUtils.d("load image bitmap fail:" + e.getMessage());
                }
            }

        }.start();
    }

    /**
     * Returns a new list of the items that are visible. An item is kept when its show conditions
     * pass and either it does not need login or the SDK is logged in; the conditions are checked
     * again in the login branch.
     */
    public static List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> getListDate(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> list) {
        List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> visibleItems = new ArrayList<>();
        for (UserCenterMenuEntity.MenuEntryBean.SubItemsBean item : list) {
            // Items not needing login whose conditions fail fall into the else branch too, where
            // conditions are re-evaluated and, for keys that are not cached, may read fresh
            // values.
            if (item.getIsNeedLogin() == 0 && isShowView(item.getShowCondition())) {
                visibleItems.add(item);
            } else {
                Q1LogUtils.d("getListDate 登录状态:" + Q1Sdk.getInstance().isSdkLogin());
                if (Q1Sdk.getInstance().isSdkLogin() && isShowView(item.getShowCondition())) {
                    visibleItems.add(item);
                }
            }
        }
        return visibleItems;
    }

    /**
     * Resolves one named value by comparing key against each known name in turn. An empty key
     * gives "key is null" and an unknown key gives "". Several keys need a non-null activity for
     * the DeviceHelper calls they make.
     */
    public static String getParam(Activity activity,String key) {
        SdkConfig config = Q1Sdk.getInstance().getConfig();
        // TextUtils.isEmpty covers both null and "", so neither reaches the equals calls below.
        if (TextUtils.isEmpty(key)) {
            return "key is null";
        } else if (key.equals("appName")) {
            return getAppName();
        } else if (key.equals("appVersion")) {
            return getAppVer();
        } else if (key.equals("SDKVersion")) {
            return getVersion();
        } else if (key.equals("userPhoneName")) {
            if(activity == null){
                return "";
            }
            return Settings.Secure.getString(activity.getContentResolver(), "bluetooth_name");
        } else if (key.equals("systemName")) {
            return "Android";
        } else if (key.equals("systemVersion")) {
            return Build.MODEL;
        } else if (key.equals("deviceModel")) {
            return Build.VERSION.RELEASE;
        } else if (key.equals("packageName")) {
            return getPackName();
        } else if (key.equals("netconnName")) {
            return connectionType();
        } else if (key.equals("appid")) {
            return getAppId();
        } else if (key.equals("pid")) {
            return getPid();
        } else if (key.equals("ip")) {
            return getIpAddress(true);
        } else if (key.equals("uuid")) {
            return uuid();
        } else if (key.equals("radid")) {
            return radid();
        } else if (key.equals("rsid")) {
            return rsid();
        } else if (key.equals("startNum")) {
            return ReportSpUtils.getStartNum() + "";
        } else if (key.equals("environment")) {
            // With no config loaded, the environment key falls out of the chain to the final
            // return of "".
            if(config != null){
                return config.getEnvironment()+"";
            }
        } else if (key.equals("userid")) {
            return getUserId();
        } else if (key.equals("actorid")) {
            return ReportSpUtils.id();
        } else if (key.equals("serverid")) {
            return ReportSpUtils.serverId() + "";
        } else if (key.equals("actorlevel")) {
            return ReportSpUtils.level() + "";
        } else if (key.equals("actorname")) {
            return ReportSpUtils.getActorName() + "";
        } else if (key.equals("actorinfo")) {
            return ReportSpUtils.getActorName() + ReportSpUtils.getActorId();
        } else if (key.equals("token")) {
            return Q1SpUtils.getAccessToken();
        } else if (key.equals("imei")) {
            return imei();
        } else if (key.equals("oaid")) {
            return getOaid();
        } else if (key.equals("android_adid")) {
            return "";
        } else if (key.equals("sdkType")) {
            return "main";
        } else if (key.equals("hostType")) {
            return Q1SpUtils.getHostType()+"";
        } else if (key.equals("hostUrl")) {
            return Q1SpUtils.getDomain();
        }else if (key.equals("toutiao_id")) {
            return Q1MetaUtils.toutiaoAppId();
        }else if (key.equals("kuaishou_id")) {
            return  Q1MetaUtils.getKuaishouAppId();
        }else if (key.equals("kuaishou_name")) {
            return  Q1MetaUtils.getKuaishouAppName();
        }else if (key.equals("gdt_id")) {
            return   Q1MetaUtils.getTencentUserActionSetId();
        }else if (key.equals("gdt_secret")) {
            return   Q1MetaUtils.getTencentAppSecret();
        }else if (key.equals("baidu_id")) {
            return  Q1MetaUtils.getBaiduUserActionSetId()+"";
        }else if (key.equals("baidu_secret")) {
            return   Q1MetaUtils.getBaiduAppSecret();
        }else if (key.equals("uc_id")) {
            return   Q1MetaUtils.getUcAppId();
        }else if (key.equals("uc_name")) {
            return   Q1MetaUtils.getUcAppName();
        }else if (key.equals("installtime")) {
            return   DeviceHelper.getPackageFirstInstallTime(activity);
        }else if (key.equals("isSimulator")) {
            return   isSimulator()+"";
        }else if (key.equals("cpuArchitecture")) {
            return   DeviceHelper.getCpuAbi();
        }else if (key.equals("cpuCore")) {
            return   DeviceHelper.getCpuCores();
        }else if (key.equals("cpuUsage")) {
            return  "";
        }else if (key.equals("ram")) {
            return   DeviceHelper.getSdCardMemoryTotal(activity);
        }else if (key.equals("freeRam")) {
            return   DeviceHelper.getSdCardMemoryAvailable(activity);
        }else if (key.equals("appRam")) {
            return  "";
        }else if (key.equals("rom")) {
            return   DeviceHelper.getRomMemoryTotal(activity);
        }else if (key.equals("freeRom")) {
            return   DeviceHelper.getRomMemoryAvailable(activity);
        }else if (key.equals("screenResolution")) {
            return   DeviceHelper.getScreenResolution(activity);
        }else if (key.equals("screenOrientation")) {
            return   DeviceHelper.getScreenOrientation(activity);
        }else if (key.equals("gyroscopeMotion")) {
            return  "";
        }else if (key.equals("batteryLevel")) {
            return   DeviceHelper.getProperty(activity);
        }else if (key.equals("appUpdateDate")) {
            return   DeviceHelper.getPackageLaseInstallTime(activity);
        }else if (key.equals("root")) {
            return   RootHelper.mobileRoot(activity)+"";
        }else if (key.equals("xposedApp")) {
            return   DeviceHelper.getXposedApp(activity)+"";
        }else if (key.equals("densityDpi")) {
            return  DeviceHelper.getDensityDpi(activity);
        }else if (key.equals("statusBarHeight")) {
            return   DeviceHelper.getStatusBarHeight(activity);
        }else if (key.equals("navigationBarHeight")) {
            return   DeviceHelper.getNavigationBarHeight(activity);
        }else if (key.equals("ua")) {
            return   DeviceHelper.getDefaultUserAgent(activity);
        }else if (key.equals("power")) {
            return   DeviceHelper.getBatteryCapacity(activity);
        }else {
            return "";
        }
        return "";
    }

    /**
     * Evaluates conditions of the form "key,type" or "key,type,value", where type is an integer
     * constant. A null or empty list gives true. Each condition whose type matches overwrites
     * isShow, so the result is that of the last matching condition, not a combination of all of
     * them.
     */
    public static boolean isShowView(List<String> showCondition) {
        if (showCondition == null) {
            return true;
        }
        boolean isShow = true;
        for (String condition : showCondition) {
            // A condition with fewer than two comma parts is skipped without changing isShow.
            String[] split = condition.split(",");
            Q1LogUtils.d("getShowCondition：" + condition);
            if (split.length >= 2) {
                // The type is parsed outside any try block, so a non-numeric type throws
                // NumberFormatException out of this method.
                int showViewType = Integer.parseInt(split[1]);
                String key = split[0];
                Q1LogUtils.d("getShowCondition key:" + key + ",value:");
                // For the null and not-null types, the parameter value the key names is tested.
                if (showViewType == CommConstants.SHOW_VIEW_NULL) {
                    isShow = TextUtils.isEmpty(getParamValueForKey(Q1Sdk.getInstance().getActivity(), key));
                }
                if (showViewType == CommConstants.SHOW_VIEW_NOT_NULL) {
                    isShow = !TextUtils.isEmpty(getParamValueForKey(Q1Sdk.getInstance().getActivity(), key));
                }
                // A third part enables the comparison types; the null and not-null checks above
                // have already run on the same key.
                if (split.length > 2) {
                    String value = split[2];
                    Activity activity = Q1Sdk.getInstance().getActivity();
                    // Without an activity a three-part condition hides the item at once, ignoring
                    // any remaining conditions.
                    if (activity == null) {
                        return false;
                    }
                    // A null parameter value is treated as "", so the prefix checks compare
                    // against the empty string.
                    String valueKey = getParamValueForKey(activity, key);
                    if (valueKey == null) {
                        valueKey = "";
                    }
                    Q1LogUtils.d("getShowCondition key:" + key + ",value:" + value + ",valueKey:" + valueKey);
                    //以value开头
                    if (showViewType == CommConstants.SHOW_VIEW_CONTAIN) {
                        isShow = valueKey.startsWith(value);
                    }
                    if (showViewType == CommConstants.SHOW_VIEW_NO_CONTAIN) {
                        isShow = !valueKey.startsWith(value);
                    }
                    //小于
                    if (showViewType == CommConstants.SHOW_VIEW_LESS) {
                        // The number comparisons parse both sides as ints; if either side is
                        // non-numeric, such as an empty value, the condition is false. For
                        // example, key value "5" against condition value "3" passes the greater
                        // test and fails the less test.
                        try {
                            if (Integer.parseInt(valueKey) < Integer.parseInt(value)) {
                                isShow = true;
                            } else {
                                isShow = false;
                            }
                        } catch (Exception exception) {
                            Q1LogUtils.d("getShowCondition Exception:" + exception.getMessage());
                            isShow = false;
                        }
                    }
                    //大于
                    if (showViewType == CommConstants.SHOW_VIEW_GREATER) {
                        try {
                            if (Integer.parseInt(valueKey) > Integer.parseInt(value)) {
                                isShow = true;
                            } else {
                                isShow = false;
                            }
                        } catch (Exception exception) {
                            isShow = false;
                        }
                    }
                    //等于
                    if (showViewType == CommConstants.SHOW_VIEW_EQUAL) {
                        try {
                            isShow = Integer.parseInt(valueKey) == Integer.parseInt(value);
                            Q1LogUtils.d("等于valueKey:"+valueKey+"value:"+value);
                        } catch (Exception exception) {
                            isShow = false;
                        }
                    }
                    //不等于
                    if (showViewType == CommConstants.SHOW_VIEW_NO_EQUAL) {
                        // Preset to false so that a parse failure leaves the not-equal test false,
                        // matching the other numeric types.
                        isShow = false;
                        try {
                            isShow = Integer.parseInt(valueKey) != Integer.parseInt(value);
                        } catch (Exception exception) {
                        }
                    }
                }
            }
        }
        return isShow;
    }

    /**
     * Looks up the platform status bar dimension by name; -1 means the resource was not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds a fresh list on every call, so callers may change it freely.
     */
    public static List<String> getStartReportList() {
        List<String> list = new ArrayList<>();
        list.add("installtime");
        list.add("isSimulator");
        list.add("cpuArchitecture");
        list.add("cpuCore");
        list.add("cpuUsage");
        list.add("ram");
        list.add("freeRam");
        list.add("appRam");
        list.add("rom");
        list.add("freeRom");
        list.add("screenResolution");
        list.add("screenOrientation");
        list.add("gyroscopeMotion");
        list.add("batteryLevel");
        list.add("appUpdateDate");
        list.add("root");
        list.add("xposedApp");

        list.add("screenOffTimeout");
        list.add("densityDpi");
        list.add("statusBarHeight");
        list.add("navigationBarHeight");
        list.add("ua");
        list.add("model");
        list.add("power");

        return list;
    }

    public static String getUiUploadValue(int value) {
        return SensorsDataAPI.getInstance().getUiUploadValue(value);
    }

    /**
     * Matches only unsigned decimal digits across the whole string: "123" is true, "-1" and "1.5"
     * are false, and "" is true because the pattern allows zero digits.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Rounds to two decimals with half-up rounding, for example 3.14159 gives "3.14"; the default
     * locale chooses the decimal mark, so some locales give "3,14".
     */
    public static String formatDecimal(double number) {
        return String.format("%.2f", number);
    }
}
