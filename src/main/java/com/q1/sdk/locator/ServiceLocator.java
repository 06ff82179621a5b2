/*
 * Static lookup table for the SDK's services. One ServiceRegistry is created when the class
 * initializes. putService stores an object under a string key, and each typed getter fetches by a
 * fixed key and casts the result to the interface it returns. A service must be registered under
 * exactly the key its getter reads before that getter is used. The registered object must
 * implement the getter's return type, or the cast throws ClassCastException; if getService yields
 * null, the cast passes null on to the caller.
 */
package com.q1.sdk.locator;

import com.q1.sdk.registry.ServiceRegistry;
import com.q1.sdk.service2.AccountService;
import com.q1.sdk.service2.ActivityHandler;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.EventTracker;
import com.q1.sdk.service2.HttpRequester;
import com.q1.sdk.service2.IdentityProvider;
import com.q1.sdk.service2.ImageChecker;
import com.q1.sdk.service2.LoginManagerInterface;
import com.q1.sdk.service2.PageLifecycle;
import com.q1.sdk.service2.PayHandler;
import com.q1.sdk.service2.PayReportStore;
import com.q1.sdk.service2.PermissionHandler;
import com.q1.sdk.service2.SdkInitializer;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.service2.SessionProvider;
import com.q1.sdk.service2.StatusProvider;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.service2.WeChatService;
import com.q1.sdk.service2.WindowHandler;

/**
 * 统一管理 service
 */
public class ServiceLocator {
    /*
     * 注册的service映射
     */
    private static final ServiceRegistry registry;

    static {
        // Built once in the static initializer, which the JVM runs a single time under its
        // class-initialization lock, so every caller shares this registry.
        registry = new ServiceRegistry();
    }


    /**
     * Keys follow their own strings, not the getter names: this getter reads "ChannelService" and
     * casts it to IdentityProvider, so registration must use that key and type.
     */
    public static IdentityProvider getChannelService() {
        return (IdentityProvider) registry.getService("ChannelService");
    }

    public static UserSessionManager getUserManager() {
        return (UserSessionManager) registry.getService("UserManager");
    }

    public static SdkManager getViewManager() {
        return (SdkManager) registry.getService("ViewManager");
    }

    public static SessionProvider getDeviceManager() {
        return (SessionProvider) registry.getService("DeviceManager");
    }

    public static PermissionHandler getPermissionManager() {
        return (PermissionHandler) registry.getService("PermissionManager");
    }

    public static ImageChecker getUploadImageManager() {
        return (ImageChecker) registry.getService("UploadImageManagerImpl");
    }

    public static ConfigProvider getConfigService() {
        return (ConfigProvider) registry.getService("ConfigService");
    }

    public static LoginManagerInterface getLoginManager() {
        return (LoginManagerInterface) registry.getService("LoginManager");
    }

    /**
     * The object under "FreeManager" must be a PayHandler for this cast to succeed.
     */
    public static PayHandler getFreeManager() {
        return (PayHandler) registry.getService("FreeManager");
    }

    public static AccountService getAccountManager() {
        return (AccountService) registry.getService("AccountManager");
    }


    public static StatusProvider getPropertiesService() {
        return (StatusProvider) registry.getService("PropertiesService");
    }

    public static PageLifecycle getOnlineTimeManager() {
        return (PageLifecycle) registry.getService("OnlineTimeManager");
    }

    /**
     * The key is the exact string "FloatBallManger"; putService must use that spelling for this
     * getter to find the service.
     */
    public static ActivityHandler getFloatBallManager() {
        return (ActivityHandler) registry.getService("FloatBallManger");
    }

    public static EventTracker getThinkingReportManager() {
        return (EventTracker) registry.getService("ThinkingReportManager");
    }

    /**
     * Three getters, for the keys "AlipayAuthManager", "WeChatAuthManagerImpl" and
     * "QqAuthManagerImpl", all return WeChatService, so each of those registrations must implement
     * it.
     */
    public static WeChatService getAlipayAuthManager() {
        return (WeChatService) registry.getService("AlipayAuthManager");
    }

    public static WeChatService getWeChatAuthManager() {
        return (WeChatService) registry.getService("WeChatAuthManagerImpl");
    }

    public static SdkInitializer getMobPushManager() {
        return (SdkInitializer) registry.getService("MobPushManagerImpl");
    }

    public static WindowHandler getQ1AdManager() {
        return (WindowHandler) registry.getService("Q1AdManagerImpl");
    }

    public static PayReportStore getPayReportManager() {
        return (PayReportStore) registry.getService("PayReportManager");
    }

    public static WeChatService getQqAuthManager() {
        return (WeChatService) registry.getService("QqAuthManagerImpl");
    }

    public static HttpRequester getReportDataManager() {
        return (HttpRequester) registry.getService("ReportDataMangerImpl");
    }

    /**
     * Getters keep no cache and query the registry on every call, so a service must be stored here
     * before the getter for its key is first used.
     */
    public static void putService(String key, Object service) {
        registry.setService(key, service);
    }
}
