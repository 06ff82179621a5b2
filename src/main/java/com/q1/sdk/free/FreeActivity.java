package com.q1.sdk.free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.webview.WebActivity;

/**
 * Cashier page for an order placed when WeChat or Alipay is installed: loads the order's pay URL,
 * hands the pay app's link to that app, and when closed reports the FreeBo it was given to the
 * game; the page cannot see the payment's outcome, so it reports 1001 "支付取消" and the game
 * learns of a completed payment from its server.
 */
public class FreeActivity extends WebActivity {

    private static FreeBo pendingBo;

    private FreeBo freeBo;

    public static void startWithBo(String url, FreeBo bo) {
        Activity activity = Q1Sdk.getInstance().getActivity();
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
        if (freeBo != null) {
            freeBo.code = 1001;
            freeBo.message = "支付取消";
            CallbackManager.getInstance().onFreeResult(freeBo);
        }
    }
}
