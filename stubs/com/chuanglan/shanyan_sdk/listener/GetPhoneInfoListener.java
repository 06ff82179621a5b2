// Stand-in for the ShanYan one-key login SDK (com.chuanglan.shanyan_sdk.listener): result of the number prefetch.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
