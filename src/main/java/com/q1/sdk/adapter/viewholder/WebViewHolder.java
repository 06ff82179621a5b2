/*
 * A list row that hosts a WebView, configured once in the constructor, and loads pages with a
 * session header attached. The header map is filled at construction from the user session manager,
 * so a later session change does not reach this holder. The WebViewClient keeps http(s) links
 * inside the view and hands other schemes to other apps. Downloads are passed out as VIEW intents.
 */
package com.q1.sdk.adapter.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.HashMap;

public class WebViewHolder extends RecyclerView.ViewHolder {

    WebView webView;

    private HashMap<String, String> requestHeaders;

    public WebViewHolder(View view) {
        super(view);
        initView(view);
    }

    private void initView(View view) {
        Context context = view.getContext();
        webView = view.findViewById(R.id.item_webview);
        configureWebView(context);
    }

    private void configureWebView(Context context) {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 设置是否支持 Zoom
        webView.getSettings().setSupportZoom(true);
        // 设置是否支持 JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置滚动相关的属性
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        //取消滚动条白边效果
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Together with the transparent colour, this lets the row's own background show through
        // the page.
        webView.getBackground().setAlpha(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // 自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // 支持缩放(适配到当前屏幕)
        webView.getSettings().setSupportZoom(true);

        // 设置内置的缩放控件。 若为false，则该WebView不可缩放
        webView.getSettings().setBuiltInZoomControls(true);

        // 隐藏原生的缩放控件
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().getUserAgentString();

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        // 设置缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);

        // Holds the session value read at this moment. loadUrl sends it with every page loaded
        // through this holder.
        requestHeaders = new HashMap<>();
        UserSessionManager userManager = ServiceLocator.getUserManager();
        requestHeaders.put("q1-passport-session", userManager.getSession());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Q1LogUtils.d("shouldOverrideUrlLoading:" + url);
                // Web links are reloaded in the same view with loadUrl(url), without the header
                // map, so followed links do not carry the session header.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    // 非 http(s) 链接交给系统处理
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The BROWSABLE category and the cleared component and selector make the
                    // intent resolve only to activities that accept browsable links, so the URL
                    // cannot name a component of its own.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Q1LogUtils.d("no activity for url:" + url);
                    }
                }
                // Returning true in both branches means the WebView never loads the URL by itself.
                return true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Entry point for page loads. It sends the session header map captured at construction.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url, requestHeaders);
    }

}
