/*
 * Generic callback passing a value on a true or false outcome.
 */
package com.q1.sdk.callback;

/**
 * 这是一个用于监听状态的接口回调
 */

public interface StateCallback<T> {
    void onTrue(T t);

    void onFalse(T t);
}
