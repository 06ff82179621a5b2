// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk.listener): result of the SDK's start-up.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
