/*
 * Keeps one shared instance of each SDK manager or service under a fixed string key, all created
 * when the class is first loaded. Every ServiceRegistry object reads and writes the same static
 * map, so a replacement made through one instance is seen through all. Callers look a service up
 * by key and cast the returned Object to the type they expect. Entries can be replaced but never
 * added or removed.
 */
package com.q1.sdk.registry;

import com.q1.sdk.config.AccountManagerImpl;
import com.q1.sdk.config.AlipayAuthManager;
import com.q1.sdk.config.ChannelInfoManager;
import com.q1.sdk.config.ConfigManager;
import com.q1.sdk.config.DeviceManager2;
import com.q1.sdk.config.FloatBallManager;
import com.q1.sdk.config.FreeManager;
import com.q1.sdk.config.ImageReviewManager;
import com.q1.sdk.config.MobPushManager;
import com.q1.sdk.config.OnlineTimeManager;
import com.q1.sdk.config.PayReportManager;
import com.q1.sdk.config.PermissionManagerImpl;
import com.q1.sdk.config.PropertiesServiceImpl;
import com.q1.sdk.config.AdManagerImpl;
import com.q1.sdk.config.QqAuthManagerImpl;
import com.q1.sdk.config.ReportDataManagerImpl;
import com.q1.sdk.config.ShanyanLoginManager;
import com.q1.sdk.config.ThinkingReportManager;
import com.q1.sdk.config.WeChatAuthManagerImpl;
import com.q1.sdk.config.UserManager;
import com.q1.sdk.config.ViewManager;
import com.q1.sdk.service.impl.AccountStorageImpl;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    /**
     * The set of keys is fixed by the static block below, since setService refuses any key not
     * already present.
     */
    private static final Map<String, Object> services =
            new HashMap<>();

    static {
        // Builds every instance eagerly at class load. If any constructor throws, class
        // initialization fails with ExceptionInInitializerError and the registry cannot be used.
        services.put("ChannelService", new ChannelInfoManager());
        services.put("UserManager", new UserManager());
        services.put("ViewManager", new ViewManager());
        services.put("DeviceManager", new DeviceManager2());
        services.put("PermissionManager", new PermissionManagerImpl());
        services.put("ConfigService", new ConfigManager());
        services.put("LoginManager", new ShanyanLoginManager());
        services.put("AccountService", new AccountStorageImpl());
        services.put("PropertiesService", new PropertiesServiceImpl());
        services.put("FreeManager", new FreeManager());
        services.put("OnlineTimeManager", new OnlineTimeManager());
        services.put("FloatBallManger", new FloatBallManager());
        services.put("ThinkingReportManager", new ThinkingReportManager());
        services.put("AccountManager", new AccountManagerImpl());
        services.put("AlipayAuthManager", new AlipayAuthManager());
        services.put("WeChatAuthManagerImpl", new WeChatAuthManagerImpl());
        services.put("MobPushManagerImpl", new MobPushManager());
        services.put("Q1AdManagerImpl", new AdManagerImpl());
        services.put("PayReportManager", new PayReportManager());
        services.put("QqAuthManagerImpl", new QqAuthManagerImpl());
        services.put("ReportDataMangerImpl", new ReportDataManagerImpl());
        services.put("UploadImageManagerImpl", new ImageReviewManager());
    }

    /**
     * Throws IllegalStateException for an unknown key instead of returning null. A key must match
     * exactly as written in the static block, including spelling and case.
     */
    public Object getService(String key) {
        if (!services.containsKey(key)) {
            throw new IllegalStateException("Unexpected value: " + key);
        }

        return services.get(key);
    }

    /**
     * Only replaces an existing entry; an unknown key throws the same IllegalStateException. No
     * type check ties the new object to the one it replaces.
     */
    public void setService(String key, Object object) {
        if (services == null || !services.containsKey(key)) {
            throw new IllegalStateException("Unexpected value: " + key);
        }

        services.put(key, object);
    }
}
