package com.q1.sdk.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.q1.common.AndroidLibrary;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.helper.ConfigLoader;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.widget.LineEditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The SDK started in a game activity (privacy already agreed) against the stand-in server, and
 * the user's hands on the SDK's dialogs: type, tap, wait for the next screen or the game's result.
 */
public abstract class JobsTestBase {

    protected Activity game;
    protected volatile LoginResult login;

    @Before
    public void startSdk() throws Exception {
        StubServer.start();
        new AndroidLibrary.Builder().builder().init(RuntimeEnvironment.getApplication());
        Q1SpUtils.saveAgreePrivacyPolicy(true);
        Q1SpUtils.savePolicy(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        java.nio.file.Files.write(new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "q1sdk.properties").toPath(), "q1sdk_log_level=3".getBytes()); // DBGLOG
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.init(game, new SdkConfig.Builder().sdkType(SdkTypeEnum.Glacier).environment(0)
                .callback(new DefaultCallback() {
                    @Override
                    public void onLoginCallback(LoginResult result) {
                        login = result;
                    }
                }).build());
        waitFor(() -> ConfigLoader.getConfig() != null);
        // Phone and account pages on; the post-login steps (bind phone, real name) off unless a test turns them on.
        config().setLoginLogic(Arrays.asList(1, 2));
        config().setCusRegisterBindMoblie(1);
        config().setRealName(1);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The settings the stand-in served, for a test to switch a login page or step on. */
    protected static ConfigEntity config() {
        return ConfigLoader.getConfig();
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.call());
    }

    /** Waits for a dialog of this class to be showing and returns it. */
    protected static <T extends Dialog> T shown(Class<T> type) throws Exception {
        Dialog[] found = new Dialog[1];
        try {
            waitFor(() -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (type.isInstance(d) && d.isShowing()) {
                        found[0] = d;
                    }
                }
                return found[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError(type.getSimpleName() + " not shown; top: " + ShadowDialog.getLatestDialog());
        }
        return type.cast(found[0]);
    }

    /** Waits for the login result the game receives. */
    protected LoginResult loginResult() throws Exception {
        waitFor(() -> login != null);
        return login;
    }

    protected static void type(Dialog d, int id, String text) {
        View v = d.findViewById(id);
        ((TextView) (v instanceof LineEditText ? ((LineEditText) v).getEditText() : v)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    protected static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
