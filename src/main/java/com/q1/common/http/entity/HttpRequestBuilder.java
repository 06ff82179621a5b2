/*
 * Every field except the URL is fixed at construction; the maps are stored as passed, not copied,
 * so later changes by the caller show through.
 */
package com.q1.common.http.entity;

import java.util.Map;

/**
 * One GET request for IHttpClient.get(HttpRequestBuilder): URL, query params, headers and the
 * connect/read timeout in milliseconds.
 */
public class HttpRequestBuilder {

    private String url;
    private Map<String, Object> params;
    private Map<String, Object> headers;
    private int timeout;

    public HttpRequestBuilder(String url, Map<String, Object> params, Map<String, Object> headers, int timeout) {
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The URL is the only field that can be changed after construction.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public int getTimeout() {
        return timeout;
    }
}
