/*
 * Keeps one shared Activity from init for other utilities; getMainActivity returns null before
 * init.
 */
package com.sdk.sdkbasepro.utils;

import android.app.Activity;

public class SdkHelpUtils {
    private volatile static Activity mainActivity;


    public static void init(Activity mainActivity){
        SdkHelpUtils.mainActivity = mainActivity;

    }




    public static Activity getMainActivity() {
        return mainActivity;
    }
}
