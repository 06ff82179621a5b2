/*
 * Dispatches platform events from the H5 page by SDKDef.UserEvent id. Login, logout, pay and
 * real-name checks go to abstract methods that subclasses implement. Tracking events go to the
 * IBaseTrack given at construction. HTTP_GET requests are fetched asynchronously, and the reply
 * goes back as event 3. Unknown ids are ignored silently. getMainActivity needs the SDK interface
 * to be set first.
 */
package com.sdk.sdkbasepro.base.msg;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.interfaces.IBaseTrack;
import com.sdk.sdkbasepro.base.BaseSdkInterface;
import com.sdk.sdkbasepro.base.SDKDef;
import com.sdk.sdkbasepro.utils.HttpRequestUtils;
import com.sdk.sdkbasepro.utils.MyLogUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

public abstract class PlatformMsgHandler<T extends BaseSdkInterface> extends AbstractMsgHandler<T> {

    private static String TAG = "PlatformMessageHandler";
    private IBaseTrack baseTrack;


    public PlatformMsgHandler(IBaseTrack baseTrack) {
        this.baseTrack = baseTrack;
    }

    protected Context getMainActivity(){
        return getSdkInterface().getMainActivity();
    }


    @Override
    public void onReceiveH5Msg(int eventID, final JSONObject msg) {

        switch (eventID) {
            case SDKDef.UserEvent.LOGIN:
                login(msg);
                break;
            case SDKDef.UserEvent.LOGOUT:
                MyLogUtils.i(TAG, "++++++++++++++++++++ LOGOUT ++++++++++++++++++++");
                logout(msg);
                break;
            case SDKDef.UserEvent.PAY:
                pay(msg);
                break;
            case SDKDef.UserEvent.REAL_NAME:
                idAuth(msg);
                break;
            case SDKDef.UserEvent.HTTP_GET:
                sendGet(msg);
                break;
            case SDKDef.UserEvent.EXIT_APP:
                MyLogUtils.i(TAG, "H5 call exit app");
                // Ends the whole process at once, so nothing after this case runs.
                System.exit(0);
                break;
            case SDKDef.UserEvent.START_UPLOAD:
                MyLogUtils.i(TAG, "H5 call start upload");
                baseTrack.setReporterInfo();
                break;
            case SDKDef.UserEvent.UPDATE_ROLE_NAME:
                // A missing key yields a null name, which is passed to the tracker unchanged.
                String roleName = msg.getString("roleName");
                baseTrack.updateName(roleName);
                break;
            case SDKDef.UserEvent.TRACK:
                // Invokes the public method of the tracker named by "funcname"
                String funcName = msg.getString(SDKDef.EVENT_FUNC_NAME);
                MyLogUtils.i(TAG, "funcName:" + funcName+"-"+msg.toJSONString());
                try {
                    // getMethod finds only public methods, inherited ones included, whose single
                    // parameter is exactly JSONObject. An unknown or null name throws and lands in
                    // the catch, which only logs it.
                    Method method = baseTrack.getClass().getMethod(funcName, new Class[]{JSONObject.class});
                    method.setAccessible(true);
                    // The whole message is the argument, including its funcname key.
                    method.invoke(baseTrack, new Object[]{msg});
                } catch (Exception e) {
                    MyLogUtils.i(TAG, "err:funcName:" + funcName + "=" + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    protected abstract void login(final JSONObject msg);
    protected abstract void logout(final JSONObject msg);
    protected abstract void pay(final JSONObject msg);
    protected abstract void idAuth(final JSONObject msg);

    private void sendGet(JSONObject msg) {
        String url = msg.getString("url");
        // The key is echoed back with the result so the page can match each reply to its request.
        final String key = msg.getString("key");
        HttpRequestUtils.httpRequest(getMainActivity(), url, new HttpRequestUtils.MyAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result;
                // A 200 body is decoded as UTF-8, while other success codes use the platform
                // default charset.
                if (statusCode == 200) {
                    try {
                        result = new String(responseBody, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        result = e.getMessage();
                    }
                } else {
                    result = new String(responseBody);
                }

                handleGetCallback(result, key);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                // Failures send a fixed text instead of the body, through the same reply path.
                handleGetCallback("连接失败", key);
            }
        });

    }

    /**
     * Nests the body as JSON when it parses and as a plain string otherwise. Body {"a":1} with key
     * k gives {"result":{"a":1},"key":"k"}. Body abc fails to parse and gives
     * {"result":"abc","key":"k"}.
     */
    private void handleGetCallback(String result, String key) {
        JSONObject resultJson = null;
        try {
            resultJson = JSONObject.parseObject(result);
        } catch (RuntimeException e) {
            MyLogUtils.i(TAG, "handleGetCallback parse err:" + e.getMessage());
        }
        MyLogUtils.i(TAG, "handleGetCallback:" + result);
        JSONObject jsonObject = new JSONObject();
        if (resultJson != null) {
            jsonObject.put("result", resultJson);
        } else {
            jsonObject.put("result", result);
        }
        jsonObject.put("key", key);
        sendMessageToH5(3, jsonObject);
    }


}
