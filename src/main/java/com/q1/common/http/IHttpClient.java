/*
 * Declares the blocking HTTP operations: GET by URL and parameters or by a request builder, form
 * and JSON bodies for POST and PATCH, and file download and upload with progress listeners.
 * HttpConnectionImpl implements it, and HttpHelper hands out that implementation. The
 * implementation shown catches failures and reports them inside the returned response object
 * instead of throwing.
 */
package com.q1.common.http;

import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.callback.UploadListener;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.HttpRequestBuilder;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.entity.UploadResponse;

import java.util.Map;

public interface IHttpClient {

    HttpResponse get(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse get(HttpRequestBuilder builder);

    HttpResponse post(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse postJson(String url, Map<String, Object> jsonParam, Map<String, Object> headers);

    HttpResponse patch(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse patchJson(String url, Map<String, Object> jsonParam, Map<String, Object> headers);

    /**
     * filePath names the destination file. The listener gets the share of bytes received as a
     * whole percentage.
     */
    DownloadResponse download(String url, Map<String, Object> headers, String filePath, DownloadListener downloadListener);

    /**
     * params end up in the URL query string, and the file is sent as the multipart body.
     */
    UploadResponse upload(String url, String filePath, Map<String, Object> params, Map<String, Object> headers, UploadListener uploadListener);

}
