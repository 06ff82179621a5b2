/*
 * Reports the new role name as the user id and then stores it locally.
 */
package com.q1.sdk;

import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.utils.ReportSpUtils;

/**
 * 游戏角色改名：上报改名事件，再保存新角色名。
 */
public class ReportDataHelper {

    public static void updateName(String roleName) {
        AnalyticsManager.getInstance().dispatchUserId(roleName);
        ReportSpUtils.saveRoleName(roleName);
    }
}
