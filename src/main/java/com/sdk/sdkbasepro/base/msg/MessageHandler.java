/*
 * Contract for H5 message handlers: a tag, receiving and sending by event id, and an SDK interface
 * of type T.
 */
package com.sdk.sdkbasepro.base.msg;

import com.alibaba.fastjson.JSONObject;

public interface MessageHandler<T> {


    String getTag();

    void onReceiveH5Msg(int eventID, final JSONObject msg);


    void sendMessageToH5(int eventID, JSONObject msg);


    void setSdkInterface(T sdkInterface);
    T getSdkInterface();

}
