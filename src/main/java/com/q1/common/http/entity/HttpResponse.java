/*
 * The executor fills this in step by step and then logs it. A fresh response has code 0, a null
 * body and a null error, so isSuccessful stays false until a code is set.
 */
package com.q1.common.http.entity;

import java.util.Map;

/**
 * What a client call returns: the request's URL and params, the status code, the body and, when
 * the transfer itself failed, the error.
 */
public class HttpResponse {

    private String url;
    private Map<String, Object> params;
    /**
     * Holds the HTTP status, or -10 when OkHttpExecute finds that the connection itself failed.
     */
    private int code;
    private String body;
    private Exception error;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    /** Whether the status code is a 2xx one. */
    public boolean isSuccessful() {
        // E.g. 204 gives true, while 304 and -10 give false.
        return code >= 200 && code < 300;
    }
}
