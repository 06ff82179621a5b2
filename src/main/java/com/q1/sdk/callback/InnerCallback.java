/*
 * On success, the server's message comes alongside the typed result.
 */
package com.q1.sdk.callback;

/**
 * Result of an SDK request: the typed result and the server's message, or the error code and
 * message.
 */
public interface InnerCallback<T> {

    void onSuccess(T result, String msg);

    void onFailure(int code, String msg);
}
