/*
 * Connects the Toutiao AppLog SDK to the shared adapter interface. init checks that the SDK is
 * present, starts AppLog and loads a GameReportHelper class, then passes each outcome to
 * reportInitState. Purchase, login, register, user id, resume and pause calls are forwarded only
 * after a successful init has set the enabled flag. Purchase, login, register and user id calls
 * are also recorded as EventParams events in AnalyticsManager. Purchase, login and register reach
 * the helper by reflection, so either of two helper packages works.
 */
package com.q1.sdk.config;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReflectUtils;

public class ToutiaoAdapter extends BaseAdapter2 {
    public static final String TAG = "Q1SDK-Toutiao";
    private Application application;
    /**
     * Set true only at the end of a fully successful init, and every forwarding method returns
     * early while it is false.
     */
    private boolean enabled = false;
    /**
     * Filled by loadGameReportHelper and used as the target of every ReflectUtils call, so it is
     * non-null whenever enabled is true.
     */
    private Class<?> gameReportHelperClass;
    private String thirdSdkName = ActionConstants.Q1_NAME_TOUTIAO;

    private String message = "";
    private String initState = "";

    private static final String gameReportHelperPath = "com.bytedance.applog.game.GameReportHelper";
    private static final String legacyGameReportHelperPath = "com.bytedance.applog.GameReportHelper";

    @Override
    public void init(Application application) {
        this.application = application;
        String appId=Q1MetaUtils.toutiaoAppId();
        try {
            // Probes for the Toutiao SDK; if it is absent the throwable lands in one of the catch
            // blocks below and the adapter stays disabled.
            Class.forName("com.bytedance.applog.InitConfig");
            // A missing app id is reported as a failed init and returns before AppLog is touched.
            if (TextUtils.isEmpty(appId)) {
                this.message = "未在AndroidManifest配置 Q1_TOUTIAO_APPID";
                this.initState=ActionConstants.Q1_THIRD_INIT_FAILED;
                reportInitState(appId);
                Log.d(TAG, this.message);
                return;
            }
            Log.d(TAG, "initTouTiao aid:" + appId);
            InitConfig initConfig = new InitConfig(appId, "toutiao");
            initConfig.setUriConfig(0);
            initConfig.setLogger(new ILogger() {
                @Override
                public void log(String message, Throwable e) {
                    Log.d(TAG, "[AppLog]->" + message + ", " + e);
                }
            });
            initConfig.setEnablePlay(true);
            initConfig.setAbEnable(true);
            initConfig.setAutoStart(true);
            AppLog.init(application, initConfig);
            this.gameReportHelperClass = loadGameReportHelper();
            // enabled is set only after the helper class has loaded, so a failed helper lookup
            // ends in the catch block with the adapter still disabled.
            this.enabled = true;
            this.initState=ActionConstants.Q1_THIRD_INIT_SUC;
            reportInitState(appId);
            Log.d(TAG, this.message);
        } catch (Exception e) {
            this.enabled = false;
            this.initState=ActionConstants.Q1_THIRD_INIT_FAILED;
            this.message = "头条 SDK没有集成, " + e.getMessage();
            reportInitState(appId);
            Log.d(TAG, this.message);
        } catch (Error e) {
            this.enabled = false;
            this.initState=ActionConstants.Q1_THIRD_INIT_FAILED;
            this.message = "头条 SDK没有集成, " + e.getMessage();
            reportInitState(appId);
            Log.d(TAG, this.message);
        }
    }


    /**
     * Skips the report only when both the saved-state check and the id check return true.
     * Otherwise it saves the current state under the Toutiao key and sends an init event through
     * trackWhenInitializedLocal. String.valueOf turns a null app id into the text "null".
     */
    private void reportInitState( String appId) {
        if (Q1SpUtils.isNeedReporterADInitState(SpConstants.SP_AD_TOUTIAO_INIT_REPORTER, this.initState, application) && Q1Utils.checkIdIsNull()) {
            return;
        }
        Q1SpUtils.saveReporterAdInitState(SpConstants.SP_AD_TOUTIAO_INIT_REPORTER, this.initState);
        EventParams trackParams=new EventParams.Builder().action(this.initState).thirdAppId(String.valueOf(appId)).thirdSdkName(thirdSdkName).msg(message).thirdBuild();
        AnalyticsManager.getInstance().trackWhenInitializedLocal(trackParams);

    }

    @Override
    public void purchase(AdParams params) {
        if (!this.enabled) {
            return;
        }

        try {
            // resolvePayNum, from the base adapter, may return a negative number. That skips the
            // Toutiao purchase call, but the internal purchase event below still records both
            // amounts.
            double randomPayNum = resolvePayNum(params.payNum);
            Log.d(TAG, "toutiao setPurchase： " + params.payNum + ",random Purchase:" + randomPayNum);
            if (randomPayNum >= 0) {
                Log.d(TAG, "setPurchase 满足上报条件： " + params.payNum + ",random Purchase:" + randomPayNum);
                // Calls onEventPurchase by reflection with blank item fields, a count of 1, yuan
                // as the currency, success true and the amount cast to int, which truncates, so
                // 6.9 becomes 6.
                ReflectUtils.reflect(this.gameReportHelperClass).method("onEventPurchase", "", "", "", 1, "", "¥", true, (int) randomPayNum);
            }
            EventParams trackParams=new EventParams.Builder().action(ActionConstants.Q1_THIRD_PURCHASE).thirdSdkName(thirdSdkName)
                    .thirdAppPayNum(""+params.payNum).thirdAppRandomPayNum(""+randomPayNum).thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(trackParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    public void setUserUniqueId(String userId) {
        if (!this.enabled) {
            return;
        }
        try {
            AppLog.setUserUniqueID(userId);
            EventParams trackParams=new EventParams.Builder().action(ActionConstants.Q1_THIRD_USER_UNIQUE_ID).thirdSdkName(thirdSdkName)
                    .userUniqueId(userId).thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(trackParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void login(AdParams params) {
        if (!this.enabled) {
            return;
        }
        Log.d(TAG, "toutiao login");

        try {
            // Login goes through onEventRegister with the method name sdkLogin, so Toutiao
            // receives it as a register event tagged by method.
            ReflectUtils.reflect(this.gameReportHelperClass).method("onEventRegister", "sdkLogin", params.loginResult);
            EventParams trackParams=new EventParams.Builder().action(ActionConstants.Q1_THIRD_LOGIN).thirdSdkName(thirdSdkName)
                    .thirdAppLoginSuccess(params.loginResult).thirdBuild();
            AnalyticsManager.getInstance().trackWhenInitialized(trackParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    public void register(AdParams params) {
        if (!this.enabled) {
            return;
        }
        Log.d(TAG, "toutiao register");
        try {
            // Uses the same helper method as login, told apart only by the sdkRegister method
            // name.
            ReflectUtils.reflect(this.gameReportHelperClass).method("onEventRegister", "sdkRegister", params.registerResult);
            EventParams trackParams=new EventParams.Builder().action(ActionConstants.Q1_THIRD_REGISTER).thirdSdkName(thirdSdkName)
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
    public void onResume() {
        if (!this.enabled) {
            return;
        }
        // Only resume and pause reach AppLog; the other lifecycle hooks and setPrivacyStatus do
        // nothing in this adapter.
        AppLog.onResume(this.application);
    }

    @Override
    public void onPause() {
        if (!this.enabled) {
            return;
        }
        AppLog.onPause(this.application);
    }

    @Override
    public void initChannel(Application application) {

    }

    @Override
    public void onCreate() {}

    @Override
    public void onStart() {}

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}

    // Falls back to the older package of GameReportHelper when the newer one is absent.
    private Class<?> loadGameReportHelper() throws ClassNotFoundException {
        Class<?> gameReportHelperClass;
        try {
            gameReportHelperClass = Class.forName(gameReportHelperPath);
            // Records the running AppLog version in the message sent with the init report.
            this.message = "头条初始化成功, " + AppLog.getSdkVersion();
        } catch (Exception e) {
            // A ClassNotFoundException from this legacy lookup propagates to init, which then
            // reports a failed init.
            gameReportHelperClass = Class.forName(legacyGameReportHelperPath);
            this.message = "头条初始化成功, 5.4.0 ";
        }

        return gameReportHelperClass;

    }
}
