/*
 * One client is shared by all requests.
 */
package com.q1.common.util;

import okhttp3.OkHttpClient;

/**
 * Holds the okhttp client that OkHttpExecute sends with; a default client until initClient.
 */
public class OkHttpUtils {

    private static OkHttpClient sClient;

    /**
     * Replaces the client for every later request; passing null makes the next getClient create a
     * new default client.
     */
    public static synchronized void initClient(OkHttpClient client) {
        sClient = client;
    }

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
