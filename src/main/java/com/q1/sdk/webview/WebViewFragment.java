/*
 * Shows a web page in a WebView with a native bridge inside an SDK fragment. The URL comes from
 * the fragment arguments, or from a user-center menu entry when an itemId is given, and every load
 * made through loadUrl carries a session header read once while the WebView is configured. A
 * JsBridgeClient subclass, installed as the WebViewClient, registers handlers the page can call
 * and calls the page's bridgeMounted after each page finishes. A chrome client shows fullscreen
 * video by laying the custom view over the window's decor view and restoring the saved UI state
 * afterwards, and orientation changes switch the window's fullscreen flags. bindViews must run
 * before setupContent, since the latter uses the views and headers it prepares.
 */
package com.q1.sdk.webview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.SdkCore;
import com.q1.sdk.database.UserCenterMenuUtils;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.url.UrlRouter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.JsBridgeClient;

import java.util.HashMap;

import org.json.JSONObject;

public class WebViewFragment extends BaseFragment {
    /**
     * Read from the arguments with default -1 and only logged.
     */
    private int index = -1;
    private WebView webView;
    private TextView emptyView;
    /**
     * Built in configureWebView and sent with every loadUrl call.
     */
    private HashMap<String, String> headers;
    /**
     * A non-empty value makes setupContent take the URL from the matching menu entry.
     */
    private String itemId = "";
    private JsBridgeClient jsBridge;

    @Override
    public void initView(Bundle savedInstanceState) {
        setBackVisible(true);
        setCloseVisible(true);
        bindViews();
        setupContent();
    }

    private void setupContent() {
        String url = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index", -1);
            // getString without a default may return null; TextUtils.isEmpty treats that as empty,
            // which leads to the empty view.
            url = bundle.getString("url");
            itemId = bundle.getString("itemId", "");
            String title = bundle.getString("title", "");
            boolean isBackVisible = bundle.getBoolean("back", true);
            setBackVisible(isBackVisible);
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            Q1LogUtils.e("index = " + index);
        }

        if (!TextUtils.isEmpty(itemId)) {
            UserCenterMenuEntity.MenuEntryBean menu = UserCenterMenuUtils.findMenuEntry(itemId);
            // A found entry replaces the argument URL even when its own URL is empty, which then
            // shows the empty view.
            if (menu != null) {
                url = menu.getUrl();
                // Only URLs containing ':' are rewritten through StringUtil; others are used as
                // they are.
                if (!TextUtils.isEmpty(url) && url.contains(":")) {
                    String params = StringUtil.substring(':', url);
                    url = StringUtil.splitParams(params);
                }
            }
        }


        // The client is created, initialized and installed before any handler is registered and
        // before the first load, so the handlers exist when a page first calls them.
        jsBridge = new BridgeWebViewClient(webView);// 实例化js交互
        jsBridge.init();
        webView.setWebViewClient(jsBridge);
        // Effectively final copy for the handlers; reload always returns to this initial URL, not
        // the current page.
        String pageUrl = url;
        jsBridge.registerHandler("paramValueForKey", new JsBridgeClient.BridgeHandler() {
            @Override
            public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                // Replies only while the current page's host matches the initial URL's host
                // according to UrlRouter.isSameHost; otherwise no response is sent. The payload is
                // cast to a String key.
                if (!UrlRouter.isSameHost(pageUrl, webView.getUrl())) {
                    return;
                }
                response.send(SdkCore.getInstance().getParamValueForKey((String) data));
            }
        });

        jsBridge.registerHandler("reload", new JsBridgeClient.BridgeHandler() {
            @Override
            public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                loadUrl(pageUrl);
                response.send(data);
            }
        });
        jsBridge.registerHandler("shouldShowNavigationBar", new JsBridgeClient.BridgeHandler() {
            @Override
            public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                Q1LogUtils.d("shouldShowNavigationBar:" + data);
                try {
                    // Expects JSON such as {"show":true} and replies with that boolean; the bar
                    // itself is not changed here. Bad JSON or a missing "show" key is logged and
                    // gets no reply.
                    JSONObject json = new JSONObject(data.toString());
                    boolean show = json.getBoolean("show");
                    Q1LogUtils.d("shouldShowNavigationBar show:" + show);
                    response.send(show);

                } catch (Exception ex) {
                    Q1LogUtils.d("shouldShowNavigationBar Exception:" + ex.getMessage());
                }

            }
        });
        jsBridge.registerHandler("close", new JsBridgeClient.BridgeHandler() {
            @Override
            public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                // Only echoes the payload; nothing is closed here.
                response.send(data);
            }
        });
        jsBridge.registerHandler("goBack", new JsBridgeClient.BridgeHandler() {
            @Override
            public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                // Steps back only when history exists, but always echoes the payload.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                response.send(data);
            }
        });

        // With no URL the WebView is hidden and the empty text view shown instead.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    private void bindViews() {
        webView = (WebView) findView(R.id.web_view);
        emptyView = (TextView) findView(R.id.tv_null);
        configureWebView();
    }

    private void configureWebView() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        // JavaScript must be on for the bridge handlers and the bridgeMounted call to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);


        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().getUserAgentString();

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        // 设置提供登录token的消息头
        headers = new HashMap<>();
        // The session is read once here, so a later login change is not seen by this fragment's
        // loads; the value may be null, which HashMap accepts.
        UserSessionManager userManager = ServiceLocator.getUserManager();
        String token = userManager.getSession();
        headers.put("q1-passport-session", token);

        webView.setWebChromeClient(new FullscreenChromeClient());
        // Downloads are not handled in the WebView; the URL is handed to whatever app can view it.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }

    /**
     * Only loads made through this method send the session header.
     */
    private void loadUrl(String url) {
        webView.loadUrl(url, headers);
    }


    class BridgeWebViewClient extends JsBridgeClient {

        public BridgeWebViewClient(WebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Q1LogUtils.d("加载完成 url::" + url);
            // Runs after every finished page, including reloads and in-page navigations, so the
            // page learns each time that the bridge is ready; the reply handler just echoes.
            jsBridge.callHandler("bridgeMounted", new JsBridgeClient.BridgeHandler() {
                @Override
                public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                    response.send(data);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Q1LogUtils.d("shouldOverrideUrlLoading:" + url);

            // http and https links stay in this WebView and return true; this load passes no
            // headers map.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                return true;
            } else {
                // 非http链接交给能处理它的应用打开
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // For other schemes, if no activity can open the link, the decision falls back to
                // JsBridgeClient; otherwise the app is launched and the link is consumed.
                if (getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    Q1LogUtils.d("shouldOverrideUrlLoading1:");
                    return super.shouldOverrideUrlLoading(view, url);
                }
                Q1LogUtils.d("shouldOverrideUrlLoading2:");
                startActivity(intent);
                return true;
            }
        }
    }

    private class FullscreenChromeClient extends WebChromeClient {
        /**
         * Saved in onShowCustomView so onHideCustomView can put the window back exactly as it was.
         */
        private int originalOrientation;
        private int originalSystemUiVisibility;
        private View customView;
        private CustomViewCallback customViewCallback;

        FullscreenChromeClient() {
            super();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A poster is only supplied while a custom view is showing.
            if (customView == null) {
                return null;
            }

            return BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), 2130837573);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(this.customView);
            // The steps run in order: remove the view, restore UI visibility and orientation, then
            // tell the WebView through onCustomViewHidden that fullscreen ended.
            this.customView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second show request while one is visible closes the first and ignores the new
            // view.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            // Read before any change so the restore in onHideCustomView uses the pre-fullscreen
            // values.
            this.originalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = getActivity().getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout) getActivity().getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(-1, -1));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(3846);
            getActivity().setRequestedOrientation(4);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the window fullscreen and portrait forces it out of fullscreen; other
        // orientation values leave the flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }
}
