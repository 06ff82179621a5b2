// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk.listener): result of the one-key sign-in.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
