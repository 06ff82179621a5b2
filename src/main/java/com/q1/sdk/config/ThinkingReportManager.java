/*
 * Implements EventTracker on a ThinkingDataReporter, passing each call to one AnalyticsTracker
 * method. The two property-tracking methods merge common device, app, role and user fields with
 * the caller's map, and caller keys override common ones. trackEventWithProperties does this on
 * RequestQueue and checks the report switch; trackEventWithPropertiesAsync does it on the calling
 * thread without that check.
 */
package com.q1.sdk.config;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.analytics2.AnalyticsTracker;
import com.q1.sdk.analytics2.TrackerConfig;
import com.q1.sdk.k.thinking.ThinkingDataReporter;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.network.RequestQueue;
import com.q1.sdk.service2.EventTracker;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThinkingReportManager implements EventTracker {


    public static final String TAG = "ThinkingReportManager";

    /**
     * Created in the constructor, but given the context and tracker configuration only in init.
     */
    private final AnalyticsTracker trackerApi;

    public ThinkingReportManager() {
        this.trackerApi = new ThinkingDataReporter();
    }

    @Override
    public void init(TrackerConfig properties) {
        trackerApi.initialize(Q1Sdk.getInstance().getContext(), properties);
    }

    @Override
    public void setAccountId(String accountId) {
        trackerApi.setStringValue(accountId);
    }

    @Override
    public void trackEventWithProperties(final String event, final Map<String, Object> properties) {

        // The report switch is read when the queued task runs, not when the event is logged.
        // Events already queued when reporting is turned off are therefore dropped.
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                if (!ServiceLocator.getConfigService().isReportEnabled()) {
                    return;
                }

                Map<String, Object> params = commonProperties();

                if (properties != null && properties.size() > 0) {
                    params.putAll(properties);
                }

                // The merged map is serialised to a JSON string with GsonUtils before it is handed
                // to the tracker.
                trackerApi.setStringProperty(event, GsonUtils.toJson(params), false);
            }
        });
    }

    @Override
    public void trackEventWithValue(String key, Object value) {
        trackerApi.setObjectPropertyOnce(key, value);
    }

    @Override
    public void unsetSuperProperty(String key) {
        trackerApi.setAccountId(key);
    }

    @Override
    public void clearProperty(String key) {
        trackerApi.trackCustomEvent(key);
    }

    @Override
    public void trackEventWithValueAsync(String key, Object value) {
        trackerApi.setObjectPropertyAll(key, value);
    }

    @Override
    public void trackEventWithDuration(String event, long duration) {
        trackerApi.setLongProperty(event, duration);
    }

    private Map<String, Object> commonProperties() {
        // A fresh HashMap is built on every call, so callers can add their own keys without
        // affecting later events.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", Q1Utils.getAppId());
        params.put("pid", Q1Utils.getPid());
        params.put("packageName", Q1Utils.getPackName());
        params.put("sdkVer", Q1Utils.getVersion());
        params.put("uuid", Q1Utils.uuid());
        params.put("IPAddress", Q1Utils.getIpAddress(true));
        params.put("localTime", TimeUtils.currentTime());

        params.put("roleId", ReportSpUtils.id());
        params.put("roleName", ReportSpUtils.name());
        params.put("roleLevel", ReportSpUtils.level());
        params.put("serverid", ReportSpUtils.serverId());

        // A null or empty user id is sent as "" rather than left null.
        params.put("userid", TextUtils.isEmpty(Q1Utils.getUserId()) ? "" : Q1Utils.getUserId());
        params.put("radid", Q1Utils.radid());
        params.put("sdkType", "Android");
        return params;
    }

    @Override
    public void trackEventWithPropertiesAsync(String event, Map<String, Object> params) {
        Map<String, Object> properties = commonProperties();
        if (params != null && params.size() > 0) {
            properties.putAll(params);
        }

        // Here the merged map is passed as an org.json JSONObject instead of a Gson string.
        trackerApi.setJsonProperty(event, new JSONObject(properties));
    }

}
