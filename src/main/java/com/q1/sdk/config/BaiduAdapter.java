/*
 * Connects the host SDK's lifecycle and game events to the Baidu action-tracking library. init
 * reads the set id and secret from manifest metadata, checks that the Baidu class and the
 * msaoaidsec native library load, configures BaiduAction and reports the outcome through
 * reportInitStatus. reportInitStatus reads the initStatus and initMessage fields that are set just
 * before it is called. Only a full success sets initialized, and purchase, login, register,
 * setPrivacyStatus and onRequestPermissionsResult return early until then. Each tracked event goes
 * both to BaiduAction and, as an EventParams record, to AnalyticsManager.
 */
package com.q1.sdk.config;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAdapter extends BaseAdapter2 {

    public static final String TAG = "Q1SDK";

    /**
     * Set true only at the end of a successful init, and checked by the event and permission
     * methods so that none of them calls into an unconfigured library.
     */
    private boolean initialized = false;

    /**
     * Written by each branch of init right before reportInitStatus, which copies this value and
     * initMessage into the reported event.
     */
    public String  initStatus="" ;

    public String initMessage="";

    public String sdkName = ActionConstants.Q1_NAME_BAIDU;

    @Override
    public void init(Application application) {
        long appSetId = Q1MetaUtils.getBaiduUserActionSetId();
        String appSecret = Q1MetaUtils.getBaiduAppSecret();
        try {
            // 检查是否可以执行
            Class.forName("com.baidu.mobads.action.BaiduAction");
            System.loadLibrary("msaoaidsec");
            // appSetId 是应用的标识id
            if (appSetId <= 0) {
                initMessage="未在AndroidManifest配置 Q1_BAIDU_SET_ID";
                initStatus=ActionConstants.Q1_THIRD_INIT_FAILED;
                reportInitStatus(String.valueOf(appSetId),appSecret,application);
                Log.d(TAG, initMessage);
                return;
            }
            if (TextUtils.isEmpty(appSecret)) {
                initMessage="未在AndroidManifest配置 Q1_BAIDU_APP_SECRET";
                initStatus=ActionConstants.Q1_THIRD_INIT_FAILED;
                reportInitStatus(String.valueOf(appSetId),appSecret,application);
                Log.d(TAG, initMessage);
                return;
            }
            // Reached only after both the id and the secret have passed their checks.
            BaiduAction.init(application, appSetId, appSecret);
            // 激活时间间隔 7天
            BaiduAction.setActivateInterval(application, 7);
            // 设置 logcat 输出
            BaiduAction.setPrintLog(true);
            BaiduAction.enableClip(false);

            // The success status is written only after every Baidu setup call returns, so an
            // exception from any of them ends in the failure branch instead.
            initialized = true;
            initStatus=ActionConstants.Q1_THIRD_INIT_SUC;
            initMessage="[Baidu SDK初始化成功]";
            reportInitStatus(String.valueOf(appSetId),appSecret,application);
            Log.d(TAG, initMessage);
        } catch (Exception e) {

            initMessage="Baidu SDK没有集成, " + e.getMessage();
            initStatus=ActionConstants.Q1_THIRD_INIT_FAILED;
            reportInitStatus(String.valueOf(appSetId),appSecret,application);
            Log.d(TAG, initMessage);
        }catch (Error error){
            initStatus=ActionConstants.Q1_THIRD_INIT_FAILED;
            initMessage="Baidu SDK没有集成, " + error.getMessage();
            reportInitStatus(String.valueOf(appSetId),appSecret,application);
            Log.d(TAG, initMessage);

        }
    }

    @Override
    public void initChannel(Application application) {
    }

    @Override
    public void onResume() {

    }

    /**
     * 上传参数有：
     * 1、初始化状态(initStatus)
     * 2、记录错误/成功原因(initMessage)
     * 3、厂商ID(thirdAppId)
     * 4、厂商密钥(thirdAppSecret)
     * 5、当前SDK的厂商名称(thirdSdkName)
     */
    private void reportInitStatus(String appId,String appSecret,Application context) {
        // 需要上报但id异常时不上报行为
        if(Q1SpUtils.isNeedReporterADInitState(SpConstants.SP_AD_BAIDU_INIT_REPORTER,initStatus,context) && Q1Utils.checkIdIsNull()){
            // When both checks are true, this returns before the state is saved or any event is
            // sent. Otherwise the new status is saved first and then tracked.
            return;
        }
        //更新sp的上报状态
        Q1SpUtils.saveReporterAdInitState(SpConstants.SP_AD_BAIDU_INIT_REPORTER,initStatus);

        EventParams params = new EventParams.Builder()
                .action(initStatus)
                .thirdAppId(String.valueOf(appId))
                .thirdAppSecret(appSecret)
                .thirdSdkName(sdkName)
                .msg(initMessage)
                .thirdBuild();

        Q1LogUtils.d("【上报】百度SDK上报状态"+initStatus);
        AnalyticsManager.getInstance().trackWhenInitializedLocal(params);
    }

    @Override
    public void purchase(AdParams adParams) {
        if (!initialized) {
            return;
        }
        try {
            // A result of -1 from resolvePayNum means the configured rules suppress this amount.
            double cpAmount = resolvePayNum(adParams.payNum);
            Log.d(TAG, "baidu setPurchase： " + adParams.payNum+",random Purchase:"+cpAmount);
            // 支付金额不在规则范围内时(-1)不进行上传
            if (cpAmount >= 0) {
                Log.d(TAG, "setPurchase 满足上报条件： " + adParams.payNum+",random Purchase:"+cpAmount);
                JSONObject json = new JSONObject();
                // The amount is scaled by 100 before sending, so 6.0 becomes 600.0.
                json.put("purchase_money", cpAmount * 100);
                BaiduAction.logAction("PURCHASE",json);
            }

            // The analytics event is sent even when the Baidu call was skipped. It carries both
            // the original amount and the resolved one, for example "-1.0" for a suppressed
            // payment.
            EventParams.Builder builder = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_PURCHASE)
                    .thirdSdkName(sdkName)
                    .thirdAppPayNum(adParams.payNum+"")
                    .thirdAppRandomPayNum(cpAmount+"");
            AnalyticsManager.getInstance().trackWhenInitialized(builder.thirdBuild());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(AdParams adParams) {
        if (!initialized) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("isSuccess", adParams.loginResult);
            BaiduAction.logAction("LOGIN", json);

            EventParams.Builder builder = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_LOGIN)
                    .thirdSdkName(sdkName)
                    .thirdAppLoginSuccess(adParams.loginResult);
            AnalyticsManager.getInstance().trackWhenInitialized(builder.thirdBuild());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register(AdParams adParams) {
        if (!initialized) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("isSuccess", adParams.registerResult);
            BaiduAction.logAction("REGISTER", json);

            EventParams.Builder builder = new EventParams.Builder()
                    .action(ActionConstants.Q1_THIRD_REGISTER)
                    .thirdSdkName(sdkName)
                    .thirdAppRegisterSuccess(adParams.registerResult);
            AnalyticsManager.getInstance().trackWhenInitialized(builder.thirdBuild());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPrivacyStatus(int result) {
        if(!initialized){
            return;
        }
        // Only 1 is passed through as 1, and every other value, for example 0, is sent to Baidu as
        // -1.
        if(result==1){
            BaiduAction.setPrivacyStatus(1);

        }else{
            BaiduAction.setPrivacyStatus(-1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base implementation runs before the initialized check, so it runs even when Baidu
        // setup failed.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(!initialized){
            return;
        }
        BaiduAction.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

}
