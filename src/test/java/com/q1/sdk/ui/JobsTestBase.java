/*
 * Brings up the SDK before each test. It starts the stub server, wipes account history, agrees the
 * privacy prompts, grants storage and phone permissions, starts an activity and initialises the
 * SDK with a callback that stores each result in a volatile field. The @After closes dialogs, logs
 * out and stops the server, because the SDK keeps screens and session in static state. Helpers act
 * as a user: the login flows open the first login page, move to the wanted one, type and tap.
 * waitFor polls a condition while advancing the main looper, and click spaces out repeated taps.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.q1.common.AndroidLibrary;
import com.q1.common.util.FileUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.config.AccountManagerImpl;
import com.q1.sdk.config.ViewManager;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.helper.ConfigLoader;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.constant.CommConstants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The SDK started in a game activity (privacy already agreed) against the stand-in server, and
 * the user's hands on the SDK's dialogs: type, tap, wait for the next screen or the game's result.
 */
public abstract class JobsTestBase {

    protected Activity game;
    /**
     * Written by the SDK callback, possibly off the test thread, hence volatile. accountPage and
     * submitPhoneLogin reset login to null so that loginResult waits for a fresh result.
     */
    protected volatile LoginResult login;
    protected volatile LoginResult passwordChange;
    protected volatile AuthResult auth;
    protected volatile BindingResult binding;
    protected volatile PaymentResult payment;

    @Before
    public void startSdk() throws Exception {
        // The server is up before init; the end of this method waits for the settings that init
        // loads.
        StubServer.start();
        freshDevice();
        ServiceLocator.putService("ViewManager", new ViewManager());
        // The SDK's last tap lives on from the test before, while the clock it was read from starts again.
        AntiShakeUtils.isInvalidClick(null);
        new AndroidLibrary.Builder().builder().init(RuntimeEnvironment.getApplication());
        Q1SpUtils.saveAgreePrivacyPolicy(true);
        Q1SpUtils.savePolicy(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Kept so the wait below can tell newly loaded settings from any a previous test left in
        // ConfigLoader.
        ConfigEntity earlier = ConfigLoader.getConfig();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.init(game, new SdkConfig.Builder().sdkType(SdkTypeEnum.Glacier).environment(0)
                .callback(new DefaultCallback() {
                    @Override
                    public void onLoginCallback(LoginResult result) {
                        login = result;
                    }

                    @Override
                    public void onChangPasswordLoginCallback(LoginResult result) {
                        passwordChange = result;
                    }

                    @Override
                    public void onAuthCallback(AuthResult result) {
                        auth = result;
                    }

                    @Override
                    public void onBindingCallback(BindingResult result) {
                        binding = result;
                    }

                    @Override
                    public void onPaymentCallback(PaymentResult result) {
                        payment = result;
                    }
                }).build());
        // The non-null check covers the first test, where earlier is null and a null config would
        // otherwise count as new.
        waitFor(() -> ConfigLoader.getConfig() != null && ConfigLoader.getConfig() != earlier);
        // The post-login steps (bind phone, set password, real name) off unless a test turns them on.
        config().setCusRegisterBindMoblie(1);
        config().setMobileRegister(1);
        config().setRealName(1);
    }

    @After
    public void stopServer() {
        // Closes what the test left open (the SDK's screens and session live on in static state).
        ServiceLocator.getViewManager().dismissAllDialogs();
        // Both the full-size and the small dialog lists are closed, since tests open dialogs
        // through either.
        ServiceLocator.getViewManager().dismissAllSmallDialogs();
        Q1PlatformSDK.logout();
        // Idling runs the posted dismiss and logout work before the server goes away.
        ShadowLooper.idleMainLooper();
        StubServer.stop();
    }

    /** The settings the stand-in served, for a test to switch a login page or step on. */
    protected static ConfigEntity config() {
        return ConfigLoader.getConfig();
    }

    /** A device with no account history: none in the app's files, on the shared storage or in memory. */
    protected static void freshDevice() {
        // Only the contents are deleted; the q1sdk directory and the external storage root
        // themselves stay.
        deleteContents(RuntimeEnvironment.getApplication().getDir("q1sdk", Context.MODE_PRIVATE));
        deleteContents(Environment.getExternalStorageDirectory());
        // A new account manager also drops any accounts held in memory.
        ServiceLocator.putService("AccountManager", new AccountManagerImpl());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable directory; the null check makes that
        // a no-op.
        for (int i = 0; files != null && i < files.length; i++) {
            FileUtils.deleteDir(files[i]);
        }
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 200 rounds, each a 50 ms sleep plus 50 ms of looper time, so about ten seconds
        // on each clock. After round 200 the loop skips the call, and the final assert checks the
        // condition once more, so a condition met at the last moment still passes.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the main looper's clock follows
        }
        assertTrue("timed out", done.call());
    }

    /** Waits for a dialog of this class to be showing and returns it. */
    protected static <T extends Dialog> T shown(Class<T> type) throws Exception {
        // The last matching dialog in shown order is kept, so with several of one class the most
        // recent wins; once found, it stays set across polls.
        Dialog[] found = new Dialog[1];
        try {
            waitFor(() -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    // The attached decor view rules out a dialog that reports showing before its
                    // window is up.
                    if (type.isInstance(d) && d.isShowing() && d.getWindow().getDecorView().isAttachedToWindow()) {
                        found[0] = d;
                    }
                }
                return found[0] != null;
            });
        } catch (AssertionError e) {
            // The message names the class waited for and the latest dialog, so a failure shows
            // which page came up instead.
            throw new AssertionError(type.getSimpleName() + " not shown; top: " + ShadowDialog.getLatestDialog());
        }
        return type.cast(found[0]);
    }

    /** Logs in through the account page, registering the account first if the stand-in lacks it. */
    protected LoginResult signIn(String name, String password) throws Exception {
        submitAccountLogin(name, password);
        return loginResult();
    }

    /** Fills and submits the account page (in register-login mode) without waiting for the result. */
    protected void submitAccountLogin(String name, String password) throws Exception {
        // accountPage calls login() and clears the stored result, so signIn's wait sees only this
        // attempt.
        AccountLoginRegisterDialog page = accountPage();
        type(page, R.id.edit_username, name);
        type(page, R.id.edit_password, password);
        tap(page, R.id.btn_login_bc_la02);
    }

    /** Logs in through the phone page with the code the stand-in sent. */
    protected LoginResult phoneSignIn(String phone) throws Exception {
        submitPhoneLogin(phone);
        return loginResult();
    }

    /** Fills and submits the phone page without waiting for the result. */
    protected void submitPhoneLogin(String phone) throws Exception {
        login = null;
        Q1PlatformSDK.login();
        // The first page depends on the served settings; from the login hub, the phone entry leads
        // on.
        Dialog first = shown(BaseDialog.class);
        if (first instanceof OtherLoginDialog) {
            tap(first, R.id.ly_phone_login_bc_lo03);
        }
        PhoneLoginDialog page = shown(PhoneLoginDialog.class);
        type(page, R.id.edit_phone_number, phone);
        // After the code request, typeCaptcha waits until the stub server has recorded a code for
        // this number.
        tap(page, R.id.btn_get_code_bc_lp03);
        typeCaptcha(page, phone);
        tap(page, R.id.btn_login_bc_lp02);
    }

    /** The game's login call, on to the account page from whichever login page comes first. */
    protected AccountLoginRegisterDialog accountPage() throws Exception {
        login = null;
        Q1PlatformSDK.login();
        Dialog first = shown(BaseDialog.class);
        // From the phone page a link leads to the account page, and from the hub the account entry
        // does. Any other first page has to be the account page itself, or the wait below fails.
        if (first instanceof PhoneLoginDialog) {
            tap(first, R.id.tv_login_bc_lp04);
        } else if (first instanceof OtherLoginDialog) {
            tap(first, R.id.ly_user_login_bc_lo02);
        }
        return shown(AccountLoginRegisterDialog.class);
    }

    /** Types the code the stand-in sent to the phone into the page's code field. */
    protected static void typeCaptcha(Dialog page, String phone) throws Exception {
        waitFor(() -> StubServer.lastCaptcha(phone) != null);
        type(page, R.id.edit_code, StubServer.lastCaptcha(phone));
    }

    /** Waits for the SDK to start an activity of this class and brings it up. */
    protected static <T extends Activity> T opened(Class<T> type) throws Exception {
        // Robolectric only records started intents, so the recorded intent is used here to build
        // and run the activity.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Waits for the SDK to start an activity, checks its class and returns its intent. */
    protected static Intent started(Class<? extends Activity> type) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The wait only peeks at the intent; this call takes it off the queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Logs in as a guest from the login hub, with no visitor login hint. */
    protected LoginResult guestSignIn() throws Exception {
        // 1023 has the ten low bits set, and the mask clears only CONFIG_GUEST's bit: if that were
        // 4, the entrance value would be 1019.
        config().setUserCenterEntrance(1023 & ~CommConstants.CONFIG_GUEST);
        Q1PlatformSDK.login();
        tap(shown(OtherLoginDialog.class), R.id.ly_guest_login_bc_lo05);
        return loginResult();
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

    /**
     * Static, so the spacing holds across dialogs and across tests in one JVM.
     */
    private static int lastTapId;
    private static long lastTapTime;

    protected static void tap(Dialog d, int id) throws InterruptedException {
        click(d.findViewById(id));
    }

    /** A person's tap: a second tap on the same button comes after the half second the SDK drops as a repeat. */
    protected static void click(View v) throws InterruptedException {
        // 600 ms leaves a margin over the half second. Example: last tap at t=1000 and the same id
        // again at t=1200 gives wait = 400, so it sleeps 400 ms; a different id is clicked at
        // once.
        long wait = lastTapTime + 600 - System.currentTimeMillis();
        if (v.getId() == lastTapId && wait > 0) {
            Thread.sleep(wait);
        }
        lastTapId = v.getId();
        lastTapTime = System.currentTimeMillis();
        v.performClick();
        // Idling runs the work the click posted before the caller checks the screen.
        ShadowLooper.idleMainLooper();
    }

    protected static String toast() {
        // Null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }
}
