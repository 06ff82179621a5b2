// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk.listener): result of the carrier network check.
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
