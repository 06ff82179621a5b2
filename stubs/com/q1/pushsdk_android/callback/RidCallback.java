// Stand-in for the maker's push SDK (com.q1.pushsdk_android.callback): receives the registration id.
package com.q1.pushsdk_android.callback;

public interface RidCallback<T> {
    void onCallback(Object rid);
}
