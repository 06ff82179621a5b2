/*
 * Forwards push-related calls (init with the Application, privacy consent, status check, switching
 * domain with a Context, reading a push Intent) to the manager returned by
 * ServiceLocator.getMobPushManager(). That manager is looked up again on every call, and this
 * class holds no state beyond its own lazily created single instance.
 */
package com.q1.sdk.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.q1.sdk.locator.ServiceLocator;

public class PushHelper {

    private static PushHelper sInstance;

    private PushHelper() {
    }

    /**
     * Double-checked creation under the class lock, so at most one instance is built in the common
     * case.
     */
    public static PushHelper getInstance() {

        if (sInstance == null) {
            synchronized (PushHelper.class) {
                if (sInstance == null) {
                    sInstance = new PushHelper();
                }
            }
        }

        return sInstance;
    }

    public void init(Application application) {
        ServiceLocator.getMobPushManager()
                .init(application);
    }

    public void submitPrivacyGrantResult(boolean agree){
        ServiceLocator.getMobPushManager().submitPrivacyGrantResult(agree);
    }

    public void checkPushStatus(){
        ServiceLocator.getMobPushManager().checkPushStatus();
    }

    public void switchDomainAbroad(Context context) {
        ServiceLocator.getMobPushManager().switchDomainAbroad(context);
    }

    public void parseMainPluginPushIntent(Intent intent) {
        ServiceLocator.getMobPushManager().parseMainPluginPushIntent(intent);
    }
}
