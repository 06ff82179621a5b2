/*
 * Holds the SDK's process-wide state in one lazily created singleton, and routes each platform
 * call to a service from ServiceLocator, to U8Platform in channel mode, or to a web activity.
 * Startup runs through init2, which loads properties, logging, analytics and config, then asks for
 * privacy consent. Consent-dependent services start in initServices, at most once. Lifecycle
 * methods are forwarded from the game's main activity. Most UI and U8 calls read the activity and
 * config that init2 stores. The flags are volatile, and the cache is guarded by its own lock,
 * because other threads read them.
 */
package com.q1.sdk.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

import com.q1.common.AndroidLibrary;
import com.q1.common.util.MetaUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.analytics.SdkBizDataApi;
import com.q1.sdk.analytics.SensorsDataAPI;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.ClickCallback;
import com.q1.sdk.callback.H5Callback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.ImageStatusResult;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.PushHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.signature.AppSignatureChecker;
import com.q1.sdk.utils.PopUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.webview.GamesWebActivity;
import com.q1.sdk.webview.H5WebViewActivity;
import com.q1.sdk.webview.WebActivity;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 的共享状态（Activity、Application、SdkConfig、回调、缓存和各状态位），
 * 并把 Q1PlatformSDK 的每项工作交给已有的管理类去做。
 */
public class Q1Sdk {

    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile Q1Sdk sInstance;

    private Activity activity;
    private Application application;
    private SdkConfig config;
    private U8InitListener u8InitListener;
    private U8ExitListener u8ExitListener;
    private ClickCallback clickCallback;
    private H5Callback h5Callback;
    /**
     * Holds keys of mixed types and is read from several threads. Every access locks on the map
     * itself because HashMap is not synchronized.
     */
    private final Map<Object, Object> cache = new HashMap<>();

    /**
     * Set near the end of init2; isUserLoggedIn requires it as well as sdkLogin.
     */
    private volatile boolean initialized;
    /**
     * Guards initServices so the consent-dependent services start at most once for this instance.
     */
    private volatile boolean servicesStarted;
    private volatile boolean sdkLogin;
    private volatile boolean roleLogin;
    private volatile boolean roleActive;
    private volatile boolean resumed;
    /**
     * Written only by checkSimulator, so it stays false until that method has run.
     */
    private volatile boolean simulator;
    /**
     * Only setAgeAlertShown sets it; once it is true, showAgePopup does nothing.
     */
    private boolean ageAlertShown;
    private boolean windowFocused;

    /**
     * Double-checked locking: the unlocked first read keeps the common path free of locks. The
     * second read inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static Q1Sdk getInstance() {
        if (sInstance == null) {
            synchronized (Q1Sdk.class) {
                if (sInstance == null) {
                    sInstance = new Q1Sdk();
                }
            }
        }
        return sInstance;
    }

    // ==================== 初始化 ====================

    /**
     * 由游戏主界面的 onCreate 调用：保存状态，启动日志、配置、统计，然后检查隐私协议。
     * 同意后（或之前已同意）启动其余服务，并通过 Q1Callback.onAgreePriCallback 通知游戏。
     */
    public void init2(Activity activity, SdkConfig config) {
        this.activity = activity;
        this.application = activity.getApplication();
        this.config = config;
        // A listener registered through setU8InitListener before init2 is copied into the new
        // config, but a listener the config already holds takes precedence.
        if (u8InitListener != null && config.getU8InitListener() == null) {
            config.setU8InitListener(u8InitListener);
        }
        new AndroidLibrary.Builder().builder().init(application);
        MetaUtils.init(application);
        // Properties are loaded before Q1LogUtils.init because the log level is read from them.
        ServiceLocator.getPropertiesService().loadProperties();
        Q1LogUtils.init(ServiceLocator.getPropertiesService().getLogLevel(), Q1Utils.getLogCachePatch());
        // Analytics is initialised before trackAppCreate and trackOpenSdk send their events.
        AnalyticsManager.getInstance().init(application);
        SensorsDataAPI.init(application);
        AnalyticsManager.getInstance().trackAppCreate();
        Advertiser.getInstance().onCreate();
        ServiceLocator.getConfigService().loadConfig();
        // U8Platform is initialised only when the config selects channel mode, using whatever
        // listener the config holds after the copy above.
        if (isChannelMode()) {
            U8Platform.getInstance().init(activity, config.getU8InitListener());
        }
        // Marked initialized before the privacy check, so isInitialized is true even while consent
        // is pending or refused.
        initialized = true;
        AnalyticsManager.getInstance().trackOpenSdk();

        // When consent was given earlier, this calls initServices and onAgreed synchronously.
        // Otherwise the answer arrives later from the dialog.
        showPrivacyPolicyDialogChecked(new PrivacyPolicyCallback() {
            @Override
            public void onAgreed() {
                CallbackManager.getInstance().onAgreeResult(true);
            }

            @Override
            public void onRefused() {
                // A refusal records privacy status 0 for Advertiser and does not start the
                // consent-dependent services.
                Advertiser.getInstance().setPrivacyStatus(0);
                CallbackManager.getInstance().onAgreeResult(false);
            }
        });
    }

    /**
     * 用户同意隐私协议后启动需要设备信息的服务，只启动一次。
     */
    public void initServices() {
        if (servicesStarted) {
            return;
        }
        // The flag is set before any service starts, so every later call returns at once.
        servicesStarted = true;
        // Advertiser is told of consent (status 1, against the 0 recorded on refusal) before
        // device info is collected.
        Advertiser.getInstance().setAgreePrivacy(true);
        Advertiser.getInstance().setPrivacyStatus(1);
        ServiceLocator.getDeviceManager().collectDeviceInfo();
        ServiceLocator.getChannelService().checkClipboard(getContext());
        PushHelper.getInstance().init(application);
        PushHelper.getInstance().submitPrivacyGrantResult(true);
        // Without a stored activity, the launch intent is not parsed for push data and the ad
        // manager is not initialised. A later call will not retry, because servicesStarted is
        // already true.
        if (activity != null) {
            PushHelper.getInstance().parseMainPluginPushIntent(activity.getIntent());
            ServiceLocator.getQ1AdManager().init(activity);
        }
        AppSignatureChecker.checkSignature();
        AppSignatureChecker.checkRoot();
    }

    /**
     * 头条 Hume 渠道包的渠道号上报；工程里没有 Hume SDK，只记录日志。
     */
    public void reportHumeChannel() {
        Q1LogUtils.d("reportHumeChannel radid:" + Q1Utils.radid() + ",rsid:" + Q1Utils.rsid());
    }

    // ==================== 上下文与配置 ====================

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        // Replacing the activity keeps the application already stored; the application is taken
        // from the activity only when none was set.
        this.activity = activity;
        if (activity != null && application == null) {
            application = activity.getApplication();
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        // Order of preference is application, then activity, then the common library's context.
        if (application == null && activity == null) {
            // before init2: the application context that com.q1.common was given at app creation
            return AndroidLibrary.getContext();
        }
        return application != null ? application : activity;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public Q1Callback getQ1Callback() {
        // Null until init2 has stored a config.
        return config == null ? null : config.getCallback();
    }

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public H5Callback getH5Callback() {
        return h5Callback;
    }

    public void setH5Callback(H5Callback h5Callback) {
        this.h5Callback = h5Callback;
    }

    public void setEnvironment(int environment) {
        // Before init2 there is no config, so this method and setSdkType drop the value without
        // any notice.
        if (config != null) {
            config.setEnvironment(environment);
        }
    }

    public void setSdkType(SdkTypeEnum type) {
        if (config != null) {
            config.setSdkTypeEnum(type);
        }
    }

    /**
     * 与 ApiUrls 相同：SdkConfig 优先，其次 meta-data（-1 视为正式环境 0）。0 以外都是测试环境。
     */
    public boolean isTestEnvironment() {
        // Example: a config environment of 1 gives true, while -1 from meta-data and 0 both give
        // false.
        int environment = config != null ? config.getEnvironment() : Q1MetaUtils.getEnvironment();
        return environment > 0;
    }

    public boolean isChannelMode() {
        return config != null && config.getSdkTypeEnum() == SdkTypeEnum.Channel;
    }

    public String getSdkVersion() {
        return Q1Utils.getVersion();
    }

    public Q1Configuration getQ1Configuration() {
        // Builds a new Q1Configuration on every call, so getThinkUrl2 reads from a fresh instance
        // each time.
        return new Q1Configuration();
    }

    public String getThinkUrl2() {
        return getQ1Configuration().getThinkUrl();
    }

    public String getChannelId() {
        return Q1MetaUtils.channel();
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getAndroidId() {
        return ServiceLocator.getDeviceManager().getAndroidId();
    }

    public void setRaidAndRsid(String radid, String rsid) {
        ServiceLocator.getChannelService().setRaidAndRsid(radid, rsid);
    }

    // ==================== 缓存 ====================

    /**
     * 键为字符串，或 U8 角色事件的整数类型（CommConstants.U8_*）。
     */
    public void putCache(Object key, Object value) {
        synchronized (cache) {
            cache.put(key, value);
        }
    }

    public Object getCache(String key, Object defaultValue) {
        synchronized (cache) {
            // Uses containsKey rather than a null test, so a key stored with a null value returns
            // null, not defaultValue.
            return cache.containsKey(key) ? cache.get(key) : defaultValue;
        }
    }

    public void removeCache(String key) {
        synchronized (cache) {
            cache.remove(key);
        }
    }

    /**
     * 退出游戏等 U8 事件：与其他角色事件一样按类型保存。
     */
    public void reportEvent(int type, EventParams params) {
        // type is autoboxed to an Integer key, so a later event of the same type overwrites the
        // earlier one.
        putCache(type, params);
    }

    // ==================== 状态位 ====================

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isSdkLogin() {
        return sdkLogin;
    }

    public void setSdkLogin(boolean sdkLogin) {
        this.sdkLogin = sdkLogin;
    }

    /**
     * 已初始化且已登录。登录状态与 isSdkLogin 是同一个。
     */
    public boolean isUserLoggedIn() {
        // Example: after init2 with sdkLogin still false, this returns false; it is true only when
        // both flags are set.
        return initialized && sdkLogin;
    }

    public boolean isRoleLogin() {
        return roleLogin;
    }

    public void setRoleLogin(boolean roleLogin) {
        this.roleLogin = roleLogin;
    }

    public void setRoleActive(boolean roleActive) {
        this.roleActive = roleActive;
    }

    public void setAgeAlertShown(boolean ageAlertShown) {
        this.ageAlertShown = ageAlertShown;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void setDebugEnabled(boolean hasFocus) {
        this.windowFocused = hasFocus;
    }

    public boolean isPrivacyNotAgreed() {
        // Reads the agreement flag from SharedPreferences on every call, so it reflects consent
        // given in an earlier run.
        return !Q1SpUtils.hasAgreePrivacyPolicy();
    }

    // ==================== 模拟器 ====================

    public boolean isSimulator() {
        return simulator;
    }

    public boolean isRealNameEnabled() {
        return isSimulator();
    }

    /**
     * 按系统构建信息判断是否运行在模拟器上，结果保存在内存和 SharedPreferences。
     */
    public void checkSimulator() {
        // Each Build field is null-guarded and lower-cased, so the substring tests ignore case; a
        // single match is enough. Example: a fingerprint starting with "generic", or hardware
        // "ranchu", marks the device as a simulator.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase();
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase();
        String product = Build.PRODUCT == null ? "" : Build.PRODUCT.toLowerCase();
        simulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("emulator") || model.contains("android sdk built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")
                || product.startsWith("sdk") || product.contains("emulator") || product.contains("simulator");
        // Also persisted, so code that reads SP_DEVICE_ISSIMULATOR sees the same result.
        SpUtils.putBoolean(SpConstants.SP_DEVICE_ISSIMULATOR, simulator);
    }

    /**
     * 模拟器上且配置不允许（或系统版本被拒绝）时禁止登录。
     */
    public boolean isSimulatorLogin() {
        ConfigProvider configProvider = ServiceLocator.getConfigService();
        // Example: on a simulator where login is allowed but its version is refused, this returns
        // true. On a non-simulator it always returns false.
        return isSimulator() && (!configProvider.isSimulatorLoginAllowed() || configProvider.isSimulatorLoginVersionRefused());
    }

    public boolean isSimulatorRegister() {
        ConfigProvider configProvider = ServiceLocator.getConfigService();
        // Applies the same rule as isSimulatorLogin, using the register settings.
        return isSimulator() && (!configProvider.isSimulatorRegisterAllowed() || configProvider.isSimulatorRegisterVersionRefused());
    }

    // ==================== 生命周期 ====================

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not inspected here; the permission manager and all three auth managers
        // receive every result.
        ServiceLocator.getPermissionManager().onActivityResult(requestCode, resultCode, data);
        ServiceLocator.getQqAuthManager().onActivityResult(requestCode, resultCode, data);
        ServiceLocator.getWeChatAuthManager().onActivityResult(requestCode, resultCode, data);
        ServiceLocator.getAlipayAuthManager().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult2(int requestCode, String[] permissions, int[] grantResults) {
        // Both the permission manager and Advertiser receive every permission result.
        ServiceLocator.getPermissionManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Advertiser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
    }

    public void onStart() {
        AnalyticsManager.getInstance().trackStart();
    }

    public void onResume2() {
        // Backs isResumed; onPause2 clears it again.
        resumed = true;
        AnalyticsManager.getInstance().trackResume();
        // OnlineTimeManager gets resume and pause in pairs, from onResume2 and onPause2.
        ServiceLocator.getOnlineTimeManager().onResume();
        Advertiser.getInstance().onResume();
        if (activity != null) {
            SdkBizDataApi.onActivityResumed(activity);
        }
    }

    public void onPause2() {
        resumed = false;
        AnalyticsManager.getInstance().trackPause();
        ServiceLocator.getOnlineTimeManager().onPause();
        Advertiser.getInstance().onPause();
    }

    public void onStop() {
        if (activity != null) {
            SdkBizDataApi.onActivityStopped(activity);
        }
    }

    public void onDestroy2() {
        // The ad service is unbound only when an activity is stored, while Advertiser and
        // analytics are shut down regardless.
        Advertiser.getInstance().onDestroy();
        if (activity != null) {
            ServiceLocator.getQ1AdManager().unbindAdService(activity);
        }
        AnalyticsManager.getInstance().onTerminate();
    }

    public void onNewIntent(Intent intent) {
        // New intents are parsed for push data in the same way initServices parses the launch
        // intent.
        PushHelper.getInstance().parseMainPluginPushIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void showFloatView() {
        // The float ball needs an activity, so without one the call is ignored. removeFloatView
        // hides the ball without that check.
        if (activity != null) {
            ServiceLocator.getFloatBallManager().createFloatBall(activity);
        }
    }

    public void removeFloatView() {
        ServiceLocator.getFloatBallManager().hide();
    }

    // ==================== 账号 ====================

    /**
     * 按本地令牌自动登录；没有令牌时进入登录流程（其中先尝试还原其他应用共享的会话）。
     */
    public void login() {
        ServiceLocator.getUserManager().login3();
    }

    public void logout() {
        ServiceLocator.getUserManager().logoutWithReport();
    }

    public void switchAccount() {
        ServiceLocator.getViewManager().showSwitchAccountDialog();
    }

    /** 注册窗口。 */
    public void openAccountCenter() {
        ServiceLocator.getViewManager().register();
    }

    /** 修改密码窗口。 */
    public void openUpdatePassword() {
        ServiceLocator.getViewManager().startUpdatePassword(new JumpBuilder().jumpType(CommConstants.UPDATE_PASS_FORM_GAME).build());
    }

    /** 实名认证窗口（游戏调起）。 */
    public void openModifyPassword() {
        ServiceLocator.getViewManager().showAuthentication(CommConstants.PAGE_FROM_GAME_AUTH);
    }

    /** 用户中心。 */
    public void openBindAccount() {
        ServiceLocator.getViewManager().showUserCenter();
    }

    /** 游客账号转正。 */
    public void upgradeVisitor() {
        ServiceLocator.getViewManager().showVisitorUpgradeDialog(false, CommConstants.PAGE_FROM_GAME_VISITOR);
    }

    public boolean isVisitor() {
        UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
        // False when no user info is loaded.
        return userInfo != null && userInfo.isVisitor();
    }

    public int getAgeStatus() {
        return ServiceLocator.getUserManager().getNoneKid();
    }

    public int getRealNameStatus() {
        UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
        // Returns 0 when no user info is loaded.
        return userInfo == null ? 0 : userInfo.getReadNameStatus();
    }

    /**
     * 与登录后的实名检查相同：未成年标记为 0 且实名状态不是 2 时需要实名。
     */
    public boolean needRealNameVerify() {
        UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
        // Example: noneKid 0 with status 1 gives true. Status 2, noneKid other than 0, or no user
        // all give false.
        return userInfo != null && userInfo.getNoneKid() == 0 && userInfo.getReadNameStatus() != 2;
    }

    /**
     * 记下本次支付参数供支付结果上报，再交给支付流程。
     */
    public void pay(PayParams params) {
        // Cached before the pay flow starts so the result report can read the params; a second
        // payment overwrites the entry.
        putCache(CommConstants.KEY_SHARED_PARAMS_REPORT_FREE_INFO, params);
        ServiceLocator.getFreeManager().pay(params);
    }

    /** 红包。 */
    public void getU8InitListener2() {
        ServiceLocator.getViewManager().showRedPacketCenter(null);
    }

    /**
     * 上传图片：参数依次为游戏、渠道、区服、角色 id、角色名、图片大小上限和图片 id，打开选图窗口。
     */
    public void submitPayOrder(String gameId, String channelId, String worldId, String actorId,
                               String actorName, int imageSize, String imageId) {
        ServiceLocator.getViewManager().showSelectImageDialog(gameId, channelId, worldId, actorId, actorName, imageSize, imageId, activity);
    }

    public void getImageReviewStatus(String imageId, IQ1Callback<ImageStatusResult> callback) {
        ServiceLocator.getUploadImageManager().fetchImageStatus(imageId, callback);
    }

    // ==================== 权限 ====================

    public boolean hasPermissions(String... permissions) {
        return ServiceLocator.getPermissionManager().hasPermissions(permissions);
    }

    /**
     * 用户是否永久拒绝过其中任一权限（被拒时权限管理把对应的 SP 值记为 -1）。
     */
    public boolean hasRefusedPermission(String... permissions) {
        // An empty list returns false. Permissions without an SP key are skipped, and one refused
        // permission is enough. Example: passing CAMERA and an unmapped permission checks only the
        // CAMERA key.
        for (String permission : permissions) {
            String key = refusedKey(permission);
            if (key != null && SpUtils.getInt(key) == -1) {
                return true;
            }
        }
        return false;
    }

    private static String refusedKey(String permission) {
        switch (permission) {
            // Read and write storage share one key, so a refusal recorded for either counts for
            // both.
            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return SpConstants.EXTERNAL_STORAGE;
            case android.Manifest.permission.READ_PHONE_STATE:
                return SpConstants.READ_PHONE_STATE;
            case android.Manifest.permission.CAMERA:
                return SpConstants.CAMERA;
            case android.Manifest.permission.RECORD_AUDIO:
                return SpConstants.RECORD_AUDIO;
            case android.Manifest.permission.ACCESS_NOTIFICATION_POLICY:
                return SpConstants.ACCESS_NOTIFICATION_POLICY;
            default:
                return null;
        }
    }

    public void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        ServiceLocator.getPermissionManager().requestPermissions(permissions, callback);
    }

    public void requestSdcardPermission(PermissionCallback callback) {
        ServiceLocator.getViewManager().requestSdcardPermission(callback);
    }

    public void requestSdcardPermissionForTag(String tag, PermissionCallback callback) {
        ServiceLocator.getViewManager().requestSdcardPermission(tag, callback);
    }

    public void requestRecordAudioPermission(PermissionCallback callback) {
        ServiceLocator.getViewManager().requestRecordAudioPermission(callback);
    }

    public void requestRecordAudioPermissionForTag(String tag, PermissionCallback callback) {
        ServiceLocator.getViewManager().requestRecordAudioPermission(tag, callback);
    }

    public void requestPhoneStatePermission(PermissionCallback callback) {
        ServiceLocator.getViewManager().requestPhoneStatePermission(callback);
    }

    public void requestPhoneStatePermissionForTag(String tag, PermissionCallback callback) {
        ServiceLocator.getViewManager().requestPhoneStatePermission(tag, callback);
    }

    public void requestCameraPermission(PermissionCallback callback) {
        ServiceLocator.getViewManager().requestCameraPermission(callback);
    }

    public void requestCameraPermissionForTag(String tag, PermissionCallback callback) {
        ServiceLocator.getViewManager().requestCameraPermission(tag, callback);
    }

    public void requestNotificationPolicyPermission(PermissionCallback callback) {
        ServiceLocator.getViewManager().requestNotificationPermission(callback);
    }

    public void requestNotificationPolicyPermissionForTag(String tag, PermissionCallback callback) {
        ServiceLocator.getViewManager().requestNotificationPermission(tag, callback);
    }

    /** 打开权限设置窗口。 */
    public void switchUserType(int type) {
        ServiceLocator.getViewManager().showSettingPermissionDialog(type);
    }

    // ==================== 网页 ====================

    public void openWebPage(String url, boolean showToolbar) {
        // direction is fixed at 2, and the toolbar flag is passed through unchanged.
        WebActivity.start(activity, url, showToolbar, 2);
    }

    /**
     * H5 游戏打开全屏游戏页，其他打开普通网页（hideBar 隐藏标题栏）；两种页面都开启脚本，不带分享。
     */
    public void openWebPageFull(String url, boolean hideBar, boolean executeJs, int isShare, int direction, boolean isH5Game) {
        // hideBar is inverted into WebActivity's show-toolbar flag, while the H5 game page takes
        // only url and direction.
        if (isH5Game) {
            GamesWebActivity.start(activity, url, direction);
        } else {
            WebActivity.start(activity, url, !hideBar, direction);
        }
    }

    public void openGamesWebPageWithType(String url, boolean hasShare, int direction) {
        // Always opens the non-game WebActivity with the toolbar shown; hasShare is turned into 1
        // or 0 for isShare.
        openWebPageFull(url, false, true, hasShare ? 1 : 0, direction, false);
    }

    public void openH5Page(String url) {
        H5WebViewActivity.start(activity, url);
    }

    /** 隐私政策页面。 */
    public void openDefaultPage() {
        openPageByType(2);
    }

    /** 协议页面：0 注册，1 服务，2 隐私，3 儿童。 */
    public void openPageByType(int type) {
        ServiceLocator.getViewManager().showAgreement(type, 0);
    }

    // ==================== 隐私与适龄提示 ====================

    /**
     * 未同意隐私协议时弹出隐私协议窗口；已同意时启动服务并直接回调同意。
     */
    public void showPrivacyPolicyDialogChecked(PrivacyPolicyCallback callback) {
        // On this path the method does not start services itself, and the callback fires only when
        // the dialog answers.
        if (isPrivacyNotAgreed()) {
            ServiceLocator.getViewManager().showPrivacyPolicyDialog(callback);
            return;
        }
        // initServices runs before callback.onAgreed, so the services are already up when the game
        // is told.
        initServices();
        callback.onAgreed();
    }

    /** 渠道隐私协议窗口。 */
    public void showPrivacyPolicyDialog(PrivacyPolicyCallback callback) {
        ServiceLocator.getViewManager().showChannelPrivacyPolicyDialog(callback);
    }

    public boolean shouldShowPrivacyPolicy() {
        return ServiceLocator.getConfigService().shouldShowPrivacyPolicy();
    }

    public boolean shouldShowChannelPrivacy() {
        return Q1SpUtils.shouldShowChannelPriPolicy();
    }

    public void showAgePopup() {
        // Returns early if the popup was already shown, if there is no activity, or if the
        // config's isAgeAppropriate is false. It never sets ageAlertShown itself.
        if (ageAlertShown || activity == null || !ServiceLocator.getConfigService().isAgeAppropriate()) {
            return;
        }
        // The activity is captured now, so a later setActivity does not change which activity
        // hosts the popup.
        final Activity current = activity;
        // runOnUiThread lets callers use this from any thread.
        current.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PopUtils.showAgePop(current);
            }
        });
    }

    public void closeAgePopup() {
        PopUtils.closeAgePop();
    }

    public void hideQrCodeEffect() {
        PopUtils.closeQrCodeEffect();
    }

    // ==================== U8 渠道（仅 SdkConfig 为 Channel 时） ====================

    public void setU8InitListener(U8InitListener listener) {
        // Stored even before init2 so that init2 can copy it into the config. If a config already
        // exists, it is updated at once.
        this.u8InitListener = listener;
        if (config != null) {
            config.setU8InitListener(listener);
        }
    }

    public void setU8ExitListener(U8ExitListener listener) {
        this.u8ExitListener = listener;
    }

    public void loginChannel() {
        // This and every U8 call below does nothing, or returns false, 0 or null, unless the
        // config is in channel mode. Before init2 there is no config, so all of them are off.
        if (isChannelMode()) U8Platform.getInstance().login(activity);
    }

    public void logoutU8() {
        if (isChannelMode()) U8Platform.getInstance().logout();
    }

    public void logoutAndLoginU8() {
        if (isChannelMode()) U8Platform.getInstance().switchLogin();
    }

    public void switchChannelAccount() {
        if (isChannelMode()) U8Platform.getInstance().switchAccount();
    }

    /** 查询渠道防沉迷。 */
    public boolean isU8Exiting() {
        return isChannelMode() && U8Platform.getInstance().queryAntiAddiction();
    }

    /** 渠道防沉迷。 */
    public void exitU8() {
        if (isChannelMode()) U8Platform.getInstance().antiAddiction();
    }

    /** 渠道用户中心。 */
    public void openU8Bind() {
        if (isChannelMode()) U8Platform.getInstance().showAccountCenter();
    }

    public void payU8(PayParams params) {
        if (isChannelMode()) U8Platform.getInstance().pay(activity, params);
    }

    /** 渠道是否支持用户中心。 */
    public boolean isU8Login() {
        return checkU8Support("showAccountCenter");
    }

    /** 渠道是否支持退出。 */
    public boolean hasU8Extension() {
        return checkU8Support("exit");
    }

    /** 渠道是否支持登出。 */
    public boolean hasU8Update() {
        return checkU8Support("logout");
    }

    /** 渠道是否支持更新。 */
    public boolean isAgeAppropriate() {
        return checkU8Support("update");
    }

    public boolean checkU8Support(String type) {
        // type is passed straight to U8Platform.isSupport. The wrappers above use
        // "showAccountCenter", "exit", "logout" and "update".
        return isChannelMode() && U8Platform.getInstance().isSupport(type);
    }

    /** 当前渠道号。 */
    public int getU8Status() {
        return isChannelMode() ? U8Platform.getInstance().getCurrChannel() : 0;
    }

    /** 渠道 SDK 是否显示闪屏。 */
    public boolean isU8Sandbox() {
        return isChannelMode() && U8Platform.getInstance().isSDKShowSplash();
    }

    /** 渠道实名注册。 */
    public boolean isU8Ready() {
        return isChannelMode() && U8Platform.getInstance().realNameRegister();
    }

    /** 渠道旧版实名注册。 */
    public void openU8Center() {
        if (isChannelMode()) U8Platform.getInstance().oldRealNameRegister();
    }

    public void submitU8ExtraData(UserExtraData data) {
        if (isChannelMode()) U8Platform.getInstance().submitExtraData(data);
    }

    public static UToken getU8Token() {
        // The static helpers go through getInstance, so they follow the same channel-mode check as
        // the instance methods.
        return getInstance().isChannelMode() ? U8Platform.getInstance().getUToken() : null;
    }

    /** 查询渠道商品。 */
    public static void initU8With(Activity activity) {
        if (getInstance().isChannelMode()) U8Platform.getInstance().queryProducts(activity);
    }

    /** 渠道协议。 */
    public static void attachU8Activity(Activity activity) {
        if (getInstance().isChannelMode()) U8Platform.getInstance().showProtocol(activity);
    }

    /** 渠道礼包码。 */
    public static void setU8Extra(String giftCode) {
        if (getInstance().isChannelMode()) U8Platform.getInstance().setGiftCode(giftCode);
    }
}
