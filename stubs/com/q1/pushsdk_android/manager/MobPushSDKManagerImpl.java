// Stand-in for the maker's push SDK (com.q1.pushsdk_android.manager). The push service can't be reached
// here: this device never gets a registration id (the callback is given null), submitting the privacy
// grant fails, and no message or notification ever arrives for the receivers.
package com.q1.pushsdk_android.manager;

import android.content.Context;
import android.content.Intent;

import com.q1.pushsdk_android.callback.NotificationReceiver;
import com.q1.pushsdk_android.callback.ResultCallback;
import com.q1.pushsdk_android.callback.RidCallback;

import org.json.JSONArray;

public class MobPushSDKManagerImpl {
    private static final MobPushSDKManagerImpl INSTANCE = new MobPushSDKManagerImpl();

    public static MobPushSDKManagerImpl getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void initializeApp(Context context) {
    }

    public void setDomainAbroad(int abroad) {
    }

    public void addPushReceiver(NotificationReceiver<String> receiver) {
    }

    public void getRegistrationId(RidCallback<String> callback) {
        callback.onCallback(null);
    }

    public void submitPolicyGrantResult(boolean granted, ResultCallback callback) {
        callback.onFailure(new IllegalStateException("push service unreachable"));
    }

    /**
     * The push extras of a notification tap; null, since no notification was ever shown here.
     */
    public JSONArray parseMainPluginPushIntent(Intent intent) {
        return null;
    }

    public boolean isPushStopped() {
        return false;
    }

    public void restartPush() {
    }
}
