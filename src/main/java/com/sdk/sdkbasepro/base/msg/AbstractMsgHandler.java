/*
 * Base for handlers that talk to the H5 page: it keeps the SDK interface set through
 * setSdkInterface and sends every outgoing message through that interface's CallBackToJS.
 */
package com.sdk.sdkbasepro.base.msg;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.sdk.sdkbasepro.base.BaseSdkInterface;
import com.sdk.sdkbasepro.utils.MyLogUtils;

public abstract class AbstractMsgHandler<T extends BaseSdkInterface> implements MessageHandler<T> {
    private T baseSdkInterface;


    @Override
    public void sendMessageToH5(int eventID, JSONObject msg) {
        try {
            // Writes tag and eventID into the caller's own object; any failure, such as an
            // interface that was never set, is only logged.
            msg.put("tag", getTag());
            msg.put("eventID", eventID);
            baseSdkInterface.CallBackToJS(msg);
        } catch (Exception e) {
            MyLogUtils.e("AbstractMessageHandler-sendMessage-" + getTag(), Log.getStackTraceString(e));
        }

    }

    @Override
    public void setSdkInterface(T sdkInterface) {
        this.baseSdkInterface = sdkInterface;
    }

    @Override
    public T getSdkInterface() {
        return baseSdkInterface;
    }
}
