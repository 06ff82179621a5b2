/*
 * Bridges SDK ad events to the Kuaishou TurboAgent tracker. init reads the app id and name from
 * manifest metadata, checks that the TurboAgent class is present, starts the agent and reports the
 * outcome. The register, role, level and purchase methods forward only after init succeeded and
 * each tracks a matching analytics event. init writes statusMessage and initState, which
 * reportInitState reads, so both must be set before each report.
 */
package com.q1.sdk.config;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

public class KuaishouAdapter extends BaseAdapter2 {
    public static final String TAG = "Q1SDK";
    /**
     * True only after TurboAgent.init returns; every forwarding method checks it, so a failed or
     * skipped init makes them no-ops.
     */
    private boolean initialized = false;

    private String sdkName = ActionConstants.Q1_NAME_KUAISHOU;
    private String statusMessage = "";

    private String initState = "";

    @Override
    public void init(Application application) {
        String appId = Q1MetaUtils.getKuaishouAppId();
        String appName = Q1MetaUtils.getKuaishouAppName();
        try {
            // Throws ClassNotFoundException when the library is absent, which lands in the
            // Exception branch; an Error thrown while loading or calling the agent goes to the
            // second branch.
            Class.forName("com.kwai.monitor.log.TurboAgent");
            // A missing app id or name fails init before the agent is touched, and each of these
            // paths still reports its state.
            if (TextUtils.isEmpty(appId)) {
                statusMessage = "未在AndroidManifest配置 Q1_KUAISHOU_APPID";
                initState = ActionConstants.Q1_THIRD_INIT_FAILED;
                reportInitState(appId, appName, application);
                Log.d(TAG, statusMessage);
                return;
            }
            if (TextUtils.isEmpty(appName)) {
                statusMessage = "未在AndroidManifest配置 Q1_KUAISHOU_APPNAME";
                initState = ActionConstants.Q1_THIRD_INIT_FAILED;
                Log.d(TAG, statusMessage);
                reportInitState(appId, appName, application);
                return;
            }
            // The channel is fixed to "kuaishou" and debug output is enabled.
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(application)
                    .setAppId(appId)
                    .setAppName(appName)
                    .setAppChannel("kuaishou")
                    .setEnableDebug(true)
                    .build());
            initialized = true;
            statusMessage = "快手SDK初始化成功";
            initState = ActionConstants.Q1_THIRD_INIT_SUC;
            reportInitState(appId, appName, application);
            Log.d(TAG, statusMessage);
        } catch (Exception e) {
            statusMessage = "快手SDK没有集成, " + e.getMessage();
            initState = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportInitState(appId, appName, application);
            Log.d(TAG, statusMessage);
        } catch (Error e) {
            statusMessage = "快手SDK集成错误, " + e.getMessage();
            initState = ActionConstants.Q1_THIRD_INIT_FAILED;
            reportInitState(appId, appName, application);
            Log.d(TAG, statusMessage);
        }

    }

    @Override
    public void initChannel(Application application) {

    }

    /**
     * Returns without reporting only when Q1SpUtils.isNeedReporterADInitState and
     * Q1Utils.checkIdIsNull both return true; otherwise it saves initState under the Kuaishou key
     * and tracks it. String.valueOf turns a null appId into the text "null".
     */
    private void reportInitState(String appId, String appName, Application application) {
        if (Q1SpUtils.isNeedReporterADInitState(SpConstants.SP_AD_KUAISHOU_INIT_REPORTER, initState, application)
                && Q1Utils.checkIdIsNull()) {
            return;
        }
        Q1SpUtils.saveReporterAdInitState(SpConstants.SP_AD_KUAISHOU_INIT_REPORTER, initState);
        EventParams params = new EventParams.Builder()
                .action(initState)
                .thirdAppName(appName)
                .thirdAppId(String.valueOf(appId))
                .thirdSdkName(sdkName)
                .msg(statusMessage)
                .thirdBuild();
        AnalyticsManager.getInstance().trackWhenInitializedLocal(params);
    }

    @Override
    public void login(AdParams params) {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void purchase(AdParams adParams) {
        if (!initialized) {
            return;
        }
        Log.d(TAG, "kuaishou ad purchase");
        try {
            // resolvePayNum comes from BaseAdapter2. Only a result of zero or more reaches
            // TurboAgent.onPay, while the event below records both the original and resolved
            // amounts in every case.
            double random = resolvePayNum(adParams.payNum);
            Log.d(TAG, "kuaishou setPurchase： " + adParams.payNum + ",random Purchase:" + random);
            if (random >= 0) {//充值
                Log.d(TAG, "setPurchase 满足上报条件： " + adParams.payNum + ",random Purchase:" + random);
                TurboAgent.onPay(random);
            }
            EventParams params = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(sdkName)
                    .thirdAppPayNum(adParams.payNum + "")
                    .thirdAppRandomPayNum(random + "")
                    .thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void register(AdParams adParams) {
        if (!initialized) {
            return;
        }
        Log.d(TAG, "kuaishou ad register");
        try {
            TurboAgent.onRegister();
            EventParams params = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(sdkName)
                    .thirdAppRegisterSuccess(adParams.registerResult)
                    .thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void createRole(AdParams adParams) {
        if (!initialized) {
            // Logs the init flag to show why a create-role event was skipped.
            Log.d(TAG, "快手 初始化 " + initialized);
            return;
        }
        Log.d(TAG, "kuaishou ad create role");
        try {
            TurboAgent.onGameCreateRole(adParams.roleName);
            EventParams params = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_CREATE_ROLE)
                    .thirdSdkName(sdkName)
                    .thirdAppRoleName(adParams.roleName)
                    .thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void levelUp(AdParams adParams) {
        if (!initialized) {
            return;
        }
        Log.d(TAG, "kuaishou ad level up");
        try {
            TurboAgent.onGameUpgradeRole(adParams.level);
            EventParams params = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LEVEL_UP)
                    .thirdSdkName(sdkName)
                    .thirdAppLevel(adParams.level)
                    .thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Page resume and pause are forwarded to TurboAgent without an analytics event.
     */
    @Override
    public void onResume() {
        if (!initialized) {
            return;
        }
        try {
            TurboAgent.onPageResume();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        if (!initialized) {
            return;
        }
        try {
            TurboAgent.onPagePause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    public void onExit() {

    }
}
