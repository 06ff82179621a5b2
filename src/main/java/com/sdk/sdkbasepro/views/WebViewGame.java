package com.sdk.sdkbasepro.views;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

/**
 * Thin wrapper that puts a WebView-backed game into the activity and forwards lifecycle and
 * messaging calls to BaseWebView.
 */
public class WebViewGame {
    private BaseWebView basWebView;

    public WebViewGame(MainActivity context) {
        WebView webView = new WebView(context);
        basWebView = new BaseWebView(webView);
        // Page script reaches JSBridge under the global name "kairong5".
        basWebView.addJavascriptInterface(new JSBridge(), "kairong5");
        context.setContentView(webView);
    }

    public void start(String string, String url) {
        basWebView.start(string, url);
    }

    public void sendMessageToH5(JSONObject jsonObject) {
        basWebView.sendMessageToWeb(jsonObject);
    }

    public void onDestroy() {
        basWebView.onDestroy();
    }

    public void onPause() {
        basWebView.onPause();
    }

    public void onResume() {
        basWebView.onResume();
    }

    public void show() {
        basWebView.show();
    }

    public void hide() {
        basWebView.hide();
    }
}
