/*
 * Fetches a URL body on a new background thread with one shared OkHttpClient, then posts the
 * caller's callback to the main thread. The result comes back through the text field, which the
 * callback reads.
 */
package com.sdk.sdkbasepro.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static OkHttpClient client = new OkHttpClient();
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every get on this instance, so overlapping calls overwrite each other's result.
     */
    public String text = null;
    public Runnable callback;

    public void get(final String url){

        new Thread (new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    text = response.body().string();
                    response.close();
                    if (callback != null) {
                        m_Handler.post(callback);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The callback also runs on failure. text then keeps its earlier value, which
                    // is null if nothing has succeeded yet.
                    if (callback != null) {
                        m_Handler.post(callback);
                    }
                }
            }
        }).start();
    }

}
