package com.q1.sdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.q1.sdk.locator.ServiceLocator;

import java.util.HashMap;

/**
 * Full-screen H5 page opened from the user center; the first load carries the login session in
 * the q1-passport-session header, like the user center's own web pages.
 */
public class H5WebViewActivity extends Activity {

    private WebView webView;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView = WebActivity.newWebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(WebActivity.EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("q1-passport-session", ServiceLocator.getUserManager().getSession());
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
