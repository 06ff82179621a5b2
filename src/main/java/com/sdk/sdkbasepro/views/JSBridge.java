/*
 * Exposed to page script as a JavaScript interface. Its methods run on a WebView background
 * thread, so js2Nactive posts the message to the platform SDK on the main looper.
 */
package com.sdk.sdkbasepro.views;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.sdk.sdkbasepro.SdkBasePro;

public class JSBridge {
    public Handler m_Handler = new Handler(Looper.getMainLooper());


    @JavascriptInterface
    public void js2Nactive(String data) {
        m_Handler.post(() -> {
            SdkBasePro.getPlatSdk().handleMessage(data);
        });
    }

    @JavascriptInterface
    public void loading(String loadingPercent) {
        // Only the exact string "100" counts. The splash is dismissed from the calling thread,
        // without being posted.
        if (loadingPercent.equals("100")) {
            MainActivity.THIS.onPageLoadComplete();
        }
    }

    @JavascriptInterface
    public void openMiniGame(int game) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
