package com.q1.sdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.callback.H5Callback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;

/**
 * Full-screen H5 game page. The page reaches the SDK through a JsBridge named "JsBridge"; the
 * SDK answers by running script in the page. Closing the page tells the game's H5Callback.
 */
public class GamesWebActivity extends Activity implements JsBridge.WebCallback {

    static final String JS_NAME = "JsBridge";

    private WebView webView;

    public static void start(Activity activity, String url, int direction) {
        Intent intent = new Intent(activity, GamesWebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_DIRECTION, direction);
        activity.startActivity(intent);
    }

    static WebView createGameView(Activity activity, JsBridge bridge) {
        WebView view = new WebView(activity);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setMediaPlaybackRequiresUserGesture(false);
        view.addJavascriptInterface(bridge, JS_NAME);
        view.setWebViewClient(new WebViewClient());
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(WebActivity.orientationFor(getIntent().getIntExtra(WebActivity.EXTRA_DIRECTION, CommConstants.AUTO_SCREEN)));
        JsBridge bridge = new JsBridge(this);
        bridge.setCallback(this);
        webView = createGameView(this, bridge);
        setContentView(webView);
        String url = getIntent().getStringExtra(WebActivity.EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void evaluateScript(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
        H5Callback callback = Q1Sdk.getInstance().getH5Callback();
        if (callback != null) {
            callback.onFinish();
        }
    }
}
