/*
 * Q1 implementation of the platform SDK, built on BaseSdkInterface. At app creation it initialises
 * MenderHelper and, when the AdInitInAppCreate meta-data is "1", the ad SDK. At activity creation
 * it registers a Q1PlatformMsgHandler and starts Q1SdkHelper with a Q1SdkCallBack wired to that
 * handler. Most lifecycle overrides call the base class first and then forward to Q1SdkHelper;
 * onNewIntent forwards to Q1PlatformSDK instead.
 */
package com.sdk.bingchuan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.mender.MenderHelper;
import com.q1.sdk.utils.Q1Utils;
import com.sdk.base.interfaces.IBaseTrack;
import com.sdk.q1upload.Q1SdkHelper;
import com.sdk.sdkbasepro.base.BaseSdkInterface;
import com.sdk.sdkbasepro.utils.Utils;
import com.sdk.sdkbasepro.views.MainActivity;

public class Q1Sdk extends BaseSdkInterface {

    private Activity mainActivity;

    @Override
    protected IBaseTrack createBaseTrack() {
        // Returns the package's own Q1UploadTrack subclass, whose setPurchase reports the amount
        // to Advertiser.
        return new Q1UploadTrack();
    }

    @Override
    public Activity getMainActivity() {
        // Null until onCreate has run.
        return mainActivity;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Q1SdkHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Q1SdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        Q1SdkHelper.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Q1SdkHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Q1SdkHelper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Q1SdkHelper.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Q1SdkHelper.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Q1PlatformSDK.onNewIntent(intent);
    }

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        MenderHelper.init(application);
        // Only the exact string "1" enables init here; otherwise Q1SdkCallBack starts the ad SDK
        // after privacy consent, so init happens at one of the two points.
        if ("1".equals(Utils.getMetaDataValue(application, MetaDataConst.AD_INIT_IN_APP_CREATE))) {
            Advertiser.getInstance().init(application);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Q1PlatformMsgHandler q1PlatformMsgHandler = new Q1PlatformMsgHandler(baseTrack);
        addHandler(q1PlatformMsgHandler);
        mainActivity = activity;
        // The activity is cast to MainActivity, so onCreate requires an activity of that type.
        Q1SdkHelper.init(activity, new Q1SdkCallBack(q1PlatformMsgHandler, (MainActivity) activity, application));
    }

    /**
     * Empty and without a super call, so a back press does nothing here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean hasExitHandle() {
        // False means exit is not intercepted, as the interface defines.
        return false;
    }

    @Override
    public String getSdkVersion() {
        return Q1Utils.getVersion();
    }
}
