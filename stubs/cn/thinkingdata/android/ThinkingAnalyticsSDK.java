// Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android). The ThinkingData receiver can't
// be reached here, so this keeps the identity and properties the calls set and writes each event it
// builds to the log (when track logging is on) instead of sending it.
package cn.thinkingdata.android;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private static boolean trackLog = false;

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    private final TDConfig config;
    private String distinctId = UUID.randomUUID().toString();
    private String accountId;
    private JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = INSTANCES.get(config.appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            INSTANCES.put(config.appId, sdk);
        }
        return sdk;
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
    }

    public synchronized void logout() {
        this.accountId = null;
    }

    /**
     * Does nothing here, so no install, start, end or crash events are recorded, unlike
     * ThinkingData's SDK, which tracks the chosen types by itself.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public void track(String eventName, JSONObject properties) {
        track(eventName, properties, null);
    }

    public void track(TDFirstEvent event) {
        track(event.eventName, event.properties, event.firstCheckId);
    }

    private void track(String eventName, JSONObject properties, String firstCheckId) {
        JSONObject merged = new JSONObject();
        synchronized (this) {
            merge(merged, superProperties);
        }
        merge(merged, properties);
        record("track", eventName, merged, firstCheckId);
    }

    public void user_set(JSONObject properties) {
        record("user_set", null, properties, null);
    }

    public void user_setOnce(JSONObject properties) {
        record("user_setOnce", null, properties, null);
    }

    public void user_add(String property, Number value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(property, value);
        } catch (JSONException ignored) {
        }
        record("user_add", null, properties, null);
    }

    private synchronized void record(String type, String eventName, JSONObject properties, String firstCheckId) {
        JSONObject data = new JSONObject();
        try {
            data.put("#type", type);
            data.put("#time", System.currentTimeMillis());
            data.put("#distinct_id", distinctId);
            if (accountId != null) data.put("#account_id", accountId);
            if (eventName != null) data.put("#event_name", eventName);
            if (firstCheckId != null) data.put("#first_check_id", firstCheckId);
            data.put("properties", properties == null ? new JSONObject() : properties);
        } catch (JSONException ignored) {
        }
        if (trackLog || config.mode == TDConfig.ModeEnum.DEBUG) {
            Log.d(TAG, "[" + config.appId + " -> " + config.serverUrl + "] " + data);
        }
    }

    private static void merge(JSONObject target, JSONObject source) {
        if (source == null) return;
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.get(key));
            } catch (JSONException ignored) {
            }
        }
    }
}
