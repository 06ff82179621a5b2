/*
 * Lets a subclass implement only onSuccess and onFailure, since start and finish are left empty.
 */
package com.q1.common.http.callback;

/**
 * ResponseCallback for callers that only need the result: onStart and onFinish do nothing.
 */
public abstract class BaseResponseCallback<T> implements ResponseCallback<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
