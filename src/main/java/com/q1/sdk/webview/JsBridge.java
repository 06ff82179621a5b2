/*
 * Exposes methods that page JavaScript can call and answers them by building "javascript:" strings
 * that are passed to a WebCallback's evaluateScript, so results reach the page through named page
 * functions rather than return values. The instance holds an Activity, used for the download
 * folder and as the download context, and a WebCallback; both come from setters or the package
 * constructor, and most methods do nothing while the callback is null. Downloads report progress,
 * failure and success back into the page. The track overloads forward event names, and optionally
 * flattened JSON extras, to platform analytics.
 */
package com.q1.sdk.webview;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonSyntaxException;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DownloadFileCallback;
import com.q1.sdk.context.SdkContext;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.UserSessionInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.DownloadUtils;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.HashMap;

/**
 * JsToJava交互方法
 */

public class JsBridge {

    /**
     * Created lazily by getInstance, so any activity or callback set on it is shared by every
     * caller of getInstance.
     */
    private static JsBridge instance = null;
    private WebCallback callback;
    private Activity activity;

    public JsBridge() {}

    /**
     * The first null test skips locking once the instance exists; the second test, inside the lock
     * on SdkContext.class, stops two threads that both saw null from each creating an instance.
     */
    public static JsBridge getInstance() {
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new JsBridge();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public void setCallback(WebCallback callback) {
        this.callback = callback;
    }

    /**
     * Binds the activity but no callback, so script-producing methods stay silent until
     * setCallback is called.
     */
    JsBridge(GamesWebActivity activity) {
        this.activity = activity;
    }

    public interface WebCallback {
        void evaluateScript(String script);
        void close();
    }

    /**
     * Both arguments become single-quoted JS literals, e.g. ("login","ok") evaluates
     * javascript:triggerEvent('login','ok').
     */
    public void triggerEvent(String eventName, String extra) {
        if(null != callback) {
            callback.evaluateScript("javascript:triggerEvent('" + eventName + "','" + extra + "')");
        }
    }

    @JavascriptInterface
    public void closeWeb() {
        if(null != callback) {
            callback.close();
        }
    }

    @JavascriptInterface
    public void getFilePath() {
        if(null == callback) {
            return;
        }

        String fileDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // Strips exactly one leading slash, e.g. "/a/b" becomes "a/b"; a bare "/" is kept because
        // the length must exceed 1.
        if (!TextUtils.isEmpty(fileDir) && fileDir.startsWith("/") && fileDir.length() > 1) {
            fileDir = fileDir.substring(1);
        }
        callback.evaluateScript("javascript:filePath('" + fileDir + "')");
    }

    @JavascriptInterface
    public void download(String url, String path) {
        Log.e("GameKit", "download url = " + url + ",path = " + path);
        // The callback is not checked here, so a download still runs without one and its results
        // are only logged.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        DownloadUtils.downloadFile(activity, url, path, new DownloadFileCallback() {
            @Override
            public void onFailure(final String url, final Throwable e) {
                Log.e("GameKit", "onFailure = " + e.getMessage());
                String script = "javascript:downloadFail('" + url + "','" + e.getMessage() + "')";
                // Each listener reads callback when it fires, so a callback set after the download
                // starts still receives later results.
                if (callback != null) {
                    callback.evaluateScript(script);
                }
            }

            @Override
            public void onSuccess(String file) {
                String script = null;
                // A null or empty file name calls downloadFinish with no arguments.
                if (!TextUtils.isEmpty(file)) {
                    script = "javascript:downloadFinish('" + file + "')";
                } else {
                    script = "javascript:downloadFinish()";
                }
                Log.e("GameKit", "onSuccess script = " + script);
                if (callback != null) {
                    callback.evaluateScript(script);
                }
            }

            @Override
            public void onProgressUpdate(String url, int progress) {
                // Progress is sent as a quoted string, e.g. 42 becomes '42'.
                String script = "javascript:onProgress('" + url + "','" + progress + "')";
                if (callback != null) {
                    callback.evaluateScript(script);
                }
            }
        });
    }

    @JavascriptInterface
    public void getToken() {
        String session = ServiceLocator.getUserManager().getSession();
        String refreshToken = ServiceLocator.getUserManager().getRefreshToken();
        // Both values must be non-empty; otherwise the page gets no reply at all.
        if (TextUtils.isEmpty(session) || TextUtils.isEmpty(refreshToken)) {
            return;
        }
        UserSessionInfo sessionInfo = new UserSessionInfo(refreshToken, session);
        String script = "javascript:session('" + GsonUtils.toJson(sessionInfo) + "')";
        if (callback != null) {
            callback.evaluateScript(script);
        }
    }

    @JavascriptInterface
    public void track(String eventName) {
        // An empty name is not tracked but is still logged.
        if (!TextUtils.isEmpty(eventName)) {
            EventParams events = new EventParams.Builder().action(eventName).build();
            Q1PlatformSDK.trackStartEvent(events);
        }
        Q1LogUtils.e("GamesWebActivity eventName1:" + eventName);
    }


    @JavascriptInterface
    public void track(String eventName, String extra) {
        if (!TextUtils.isEmpty(eventName)) {
            EventParams events = new EventParams.Builder().action(eventName).build();
            try {
                if (!TextUtils.isEmpty(extra)) {
                    // Extra must be a JSON object; it is flattened into "key=value;" pairs in
                    // HashMap iteration order, e.g. {"lvl":"3","srv":"s1"} gives lvl=3;srv=s1; in
                    // some order.
                    HashMap map = GsonUtils.toBean(extra, HashMap.class);
                    if (map != null && map.size() > 0) {
                        StringBuffer buffer = new StringBuffer();
                        for (Object key : map.keySet()) {
                            buffer.append(key + "=");
                            buffer.append(map.get(key));
                            buffer.append(";");
                        }
                        if (!TextUtils.isEmpty(buffer.toString())) {
                            events.setExtra(buffer.toString());
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                Q1LogUtils.e("GamesWebActivity track method error:" + e.getMessage());
            }

            // The H5 track callback gets the raw extra string, not the flattened form, with null
            // turned into "".
            if (TextUtils.isEmpty(extra)) {
                extra = "";
            }
            CallbackManager.getInstance().onH5TrackEventCallback(eventName, extra);
            Q1PlatformSDK.trackStartEvent(events);
        }
        Q1LogUtils.e("GamesWebActivity eventName2:" + eventName + ",params = " + extra);
    }
}
