/*
 * Declares the asynchronous entry point that sends an HTTP request and reports its outcome through
 * a typed callback.
 */
package com.q1.common.http;

import com.q1.common.http.callback.ResponseCallback;

import java.util.Map;

public interface IExecute {

    <T> void execute(String method, String url, Map<String, Object> params,
                     Map<String, Object> headers, ResponseCallback<T> callback);
}
