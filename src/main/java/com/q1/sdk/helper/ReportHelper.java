/*
 * Static helpers that send analytics events to the report manager from
 * ServiceLocator.getThinkingReportManager(). reportKeyValue passes an appId and server URL to that
 * manager's init through a TrackerConfig. The other methods forward an event name with a null map,
 * a property map, a single value or a duration, some of them through async variants.
 */
package com.q1.sdk.helper;

import com.q1.sdk.analytics2.TrackerConfig;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.Map;

public class ReportHelper {

    public static void reportKeyValue(String appId, String serverUrl) {
        TrackerConfig config = new TrackerConfig();
        config.appId = appId;
        config.serverUrl = serverUrl;
        ServiceLocator.getThinkingReportManager().init(config);
    }

    public static void reportEvent(String eventName) {
        // Same as reportEventNoParams; the manager receives a null property map.
        reportEventNoParams(eventName);
    }


    public static void reportAutoLogin(String account) {

        // An account that passes isNumber11 is masked with getStarMobile before it is sent; other
        // accounts are sent unchanged under the ACCOUNT key.
        if (MatcherUtils.isNumber11(account)) {
            account = StringUtil.getStarMobile(account);
        }

        reportEventWithParams(ReportConstants.Q1_USER_AUTO_SUC,
                ParamMap.newBuilder().put(ReportConstants.ACCOUNT, account).build());
    }

    public static void reportEventWithParams(String eventName, Map<String, Object> data) {
        ServiceLocator.getThinkingReportManager().trackEventWithProperties(eventName, data);
    }

    public static void reportEventNoParams(String eventName) {
        ServiceLocator.getThinkingReportManager().trackEventWithProperties(eventName, null);
    }


    /**
     * Two-entry map under the MSG and RESULT_CODE keys; resultCode is boxed to an Integer.
     */
    public static Map<String, Object> buildResultMap(String msg, int resultCode) {
        return ParamMap.newBuilder()
                .put(ReportConstants.MSG, msg)
                .put(ReportConstants.RESULT_CODE, resultCode)
                .build();
    }


    public static void reportEventWithValue(String eventName, Object data) {
        ServiceLocator.getThinkingReportManager().trackEventWithValue(eventName, data);
    }

    public static void reportEventWithDuration(String eventName, long duration) {
        ServiceLocator.getThinkingReportManager().trackEventWithDuration(eventName, duration);
    }

    public static void reportEventWithParamsAsync(String eventName, Map<String, Object> data) {
        ServiceLocator.getThinkingReportManager().trackEventWithPropertiesAsync(eventName, data);
    }

    /**
     * Sends only the event name, like reportEventEnd; no time is measured between the two here,
     * and durations go through reportEventWithDuration.
     */
    public static void reportEventStart(String eventName) {
        reportEventNoParams(eventName);
    }

    public static void reportEventWithValueAsync(String eventName, Object data) {
        ServiceLocator.getThinkingReportManager().trackEventWithValueAsync(eventName, data);
    }

    public static void reportEventEnd(String eventName) {
        reportEventNoParams(eventName);
    }

}
