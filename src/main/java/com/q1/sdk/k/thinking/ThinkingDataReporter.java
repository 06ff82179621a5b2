/*
 * Forwards the SDK's analytics calls from the AnalyticsTracker interface to ThinkingAnalyticsSDK.
 * initialize checks the config and builds the shared SDK instance. Most other methods turn their
 * arguments into an event (track), a user-profile write (user_set, user_setOnce, user_add), or a
 * login, logout or super-property call. Most public methods return at once while thinkingSdk is
 * null; otherwise they wrap the work in a Runnable queued on RequestQueue, so it runs when the
 * queue runs it and failures are only logged, while onAppCreate, onResume and onPause report on
 * the calling thread. Queued work funnels into the private helpers trackEventInternal,
 * setUserProfile and userSetOnceInternal, which run synchronously and re-check the SDK, so
 * initialize must come first.
 */
package com.q1.sdk.k.thinking;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.analytics2.AnalyticsTracker;
import com.q1.sdk.analytics2.TrackerConfig;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.network.RequestQueue;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reporter per instance: the SDK handle, context and config are set only by a successful
 * initialize and are never cleared afterwards.
 */
public class ThinkingDataReporter implements AnalyticsTracker {

    /**
     * Stored only after every check in initialize passes, then read by initThinkingSdk to build
     * the TDConfig.
     */
    private Context context;
    /**
     * Null until initThinkingSdk runs; the null checks throughout the class rely on this to drop
     * reports made before setup.
     */
    private ThinkingAnalyticsSDK thinkingSdk;

    /**
     * Supplies appId and serverUrl for the SDK; appId is also compared with the literal
     * placeholder and written into debug logs.
     */
    private TrackerConfig config;

    /**
     * Returns without touching any field if the SDK class is absent or context, config, appId or
     * serverUrl is missing, so a failed call leaves the reporter inert. Any exception thrown by
     * the later steps also lands in the same catch and logs the not-integrated message.
     */
    @Override
    public void initialize(Context context, TrackerConfig config) {

        // 是否集成了数数
        try {
            // Throws ClassNotFoundException when the ThinkingAnalyticsSDK library is not on the
            // classpath, which jumps straight to the catch below.
            Class.forName("cn.thinkingdata.android.ThinkingAnalyticsSDK");

            if (context == null) {
                Q1LogUtils.d("[集成数数失败, context == null]");
                return;
            }

            if (config == null) {
                Q1LogUtils.d("[集成数数失败, config == null]");
                return;
            }

            // TextUtils.isEmpty is true for both null and "", so an empty appId is rejected the
            // same as a missing one.
            if (TextUtils.isEmpty(config.appId)) {
                Q1LogUtils.d("[集成数数失败, appId == null]");
                return;
            }

            if (TextUtils.isEmpty(config.serverUrl)) {
                Q1LogUtils.d("[集成数数失败, serverUrl == null]");
                return;
            }

            // Both fields must be set before initThinkingSdk, which reads them to build the
            // TDConfig.
            this.context = context;
            this.config = config;

            // This init event goes through AnalyticsManager while thinkingSdk is still null, that
            // is, before this reporter's own SDK exists.
            EventParams eventParams = new EventParams.Builder().action(ActionConstants.INIT_THINKING_DATA).build();
            AnalyticsManager.getInstance().trackEvent(eventParams);

            // 是否打印上报日志
            ThinkingAnalyticsSDK.enableTrackLog(ServiceLocator.getPropertiesService().isLogEnabled());

            // Creating the SDK is the last setup step; only after it returns do the guarded
            // methods start reporting.
            initThinkingSdk();

            Q1LogUtils.d("[数数url]" + config.serverUrl);
            Q1LogUtils.d("[数数初始化成功]" + config.appId);

        } catch (Exception e) {
            Q1LogUtils.d("[未集成数数]");
        }
    }

    /**
     * 初始化数数SDK
     */
    private void initThinkingSdk() {
        // The test environment selects DEBUG mode and any other environment selects NORMAL.
        // sharedInstance then returns the SDK instance for this config.
        TDConfig tdConfig = TDConfig.getInstance(context, config.appId, config.serverUrl);
        tdConfig.setMode(Q1Sdk.getInstance().isTestEnvironment() ? TDConfig.ModeEnum.DEBUG : TDConfig.ModeEnum.NORMAL);
        thinkingSdk = ThinkingAnalyticsSDK.sharedInstance(tdConfig);

        Q1LogUtils.d("getThinkingSDK " + Q1MetaUtils.getThinkingIdentify());
        // Decides whether to identify the device with Q1Utils.uuid(). For identify value 1 and a
        // real appId this branch runs; for value 1 and the placeholder appId it is skipped, but
        // the check below runs, so with value 1 identify is called exactly once. Value 2 always
        // runs this branch, and with the placeholder appId identify is then called twice with the
        // same uuid. Any other value with a real appId does not identify here.
        if ((Q1MetaUtils.getThinkingIdentify() == 1
                && !"YOUR_THINKING_APP_ID".equals(config.appId))
                || Q1MetaUtils.getThinkingIdentify() == 2) {
            Q1LogUtils.d("set game thinking uuid");
            thinkingSdk.identify(Q1Utils.uuid());
        }

        // Runs regardless of the identify setting whenever appId is still the placeholder literal.
        if ("YOUR_THINKING_APP_ID".equals(config.appId)) {
            thinkingSdk.identify(Q1Utils.uuid());
        }

        // The four automatic events are enabled last, after any identify call above has set the
        // distinct id.
        thinkingSdk.enableAutoTrack(buildAutoTrackEvents());
    }

    /**
     * 构建自动追踪事件
     *
     * @return 自动追踪事件列表
     */
    private List<ThinkingAnalyticsSDK.AutoTrackEventType> buildAutoTrackEvents() {
        // A fresh list on each call, holding install, start, end and crash as the automatic event
        // types.
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        return eventTypeList;
    }

    /**
     * Builds a new map for each event from the PID, area constant and values read from
     * ReportSpUtils at call time. gameUserId and roleId are skipped when empty. If either is not
     * numeric, Long.parseLong throws, the catch logs it, and the map keeps only the entries put so
     * far. For example, gameUserId "abc" yields PID, area_id, role_level, role_vip_level and
     * server_id, with neither game_user_id nor role_id.
     */
    private Map<String, Object> getPublicProperties() {
        Map<String, Object> propertyObject = new HashMap<>();
        try {
            propertyObject.put("PID", Q1MetaUtils.pid());
            propertyObject.put("area_id", CommConstants.AREA_ID);
            propertyObject.put("role_level", ReportSpUtils.level());
            propertyObject.put("role_vip_level", ReportSpUtils.vipLevel());
            propertyObject.put("server_id", ReportSpUtils.serverId());
            String gameUserId = ReportSpUtils.gameUserId();
            if (!TextUtils.isEmpty(gameUserId)) {
                propertyObject.put("game_user_id", Long.parseLong(gameUserId));
            }
            String roleId = ReportSpUtils.id();
            if (!TextUtils.isEmpty(roleId)) {
                propertyObject.put("role_id", Long.parseLong(roleId));
            }
        } catch (Exception e) {
            Q1LogUtils.e("getPublicProperties err:" + e.toString());
        }
        return propertyObject;
    }

    /**
     * 设置当前用户的唯一ID
     *
     * @param uniqueId 唯一ID
     */
    @Override
    public void setStringValue(final String uniqueId) {
        // Drops the call silently before the SDK exists; otherwise the login id is applied when
        // the queue runs the task.
        if (thinkingSdk == null) return;
        Q1LogUtils.d("thinking login id: " + uniqueId);
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    thinkingSdk.login(uniqueId);
                } catch (Exception e) {
                    Q1LogUtils.e("thinking login failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 上报登录进游戏埋点
     *
     * @param eventParams eventParams
     */
    @Override
    public void track(final EventParams eventParams) {
        if (thinkingSdk == null) {
            return;
        }
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> publicProperties = getPublicProperties();
                    // JSONObject(Map) copies the public-property entries, so the keys put next are
                    // added beside them, and any key with the same name would replace the earlier
                    // value.
                    JSONObject loginObject = new JSONObject(publicProperties);
                    loginObject.put("role_name", eventParams.getRoleName());
                    loginObject.put("uuid", Q1Utils.uuid());
                    loginObject.put("imei_idfa", Q1Utils.imeiMD5());
                    loginObject.put("radid", Q1Utils.radid());
                    loginObject.put("rsid", Q1Utils.rsid());
                    trackEventInternal("login", loginObject);

                    JSONObject profileSetObject = new JSONObject();
                    profileSetObject.put("latest_role_name", eventParams.getRoleName());
                    profileSetObject.put("latest_level", eventParams.getRoleLevel());
                    profileSetObject.put("latest_vip_level", eventParams.getVipLevel());
                    profileSetObject.put("latest_login_time", TimeUtils.currentTime());
                    profileSetObject.put("latest_uuid", Q1Utils.uuid());
                    profileSetObject.put("latest_imei_idfa", Q1Utils.imeiMD5());
                    setUserProfile(profileSetObject);
                    // setLongProperty queues its own task, so this total_login increment runs
                    // after the rest of this task has finished.
                    setLongProperty("total_login", 1L);
                } catch (Exception e) {
                    Q1LogUtils.e("thinking roleLogin failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 角色创建统计
     */
    @Override
    public void trackLogin(final EventParams eventParams) {
        if (thinkingSdk == null) {
            return;
        }
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // 首次属性，只设置一次
                    JSONObject firstLoginObject = new JSONObject();
                    // Q1MetaUtils.pid() is parsed as an int and an empty value becomes 0; a
                    // non-numeric pid throws here, and nothing from this task is reported.
                    firstLoginObject.put("first_pid", TextUtils.isEmpty(Q1MetaUtils.pid()) ? 0 : Integer.parseInt(Q1MetaUtils.pid()));
                    firstLoginObject.put("first_server_id", eventParams.getServerId());
                    firstLoginObject.put("first_server_name", eventParams.getServerName());
                    // The role id has no empty check, so a missing or non-numeric id throws before
                    // user_setOnce, the revenue update or the create_role event are sent; all
                    // three are lost and only the error is logged.
                    firstLoginObject.put("first_role_id", Long.parseLong(eventParams.getRoleId()));
                    firstLoginObject.put("first_create_time", TimeUtils.currentTime());
                    firstLoginObject.put("first_area_id", CommConstants.AREA_ID);
                    firstLoginObject.put("first_user_id", TextUtils.isEmpty(eventParams.getGameUserId()) ? 0L : Long.parseLong(eventParams.getGameUserId()));
                    firstLoginObject.put("first_user", eventParams.getUserId());
                    firstLoginObject.put("first_game_id", Q1Utils.getAppId());
                    firstLoginObject.put("first_radid", Q1Utils.radid());
                    firstLoginObject.put("first_rsid", Q1Utils.rsid());
                    // The first_* profile fields go through user_setOnce, so the SDK keeps the
                    // first values it receives and ignores them on later role creations.
                    userSetOnceInternal(firstLoginObject);

                    // Queues another task, so this total_pay increment runs after the create_role
                    // event below has been tracked.
                    setLongValue((long) eventParams.getTotalRevenue());

                    // 创建角色时进行统计
                    Map<String, Object> publicProperties = getPublicProperties();
                    JSONObject createObject = new JSONObject(publicProperties);
                    createObject.put("create_time", TimeUtils.currentTime());
                    createObject.put("uuid", Q1Utils.uuid());
                    createObject.put("imei_idfa", Q1Utils.imeiMD5());
                    createObject.put("radid", Q1Utils.radid());
                    createObject.put("rsid", Q1Utils.rsid());
                    trackEventInternal("create_role", createObject);
                } catch (Exception e) {
                    Q1LogUtils.e("thinking createRole failed:" + e.getMessage());
                }
            }
        });
    }


    /**
     * 上报角色等级升级
     *
     * @param newLevel 角色等级
     */
    @Override
    public void setIntValue(final int newLevel) {
        if (thinkingSdk == null) {
            return;
        }
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old level is whatever ReportSpUtils holds when the task runs, not when
                    // setIntValue was called. For example, stored level 5 and newLevel 6 give
                    // old_level 5, current_level 6 and role_level 5 from the public properties.
                    int oldLevel = ReportSpUtils.level();
                    Map<String, Object> publicProperties = getPublicProperties();
                    JSONObject levelUpObject = new JSONObject(publicProperties);
                    levelUpObject.put("old_level", oldLevel);
                    levelUpObject.put("current_level", newLevel);
                    trackEventInternal("levelup", levelUpObject);

                    JSONObject profileSetObject = new JSONObject();
                    profileSetObject.put("latest_level", newLevel);
                    setUserProfile(profileSetObject);
                } catch (Exception e) {
                    Q1LogUtils.e("thinking levelUp failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 上报角色VIP等级变化
     *
     * @param newVipLevel 新的VIP等级
     */
    @Override
    public void setIntSetting(final int newVipLevel) {
        if (thinkingSdk == null) {
            return;
        }
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // Like the role level, the old VIP level is read when the queued task runs.
                    int oldVipLevel = ReportSpUtils.vipLevel();
                    Map<String, Object> publicProperties = getPublicProperties();
                    JSONObject vipLevelUpObject = new JSONObject(publicProperties);
                    vipLevelUpObject.put("old_vip_level", oldVipLevel);
                    vipLevelUpObject.put("current_vip_level", newVipLevel);
                    trackEventInternal("vip_levelup", vipLevelUpObject);

                    JSONObject profileSetObject = new JSONObject();
                    profileSetObject.put("latest_vip_level", newVipLevel);
                    setUserProfile(profileSetObject);
                } catch (Exception e) {
                    Q1LogUtils.e("thinking vipLevelUp failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 上报当前用户累计的总充值
     *
     * @param totalRevenue 总充值
     */
    @Override
    public void setLongValue(final long totalRevenue) {
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // Because the value goes through user_add, it is added to the stored total_pay
                    // instead of replacing it.
                    setLongProperty("total_pay", totalRevenue);
                } catch (Exception e) {
                    Q1LogUtils.e("thinking updateTotalRevenue failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 上报自定义事件
     *
     * @param eventName 事件名称
     * @param properties 事件属性
     * @param withPublicProperties 是否上报公参
     */
    @Override
    public void setStringProperty(final String eventName, final String properties, final boolean withPublicProperties) {
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject propertiesObject;
                    if (TextUtils.isEmpty(properties)) {
                        propertiesObject = new JSONObject();
                    } else {
                        // Malformed JSON throws JSONException here, which the catch below logs,
                        // and the event is not sent.
                        propertiesObject = new JSONObject(properties);
                    }
                    // 需要添加公参
                    addPublicProperties(propertiesObject, withPublicProperties);
                    trackEventInternal(eventName, propertiesObject);
                } catch (JSONException e) {
                    Q1LogUtils.e("thinking trackEvent failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 添加公参
     * @param propertiesObject eventProperties
     * @param withPublicProperties 是否添加公参
     */
    private void addPublicProperties(JSONObject propertiesObject, boolean withPublicProperties) throws JSONException {
        if (!withPublicProperties) {
            return;
        }
        Map<String, Object> publicProperties = getPublicProperties();
        for (Map.Entry<String, Object> entry : publicProperties.entrySet()) {
            propertiesObject.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Runs on whatever thread calls it: inside queued tasks for most callers, but directly for
     * onAppCreate, onResume and onPause. Any SDK exception is caught and logged, so callers
     * continue.
     */
    private void trackEventInternal(String eventName, JSONObject propertiesObject) {
        if (thinkingSdk == null) return;
        try {
            Q1LogUtils.d("thinking eventName: " + eventName);
            Q1LogUtils.d("thinking properties: " + propertiesObject);

            thinkingSdk.track(eventName, propertiesObject);
            Q1LogUtils.d("thinking trackEventInternal: " + eventName + " ,mConfig " + config.appId);
        } catch (Exception e) {
            Q1LogUtils.e("thinking report: " + eventName + " error , " + e.getMessage());
        }
    }

    /**
     * 对 key 所对应的用户属性进行累加
     *
     * @param key 用户属性的 key
     * @param value 累加的值
     */
    @Override
    public void setLongProperty(final String key, final long value) {
        if (thinkingSdk == null) return;

        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    Q1LogUtils.d("thinking eventName user_add:" + key);
                    Q1LogUtils.d("thinking properties user_add: " + value);

                    // The long is boxed as a Long because user_add takes a Number.
                    thinkingSdk.user_add(key, Long.valueOf(value));
                } catch (Exception e) {
                    Q1LogUtils.e("thinking user_add failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 设置用户属性
     *
     * @param key   名称
     * @param value 内容
     */
    @Override
    public void setObjectPropertyOnce(final String key, final Object value) {
        if (thinkingSdk == null) {
            return;
        }
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(key, value);
                    setUserProfile(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Q1LogUtils.e("thinking profileSetInternal failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Has an empty body, so calls to it report nothing.
     */
    @Override
    public void setObjectProperty(String key, Object value) {
    }

    /**
     * 通过 JSON 字符串设置用户属性
     *
     * @param accountIdJsonObject 用户属性 JSON
     */
    @Override
    public void setAccountId(final String accountIdJsonObject) {
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    setUserProfile(new JSONObject(accountIdJsonObject));
                } catch (JSONException e) {
                    Q1LogUtils.e("thinking profileSet failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 设置用户属性
     *
     * @param jsonObject 用户属性
     */
    private void setUserProfile(JSONObject jsonObject) {
        if (thinkingSdk == null) {
            return;
        }
        try {
            Q1LogUtils.d("thinking eventName user_set: " + jsonObject);
            thinkingSdk.user_set(jsonObject);
        } catch (Exception e) {
            Q1LogUtils.e("thinking profileSet failed:" + e.getMessage());
        }
    }

    /**
     * 通过 JSON 字符串设置用户属性，只设置一次
     */
    @Override
    public void trackCustomEvent(final String propertiesJsonObject) {
        if (thinkingSdk == null) {
            return;
        }
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    userSetOnceInternal(new JSONObject(propertiesJsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Q1LogUtils.e("thinking profileSetOnce failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 设置用户属性只设置一次
     *
     * @param key   名称
     * @param value 内容
     */
    @Override
    public void setObjectPropertyAll(final String key, final Object value) {
        if (thinkingSdk == null) {
            return;
        }
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(key, value);
                    userSetOnceInternal(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Q1LogUtils.e("thinking profileSetOnce failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Synchronous helper shared by trackLogin, trackCustomEvent and setObjectPropertyAll; it logs
     * the payload before sending it and logs it again if user_setOnce throws.
     */
    private void userSetOnceInternal(JSONObject jsonObject) {
        if (thinkingSdk == null) return;

        Q1LogUtils.d("thinking eventName user_setOnce:" + jsonObject.toString());
        try {
            thinkingSdk.user_setOnce(jsonObject);
        } catch (Exception e) {
            Q1LogUtils.e("thinking user_setOnce failed:" + jsonObject.toString());
        }
    }


    /**
     * Reports "on_start" on the calling thread instead of queuing it, then passes the latest PID
     * and IP address to AnalyticsManager as active properties.
     */
    @Override
    public void onAppCreate() {
        if (thinkingSdk == null) {
            return;
        }
        try {
            JSONObject startObject = new JSONObject();
            startObject.put("PID", Q1MetaUtils.pid());
            startObject.put("imei_idfa", Q1Utils.imeiMD5());
            startObject.put("radid", Q1Utils.radid());
            startObject.put("rsid", Q1Utils.rsid());
            startObject.put("uuid", Q1Utils.uuid());
            // isFirst is taken from ReportSpUtils as it stands at app creation.
            startObject.put("isFirst", ReportSpUtils.isFirst());
            trackEventInternal("on_start", startObject);

            // These go through AnalyticsManager instead of straight to thinkingSdk, after the
            // on_start event has been tracked.
            AnalyticsManager.getInstance().setActiveObjectProperty(ReportConstants.LATEST_PID, Q1MetaUtils.pid());
            AnalyticsManager.getInstance().setActiveObjectProperty(ReportConstants.LAST_IPAddress, Q1Utils.getIpAddress(true));
        } catch (JSONException e) {
            Q1LogUtils.e("thinking on_start failed:" + e.getMessage());
        }
    }

    /**
     * app切换到前台时
     */
    @Override
    public void onResume() {
        if (thinkingSdk == null) {
            return;
        }
        try {
            JSONObject resumeObject = new JSONObject();
            resumeObject.put("PID", Q1MetaUtils.pid());
            resumeObject.put("imei_idfa", Q1Utils.imeiMD5());
            resumeObject.put("radid", Q1Utils.radid());
            resumeObject.put("rsid", Q1Utils.rsid());
            resumeObject.put("uuid", Q1Utils.uuid());
            trackEventInternal("on_resume", resumeObject);
        } catch (JSONException e) {
            Q1LogUtils.e("thinking on_resume failed:" + e.getMessage());
        }
    }

    /**
     * app切换到后台时
     */
    @Override
    public void onPause() {
        if (thinkingSdk == null) {
            return;
        }
        try {
            JSONObject pauseObject = new JSONObject();
            pauseObject.put("PID", Q1MetaUtils.pid());
            pauseObject.put("imei_idfa", Q1Utils.imeiMD5());
            pauseObject.put("radid", Q1Utils.radid());
            pauseObject.put("rsid", Q1Utils.rsid());
            pauseObject.put("uuid", Q1Utils.uuid());
            trackEventInternal("on_pause", pauseObject);

            AnalyticsManager.getInstance().setActiveObjectProperty(ReportConstants.LATEST_APPENDTIME, TimeUtils.currentTime());
        } catch (Exception e) {
            Q1LogUtils.e("thinking on_pause failed:" + e.getMessage());
        }
    }

    /**
     * 通过 JSON 字符串设置公共事件属性
     */
    @Override
    public void onPlayerIdSet(final String pid) {
        if (thinkingSdk == null) {
            return;
        }
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    thinkingSdk.setSuperProperties(new JSONObject(pid));
                } catch (Exception e) {
                    Q1LogUtils.e("thinking registerSuperProperties failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 清除公共事件属性
     */
    @Override
    public void clearData() {
        if (thinkingSdk == null) {
            return;
        }
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    thinkingSdk.clearSuperProperties();
                } catch (Exception e) {
                    Q1LogUtils.e("thinking clearSuperProperties failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 角色改名
     */
    @Override
    public void setUserId(final String roleName) {
        if (thinkingSdk == null) {
            return;
        }
        // The old name is read now, before the caller stores the new one.
        final String oldRoleName = ReportSpUtils.name();
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // This queues a separate task, so the update_name event below is tracked
                    // before latest_role_name is written.
                    setObjectPropertyOnce("latest_role_name", roleName);
                    JSONObject modifyNameObject = new JSONObject();
                    modifyNameObject.put("old_role_name", oldRoleName);
                    modifyNameObject.put("new_role_name", roleName);
                    trackEventInternal("update_name", modifyNameObject);
                } catch (Exception e) {
                    Q1LogUtils.e("thinking update_name failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Queues the SDK logout without first checking the SDK; any exception the call throws is
     * caught and logged inside the task.
     */
    @Override
    public void logout() {
        RequestQueue.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    thinkingSdk.logout();
                } catch (Exception e) {
                    Q1LogUtils.e("thinking logout failed:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Builds a TDFirstEvent on the calling thread and queues only the track call. An exception
     * while building it is caught here and nothing is queued.
     */
    @Override
    public void setJsonProperty(final String eventName, final JSONObject properties) {
        if (thinkingSdk == null) {
            return;
        }
        Q1LogUtils.d("thinking eventName firstEvent: " + eventName);
        Q1LogUtils.d("thinking properties firstEvent: " + properties);

        try {
            final TDFirstEvent firstEvent = new TDFirstEvent(eventName, properties);
            // The uuid is the check id for this first event, so the SDK treats later first events
            // with the same name and uuid as repeats.
            firstEvent.setFirstCheckId(Q1Utils.uuid());
            RequestQueue.getInstance().enqueue(new Runnable() {
                @Override
                public void run() {
                    // This queued track call has no try block of its own, unlike the other tasks
                    // in this class.
                    thinkingSdk.track(firstEvent);
                }
            });
        } catch (Exception e) {
            Q1LogUtils.e("thinking firstEvent failed:" + e.getMessage());
        }
    }
}
