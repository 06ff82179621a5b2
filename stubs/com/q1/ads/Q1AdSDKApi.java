// Stand-in for the maker's ad SDK (com.q1.ads). The real SDK binds to an ad service that the maker's
// other apps on the device share, to pass sign-in sessions between them. No such app or service exists
// here: binding to another app fails, and a message sent reaches no one, so no reply ever arrives.
package com.q1.ads;

import android.app.Activity;
import android.util.Log;

import com.q1.ads.callback.Q1AdsCallback;

public class Q1AdSDKApi {
    private static final String TAG = "Q1AdSDKApi";
    private static final Q1AdSDKApi INSTANCE = new Q1AdSDKApi();

    public static Q1AdSDKApi sharedInstance() {
        return INSTANCE;
    }

    public void bindService(Activity activity) {
    }

    public void unbindService(Activity activity) {
    }

    public boolean bindClient(Activity activity, String packageName) {
        Log.d(TAG, "no ad service of " + packageName + " to bind to");
        return false;
    }

    public void setCallback(Q1AdsCallback callback) {
    }

    public void sendMsg(Q1Msg msg) {
        Log.d(TAG, "no other app to receive " + msg);
    }
}
