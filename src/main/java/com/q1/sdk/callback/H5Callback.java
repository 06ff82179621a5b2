/*
 * Receives name/value tracking events and a finish signal.
 */
package com.q1.sdk.callback;

public interface H5Callback {
    void onTrackEvent(String pName, String pValue);

    void onFinish();

}
