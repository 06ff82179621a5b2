package com.q1.common.http.okhttp.okhttp3;

/**
 * The okhttp3 client under this library's name, for HttpUtils.initOkHttpClient.
 */
public class OkHttpClient extends okhttp3.OkHttpClient {
}
