package com.q1.sdk.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
public class FreeActivity extends Activity {

    private static FreeBo pendingBo;

    private FreeBo freeBo;
    private WebView webView;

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        freeBo = pendingBo;
        pendingBo = null;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setTextColor(Color.BLACK);
        closeView.setGravity(Gravity.END);
        closeView.setPadding(24, 24, 24, 24);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(closeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        webView = WebActivity.newWebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
        if (freeBo != null) {
            freeBo.code = 1001;
            freeBo.message = "支付取消";
            CallbackManager.getInstance().onFreeResult(freeBo);
        }
    }
}
