package com.q1.sdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.q1.sdk.locator.ServiceLocator;

import java.util.HashMap;

/**
 * Full-screen H5 page opened from the user center, without the title bar; the first load carries
 * the login session in the q1-passport-session header, like the user center's own web pages.
 */
public class H5WebViewActivity extends WebActivity {

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, H5WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TOOLBAR, false);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void load(WebView webView, String url) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("q1-passport-session", ServiceLocator.getUserManager().getSession());
        webView.loadUrl(url, headers);
    }
}
