/*
 * Generic over the type of the success value; errors carry an int code and text.
 */
package com.q1.sdk.callback;

/**
 * Result handed to the game: the value, or an error code and message.
 */
public interface IQ1Callback<T> {

    void onSuccess(T result);

    void onError(int code, String msg);
}
