// Stand-in for the maker's push SDK (com.q1.pushsdk_android.callback): result of a request to the push service.
package com.q1.pushsdk_android.callback;

public interface ResultCallback<T> {
    void onComplete(T result);

    void onFailure(Throwable throwable);
}
