/*
 * Central entry point for analytics reporting. A lazily created singleton holds a list of
 * trackers, an always-present local event sink, and one active tracker. Event methods build an
 * EventParams with an action string and route it in one of two ways: through trackEvent, which
 * calls sendLocal, or through the save methods, which first persist the event via ReportSpUtils
 * and then send it on the remote or backup channel. Property and lifecycle methods loop over every
 * registered tracker, while a few target only activeTracker. Tracker dispatch does nothing until
 * initTrackers runs with a non-empty config list, and release empties the list again.
 */
package com.q1.sdk.analytics2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.q1.sdk.k.thinking.EventReporter;
import com.q1.sdk.k.thinking.ThinkingDataReporter;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 通用统计管理类
 * 负责所有数据上报的统一管理入口
 */
public class AnalyticsManager {
    /**
     * Created lazily by getInstance and never reset afterwards, not even by release.
     */
    private static AnalyticsManager instance;
    private Context context;
    /**
     * Filled only by initTrackers. Every dispatch loop iterates this list, so before init or after
     * release those calls reach no tracker.
     */
    private final List<AnalyticsTracker> trackers = new ArrayList<>();
    /**
     * Built together with the manager, so trackEvent and the save-and-send methods work even
     * before initTrackers has run.
     */
    private final EventSink localSink = new EventReporter();
    /**
     * Receives the single-target calls: login ID, default string property and once-only object
     * property. It stays null until initTrackers runs with a non-empty list.
     */
    private AnalyticsTracker activeTracker;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化统计管理器（使用默认配置）
     * 自动初始化 ThinkingData
     */
    public void init(Context context) {
        List<TrackerConfig> configs = new ArrayList<>();
        
        // 添加 ThinkingData 配置
        TrackerConfig tdConfig = new TrackerConfig();
        // Only one config is built, taking the app ID from metadata and the URL from the SDK
        // instance. This matches the single tracker that initTrackers creates.
        tdConfig.appId = Q1MetaUtils.thinkingAppId();
        tdConfig.serverUrl = Q1Sdk.getInstance().getThinkUrl2();
        Q1LogUtils.d("init thinkUrl:" + tdConfig.serverUrl);
        configs.add(tdConfig);
        
        initTrackers(context, configs);
    }

    /**
     * 初始化统计管理器（自定义配置）
     */
    public void initTrackers(Context context, List<TrackerConfig> configs) {
        // The context is stored before the empty check, so it is kept even when the method returns
        // early.
        this.context = context;
        // With null or empty configs, the existing trackers and activeTracker are left as they
        // were.
        if (configs == null || configs.size() == 0) return;

        trackers.clear();

        // 创建并初始化 trackers，当前只创建 ThinkingData
        activeTracker = new ThinkingDataReporter();
        trackers.add(activeTracker);

        int size = configs.size();
        // Pairs configs with trackers by index, so configs must hold exactly as many entries as
        // trackers, which here is one.
        for (int i = 0; i < size; i++) {
            trackers.get(i).initialize(context, configs.get(i));
        }
    }

    public Context getContext() {
        return context;
    }

    // ==================== 事件输出层 ====================

    /**
     * 直接发送事件
     */
    public void trackEvent(EventParams params) {
        // No persistence step: the event goes straight to sendLocal.
        localSink.sendLocal(params);
    }

    /**
     * 保存到本地并通过 sendRemote 发送
     */
    public void saveAndTrackEvent(EventParams params) {
        // The save always happens before the send, and both steps receive the same params
        // instance.
        ReportSpUtils.save(params);
        localSink.sendRemote(params);
    }

    /**
     * 保存到本地并通过 sendBackup 发送
     */
    public void saveAndTrackCustom(EventParams params) {
        // Same order as saveAndTrackEvent, but the send goes through the backup channel.
        ReportSpUtils.save(params);
        localSink.sendBackup(params);
    }

    // ==================== 基础事件埋点 ====================

    public void trackPrivacyAgree() {
        trackEvent(new EventParams.Builder().action("privacyAgree").build());
    }

    public void trackSendUserInfo() {
        trackEvent(new EventParams.Builder().action("q1ads_send_userinfo").build());
    }

    public void trackReceiveUserInfo() {
        trackEvent(new EventParams.Builder().action("q1ads_receive_userinfo").build());
    }

    public void trackSessionLogin() {
        trackEvent(new EventParams.Builder().action("q1ads_session_login").build());
    }

    public void trackBindServiceSuccess() {
        trackEvent(new EventParams.Builder().action("q1ads_bind_service_suc").build());
    }

    public void trackPrivacyNotAgree() {
        trackEvent(new EventParams.Builder().action("privacyNotAgree").build());
    }

    /**
     * The only built-in event here that fills in the stored user ID itself.
     */
    public void trackRealNameBegin() {
        saveAndTrackEvent(new EventParams.Builder()
                .action("realNameBegin")
                .userId(ReportSpUtils.getUserId())
                .build());
    }

    public void trackLoginBegin(EventParams params) {
        // These methods overwrite the action on the caller's own params object, so the caller sees
        // the changed action afterwards.
        params.setAction("loginBegin");
        saveAndTrackEvent(params);
    }

    public void trackUpdateError(String error) {
        EventParams params = new EventParams.Builder()
                .action("updateError")
                .extra(error)
                .build();
        // Each update event is reported twice: once as a parameterless ReportHelper event, then
        // through trackEvent with the text carried in extra.
        ReportHelper.reportEventNoParams(ReportConstants.Q1_UPDATE_ERROR);
        trackEvent(params);
    }

    public void trackUpdateBegin(String info) {
        EventParams params = new EventParams.Builder()
                .action("updateBegin")
                .extra(info)
                .build();
        ReportHelper.reportEventNoParams(ReportConstants.Q1_UPDATE_BEGIN);
        trackEvent(params);
    }

    public void trackUpdateEnd(String info) {
        EventParams params = new EventParams.Builder()
                .action("updateEnd")
                .extra(info)
                .build();
        ReportHelper.reportEventNoParams(ReportConstants.Q1_UPDATE_END);
        trackEvent(params);
    }

    // ==================== 登录埋点 ====================

    public void trackSdkLogin(EventParams params) {
        params.setAction("sdkLogin");
        saveAndTrackEvent(params);
    }

    public void trackSdkLoginError(EventParams params) {
        params.setAction("sdkLoginError");
        // The error variants fire a ReportHelper event before the save-and-send step.
        ReportHelper.reportEventNoParams(ReportConstants.Q1_LOGIN_ERROR);
        saveAndTrackEvent(params);
    }

    public void trackSimulatorLoginError(EventParams params) {
        params.setAction("simulatorLoginError");
        ReportHelper.reportEventNoParams(ReportConstants.Q1_SIMULATOR_LOGIN_ERROR);
        saveAndTrackEvent(params);
    }

    public void trackLevelUp(EventParams params) {
        params.setAction("upgrade");
        saveAndTrackEvent(params);
    }

    public void trackRoleLogin(EventParams params) {
        params.setAction("login");
        saveAndTrackEvent(params);
    }

    public void trackLogout(EventParams params) {
        params.setAction("logout");
        saveAndTrackEvent(params);
    }

    public void trackCreateRole(EventParams params) {
        params.setAction("create");
        saveAndTrackEvent(params);
    }

    public void trackRoleLoginError(EventParams params) {
        params.setAction("loginError");
        saveAndTrackEvent(params);
    }

    public void trackSelectServer(EventParams params) {
        params.setAction("selectServer");
        saveAndTrackEvent(params);
    }

    public void trackUserLogin(EventParams params) {
        params.setAction("userLogin");
        saveAndTrackEvent(params);
    }

    public void trackUserLoginError(EventParams params) {
        params.setAction("userLoginError");
        saveAndTrackEvent(params);
    }

    // ==================== 支付埋点 ====================

    public void trackPayBegin(EventParams params) {
        params.setAction("payBegin");
        saveAndTrackEvent(params);
    }

    public void trackPayEnd(EventParams params) {
        params.setAction("payEnd");
        saveAndTrackEvent(params);
    }

    public void trackPayCancel(EventParams params) {
        params.setAction("payCancel");
        saveAndTrackEvent(params);
    }

    public void trackPayError(EventParams params) {
        params.setAction("payError");
        saveAndTrackEvent(params);
    }

    // ==================== 自定义事件 ====================

    public void trackExitGame(EventParams params) {
        // Exit is the only event routed through Q1Sdk.reportEvent instead of this manager's sink,
        // and its action is left unchanged.
        Q1Sdk.getInstance().reportEvent(CommConstants.U8_OUT_GAME, params);
    }

    // ==================== 生命周期事件 ====================

    public void trackResume() {
        trackEvent(new EventParams.Builder().action("onResume").build());
        // The local lifecycle event is sent first, then each tracker is notified.
        for (AnalyticsTracker tracker : trackers) {
            tracker.onResume();
        }
    }

    public void trackAppCreate() {
        trackEvent(new EventParams.Builder().action("onCreate").build());
        // Fired asynchronously with a null value before the trackers see onAppCreate.
        ReportHelper.reportEventWithValueAsync(ReportConstants.Q1_FIRST_DEVICE_ADD, null);

        // 触发所有 trackers 的 onAppCreate
        for (AnalyticsTracker tracker : trackers) {
            tracker.onAppCreate();
        }

        // 更新启动次数
        ReportSpUtils.saveFirst(0);
        // The start count is read, incremented, saved, and then read again for the report. For
        // example, a stored 4 is saved as 5 and reported as startNum=5.
        ReportSpUtils.saveStartNum(ReportSpUtils.getStartNum() + 1);
        ReportHelper.reportEventWithParams(
                ReportConstants.Q1_GAME_START,
                ParamMap.singleParam("startNum", ReportSpUtils.getStartNum())
        );
        // Device ID and pid are reported asynchronously, after the start count.
        ReportHelper.reportEventWithValueAsync(ReportConstants.DEVICE_ID, Q1Utils.uuid());
        ReportHelper.reportEventWithValueAsync(ReportConstants.PID, Q1MetaUtils.pid());
    }

    public void trackPause() {
        trackEvent(new EventParams.Builder().action("onPause").build());
        for (AnalyticsTracker tracker : trackers) {
            tracker.onPause();
        }
    }

    public void trackAdCheck() {
        trackEvent(new EventParams.Builder().action("adCheck").build());
    }

    // ==================== SDK 初始化事件 ====================

    public void trackOpenSdk() {
        trackEvent(new EventParams.Builder().action("openSdk").build());
    }

    public void trackOpenSdkError(String error) {
        trackEvent(new EventParams.Builder().action("openSdkError").extra(error).build());
    }

    public void trackStart() {
        trackEvent(new EventParams.Builder().action("onStart").build());
    }

    // ==================== 资源释放 ====================

    public void onTerminate() {
    }

    public void onLowMemory() {
    }

    /**
     * Clears only context and the tracker list. activeTracker and instance remain, so
     * setStringPropertyDefault, setActiveObjectProperty and bindLoginId still reach the last
     * active tracker.
     */
    public void release() {
        context = null;
        trackers.clear();
    }

    // ==================== UUID 变化 ====================

    public void trackChangeUuid() {
        trackEvent(new EventParams.Builder().action("onChangeUuid").build());
    }

    // ==================== 用户属性管理 ====================

    public void dispatchUserId(String userId) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.setUserId(userId);
        }
    }

    public void dispatchIntValue(int value) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.setIntValue(value);
        }
    }

    public void dispatchIntSetting(int value) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.setIntSetting(value);
        }
    }

    public void dispatchLongValue(long value) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.setLongValue(value);
        }
    }

    public void setStringPropertyDefault(String key, String value) {
        // Unlike the loop methods, these two target only activeTracker and do nothing before
        // initTrackers has set it.
        if (activeTracker != null) {
            // The once flag is false here and true in setStringPropertyOnce.
            activeTracker.setStringProperty(key, value, false);
        }
    }

    public void setActiveObjectProperty(String key, Object value) {
        if (activeTracker != null) {
            activeTracker.setObjectPropertyOnce(key, value);
        }
    }

    /**
     * 绑定登录 ID 后分发登录事件
     */
    public void loginAndSave(EventParams params) {
        // The login ID is bound on the active tracker before any tracker receives trackLogin.
        bindLoginId(params);
        for (AnalyticsTracker tracker : trackers) {
            tracker.trackLogin(params);
        }
    }

    /**
     * 绑定登录 ID
     */
    private void bindLoginId(EventParams params) {
        // Requires initTrackers to have run with non-empty configs first, because activeTracker is
        // used below without a null check.
        // An empty login ID falls back to appId + "_100_" + roleId. For example, appId "A" and
        // roleId "7" give "A_100_7".
        String loginId = TextUtils.isEmpty(params.getLoginId()) ?
                (Q1MetaUtils.appId() + "_100_" + params.getRoleId()) :
                params.getLoginId();

        Q1LogUtils.d("loginInternal:" + loginId);
        activeTracker.setStringValue(loginId);
    }

    public void setStringPropertyOnce(String key, String value) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.setStringProperty(key, value, true);
        }
    }

    public void dispatchPlayerId(String playerId) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.onPlayerIdSet(playerId);
        }
    }

    public void dispatchDataReset() {
        for (AnalyticsTracker tracker : trackers) {
            tracker.clearData();
        }
    }

    /**
     * Forwards the string as an Object to setObjectProperty on every tracker.
     */
    public void setStringPropertyPlain(String key, String value) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.setObjectProperty(key, value);
        }
    }

    public void setLongProperty(String key, long value) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.setLongProperty(key, value);
        }
    }

    /**
     * Maps to setObjectPropertyOnce on every tracker, whereas setActiveObjectProperty does the
     * same only for activeTracker.
     */
    public void setObjectProperty(String key, Object value) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.setObjectPropertyOnce(key, value);
        }
    }

    public void dispatchAccountId(String accountId) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.setAccountId(accountId);
        }
    }

    public void dispatchEventName(String eventName) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.trackCustomEvent(eventName);
        }
    }

    public void setObjectPropertyAll(String key, Object value) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.setObjectPropertyAll(key, value);
        }
    }

    public void trackStartEvent(EventParams params) {
        // Same login ID binding as loginAndSave, but dispatches a plain track call.
        bindLoginId(params);
        for (AnalyticsTracker tracker : trackers) {
            tracker.track(params);
        }
    }

    /**
     * 登出并通知所有
     */
    public void logoutAndNotify() {
        // The logout property is set once, with a null value, before each tracker logs out.
        setStringPropertyOnce(ReportConstants.Q1_LOGOUT, null);
        for (AnalyticsTracker tracker : trackers) {
            tracker.logout();
        }
    }

    /**
     * SDK 初始化成功后执行
     */
    public void trackWhenInitialized(final EventParams params) {
        Log.d("Q1SDK", "sdk is init suc:" + Q1Sdk.getInstance().isInitialized());
        // Fast path: if the SDK is already initialized, the event is saved and sent on the calling
        // thread.
        if (Q1Sdk.getInstance().isInitialized()) {
            saveAndTrackEvent(params);
            return;
        }

        // Otherwise a background task polls once per second. retryCount is a field of the
        // anonymous Callable, so it persists across loop passes. Checks at counts 0 through 120
        // sleep, and the check at 121 gives up, about 121 seconds in all. If the SDK never
        // initializes, the event is dropped without any report.
        Task.callInBackground(new Callable() {
            int retryCount = 0;

            @Override
            public Object call() throws Exception {
                return awaitInitAndRun();
            }

            public Void awaitInitAndRun() throws Exception {
                while (!Q1Sdk.getInstance().isInitialized()) {
                    if (retryCount > 120) return null;
                    retryCount++;
                    Thread.sleep(1000L);
                }
                saveAndTrackEvent(params);
                return null;
            }
        });
    }

    /**
     * Same wait-and-retry pattern as trackWhenInitialized, but the event goes through trackEvent
     * with no save step.
     */
    public void trackWhenInitializedLocal(final EventParams params) {
        Log.d("Q1SDK", "sdk is init suc:" + Q1Sdk.getInstance().isInitialized());
        if (Q1Sdk.getInstance().isInitialized()) {
            trackEvent(params);
            return;
        }

        Task.callInBackground(new Callable() {
            int retryCount = 0;

            @Override
            public Object call() throws Exception {
                return awaitInitAndRun();
            }

            public Void awaitInitAndRun() throws Exception {
                while (!Q1Sdk.getInstance().isInitialized()) {
                    if (retryCount > 120) return null;
                    retryCount++;
                    Thread.sleep(1000L);
                }
                trackEvent(params);
                return null;
            }
        });
    }

    public void trackConfigSuccess(String configName, String configUrl) {
        // configUrl is written under the configId key. For example, "a" and "b" give
        // "configName=a;configId=b;".
        trackEvent(new EventParams.Builder().action("getConfigSuc")
                .extra("configName=" + configName + ";configId=" + configUrl + ";")
                .build());
    }

    public void trackHttpError(String errorMsg, int errorCode, String urlStr) {
        // Extra is a sequence of key=value pairs, each ending in a semicolon. For example, message
        // "timeout", code 500 and url "u" give "errorMsg=timeout;urlStr=u;errorCode=500;". A null
        // string is appended as "null".
        StringBuilder extra = new StringBuilder();
        extra.append("errorMsg").append("=").append(errorMsg).append(";");
        extra.append("urlStr").append("=").append(urlStr).append(";");
        extra.append("errorCode").append("=").append(errorCode).append(";");

        EventParams params = new EventParams.Builder()
                .action("httpError")
                .extra(extra.toString())
                .build();
        Q1LogUtils.d("trackHttpError extra:" + extra.toString());
        // HTTP errors are persisted and sent remotely, unlike the config-success event, which is
        // only sent locally.
        saveAndTrackEvent(params);
    }
}
