/*
 * Callers implement this to receive one request's lifecycle; the parser reads the T that a
 * subclass binds to choose the type the body is parsed into.
 */
package com.q1.common.http.callback;

/**
 * Outcome of one request. onStart, onSuccess, onFailure and onFinish all reach the caller on the
 * main thread; onFinish follows every outcome.
 */
public interface ResponseCallback<T> {

    void onStart();

    /**
     * @param data the body parsed into T (see DefaultHttpParser)
     */
    void onSuccess(T data);

    /**
     * @param statusCode the HTTP status, -10 when the connection failed, -1 for other errors
     */
    void onFailure(int statusCode, Throwable error);

    void onFinish();
}
