/*
 * Handles the common H5 events by numeric id: 0 opens the video activity, 5 replies with the
 * platform id, HTTP config and APK config, 6 forwards the message to the tracker, and any other id
 * is logged as unexpected. onCreate must run first, because events 0, 1 and 5 post their work to
 * the stored activity's UI thread.
 */
package com.sdk.sdkbasepro.base.msg;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.interfaces.IBaseTrack;
import com.sdk.sdkbasepro.base.BaseSdkInterface;
import com.sdk.sdkbasepro.base.JsCommand;
import com.sdk.sdkbasepro.utils.MyLogUtils;

public class CommonMsgHandler extends AbstractMsgHandler<BaseSdkInterface> {
    private static final String TAG = "CommonMessageHandler";

    private IBaseTrack baseTrack;
    private Activity activity;
    private long mLastTick;


    public CommonMsgHandler(IBaseTrack baseTrack) {
        this.baseTrack = baseTrack;
    }

    public  void onCreate(Activity activity){
        this.activity = activity;
        // Starts the clock far in the past so the first play passes the 5000 ms check: now minus
        // (now - 999999999) is 999999999.
        mLastTick = System.currentTimeMillis() - 999999999;
    }

    @Override
    public void onReceiveH5Msg(int eventID, final JSONObject msg) {
        switch (eventID) {
            case 0:
                getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(msg);
                    }
                });
                break;
            case 1:
                // Accepted but no action is taken
                getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;
            case 5:
                getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject httpConfig = getSdkInterface().getHttpConfig();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("__PLATFORM_ID__", getSdkInterface().getPid());
                        jsonObject.put("httpConfig", httpConfig);
                        jsonObject.put("apkConfig", getSdkInterface().getApkConfig());
                        sendMessageToH5(JsCommand.H5_CONFIG.value, jsonObject);
                    }
                });
                break;
            case 6:
                // Unlike the other cases, this runs on the calling thread rather than the UI
                // thread.
                baseTrack.trackUserEvent(msg);
                break;
            default:
                MyLogUtils.e(TAG,"Unexpected value: " + eventID);
        }
    }

    private Activity getAppActivity() {
        return activity;
    }



    private void playVideo(JSONObject msg){

        long now = System.currentTimeMillis();

        // Drops any play request that arrives within 5000 ms of the last accepted one, and only
        // accepted requests move mLastTick. Requests at 0, 3000 and 6000 ms play at 0 and 6000.
        if ((now - mLastTick) < 5000) {
            return;
        }
        mLastTick = now;
        MyLogUtils.d("CommonMessageHandler", "playVideo: +++++++++++++++++++++");
        String name = msg.getString("name");
        // The activity class comes from the SDK interface, and the message's name is passed on as
        // the "videoname" extra.
        Intent intent = new Intent(getAppActivity(), getSdkInterface().getVideoActivityClass());
        intent.putExtra("videoname", name);
        getAppActivity().startActivity(intent);
    }

    @Override
    public String getTag() {
        return "NativeCommonSystem";
    }
}
