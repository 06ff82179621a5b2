/*
 * Runs the steps the SDK adds between a server-accepted login and the game's login callback, and a
 * visitor's ways to a full account. Settings made through config() decide which steps appear. Each
 * test drives the dialogs with shown, type, tap and typeCaptcha, checks that the shared login
 * field stays null until the last step, then reads the final result with loginResult. Visitor
 * tests compare user ids before and after to show whether an account was upgraded in place or
 * switched. bindVisitorTo holds the common first half of the two binding tests.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.locator.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The steps after the server accepts a login, before the game hears of it; and the visitor's. */
@RunWith(RobolectricTestRunner.class)
public class PostLoginJobsTest extends JobsTestBase {

    @Test
    public void bindPhoneThenRealNameThenWelcome() throws Exception {
        // With these two settings the login is followed by the phone-binding step and then the
        // real-name step, in that order.
        config().setCusRegisterBindMoblie(2);
        config().setRealName(2);
        submitAccountLogin("player01", "secret123");

        SecurityUpgradeDialog bind = shown(SecurityUpgradeDialog.class);
        type(bind, R.id.edit_phone, "13900139000");
        tap(bind, R.id.btn_request_code_bc_bp02);
        // The code must be requested first; typeCaptcha enters the one issued for this phone.
        typeCaptcha(bind, "13900139000");
        tap(bind, R.id.btn_bind_bc_bp03);

        AuthenticationDialog realName = shown(AuthenticationDialog.class);
        // The game is still not told while the real-name step is pending.
        assertNull(login);
        type(realName, R.id.et_real_name, "张三");
        type(realName, R.id.et_id_card, "110105199003070017");
        tap(realName, R.id.tv_authentication_confirm_bc_rn02);

        // The single result the game receives reflects both steps: phone bound and real-name
        // status set.
        LoginResult result = loginResult();
        assertEquals(0, result.getResult());
        assertTrue(result.getUserInfo().isBindMobile());
        assertEquals(1, result.getUserInfo().getReadNameStatus());
        shown(WelcomeDialog.class);
    }

    @Test
    public void phoneUserSetsAPassword() throws Exception {
        // With this setting a phone login goes through the set-password page before the game hears
        // of it.
        config().setMobileRegister(2);
        submitPhoneLogin("13800138000");

        SettingPassDialog setPass = shown(SettingPassDialog.class);
        assertNull(login);
        type(setPass, R.id.edit_pass, "secret123");
        tap(setPass, R.id.btn_commit_bc_sp02);
        assertEquals(0, loginResult().getResult());
        assertTrue(login.getUserInfo().isPassWord());
    }

    @Test
    public void visitorLoginHintThenLater() throws Exception {
        Q1PlatformSDK.login();
        // The guest entry signs in a visitor but shows the hint dialog before telling the game.
        tap(shown(OtherLoginDialog.class), R.id.ly_guest_login_bc_lo05);
        VisitorLoginHintDialog hint = shown(VisitorLoginHintDialog.class);
        assertNull(login);
        // Choosing "later" completes the login as a visitor.
        tap(hint, R.id.tv_cancel_bc_tu04);
        assertEquals(0, loginResult().getResult());
        assertTrue(login.getUserInfo().isVisitor());
    }

    @Test
    public void visitorUpgradesByBindingAPhone() throws Exception {
        Q1PlatformSDK.login();
        tap(shown(OtherLoginDialog.class), R.id.ly_guest_login_bc_lo05);
        tap(shown(VisitorLoginHintDialog.class), R.id.btn_visitor_upgrade_bc_tu03);
        VisitorUpgradeDialog upgrade = shown(VisitorUpgradeDialog.class);
        // Read while still a visitor, so the upgraded account can be checked to keep the same id.
        String visitorId = ServiceLocator.getUserManager().getUserInfo().getUserId();
        type(upgrade, R.id.edit_phone, "13900139000");
        tap(upgrade, R.id.btn_request_code_bc_ur02);
        typeCaptcha(upgrade, "13900139000");
        tap(upgrade, R.id.btn_bind_bc_ur03);
        // The stand-in asks a visitor binding a phone for an account name and password next.
        SetAccountInfoDialog setAccount = shown(SetAccountInfoDialog.class);
        type(setAccount, R.id.edit_username, "player02");
        type(setAccount, R.id.edit_password, "secret123");
        tap(setAccount, R.id.btn_confirm_bc_si02);
        LoginResult result = loginResult();
        assertEquals(0, result.getResult());
        // The same id shows the visitor account was upgraded in place, not replaced by a new one.
        assertEquals(visitorId, result.getUserInfo().getUserId());
        assertEquals("player02", result.getUserInfo().getUserName());
        assertFalse(result.getUserInfo().isVisitor());
        assertTrue(result.getUserInfo().isBindMobile());
    }

    @Test
    public void visitorUpgradesByRegisteringFromTheGame() throws Exception {
        String visitorId = guestSignIn().getUserInfo().getUserId();
        login = null;
        // Opens the upgrade dialog straight from the game, without the login hint.
        Q1PlatformSDK.visitorUpgrade();
        VisitorUpgradeDialog upgrade = shown(VisitorUpgradeDialog.class);
        // Switches the dialog to its account-name form, whose fields and confirm button are used
        // next.
        upgrade.findViewById(R.id.ll_personality_upgrade).performClick();
        type(upgrade, R.id.edit_username, "player03");
        type(upgrade, R.id.edit_password, "secret123");
        tap(upgrade, R.id.btn_confirm_bc_ur04);
        // This path is checked through the SDK's state, so the test polls isVisitor instead of the
        // login field.
        waitFor(() -> !Q1PlatformSDK.isVisitor());
        assertEquals(visitorId, ServiceLocator.getUserManager().getUserInfo().getUserId());
        assertEquals("player03", ServiceLocator.getUserManager().getUserInfo().getUserName());
    }

    @Test
    public void visitorBindsAnAccountByPassword() throws Exception {
        // The target account is created first, then signed out so the next login can be a
        // visitor's.
        String accountId = signIn("player01", "secret123").getUserInfo().getUserId();
        Q1PlatformSDK.logout();
        bindVisitorTo("player01");
        BindByPasswordDialog verify = shown(BindByPasswordDialog.class);
        type(verify, R.id.edit_pass, "secret123");
        tap(verify, R.id.btn_bind);
        waitFor(() -> binding != null); // the game is told of the binding
        // The game's result now carries the bound account's id rather than the visitor's.
        assertEquals(accountId, loginResult().getUserInfo().getUserId());
    }

    @Test
    public void visitorBindsAnAccountByCaptcha() throws Exception {
        String accountId = phoneSignIn("13800138000").getUserInfo().getUserId();
        Q1PlatformSDK.logout();
        // Same path as above, but a phone account is verified with a code instead of a password.
        bindVisitorTo("13800138000");
        BindByCaptchaDialog verify = shown(BindByCaptchaDialog.class);
        typeCaptcha(verify, "13800138000");
        tap(verify, R.id.btn_phone_binder_bc_uc03);
        waitFor(() -> binding != null); // the game is told of the binding
        assertEquals(accountId, loginResult().getUserInfo().getUserId());
    }

    /** A visitor logs in and, from the login hint, asks to bind this existing account. */
    private void bindVisitorTo(String account) throws Exception {
        // Cleared so loginResult only sees the login started here.
        login = null;
        Q1PlatformSDK.login();
        // The first dialog after login depends on what the earlier sign-in left behind; if it is
        // not the login hub, the hub is opened directly.
        Dialog first = shown(BaseDialog.class);
        if (!(first instanceof OtherLoginDialog)) {
            ServiceLocator.getViewManager().showOtherLoginDialog(); // the login hub
        }
        tap(shown(OtherLoginDialog.class), R.id.ly_guest_login_bc_lo05);
        tap(shown(VisitorLoginHintDialog.class), R.id.btn_binding_account_bc_tu02);
        BindingAccountDialog bind = shown(BindingAccountDialog.class);
        type(bind, R.id.et_account, account);
        // The account typed here decides which verification dialog follows: password or captcha,
        // as the two callers show.
        tap(bind, R.id.btn_binding_bc_ua02);
    }
}
