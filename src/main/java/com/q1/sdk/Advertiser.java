/*
 * Fans game and lifecycle events out to a fixed list of five ad-platform adapters, held by a
 * lazily created singleton. init is the only step that filters adapters: isNeedInit decides, per
 * adapter, whether to start it now. The decision uses a delay setting read from metadata and the
 * privacy flag, so setAgreePrivacy must be called before the init call it is meant to affect.
 * Every other method passes its arguments to all five adapters in list order, whatever the privacy
 * state.
 */
package com.q1.sdk;

import android.app.Application;

import com.q1.common.util.MetaUtils;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.config.BaiduAdapter;
import com.q1.sdk.config.KuaishouAdapter;
import com.q1.sdk.config.TencentGdtAdapter;
import com.q1.sdk.config.ToutiaoAdapter;
import com.q1.sdk.config.UcAdapter;
import com.q1.sdk.service2.SdkLifecycle;
import com.q1.sdk.utils.Q1MetaUtils;

import java.util.ArrayList;
import java.util.List;

public class Advertiser {
    private static Advertiser sInstance;
    /**
     * Filled once in the constructor and never changed afterwards; each broadcast visits the
     * adapters in insertion order.
     */
    private List<SdkLifecycle> mAdManagers = new ArrayList<>();
    private boolean agreePrivacy = false;

    private Advertiser() {
        mAdManagers.add(new ToutiaoAdapter());
        mAdManagers.add(new TencentGdtAdapter());
        mAdManagers.add(new BaiduAdapter());
        mAdManagers.add(new KuaishouAdapter());
        mAdManagers.add(new UcAdapter());
    }

    public static Advertiser getInstance() {
        if (sInstance == null) {
            synchronized (Advertiser.class) {
                // The null check is repeated inside the lock, so two threads that both pass the
                // first check still construct only one instance.
                if (sInstance == null) {
                    return sInstance = new Advertiser();
                }
            }
        }
        return sInstance;
    }

    // application中初始化基础的类,如Application的onCreate方法中初始化
    public void init(Application application) {
        // Runs on every init call, before any adapter is considered.
        MetaUtils.init(application);
        for (SdkLifecycle manager : mAdManagers) {
            if (isNeedInit(manager)) {
                manager.init(application);
            }
        }
    }

    /**
     * Delay 0 starts every adapter only once privacy is agreed, and delay 1 starts every adapter
     * only while it is not yet agreed. Any other value splits the list: before agreement only
     * BaiduAdapter and UcAdapter start, and after agreement only the other three do. Example: with
     * delay 2, calling init once before and once after setAgreePrivacy(true) starts each of the
     * five adapters exactly once.
     */
    private boolean isNeedInit(SdkLifecycle manager) {
        int delay = Q1MetaUtils.getDelayAdStatus();
        if (delay == 0) {
            return agreePrivacy;
        } else if (delay == 1) {
            return !agreePrivacy;
        }

        // 其他状态下按广告平台区分初始化时机
        if (agreePrivacy) {
            return !(manager instanceof UcAdapter) && !(manager instanceof BaiduAdapter);
        } else {
            return !(manager instanceof ToutiaoAdapter)
                    && !(manager instanceof TencentGdtAdapter)
                    && !(manager instanceof KuaishouAdapter);
        }
    }

    // 各渠道SDK初始化  如第三方渠道SDK的初始化
    public void initChannel(Application application) {
        for (SdkLifecycle manager : mAdManagers) {
            manager.initChannel(application);
        }
    }

    // 创建订单收集充值行为
    public void purchase(AdParams adParams) {
        for (SdkLifecycle manager : mAdManagers) {
            manager.purchase(adParams);
        }
    }

    /**
     * Convenience form that fills only payNum; every other AdParams field keeps its default value.
     */
    public void purchase(double money) {
        AdParams p = new AdParams();
        p.payNum =  money;
        purchase(p);
    }


    public void login(AdParams params) {
        for (SdkLifecycle manager : mAdManagers) {
            manager.login(params);
        }
    }

    /**
     * Like register(boolean), this wraps a single result flag in a new AdParams and sends it
     * through the AdParams overload.
     */
    public void login(boolean isLoginSuccess) {
        AdParams p = new AdParams();
        p.loginResult = isLoginSuccess;
        login(p);
    }

    public void register(boolean isSuccess) {
        AdParams p = new AdParams();
        p.registerResult = isSuccess;
        register(p);
    }

    public void register(AdParams params) {
        for (SdkLifecycle manager : mAdManagers) {
            manager.register(params);
        }
    }

    public void createRole(AdParams params) {
        for (SdkLifecycle manager : mAdManagers) {
            manager.createRole(params);
        }
    }

    public void levelUp(AdParams params) {
        for (SdkLifecycle manager : mAdManagers) {
            manager.levelUp(params);
        }
    }

    // 隐私协议状态监听,在对应状态时进行相应操作
    public void setPrivacyStatus(int status) {
        for (SdkLifecycle manager : mAdManagers) {
            manager.setPrivacyStatus(status);
        }
    }


    public void onResume() {
        for (SdkLifecycle manager : mAdManagers) {
            manager.onResume();
        }

    }

    public void onPause() {
        for (SdkLifecycle manager : mAdManagers) {
            manager.onPause();
        }
    }

    public void onDestroy() {
        for (SdkLifecycle manager : mAdManagers) {
            manager.onDestroy();
        }
    }

    // Activity.onCreate中使用
    public void onCreate() {
        for (SdkLifecycle manager : mAdManagers) {
            manager.onCreate();
        }
    }

    // Activity.onRequestPermissionsResult中使用
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (SdkLifecycle manager : mAdManagers) {
            manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 设置用户唯一ID
    public void setUserUniqueId(String accountId) {
        for (SdkLifecycle manager : mAdManagers) {
            manager.setUserUniqueId(accountId);
        }
    }

    // 设置是否已同意隐私协议
    public void setAgreePrivacy(boolean agreePrivacy) {
        // Only stores the flag. It changes what the next init call starts, and does not start or
        // stop any adapter itself.
        this.agreePrivacy = agreePrivacy;
    }
}
