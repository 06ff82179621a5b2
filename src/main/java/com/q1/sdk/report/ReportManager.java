/*
 * Eagerly created singleton with no state; each method is a one-line forward to
 * AnalyticsManager.getInstance(), mapping bind success, session login and session sharing to
 * trackBindServiceSuccess, trackSessionLogin and trackSendUserInfo.
 */
package com.q1.sdk.report;

import com.q1.sdk.analytics2.AnalyticsManager;

/**
 * 广告互通相关的上报，交给 AnalyticsManager。
 */
public class ReportManager {

    private static final ReportManager sInstance = new ReportManager();

    public static ReportManager getInstance() {
        return sInstance;
    }

    public void reportAdBindSuccess() {
        AnalyticsManager.getInstance().trackBindServiceSuccess();
    }

    public void reportSessionLogin() {
        AnalyticsManager.getInstance().trackSessionLogin();
    }

    public void reportSessionShared() {
        AnalyticsManager.getInstance().trackSendUserInfo();
    }

    public void setStringPropertyDefault(String key, String value) {
        AnalyticsManager.getInstance().setStringPropertyDefault(key, value);
    }
}
