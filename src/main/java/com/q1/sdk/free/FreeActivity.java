/*
 * startWithBo parks the FreeBo in a static field and starts this activity with the url extra;
 * onCreate moves it into the instance and clears the static, so each FreeBo reaches one activity.
 * On destroy the order status is fetched, and report fills the FreeBo's code and message before
 * passing it to CallbackManager.
 */
package com.q1.sdk.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.webview.WebActivity;

/**
 * Cashier page for an order placed when WeChat or Alipay is installed: loads the order's pay URL,
 * hands the pay app's link to that app, and when closed asks the order server for the order's
 * status and reports the FreeBo it was given to the game: 0 "支付成功" when the order is paid,
 * else 1001 "支付取消".
 */
public class FreeActivity extends WebActivity {

    private static FreeBo pendingBo;

    private FreeBo freeBo;

    public static void startWithBo(String url, FreeBo bo) {
        Activity activity = Q1Sdk.getInstance().getActivity();
        // With no current activity nothing starts and the FreeBo is dropped, so no result reaches
        // the game.
        if (activity == null) {
            return;
        }
        pendingBo = bo;
        Intent intent = new Intent(activity, FreeActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        freeBo = pendingBo;
        pendingBo = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null freeBo means this instance got no pending FreeBo, e.g. when recreated after
        // pendingBo was cleared, so nothing is reported.
        if (freeBo == null) {
            return;
        }
        final FreeBo bo = freeBo;
        ApiClient.fetchOrderStatus(Q1Utils.getAppId(), bo.orderNo, new DefaultResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer orderStatus) {
                // Only status 1 counts as paid; any other value is reported as cancelled.
                report(bo, orderStatus == 1);
            }

            @Override
            public void onFailure(int code, Throwable cause) {
                // A failed lookup is also reported as cancelled, so the game always gets an
                // answer.
                report(bo, false);
            }
        });
    }

    private static void report(FreeBo bo, boolean paid) {
        bo.code = paid ? 0 : CommResultCode.RESULT_FREE_CANCEL;
        bo.message = paid ? "支付成功" : "支付取消";
        CallbackManager.getInstance().onFreeResult(bo);
    }
}
