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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobPushSDKManagerImpl {
    private static final MobPushSDKManagerImpl INSTANCE = new MobPushSDKManagerImpl();

    private final List<NotificationReceiver<String>> receivers = new CopyOnWriteArrayList<>();
    private boolean stopped = false;
    private int domainAbroad;

    public static MobPushSDKManagerImpl getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void initializeApp(Context context) {
    }

    public void setDomainAbroad(int abroad) {
        domainAbroad = abroad;
    }

    public void addPushReceiver(NotificationReceiver<String> receiver) {
        receivers.add(receiver);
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
        return stopped;
    }

    public void restartPush() {
        stopped = false;
    }
}
