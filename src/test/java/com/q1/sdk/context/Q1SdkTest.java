package com.q1.sdk.context;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.q1.common.AndroidLibrary;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.helper.ConfigLoader;
import com.q1.sdk.ui.OtherLoginDialog;
import com.q1.sdk.utils.Q1SpUtils;
import com.sdk.sdkbasepro.views.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Q1SdkTest {

    @Before
    public void setUp() {
        StubServer.start();
        new AndroidLibrary.Builder().builder().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void loginOpensTheFirstLoginScreenForANewUser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Q1SpUtils.saveAgreePrivacyPolicy(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // the app settings come from the server stand-in on a background thread
        for (int i = 0; i < 100 && ConfigLoader.getConfig() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        Q1PlatformSDK.login();
        ShadowLooper.idleMainLooper();

        boolean loginShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            loginShown |= dialog instanceof OtherLoginDialog && dialog.isShowing();
        }
        assertTrue(loginShown);
    }
}
