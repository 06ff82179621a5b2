/*
 * Starts a payment: it reports the pay-begin event, then either sends the user to real-name
 * verification or hands the order to the view manager's pay. The user info from ServiceLocator and
 * two config switches choose the branch. A payment diverted to verification is stored in the SDK
 * cache under KEY_SHARED_PARAMS_FREE.
 */
package com.q1.sdk.config;

import android.text.TextUtils;

import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.PayHandler;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FreeManager implements PayHandler {
    public static final String TAG = "FreeManager";

    @Override
    public void pay(PayParams payParams) {
        // Built before encodePayload rewrites payParams.developerPayload in place, so anything
        // these event params take from the payload is the unencoded text.
        EventParams eventParams = Q1Utils.getPaymentEventParams(payParams, Q1Utils.wrapperPayExtra(payParams));
        encodePayload(payParams);
        AnalyticsManager.getInstance().trackPayBegin(eventParams);
        ReportHelper.reportEventWithParams(ReportConstants.Q1_PAY_BEGIN, ParamMap.newBuilder()
                .put(ReportConstants.ORDER_NO, payParams.orderNo)
                .put(ReportConstants.ORDER_ITEM, payParams.orderItem)
                .put(ReportConstants.ORDER_SIGN, payParams.orderSign)
                .put(ReportConstants.ORDER_NUM, payParams.money)
                .build());

        //查看是否需要实名认证
        ConfigProvider configProvider = ServiceLocator.getConfigService();
        UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
        // Without user info the payment stops here, after the pay-begin event has already been
        // reported.
        if (userInfo == null) {
            Q1LogUtils.d("free failed, userInfo is null");
            return;
        }
        boolean trialPlay = userInfo.isVisitor();

        //游客，并且不开启免实名，跳转实名认证
        if (trialPlay && configProvider.getVisitorFreeRealName() != 1) {
            saveFreeParams(payParams);
            getPayDelegate().showVisitorRealNameView();
            return;
        }
        boolean notRealName = userInfo.getReadNameStatus() != 2;
        //非游客，并且没有开启免实名，没有实名认证
        if (!trialPlay && configProvider.getPolicyType() != 1 && userInfo.getNoneKid() == 0 && notRealName) {
            saveFreeParams(payParams);
            getPayDelegate().showRealNameView();
            return;
        }
        getPayDelegate().pay(payParams);
    }

    private void encodePayload(PayParams payParams) {
        String paramStr = payParams.developerPayload;
        if (TextUtils.isEmpty(paramStr)) {
            return;
        }
        try {
            // UTF-8 URL encoding turns "a b&c" into "a+b%26c"; if the charset throws, the original
            // text is kept. The same PayParams passed in again is encoded a second time.
            paramStr = URLEncoder.encode(paramStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        payParams.developerPayload = paramStr;
    }

    private void saveFreeParams(PayParams params) {
        Q1Sdk.getInstance().putCache(CommConstants.KEY_SHARED_PARAMS_FREE, params);
    }

    private SdkManager getPayDelegate() {
        return ServiceLocator.getViewManager();
    }
}
