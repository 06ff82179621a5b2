/*
 * Connects the MobPush SDK, through the MobPushSDKManagerImpl wrapper, to the analytics pipeline.
 * It initializes push only when the MobPush class can be loaded, then listens for received and
 * opened notifications. Every push report first asks the wrapper for the registration id (rid)
 * asynchronously and writes an analytics event only inside that callback, tagged with a fresh uuid
 * and the rid. Registration success or failure is reported only after the privacy grant result has
 * been submitted. The initialized flag, set only by a successful init, gates intent parsing, push
 * restart and the domain switch.
 */
package com.q1.sdk.config;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.pushsdk_android.callback.NotificationReceiver;
import com.q1.pushsdk_android.callback.ResultCallback;
import com.q1.pushsdk_android.callback.RidCallback;
import com.q1.pushsdk_android.manager.MobPushSDKManagerImpl;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.service2.SdkInitializer;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobPushManager implements SdkInitializer {
    public static final String TAG = "MobPushManagerImpl";

    /**
     * Becomes true only after the wrapper's init returns without throwing. It stays false when
     * MobPush is absent or application is null, and then the three gated methods return at once.
     */
    private boolean initialized = false;

    @Override
    public void init(Application application) {
        try {
            // Probes for the MobPush class so that a build without that library lands in the catch
            // blocks, which only log. A missing class throws ClassNotFoundException (an
            // Exception), while a broken dependency surfaces as an Error such as
            // NoClassDefFoundError.
            Class.forName("com.mob.pushsdk.MobPush");
            if (application == null) {
                Q1LogUtils.d("[MobPush 集成失败, application == null]");
                initialized = false;
                return;
            }
            // The receiver is registered only after init succeeds and initialized is set; if init
            // throws, neither step happens.
            MobPushSDKManagerImpl.getInstance().init();
            initialized = true;
            Q1LogUtils.d("[MobPush SDK初始化成功]");
            registerPushReceiver();
        } catch (Exception e) {
            Q1LogUtils.d("MobPush SDK没有集成, " + e.getMessage());
        } catch (Error e) {
            Q1LogUtils.d("MobPush SDK集成错误, " + e.getMessage());
        }
    }

    private void registerPushReceiver() {
        // Custom and notify messages both count as will-show events and an opened notification
        // counts as clicked; alias and tag callbacks do nothing.
        MobPushSDKManagerImpl.getInstance().addPushReceiver(new NotificationReceiver<String>() {

            @Override
            public void onCustomMessageReceive(Context context, HashMap<String, String> hashMap) {
                reportPush(ReportConstants.PUSH_WILL_SHOW, hashMap);
            }

            @Override
            public void onNotifyMessageReceive(Context context, HashMap<String, String> hashMap) {
                reportPush(ReportConstants.PUSH_WILL_SHOW, hashMap);
            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, HashMap<String, String> hashMap) {
                reportPush(ReportConstants.PUSH_IS_CLICKED, hashMap);
            }

            @Override
            public void onAliasCallback(Context context, String s, int i, int i1) {

            }

            @Override
            public void onTagsCallback(Context context, String[] strings, int i, int i1) {

            }
        });
    }

    private void reportRegistrationId() {
        try {
            // The rid arrives asynchronously, so the surrounding catch covers only exceptions
            // thrown while requesting it, not ones raised later inside the callback.
            MobPushSDKManagerImpl.getInstance().getRegistrationId(new RidCallback<String>() {
                @Override
                public void onCallback(Object o) {
                    // The callback delivers an Object that is cast to String; a null rid reaches
                    // the empty-rid branch of handleRid.
                    handleRid((String) o);
                }

                public void handleRid(String rid) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put(ReportConstants.UUID, Q1Utils.uuid());
                    if (!TextUtils.isEmpty(rid)) {
                        extra.put(ReportConstants.MOB_RID, rid);
                        // A non-empty rid produces a register-success event whose payload is JSON
                        // holding the uuid and rid, and the rid is also stored as an active object
                        // property.
                        AnalyticsManager.getInstance().setStringPropertyDefault(ReportConstants.PUSH_REGISTER_SUC, GsonUtils.toJson(extra));
                        AnalyticsManager.getInstance().setActiveObjectProperty(ReportConstants.MOB_RID, rid);
                        Q1LogUtils.d("rid, " + rid);
                    } else {
                        // A null or empty rid becomes a register-fail event that carries a fixed
                        // message instead of the rid.
                        extra.put(ReportConstants.MESSAGE, "MobPush rid is null!");
                        AnalyticsManager.getInstance().setStringPropertyDefault(ReportConstants.PUSH_REGISTER_FAIL, GsonUtils.toJson(extra));
                    }
                }
            });
        } catch (Exception e) {
            Q1LogUtils.d("reportPushRegister error:" + e.getMessage());
        }
    }

    /**
     * Both notification callbacks and parseMainPluginPushIntent route here with their event name;
     * notifyMsg may be null or empty.
     */
    private void reportPush(final String eventName, final HashMap<String, String> notifyMsg) {
        try {
            MobPushSDKManagerImpl.getInstance().getRegistrationId(new RidCallback<String>() {
                @Override
                public void onCallback(Object o) {
                    handlePushRid((String) o);
                }

                public void handlePushRid(String rid) {
                    // With no rid, no event is sent at all, unlike reportRegistrationId, which
                    // records a failure.
                    if (TextUtils.isEmpty(rid)) {
                        // rid为空 不做任何上报
                    } else {
                        Map<String, Object> extra = new HashMap<>();
                        extra.put(ReportConstants.UUID, Q1Utils.uuid());
                        extra.put(ReportConstants.MOB_RID, rid);
                        Q1LogUtils.d("MobPush Rid:" + rid);
                        // Only remark and push id are copied from the message, each only when
                        // non-empty, so a message with neither still produces an event carrying
                        // just uuid and rid.
                        if (notifyMsg != null && notifyMsg.size() > 0) {
                            String remark = notifyMsg.get(ReportConstants.REMARK);
                            String pushId = notifyMsg.get(ReportConstants.PUSH_ID);
                            if (!TextUtils.isEmpty(remark)) {
                                extra.put(ReportConstants.REMARK, remark);
                            }
                            if (!TextUtils.isEmpty(pushId)) {
                                extra.put(ReportConstants.PUSH_ID, pushId);
                            }
                        }
                        AnalyticsManager.getInstance().setStringPropertyDefault(eventName, GsonUtils.toJson(extra));
                    }
                }
            });
        } catch (Exception e) {
            Q1LogUtils.d("reportPush exception:" + e.getMessage());
        }
    }

    @Override
    public void submitPrivacyGrantResult(final boolean granted) {
        // Runs whether or not init succeeded; the outcome of the submission decides which
        // registration event is recorded.
        MobPushSDKManagerImpl.getInstance().submitPolicyGrantResult(granted, new ResultCallback() {
            @Override
            public void onComplete(Object o) {
                Q1LogUtils.d("隐私协议授权结果提交：成功");
                if (granted) {
                    // 点击同意后会在协议授权提交回调中拿到rid去上报
                    // 拒绝不会上报rid
                    reportRegistrationId();
                } else {
                    // A refusal is recorded as a register failure without asking for the rid.
                    reportRegisterFailure("用户拒绝MobPush用户隐私协议");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Q1LogUtils.d("隐私协议授权结果提交：失败");
                // A failed submission records a failure whatever the value of granted was.
                reportRegisterFailure("MobPush隐私协议授权结果提交：失败");
            }
        });
    }

    @Override
    public void parseMainPluginPushIntent(Intent i) {
        if (!initialized) {
            return;
        }
        try {
            // The wrapper turns the launch intent into a JSON array of extras, or null, in which
            // case nothing is reported.
            JSONArray extras = MobPushSDKManagerImpl.getInstance().parseMainPluginPushIntent(i);
            if (null != extras) {
                HashMap<String, String> msg = new HashMap<String, String>();
                // Every entry holding both keys overwrites msg, so with several such entries the
                // last one wins. Entries missing either key, or whose read throws JSONException,
                // are skipped and the loop continues.
                for (int index = 0; index < extras.length(); index++) {
                    try {
                        JSONObject msgObject = extras.getJSONObject(index);
                        if (msgObject.has(ReportConstants.REMARK) && msgObject.has(ReportConstants.PUSH_ID)) {
                            msg.put(ReportConstants.REMARK, msgObject.getString(ReportConstants.REMARK));
                            msg.put(ReportConstants.PUSH_ID, msgObject.getString(ReportConstants.PUSH_ID));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                // Only an intent that yielded a remark and push id is reported as a click.
                if (msg != null && msg.size() > 0) {
                    reportPush(ReportConstants.PUSH_IS_CLICKED, msg);
                }
            }
        } catch (Exception e) {
            Q1LogUtils.e(e);
        } catch (Error e) {
            Q1LogUtils.e(e);
        }
    }

    /**
     * Builds the same uuid-plus-message payload as the empty-rid branch of reportRegistrationId
     * and records it as a register-fail event.
     */
    private void reportRegisterFailure(String message) {
        Map<String, Object> extra = new HashMap<>();
        extra.put(ReportConstants.UUID, Q1Utils.uuid());
        extra.put(ReportConstants.MESSAGE, message);
        AnalyticsManager.getInstance().setStringPropertyDefault(ReportConstants.PUSH_REGISTER_FAIL, GsonUtils.toJson(extra));
    }

    @Override
    public void checkPushStatus() {
        if (!initialized) {
            return;
        }
        try {
            // A stopped push service is restarted; a running one is left untouched.
            final boolean pushStopped = MobPushSDKManagerImpl.getInstance().isPushStopped();
            if (pushStopped) {
                // 判断是否已经关闭了推送，如果关闭状态下重启推送
                MobPushSDKManagerImpl.getInstance().restartPush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.d("MobPush重启推送服务失败, " + e.getMessage());
        }
    }

    @Override
    public void switchDomainAbroad(Context context) {
        if (!initialized) {
            return;
        }
        try {
            // initializeApp runs before setDomainAbroad(1), and both sit in one try, so a failure
            // in the first call skips the domain switch.
            MobPushSDKManagerImpl.getInstance().initializeApp(context);
            MobPushSDKManagerImpl.getInstance().setDomainAbroad(1);
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.d("FCM海外版初始化失败, " + e.getMessage());
        }
    }
}
