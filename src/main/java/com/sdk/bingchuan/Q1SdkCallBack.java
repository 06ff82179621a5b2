/*
 * Receives Q1 SDK results and passes them on. Login and payment outcomes go to the
 * Q1PlatformMsgHandler for the H5 page, and payment outcomes also get a toast. Privacy consent
 * either starts the ad SDK and the game or exits the process. The handler, activity and
 * application are fixed at construction, which Q1Sdk.onCreate performs.
 */
package com.sdk.bingchuan;

import android.app.Application;

import com.q1.sdk.Advertiser;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserInfo;
import com.sdk.sdkbasepro.SdkBasePro;
import com.sdk.sdkbasepro.utils.MyLogUtils;
import com.sdk.sdkbasepro.utils.ToastUtil;
import com.sdk.sdkbasepro.utils.Utils;
import com.sdk.sdkbasepro.views.MainActivity;

public class Q1SdkCallBack implements Q1Callback {

    private static final String TAG = "Q1SdkCallBack";
    private Q1PlatformMsgHandler q1PlatformMsgHandler;
    private MainActivity mainActivity;
    private Application myApplication;

    public Q1SdkCallBack(Q1PlatformMsgHandler q1PlatformMsgHandler, MainActivity mainActivity, Application myApplication) {
        this.q1PlatformMsgHandler = q1PlatformMsgHandler;
        this.mainActivity = mainActivity;
        this.myApplication = myApplication;
    }

    @Override
    public void onLoginCallback(LoginResult result) {
        int status = result.getResult(); //result的结果，0:success; 其他：failure
        // On success the user id is also stored in SdkBasePro before the page is told.
        if (status == 0) {//0:success
            MyLogUtils.d(TAG, "登录成功,进入游戏");
            UserInfo userinfo = result.getUserInfo();
            String session = userinfo.getSession();
            String userId = userinfo.getUserId();
            SdkBasePro.setUserId(userId);
            q1PlatformMsgHandler.handleLoginCallback(status, userId, session, "");
        } else {
            MyLogUtils.d(TAG, "登录失败, message 是登录失败原因提示");
            String msg = result.getMessage();
            MyLogUtils.d(TAG, msg);
            q1PlatformMsgHandler.handleLoginCallback(status, "", "", msg);
        }
    }

    @Override
    public void onAuthCallback(AuthResult result) {
        result.getResult(); //result的结果，0:success; 其他：failure
    }

    @Override
    public void onBindingCallback(BindingResult result) {

    }

    @Override
    public void onPaymentCallback(PaymentResult result) {
        int status = result.getResult(); //result的结果，0:success; 其他：failure
        // Status 0 sends the success text and shows a toast. Any other status sends the failure
        // text with the raw status, and shows the toast unless the status is 1001.
        if (status == 0) {
            q1PlatformMsgHandler.handlePayCallback(status, "支付成功");
            ToastUtil.showShortToastCenter("支付成功");
        } else {
            q1PlatformMsgHandler.handlePayCallback(status, "支付失败");
            if (status != 1001) {
                ToastUtil.showShortToastCenter("支付失败");
            }
        }
    }

    @Override
    public void onSwitchAccountCallback() {

    }

    /**
     * 上传文件返回结果
     */
    @Override
    public void onUpLoadImageResult(int status, String msg, UploadEntity.ResultEntity result) {

    }

    @Override
    public void onUpdateTokenCallback(String session, int status) {

    }

    /**
     * 修改密码返回结果
     */
    @Override
    public void onChangPasswordLoginCallback(LoginResult result) {

    }

    @Override
    public void onAgreePriCallback(boolean isAgree) {

        // When AdInitInAppCreate is "1" the ad SDK was already started in Q1Sdk.onAppCreate, so it
        // is started here only otherwise, and initGame follows in both cases. Refusing ends the
        // process with status 0.
        if (isAgree) {
            //初始化广告sdk和游戏
            if (!"1".equals(Utils.getMetaDataValue(myApplication, MetaDataConst.AD_INIT_IN_APP_CREATE))) {
                Advertiser.getInstance().init(myApplication);
            }
            mainActivity.initGame();
        } else {
            //退出游戏
            System.exit(0);
        }
    }
}
