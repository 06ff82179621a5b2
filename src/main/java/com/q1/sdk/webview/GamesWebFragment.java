package com.q1.sdk.webview;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.q1.sdk.callback.H5Callback;
import com.q1.sdk.context.Q1Sdk;

/**
 * H5 game laid over the host activity's content (Q1PlatformSDK.openH5Games), joined to the page
 * through the shared JsBridge, so events the game sends with h5GameTriggerEvent reach this page.
 * The page's closeWeb removes the fragment and tells the game's H5Callback.
 */
public class GamesWebFragment extends Fragment implements JsBridge.WebCallback {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JsBridge bridge = JsBridge.getInstance();
        bridge.setActivity(getActivity());
        bridge.setCallback(this);
        webView = GamesWebActivity.createGameView(getActivity(), bridge);
        Bundle arguments = getArguments();
        String url = arguments == null ? null : arguments.getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void evaluateScript(final String script) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    @Override
    public void close() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getFragmentManager().beginTransaction().remove(GamesWebFragment.this).commitAllowingStateLoss();
                }
                H5Callback callback = Q1Sdk.getInstance().getH5Callback();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
