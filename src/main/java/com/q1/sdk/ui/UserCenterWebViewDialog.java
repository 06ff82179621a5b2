/*
 * Shows a full-screen dialog whose WebView loads the URL passed to the constructor. initView sets
 * the back button's padding from screen orientation and whether real-name is enabled, wires it to
 * onBack, then calls setupWebView. setupWebView configures the WebView and installs a client that
 * keeps http and https navigation inside the view. It then clears every cookie through initWindow
 * and only after that loads the URL, so the page starts with an empty cookie store each time the
 * dialog is built.
 */
package com.q1.sdk.ui;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.url.UrlRouter;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心web dialog
 */
public class UserCenterWebViewDialog extends BaseDialog {
    public static final String TAG = UserCenterWebViewDialog.class.getSimpleName();
    private int padding;
    private ImageView backButton;
    private WebView webView;
    private String url;

    public UserCenterWebViewDialog(String url) {
        this.url = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_webview;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void initView() {
        setupFullScreenWindow();
        webView = findViewById(R.id.webview);
        backButton = findViewById(R.id.iv_back);
        // Orientation is read from the SDK's activity rather than from this dialog's context.
        Boolean isPortrait = Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // For example, portrait with real-name enabled gives q1_dp_18, portrait without it gives
        // q1_dp_15, and landscape gives q1_dp_12 in both cases.
        if (Q1Sdk.getInstance().isRealNameEnabled()) {
            if (isPortrait) {
                padding = (int) getContext().getResources().getDimension(R.dimen.q1_dp_18);
            } else {
                padding = (int) getContext().getResources().getDimension(R.dimen.q1_dp_12);
            }
        } else {
            if (isPortrait) {
                padding = (int) getContext().getResources().getDimension(R.dimen.q1_dp_15);
            } else {
                padding = (int) getContext().getResources().getDimension(R.dimen.q1_dp_12);
            }
        }
        bindBackKey();

        // The left side always gets q1_dp_12, and only the top, right and bottom use the computed
        // padding.
        backButton.setPadding((int) getContext().getResources().getDimension(R.dimen.q1_dp_12), padding, padding, padding);
        backButton.setImageResource(R.mipmap.icon_left_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        setupWebView();
    }

    /**
     * 配置WebView并加载页面
     */
    private void setupWebView() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Clearing the colour and the background drawable's alpha makes the WebView transparent,
        // so the dialog layout shows behind unpainted page areas.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        //允许接受屏幕的宽度
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Pages can find the host app's package name at the end of the user agent string.
        String userAgent = webView.getSettings().getUserAgentString() + ";Q1SDK/" + getContext().getPackageName(); //在浏览器的标示后面添加自定义的字符串
        webView.getSettings().setUserAgentString(userAgent);


        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //是否允许缓存
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().supportMultipleWindows();           // 多窗口
        webView.getSettings().setSupportMultipleWindows(true);


        Map<String, String> map = new HashMap<>();
        webView.setWebChromeClient(new WebChromeClient());
        map.put("q1-passport-session", ServiceLocator.getUserManager().getSession());


        Q1LogUtils.d("UserCenterWebViewDialog url:" + url);

        webView.setWebViewClient(new WebViewClient() {
            @Override //设置不用系统浏览器打开,直接显示在当前Webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView never navigates on its own: http and
                // https links are reloaded in this same view, and other schemes leave the page
                // where it is.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Q1LogUtils.d("setWebViewClient url:" + UserCenterWebViewDialog.this.url);
                    view.loadUrl(url);
                } else {
                    // Opened only when some app handles the scheme.
                    UrlRouter.openIntentIfResolvable(Q1Sdk.getInstance().getActivity(), url);
                }
                return true;
            }
        });
        // Cookies must be cleared before loadUrl so that the first request goes out without
        // cookies kept from an earlier session.
        initWindow();
        webView.loadUrl(url);
    }

    public void initWindow() {
        // The sync manager is created before CookieManager is used, which older platform versions
        // need.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
    }


    /**
     * Adds nothing beyond the base class; the WebView is not destroyed here.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


}
