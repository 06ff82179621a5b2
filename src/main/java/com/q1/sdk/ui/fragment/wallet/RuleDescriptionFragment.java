/*
 * Shows a rule-description web page inside an SDK fragment and links that page to native code
 * through a JavaScript bridge. The page URL and rule type travel in the fragment's arguments, and
 * initView reads them before it builds the WebView. initWebView configures the WebView, installs a
 * chrome client for full-screen video and a bridge client for navigation, clears cookies and loads
 * the URL. It then registers the bridge handlers the page can call to read parameters, reload,
 * toggle the title bar, go back or close. The handlers share the url and webView fields.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.q1.sdk.R;
import com.q1.sdk.SdkCore;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.url.UrlRouter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.JsBridgeClient;

import org.json.JSONObject;

public class RuleDescriptionFragment extends BaseFragment {
    public static final String TAG= RuleDescriptionFragment.class.getSimpleName();
    /**
     * Holds the same object the WebView uses as its client. The bridge handlers and onPageFinished
     * call through this field.
     */
    private JsBridgeClient jsBridge;
    private WebView webView;
    private String url;
    /**
     * Only the value 1 changes behaviour: it sets the rule-description title.
     */
    private int ruleType;

    /**
     * The system recreates the fragment through this constructor; the page comes from its
     * arguments.
     */
    public RuleDescriptionFragment() {
    }

    /**
     * Stores both values in the arguments bundle rather than in fields, so a fragment the system
     * recreates through the empty constructor still finds them in initView.
     */
    public RuleDescriptionFragment(String url, int ruleType) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("ruleType", ruleType);
        setArguments(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rule_description;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run before initWebView, which loads this url and compares hosts against it.
        url = getArguments().getString("url");
        ruleType = getArguments().getInt("ruleType");
        ReportHelper.reportEventWithParams(ReportConstants.SHOW_REDPACKET_MAIN_RULE_UI, ParamMap.singleParam(ReportConstants.URL, url));
        webView = findView(R.id.webview_rule);
        setCloseVisible(false);
        if (ruleType== 1) {
            setTitle(ResUtils.getString(R.string.q1_rule_description));
        }
        initWebView();
        // The empty listener makes this view clickable, so taps on it are consumed by the view and
        // go no further.
        findView(R.id.ly_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait change the window flags. Any other orientation leaves them
        // as they are.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横向
                Activity activity = getActivity();
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖向
                Activity activity1 = getActivity();

                activity1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity1.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//显示状态栏
                break;
        }
    }
    private void initWebView() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        // The returned value is discarded. The next line is the call that actually enables
        // multiple windows.
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new FullscreenChromeClient());
        // The client is stored in jsBridge before it is set on the WebView, so onPageFinished can
        // call handlers through that field.
        jsBridge = new BridgeWebViewClient(webView);
        jsBridge.init();
        webView.setWebViewClient(jsBridge);
        // Runs before loadUrl so the first request goes out with no cookies left by earlier pages.
        // CookieManager's store is shared across the app's WebViews.
        clearCookies();
        Q1LogUtils.d("get url:"+url);
        webView.loadUrl(url);
        if (webView.canGoBack()) {
            if (getBackButton() != null) {
                getBackButton().setVisibility(View.VISIBLE);
                getBackButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.goBack();
                    }
                });
            }
        }
        jsBridge.registerHandler("paramValueForKey", new JsBridgeClient.BridgeHandler() {
            @Override
            public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                // Answers only while the page currently shown has the same host as the original
                // url. If the host differs, the handler returns without ever calling
                // response.send.
                if (!UrlRouter.isSameHost(url, webView.getUrl())) {
                    return;
                }
                response.send(SdkCore.getInstance().getParamValueForKey((String) data));
            }
        });
        jsBridge.registerHandler("reload", new JsBridgeClient.BridgeHandler() {
            @Override
            public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                // Reloads the original url, not the page currently shown, so any in-page
                // navigation is dropped.
                webView.loadUrl(url);
                response.send(data);
            }
        });
        jsBridge.registerHandler("shouldShowNavigationBar", new JsBridgeClient.BridgeHandler() {
            @Override
            public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                Q1LogUtils.d("shouldShowNavigationBar:"+data);
                try {
                    // Expects a JSON payload such as {"show":false}, which hides the title bar and
                    // sends false back. If parsing fails or the key is missing, the exception is
                    // only logged and no response is sent.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    boolean show = jsonObject.getBoolean("show");
                    Q1LogUtils.d("shouldShowNavigationBar show:"+show);
                    if(show){
                        if (getTitleBar()!=null) {
                            getTitleBar().setVisibility(View.VISIBLE);
                        }
                    }else {
                        if (getTitleBar()!=null) {
                            getTitleBar().setVisibility(View.GONE);
                        }
                    }
                    response.send(show);
                }catch (Exception e){
                    Q1LogUtils.d("shouldShowNavigationBar Exception:"+e.getMessage());
                }

            }
        });
        jsBridge.registerHandler("close", new JsBridgeClient.BridgeHandler() {
            @Override
            public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                // The reply is sent before back() so the page receives it while the fragment is
                // still showing.
                response.send(data);
                back();
            }
        });
        jsBridge.registerHandler("goBack", new JsBridgeClient.BridgeHandler() {
            @Override
            public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                // Steps back through the WebView history while there is any. Once the history is
                // empty, the same call hides the back button and closes the fragment instead.
                if (webView.canGoBack()) {
                    if ((getBackButton() != null)) {
                        getBackButton().setVisibility(View.VISIBLE);
                    }
                    webView.goBack();
                } else {
                    if (getBackButton() != null) {
                        getBackButton().setVisibility(View.GONE);
                    }
                    back();
                }
                response.send(data);
            }
        });
    }
    /**
     * Shows full-screen custom views, such as HTML5 video, by adding them to the activity's decor
     * view. onShowCustomView saves the window's UI visibility and requested orientation, and
     * onHideCustomView restores both. onHideCustomView relies on the callback stored by a prior
     * show.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;
        private int originalOrientation;
        private int originalUiVisibility;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // No poster is supplied while nothing is shown full screen. Otherwise a bitmap is
            // decoded from a fixed resource id.
            if (customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), 2130837573);
        }

        @Override
        public void onHideCustomView() {
            ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(this.customView);
            // Clearing the view here lets the next onShowCustomView proceed instead of being
            // treated as a second request.
            this.customView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.originalUiVisibility);
            getActivity().setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A show request that arrives while a view is already up closes the current one and
            // does not display the new view.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            // Both values are captured before they are changed below, so onHideCustomView can put
            // them back.
            this.originalUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = getActivity().getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout) getActivity().getWindow().getDecorView()).addView(
              this.customView,
              new FrameLayout.LayoutParams(-1, -1)
            );
            getActivity().getWindow().getDecorView().setSystemUiVisibility(3846);
            getActivity().setRequestedOrientation(4);
        }
    }

    class BridgeWebViewClient extends JsBridgeClient {

        public BridgeWebViewClient(WebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Q1LogUtils.d("加载完成 url::" + url);

            // Fires after every finished page load, including reloads and in-page navigations, so
            // the page is told each time that the bridge is ready.
            jsBridge.callHandler("bridgeMounted", (Object) new JsBridgeClient.BridgeHandler() {
                @Override
                public void handle(Object data, JsBridgeClient.BridgeResponse response) {
                    response.send(data);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Schemes other than http and https are handed to an external activity when one
            // resolves for the intent. When none resolves, the decision falls to the
            // JsBridgeClient default. Web URLs are loaded in this same WebView, and true tells the
            // WebView not to load them itself.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                startActivity(intent);
            } else {
                view.loadUrl(url);
            }

            return true;
        }
    }

    public void clearCookies() {
        // Creates the sync manager before CookieManager is used. Older platform versions require
        // this step.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
    }

}
