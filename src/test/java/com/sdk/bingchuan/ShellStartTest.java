/*
 * Starts MainActivity with StubServer running and checks two things: that the privacy dialog comes
 * before the splash, and that pause and resume reach Q1Sdk. setUp starts the server and
 * initialises AndroidLibrary with the test application before each test. tearDown stops the server
 * after each test.
 */
package com.sdk.bingchuan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.q1.common.AndroidLibrary;
import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.ui.PrivacyPolicyDialog;
import com.q1.sdk.utils.Q1SpUtils;
import com.sdk.sdkbasepro.views.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The shell's start: the SDK asks for the privacy agreement before the game starts, and the
 * activity's lifecycle reaches the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    @Before
    public void setUp() {
        StubServer.start();
        new AndroidLibrary.Builder().builder().init(RuntimeEnvironment.getApplication());
        // The splash field is static and outlives a test, so it is cleared to keep a dialog from
        // an earlier test out of the asserts.
        MainActivity.mSplashDialog = null;
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The showing dialog of that class, if any. */
    static Dialog shown(Class<?> type) {
        // Walks every dialog Robolectric has seen shown and skips those already dismissed; returns
        // the first one of the type, or null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void agreeingToPrivacyPolicyStartsTheGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();

        Dialog dialog = shown(PrivacyPolicyDialog.class);
        assertTrue(dialog != null);
        // The splash must not be up while the agreement is still unanswered.
        assertTrue(MainActivity.mSplashDialog == null);

        dialog.findViewById(R.id.btn_agree_bc_pr03).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(Q1SpUtils.hasAgreePrivacyPolicy());
        assertFalse(dialog.isShowing());
        // Agreeing has to store the choice, close the dialog and bring up the splash, in that one
        // tap.
        assertTrue(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void activityResumeAndPauseReachTheSdk() {
        // Agreement is stored beforehand, which is the state the first test reaches by tapping
        // agree.
        Q1SpUtils.saveAgreePrivacyPolicy(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Q1Sdk.getInstance().isResumed());

        controller.pause();
        assertFalse(Q1Sdk.getInstance().isResumed());
    }
}
