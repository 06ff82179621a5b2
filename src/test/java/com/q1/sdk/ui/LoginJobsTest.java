/*
 * Runs the login jobs under Robolectric, from the game's login call to the login result it
 * receives: account register and login, quick login with a generated account, phone SMS login,
 * guest login, and the third-party and one-key fallbacks. Tests change server-side config through
 * config() before calling login, which picks the first page or turns features on and off. Results
 * are read from the inherited login field, either directly or through loginResult().
 * quickLoginWithARandomAccount changes the reported SDK level for its run only and restores it in
 * a finally block.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.widget.LineEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
/** The login jobs, from the game's Q1PlatformSDK.login() to the login result the game receives. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends JobsTestBase {

    @Test
    public void accountRegisterLoginThenAccountLogin() throws Exception {
        LoginResult registered = signIn("player01", "secret123"); // register-login page
        assertEquals(0, registered.getResult());
        assertEquals("player01", registered.getUserInfo().getUserName());

        Q1PlatformSDK.logout();
        // With the register entrance set to 0, the login after logout opens the plain account
        // page.
        config().setCustomerRegisterEntrance(0);
        AccountLoginRegisterDialog page = accountPage();
        assertEquals("player01", ((LineEditText) page.findViewById(R.id.edit_username)).getText());
        // No password is typed, yet the login succeeds as the same user.
        tap(page, R.id.btn_login_bc_la02);
        assertEquals(0, loginResult().getResult());
        assertEquals(registered.getUserInfo().getUserId(), login.getUserInfo().getUserId());
    }

    @Test
    public void quickLoginWithARandomAccount() throws Exception {
        // Android 9: the account picture goes to DCIM (the gallery path needs java.io opened to Robolectric).
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            quickLogin();
        } finally {
            // The finally block restores the SDK level even when quickLogin fails, so later tests
            // see the usual level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    private void quickLogin() throws Exception {
        // The folder is created up front, so the saved card can be counted afterwards.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        Q1PlatformSDK.login();
        tap(shown(OtherLoginDialog.class), R.id.ly_quick_login_bc_lo04);
        QuickLoginDialog page = shown(QuickLoginDialog.class);
        LineEditText account = page.findViewById(R.id.edit_username);
        // The page fills in a generated account name. The test waits for it and reads it before
        // logging in.
        waitFor(() -> !TextUtils.isEmpty(account.getText()));
        String name = account.getText();
        tap(page, R.id.btn_login_bc_lq02);
        // The account card is saved as a picture, then the login goes on by itself.
        assertEquals(0, loginResult().getResult());
        assertEquals(name, login.getUserInfo().getUserName());
        RegisterSuccessDialog card = null;
        // The last RegisterSuccessDialog shown is kept as the account card to check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RegisterSuccessDialog) card = (RegisterSuccessDialog) d;
        }
        assertTrue(((TextView) card.findViewById(R.id.tv_account)).getText().toString().endsWith(name));
        // Exactly one file in the folder shows the card was saved once.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).list().length);
    }

    @Test
    public void phoneAndSmsCodeLogin() throws Exception {
        LoginResult result = phoneSignIn("13800138000");
        assertEquals(0, result.getResult());
        assertEquals("13800138000", result.getUserInfo().getUserName());
    }

    @Test
    public void guestLogin() throws Exception {
        assertEquals(0, guestSignIn().getResult());
        assertTrue(login.getUserInfo().isVisitor());
        assertTrue(Q1PlatformSDK.isVisitor());
    }

    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk") // its classes carry no stack map frames; instrumenting adds them
    public void weChatAndQqNotInstalled() throws Exception {
        // Main page 4 opens the third-party login page.
        config().setLoginMainPage(4);
        Q1PlatformSDK.login();
        ThirdLoginDialog page = shown(ThirdLoginDialog.class);
        tap(page, R.id.iv_wx_login_bc_lt02);
        assertEquals("未安装微信", toast());
        tap(page, R.id.iv_qq_login_bc_lt03);
        // The second icon's login ends in a cancel, so the page stays open and the game gets no
        // login result.
        waitFor(() -> "取消登录onCancel".equals(toast()));
        assertTrue(page.isShowing());
        assertEquals(null, login);
    }

    @Test
    public void phoneLoginPromptTipMatchesItsButton() throws Exception {
        // What a phone login refused with code 3 (not the account's phone) shows: with account
        // login on, its button and its tip both lead to account login.
        ServiceLocator.getViewManager().showPhoneLoginPromptDialog(3);
        PhoneLoginPromptDialog prompt = shown(PhoneLoginPromptDialog.class);
        assertEquals(game.getString(R.string.q1_go_account), ((TextView) prompt.findViewById(R.id.btn_ok_bc_gl02)).getText().toString());
        assertEquals(game.getString(R.string.q1_login_bind_phone_different), ((TextView) prompt.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void oneKeyLoginUnavailableFallsBackToTheSecondPage() throws Exception {
        // Main page 3 with login logic 1, 2, 3: one-key login is not supported here, so the phone
        // login page opens instead.
        config().setLoginMainPage(3);
        config().setLoginLogic(Arrays.asList(1, 2, 3));
        Q1PlatformSDK.login();
        shown(PhoneLoginDialog.class);
        assertFalse(ServiceLocator.getLoginManager().isShanyanSupported());
    }
}
