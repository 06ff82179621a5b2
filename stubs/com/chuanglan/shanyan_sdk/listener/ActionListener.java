// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk.listener): taps on the sign-in page.
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
