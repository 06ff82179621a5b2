/*
 * Creates a WebView as the whole content of MainActivity, wraps it in BaseWebView and exposes a
 * JSBridge to page scripts under the name kairong5. The remaining methods pass straight through to
 * BaseWebView.
 */
package com.sdk.sdkbasepro.views;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

public class WebViewGame {
    private BaseWebView baseWebView;

    public WebViewGame(MainActivity context) {
        WebView webView = new WebView(context);
        baseWebView = new BaseWebView(webView);
        // Registered before start() loads the page, so scripts can reach the bridge from the first
        // load.
        baseWebView.addJavascriptInterface(new JSBridge(), "kairong5");
        context.setContentView(webView);
    }

    public void start(String pageUrl, String cacheUrlPrefix) {
        baseWebView.start(pageUrl, cacheUrlPrefix);
    }

    public void sendMessageToH5(JSONObject jsonObject) {
        baseWebView.sendMessageToWeb(jsonObject);
    }

    public void onDestroy() {
        baseWebView.onDestroy();
    }

    public void onPause() {
        baseWebView.onPause();
    }

    public void onResume() {
        baseWebView.onResume();
    }

    public void show() {
        baseWebView.show();
    }

    public void hide() {
        baseWebView.hide();
    }
}
