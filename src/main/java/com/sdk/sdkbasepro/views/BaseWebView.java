/*
 * Wraps an Android WebView and sets it up for pages that run script. The constructor configures
 * its settings and attaches three handlers: a chrome client that replaces alert dialogs and logs
 * console output, a client built by createWebViewClient, and a download listener that hands
 * downloads to an external viewer. start then passes cache names to that client and loads the
 * page, and sendMessageToWeb pushes JSON into the page through a global script function. The
 * lifecycle methods forward to the WebView, so the host must call them from its own pause, resume
 * and destroy.
 */
package com.sdk.sdkbasepro.views;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;

public class BaseWebView {
    private final static String TAG = "BaseWebView";

    private WebView webView;
    private WebViewClientCustom webViewClient;
    /**
     * Handles page script events; it is attached to the view in the constructor.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // 覆盖默认的window.alert展示界面，避免title里显示为“：来自file:////”
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("提示");
                builder.setMessage(message).setPositiveButton("确定", null);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.setTitle("提示");
                dialog.show();
            } catch (Exception e) {
            }

            // Confirmed even if building the dialog threw, so the page's alert call always
            // returns; returning true keeps the WebView from showing its own dialog as well.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("onReceivedTitle", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.i(TAG, "onConsoleMessage: " + consoleMessage.sourceId() + ":" + consoleMessage.messageLevel().name() + ":" + consoleMessage.lineNumber() + ":" + consoleMessage.message());
            // Returning true marks the message as handled, so it is only written through this log
            // line.
            return true;
        }
    };

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    protected WebViewClientCustom createWebViewClient(WebView p_WebView) {
        return new WebViewClientCustom(p_WebView);
    }

    public BaseWebView(WebView p_WebView) {
        webView = p_WebView;
        webViewClient = createWebViewClient(p_WebView);
        WebView.setWebContentsDebuggingEnabled(true);
        //设置支持javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        //android 5.0以上默认不支持Mixed Content: passive content (images, media) over http is allowed, scripts are not
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        // 监听下载事件
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.e("HEHE", "开始下载");
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the download URL with whatever activity handles ACTION_VIEW, using
                // MainActivity.THIS as the starting context rather than the view's.
                ContextCompat.startActivity(MainActivity.THIS, intent, null);
            }
        });

        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        //设置内置的缩放控件
        webSettings.setBuiltInZoomControls(false);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
    }

    public void addJavascriptInterface(Object p_Obj, String p_Name) {
        webView.addJavascriptInterface(p_Obj, p_Name);
    }


    /**
     * Builds the cache directory name from p_CacheUrl by replacing every dot and slash with an
     * underscore and adding a leading slash: "a.com/x" becomes "/a_com_x". The client gets both
     * values before loadUrl, so its setup is in place for the first request.
     */
    public void start(String p_Url, String p_CacheUrl) {
        String cacheDirName = "/" + p_CacheUrl.replaceAll("\\.", "_").replaceAll("/", "_");
        webViewClient.setup(p_CacheUrl, cacheDirName);
        webView.loadUrl(p_Url);
    }

    /**
     * Page script can call this only when an instance of this class has been registered through
     * addJavascriptInterface.
     */
    @JavascriptInterface
    public void getClient(String value) {
        // 供js调用的方法
        Log.i("ansen", "html调用客户端:" + value);
    }

    public void sendMessageToWeb(JSONObject p_Data) {
        String msg = p_Data.toJSONString();
        // The page must define a global java2Js function; the JSON text is passed to it as a
        // single-quoted string argument, and the script's result is ignored.
        webView.evaluateJavascript("javascript:java2Js('" + msg + "')", null);
    }


    /**
     * The WebView can't be used after this, so no other method here should be called afterwards.
     */
    public void onDestroy() {
        webView.destroy();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void show() {
        webView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        webView.setVisibility(View.INVISIBLE);
    }
}
