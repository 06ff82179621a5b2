/*
 * Connects the UC Gism SDK to the shared adapter interface. init reads the app id, app name and
 * channel id from manifest metadata, requires all three, and starts GismSDK with them, then passes
 * each outcome to reportInitState. Purchase, register, level-up, launch and exit events are
 * forwarded to GismSDK only after a successful init has set the enabled flag. Purchase, register
 * and level-up are also recorded as EventParams events in AnalyticsManager.
 */
package com.q1.sdk.config;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

public class UcAdapter extends BaseAdapter2 {

    public static final String TAG = "Q1SDK";
    private boolean enabled = false;
    private String thirdSdkName = ActionConstants.Q1_NAME_UC;
    private String initState = "";

    private String message = "";

    @Override
    public void init(Application application) {
        String appId = Q1MetaUtils.getUcAppId();
        String appName = Q1MetaUtils.getUcAppName();
        // pid is passed to Gism as the app channel.
        String pid = Q1MetaUtils.pid();
        try {
            // Probes for GismSDK; a missing class goes to the catch blocks and leaves the adapter
            // disabled.
            Class.forName("com.gism.sdk.GismSDK");
            // The three required values are checked in turn. The first empty one sets its own
            // message, reports a failed init and returns before GismSDK.init.
            if (TextUtils.isEmpty(appId)) {
                this.message = "未在AndroidManifest配置 Q1_UC_APPID";
                this.initState = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportInitState( appId, appName,application);
                Log.d(TAG, this.message);
                return;
            }

            if (TextUtils.isEmpty(appName)) {
                this.message = "未在AndroidManifest配置 Q1_UC_APPNAME";
                this.initState = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportInitState( appId, appName,application);
                Log.d(TAG, this.message);
                return;
            }
            if (TextUtils.isEmpty(pid)){
                this.message = "未在AndroidManifest配置 Q1_Pid";
                this.initState = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportInitState( appId, appName,application);
                Log.d(TAG, this.message);
                return;
            }
            GismSDK.init(GismConfig.newBuilder(application).appID(appId).appName(appName).appChannel(pid).build());
            // Reached only if GismSDK.init returns without throwing, so a failing init leaves
            // enabled false.
            this.enabled = true;
            this.message = "UC SDK初始化成功";
            this.initState = ActionConstants.Q1_THIRD_INIT_SUC;
            reportInitState( appId, appName,application);
            Log.d(TAG, this.message);
        } catch (Exception e) {
            this.message = "UC SDK没有集成, " + e.getMessage();
            this.initState = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportInitState( appId, appName,application);
            Log.d(TAG, this.message);

        } catch (Error e) {
            this.message = "UC SDK集成错误, " + e.getMessage();
            this.initState = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportInitState( appId, appName,application);
            Log.d(TAG, this.message);
        }


    }

    /**
     * Skips the report only when both the saved-state check and the id check return true.
     * Otherwise the state is saved under the UC key, and an init event carrying the app name, app
     * id and message goes through trackWhenInitializedLocal.
     */
    private void reportInitState( String appId, String appName, Application application) {
        if (Q1SpUtils.isNeedReporterADInitState(SpConstants.SP_AD_UC_INIT_REPORTER, this.initState, application) && Q1Utils.checkIdIsNull()) {
            return;
        }
        Q1SpUtils.saveReporterAdInitState(SpConstants.SP_AD_UC_INIT_REPORTER, this.initState);
        EventParams trackParams = new EventParams.Builder().action(this.initState).thirdAppName(appName).thirdAppId(String.valueOf(appId))
                .thirdSdkName(thirdSdkName).msg(message).thirdBuild();
        Q1LogUtils.d("【上报】UC SDK上报状态" + this.initState);
        AnalyticsManager.getInstance().trackWhenInitializedLocal(trackParams);

    }

    @Override
    public void purchase(AdParams params) {
        if (!this.enabled) {
            return;
        }
        Log.d(TAG, "uc ad purchase");

        try {
            // A negative result from resolvePayNum skips the Gism pay event, but the internal
            // purchase event still records both the original and the resolved amounts.
            double randomPayNum = resolvePayNum(params.payNum);
            Log.d(TAG, "uc setPurchase： " + params.payNum + ",random Purchase:" + randomPayNum);
            if (randomPayNum >= 0) {
                Log.d(TAG, "setPurchase 满足上报条件： " + params.payNum + ",random Purchase:" + randomPayNum);
                // The double becomes a Float through its string form, so 6.0 becomes "6.0" and
                // then 6.0f. Values beyond float precision are rounded.
                GismSDK.onEvent(GismEventBuilder.onPayEvent()
                        .payAmount(Float.valueOf(randomPayNum + ""))
                        .isPaySuccess(true)
                        .build());
            }
            EventParams trackParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_PURCHASE).thirdSdkName(thirdSdkName)
                    .thirdAppPayNum("" + params.payNum).thirdAppRandomPayNum("" + randomPayNum).thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(trackParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void login(AdParams params) {
        if (!this.enabled) {
        }
    }


    @Override
    public void register(AdParams params) {
        if (!this.enabled) {
            return;
        }
        Log.d(TAG, "uc ad register");
        try {
            // The register type is fixed to q1sdk for every registration, and success comes from
            // params.registerResult.
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(params.registerResult)
                    .registerType("q1sdk")
                    .build());
            EventParams trackParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_REGISTER).thirdSdkName(thirdSdkName)
                    .thirdAppRegisterSuccess(params.registerResult).thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(trackParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    public void setPrivacyStatus(int level) {

    }


    @Override
    public void levelUp(AdParams params) {
        if (!this.enabled) {
            return;
        }
        Log.d(TAG, "uc ad level up");
        try {
            // params.level is passed unchanged to both the Gism upgrade event and the internal
            // event.
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                    .level(params.level)
                    .build());
            EventParams trackParams = new EventParams.Builder().action(ActionConstants.Q1_THIRD_LEVEL_UP).thirdSdkName(thirdSdkName)
                    .thirdAppLevel(params.level).thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(trackParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void initChannel(Application application) {

    }

    @Override
    public void onCreate() {
        if (!this.enabled) {
            return;
        }
        Log.d(TAG, "uc ad onCreate");
        try {
            // Gism learns of the app launch here and of the exit in onDestroy; resume, pause,
            // start, stop and setPrivacyStatus do nothing in this adapter.
            GismSDK.onLaunchApp();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (!this.enabled) {
            return;
        }
        Log.d(TAG, "uc ad onDestroy");
        try {
            // Runs only if init succeeded, the same guard that protects the launch call.
            GismSDK.onExitApp();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
