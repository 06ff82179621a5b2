/*
 * Bridges the SDK's ad-attribution hooks to the Tencent GDT action SDK. init checks that the GDT
 * class is present and that the action-set id and app secret are configured. It then initialises
 * GDT and sets initialized, and passes each outcome to reportInitStatus. Every other hook returns
 * at once until initialized is true. After that, each hook forwards its event to GDT and tracks a
 * matching EventParams record through AnalyticsManager. initChannel reads the package channel with
 * VasDolly and stores it as the raid.
 */
package com.q1.sdk.config;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentGdtAdapter extends BaseAdapter2 {

    public static final String TAG = "Q1SDK";

    /**
     * Set to true only after GDTAction.init returns. Every event hook checks it first, so nothing
     * reaches GDT when init failed or never ran.
     */
    private boolean initialized = false;
    private String thirdSdkName = ActionConstants.Q1_NAME_GDT;
    /**
     * statusMessage and initStatus are written by each init branch just before reportInitStatus,
     * which reads both.
     */
    private String statusMessage = "";
    private String initStatus = "";

    @Override
    public void init(Application application) {
        String tencentSetId = Q1MetaUtils.getTencentUserActionSetId();
        String tencentAppSecret = Q1MetaUtils.getTencentAppSecret();

        try {
            // When GDT is not bundled, Class.forName throws ClassNotFoundException, and init goes
            // to the "not integrated" branch below without touching GDT classes.
            Class.forName("com.qq.gdt.action.GDTAction");

            // Missing config is logged, marked failed and reported, and init stops there without
            // calling GDTAction.init.
            if (TextUtils.isEmpty(tencentSetId)) {
                statusMessage = "未在AndroidManifest配置 Q1_TENCENT_SET_ID";
                initStatus = ActionConstants.Q1_THIRD_INIT_FAILED;
                Log.d(TAG, statusMessage);
                reportInitStatus(tencentSetId, tencentAppSecret, application);
                return;
            }

            if (TextUtils.isEmpty(tencentAppSecret)) {
                statusMessage = "未在AndroidManifest配置 Q1_TENCENT_APP_SECRET";
                initStatus = ActionConstants.Q1_THIRD_INIT_FAILED;
                Log.d(TAG, statusMessage);
                reportInitStatus(tencentSetId, tencentAppSecret, application);
                return;
            }

            // initialized is set only after this call, so a throwing init leaves it false and is
            // reported as a failure.
            GDTAction.init(application, tencentSetId, tencentAppSecret);
            initialized = true;
            statusMessage = "广点通SDK初始化成功";
            initStatus = ActionConstants.Q1_THIRD_INIT_SUC;
            reportInitStatus(tencentSetId, tencentAppSecret, application);
            Log.d(TAG, statusMessage);
        } catch (Exception e) {
            statusMessage = "广点通SDK没有集成, " + e.getMessage();
            Log.d(TAG, statusMessage);
            initStatus = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportInitStatus(tencentSetId, tencentAppSecret, application);
        } catch (Error error) {
            statusMessage = "广点通SDK没有集成, " + error.getMessage();
            initStatus = ActionConstants.Q1_THIRD_INIT_FAILED;
            Log.d(TAG, statusMessage);
            reportInitStatus(tencentSetId, tencentAppSecret, application);
        }
    }

    @Override
    public void initChannel(Application application) {
        try {
            // If the VasDolly reader class is absent, the exception is logged and the raid is left
            // as it was. The rsid is always passed as an empty string.
            Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");

            String channelId = ChannelReaderUtil.getChannel(application);
            Q1LogUtils.d("tencent gdt ChannelId ,radid-->"+channelId);
            ServiceLocator.getChannelService().setRaidAndRsid(channelId, "");
        } catch (Exception e) {
            Q1LogUtils.e("tencent gdt ChannelId fail. exception msg:" + e.toString());
        }
    }

    private void reportInitStatus(String tencentSetId, String tencentAppSecret, Application app) {
        // The report is skipped only when isNeedReporterADInitState says one is needed and
        // checkIdIsNull holds. In every other case, including when no report is needed, the status
        // is saved and the event is tracked locally.
        if (Q1SpUtils.isNeedReporterADInitState(SpConstants.SP_AD_TENCENT_INIT_REPORTER, initStatus, app)) {

            if (Q1Utils.checkIdIsNull()) {
                return;
            }

        }
        // 上报初始化状态
        Q1SpUtils.saveReporterAdInitState(SpConstants.SP_AD_TENCENT_INIT_REPORTER, initStatus);
        EventParams params = new EventParams.Builder()
                .action(initStatus)
                .thirdAppId(String.valueOf(tencentSetId))
                .thirdAppSecret(tencentAppSecret)
                .thirdSdkName(thirdSdkName)
                .msg(statusMessage)
                .thirdBuild();

        Q1LogUtils.d("【上报】广点通SDK上报状态" + initStatus);
        AnalyticsManager.getInstance().trackWhenInitializedLocal(params);
    }

    @Override
    public void createRole(AdParams adParams) {
        if (!initialized) {
            return;
        }
        try {

            ActionUtils.onCreateRole(adParams.roleName);
            EventParams params = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_CREATE_ROLE)
                    .thirdSdkName(thirdSdkName)
                    .thirdAppRoleName(adParams.roleName)
                    .thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void purchase(final AdParams params) {
        if (!initialized) {
            return;
        }
        Log.d(TAG, "tencent ad purchase");

        try {
            // The value from resolvePayNum, inherited from BaseAdapter2, gates the GDT PURCHASE
            // action: a negative value skips it. The analytics event below is tracked either way,
            // with both the original and the resolved amount. GDT receives the amount times 100,
            // so 6.0 becomes 600.0.
            double thirdAppRandomPayNum = resolvePayNum(params.payNum);
            Log.d(TAG, "tencent setPurchase： " + params.payNum + ",random Purchase:" + thirdAppRandomPayNum);
            if (thirdAppRandomPayNum >= 0) {
                Log.d(TAG, "setPurchase 满足上报条件： " + params.payNum + ",random Purchase:" + thirdAppRandomPayNum);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("value", thirdAppRandomPayNum * 100);
                GDTAction.logAction("PURCHASE", jsonObject);
            }

            EventParams eventsParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(thirdSdkName)
                    .thirdAppPayNum(params.payNum + "")
                    .thirdAppRandomPayNum(thirdAppRandomPayNum + "")
                    .thirdBuild();

            AnalyticsManager.getInstance().trackWhenInitialized(eventsParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void login(final AdParams params) {
        if (!initialized) {
            return;
        }
        Log.d(TAG, "tencent ad login");

        try {
            ActionUtils.onLogin("sdkLogin", params.loginResult);
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LOGIN)
                    .thirdSdkName(thirdSdkName)
                    .thirdAppLoginSuccess(params.loginResult)
                    .thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register(AdParams params) {
        if (!initialized) {
            return;
        }
        Log.d(TAG, "tencent ad register");

        try {
            JSONObject jsonObject = new JSONObject();
            // The registration result goes to GDT as "isSuccess" in the REGISTER action's payload.
            jsonObject.put("isSuccess", params.registerResult);
            GDTAction.logAction("REGISTER", jsonObject);

            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(thirdSdkName)
                    .thirdAppRegisterSuccess(params.registerResult)
                    .thirdBuild();

            AnalyticsManager.getInstance().trackWhenInitialized(eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPrivacyStatus(int mode) {
        if (!initialized) {
            return;
        }
        // Only mode 1 installs a PrivateController that allows phone-state use; any other mode
        // leaves GDT's controller unchanged. Like the other hooks, this has no effect before a
        // successful init.
        if (mode == 1) {
            GDTAction.setPrivateController(new PrivateController() {
                public boolean isCanUsePhoneState() {
                    return true;
                }
            });
        }
    }

    @Override
    public void setUserUniqueId(String sdkUserId) {
        if (!initialized) {
            return;
        }
        try {
            /*
             * 设置用户的唯一标识
             */
            GDTAction.setUserUniqueId(sdkUserId);

            EventParams params = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_USER_UNIQUE_ID)
                    .thirdSdkName(thirdSdkName)
                    .userUniqueId(sdkUserId)
                    .thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void levelUp(AdParams params) {
        if (!initialized) {
            return;
        }
        Log.d(TAG, "tencent ad level up");

        try {
            ActionUtils.onUpdateLevel(params.level);
            EventParams eventParams = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LEVEL_UP)
                    .thirdSdkName(thirdSdkName)
                    .thirdAppLevel(params.level)
                    .thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (!initialized) {
            return;
        }
        try {
            // Logs START_APP to GDT on every resume once init has succeeded.
            GDTAction.logAction("START_APP");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {

    }



}
