/*
 * Each getter forwards to ServiceLocator under a role name: the user manager serves as session
 * manager, the view manager as UI manager, and the report data manager as page tracker.
 */
package com.q1.sdk.manager;

import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.HttpRequester;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.service2.UserSessionManager;

/**
 * 按职责取用已注册的管理类：会话、界面和页面上报。
 */
public class Managers {

    public static UserSessionManager getSessionManager() {
        return ServiceLocator.getUserManager();
    }

    public static SdkManager getUiManager() {
        return ServiceLocator.getViewManager();
    }

    public static HttpRequester getPageTracker() {
        return ServiceLocator.getReportDataManager();
    }
}
