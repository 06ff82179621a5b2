/*
 * Runs the account jobs of a signed-in player under Robolectric: logout, switching accounts,
 * real-name checks and their tips, password recovery, account retrieval, and three ways to change
 * a password. Each test signs in through JobsTestBase helpers, drives the SDK's dialogs with taps
 * and typed text, and checks the callback results in the inherited login, auth and passwordChange
 * fields. Several tests set login to null before an action, so a later check tells whether that
 * action delivered a login result. row() finds account-list rows by name prefix, since the rows'
 * order is not fixed.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.retrieveaccount.AccountResetPassDialog;
import com.q1.sdk.ui.retrieveaccount.QueryAccountCaptchaDialog;
import com.q1.sdk.ui.retrieveaccount.QueryAccountResultDialog;
import com.q1.sdk.ui.retrieveaccount.QueryIdCardFormAccountDialog;
import com.q1.sdk.ui.retrieveaccount.RetrieveAccountWayDialog;
import com.q1.sdk.ui.updatepass.OldPassBindPhoneDialog;
import com.q1.sdk.ui.updatepass.OldPassSettingPassDialog;
import com.q1.sdk.ui.updatepass.OldPasswordDialog;
import com.q1.sdk.ui.updatepass.UpdatePwdGetCaptchaDialog;
import com.q1.sdk.ui.updatepass.UpdatePwdWayDialog;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The account jobs of a player who has logged in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobsTestBase {

    @Test
    public void logoutEndsTheSession() throws Exception {
        // The helper's result of 0 is the success code the other tests check as well.
        assertEquals(0, signIn("player01", "secret123").getResult());
        assertTrue(Q1Sdk.getInstance().isUserLoggedIn());
        Q1PlatformSDK.logout();
        assertFalse(Q1Sdk.getInstance().isUserLoggedIn());
        // Logout clears the user manager's user info, as well as the logged-in flag.
        assertNull(ServiceLocator.getUserManager().getUserInfo());
        // The next login asks again instead of renewing the old session.
        login = null;
        Q1PlatformSDK.login();
        shown(AccountLoginRegisterDialog.class);
        assertNull(login);
    }

    @Test
    public void switchAccount() throws Exception {
        // The guest signs in first, so the account list later holds two rows: the guest and
        // player01.
        String guestId = guestSignIn().getUserInfo().getUserId();

        Q1PlatformSDK.switchAccount();
        SwitchAccountDialog list = shown(SwitchAccountDialog.class);
        tap(list, R.id.tv_new_account_login_bc_sl05);
        // The "new account" choice closes the list.
        assertFalse(list.isShowing());
        // "New account" ends the session: the next login asks on the account page.
        LoginResult player = signIn("player01", "secret123");
        assertEquals("player01", player.getUserInfo().getUserName());

        // Cleared so the id compared below comes from the switch, not from player01's sign-in.
        login = null;
        Q1PlatformSDK.switchAccount();
        list = shown(SwitchAccountDialog.class);
        ListView rows = list.findViewById(R.id.listview_account);
        assertEquals(2, rows.getAdapter().getCount());
        // The guest's row is the one whose name starts with "yk".
        row(rows, "yk").findViewById(R.id.tv_sw_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, loginResult().getResult());
        assertEquals(guestId, login.getUserInfo().getUserId());

        // Offline, a switch stops before it touches the current account's anti-addiction state.
        assertTrue(SpUtils.getBoolean(SpConstants.SP_ADDICTION_IS_LOGIN));
        Q1PlatformSDK.switchAccount();
        list = shown(SwitchAccountDialog.class);
        // Having no active network makes the switch fail with the network toast.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        row(list.findViewById(R.id.listview_account), "player01").findViewById(R.id.tv_sw_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(game.getString(R.string.q1_hint_network), toast());
        // The anti-addiction login flag is still true after the failed switch.
        assertTrue(SpUtils.getBoolean(SpConstants.SP_ADDICTION_IS_LOGIN));
    }

    /** The account list's row whose name starts with this; rows are found by name, as their order can tie. */
    private static View row(ListView rows, String name) {
        // Only rows laid out as child views are searched, and null comes back when none matches.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.tv_account_name);
            if (shown.getText().toString().startsWith(name)) return rows.getChildAt(i);
        }
        return null;
    }

    @Test
    public void realNameAuthenticationFromTheGame() throws Exception {
        signInWithRealName();
        assertEquals(0, auth.getResult());
        // A status of 1 follows the successful real-name call.
        assertEquals(1, Q1PlatformSDK.getRealNameStatus());
    }

    @Test
    public void realNameTipsLeadToTheRealNamePage() throws Exception {
        signIn("player01", "secret123");
        // The tip after a failed check (real-name status 3, which the stand-in never gives a
        // well-formed ID), opened as its callers open it.
        ServiceLocator.getViewManager().showAuthTipDialog();
        AuthTipDialog tip = shown(AuthTipDialog.class);
        assertEquals(game.getString(ResUtils.getString("q1_auth_tip")), ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString());
        // Showing the tip records the auth-tip status.
        assertTrue(Q1SpUtils.hasAuthTipStatus());
        tap(tip, R.id.btn_confirm_bc_rt02);
        assertFalse(tip.isShowing());

        ServiceLocator.getViewManager().showGameAuthTipDialog();
        tap(shown(GameAuthTipDialog.class), R.id.btn_confirm_bc_ga02);
        // The game-side tip's confirm button opens the real-name form.
        shown(AuthenticationDialog.class);
    }

    @Test
    public void forgotPassword() throws Exception {
        // A phone account is used, so its number can be typed into the account field and carried
        // into recovery.
        String userId = phoneSignIn("13800138000").getUserInfo().getUserId();
        Q1PlatformSDK.logout();
        AccountLoginRegisterDialog accountPage = accountPage();
        type(accountPage, R.id.edit_username, "13800138000");
        tap(accountPage, R.id.tv_forget_pass_bc_la03);

        RetrievePassDialog retrieve = shown(RetrievePassDialog.class);
        tap(retrieve, R.id.tv_problem_bc_fv04);
        shown(EncounterProblemsDialog.class);
        // Going back from the problems page reopens the recovery dialog, and the number is still
        // filled in.
        ServiceLocator.getViewManager().goBack();
        retrieve = shown(RetrievePassDialog.class);
        assertEquals("13800138000", ((LineEditText) retrieve.findViewById(R.id.edit_phone)).getText());
        tap(retrieve, R.id.btn_find_get_code_bc_fv02);
        typeCaptcha(retrieve, "13800138000");
        tap(retrieve, R.id.btn_phone_login_bc_fv03);

        ResetPassDialog reset = shown(ResetPassDialog.class);
        type(reset, R.id.edit_pass, "newpass123");
        tap(reset, R.id.btn_commit_bc_fs02);
        // Setting the new password also logs the player in, with the same user id as before.
        assertEquals(0, loginResult().getResult());
        assertEquals(userId, login.getUserInfo().getUserId());
    }

    @Test
    public void retrieveAccountByPhoneAndResetItsPassword() throws Exception {
        String userId = phoneSignIn("13800138000").getUserInfo().getUserId();
        Q1PlatformSDK.logout();
        openRetrieveAccount();
        tap(shown(RetrieveAccountWayDialog.class), R.id.btn_retrieve_account_phone_bc_sf02);
        QueryAccountCaptchaDialog query = shown(QueryAccountCaptchaDialog.class);
        type(query, R.id.edit_phone, "13800138000");
        tap(query, R.id.btn_find_get_code_bc_ff02);
        typeCaptcha(query, "13800138000");
        tap(query, R.id.btn_query_account_bc_ff03);

        QueryAccountResultDialog found = shown(QueryAccountResultDialog.class);
        ListView rows = found.findViewById(R.id.listview);
        // The phone owns exactly one account, so the result list has a single row.
        assertEquals(1, rows.getAdapter().getCount());
        rows.getChildAt(0).findViewById(R.id.tv_reset_pwd_bc_ss03).performClick();
        AccountResetPassDialog reset = shown(AccountResetPassDialog.class);
        type(reset, R.id.edit_pass, "12");
        tap(reset, R.id.btn_commit_bc_fc02);
        // A 2-character password is refused with the length message, and the dialog stays open for
        // the second try.
        assertEquals(ResUtils.getString(R.string.q1_six_sixteen), toast());
        type(reset, R.id.edit_pass, "newpass123");
        tap(reset, R.id.btn_commit_bc_fc02);
        assertEquals(0, loginResult().getResult());
        assertEquals(userId, login.getUserInfo().getUserId());
    }

    @Test
    public void retrieveAccountFromThisDeviceOrByIdCard() throws Exception {
        signInWithRealName();
        Q1PlatformSDK.logout();

        // Accounts used on this device are listed at once; logging in fills the account page.
        openRetrieveAccount();
        tap(shown(RetrieveAccountWayDialog.class), R.id.btn_retrieve_account_local_login_bc_sf03);
        ListView rows = shown(QueryAccountResultDialog.class).findViewById(R.id.listview);
        // "Go login" on a local row opens the account page with that account's name filled in.
        rows.getChildAt(0).findViewById(R.id.tv_go_login_bc_ss02).performClick();
        AccountLoginRegisterDialog page = shown(AccountLoginRegisterDialog.class);
        assertEquals("player01", ((LineEditText) page.findViewById(R.id.edit_username)).getText());

        // On a new device, the real-name ID finds them.
        ServiceLocator.getViewManager().dismissAllDialogs();
        freshDevice();
        openRetrieveAccount();
        // The same button now opens the ID-card query, because the fresh device has no local
        // accounts.
        tap(shown(RetrieveAccountWayDialog.class), R.id.btn_retrieve_account_local_login_bc_sf03);
        QueryIdCardFormAccountDialog byId = shown(QueryIdCardFormAccountDialog.class);
        // This is the ID given at the real-name step, so the query finds player01.
        type(byId, R.id.et_id_card, "110105199003070017");
        tap(byId, R.id.tv_query_account_bc_is02);
        rows = shown(QueryAccountResultDialog.class).findViewById(R.id.listview);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().endsWith("player01"));
    }

    /** player01 signs in and gives a real name through the game's real-name call. */
    private void signInWithRealName() throws Exception {
        signIn("player01", "secret123");
        Q1PlatformSDK.authentication();
        AuthenticationDialog page = shown(AuthenticationDialog.class);
        type(page, R.id.et_real_name, "张三");
        type(page, R.id.et_id_card, "110105199003070017");
        tap(page, R.id.tv_authentication_confirm_bc_rn02);
        // Returns only once the real-name callback has delivered its result to auth.
        waitFor(() -> auth != null);
    }

    /** The account page's "find account" link. */
    private void openRetrieveAccount() throws Exception {
        tap(accountPage(), R.id.tv_find_account_bc_la04);
    }

    @Test
    public void changePasswordWithTheOldOne() throws Exception {
        signIn("player01", "secret123");
        Q1PlatformSDK.showChangeAccountPassword();
        OldPasswordDialog old = shown(OldPasswordDialog.class);
        type(old, R.id.edit_pass, "secret123");
        tap(old, R.id.btn_confirm_bc_up02);
        OldPassSettingPassDialog set = shown(OldPassSettingPassDialog.class);
        type(set, R.id.edit_pass, "12");
        tap(set, R.id.btn_commit_bc_st02);
        assertEquals(ResUtils.getString(R.string.q1_six_sixteen), toast());
        type(set, R.id.edit_pass, "newpass123");
        tap(set, R.id.btn_commit_bc_st02);
        waitFor(() -> passwordChange != null);
        assertEquals(0, passwordChange.getResult());
        Q1PlatformSDK.logout();
        // Signing in with the new password after logout shows the change was saved.
        assertEquals(0, signIn("player01", "newpass123").getResult());
    }

    @Test
    public void changePasswordByBindingAPhone() throws Exception {
        signIn("player01", "secret123");
        Q1PlatformSDK.showChangeAccountPassword();
        tap(shown(OldPasswordDialog.class), R.id.tv_bind_phone_bc_up03);
        OldPassBindPhoneDialog bind = shown(OldPassBindPhoneDialog.class);
        type(bind, R.id.edit_phone, "13900139000");
        tap(bind, R.id.btn_request_code);
        typeCaptcha(bind, "13900139000");
        tap(bind, R.id.btn_bind);
        OldPassSettingPassDialog set = shown(OldPassSettingPassDialog.class);
        type(set, R.id.edit_pass, "newpass123");
        tap(set, R.id.btn_commit_bc_st02);
        waitFor(() -> passwordChange != null);
        assertEquals(0, passwordChange.getResult());
        // The result reports the phone bound during the change.
        assertTrue(passwordChange.getUserInfo().isBindMobile());
    }

    @Test
    public void changePasswordByPhoneCode() throws Exception {
        config().setMobileRegister(2); // the phone user sets a password after logging in
        submitPhoneLogin("13800138000");
        SettingPassDialog setPass = shown(SettingPassDialog.class);
        type(setPass, R.id.edit_pass, "secret123");
        // The password is set right after the phone login, so the account has one before the
        // change flow starts.
        tap(setPass, R.id.btn_commit_bc_sp02);
        loginResult();

        Q1PlatformSDK.showChangeAccountPassword();
        // This flow offers a choice of method, and the phone-code route is taken.
        tap(shown(UpdatePwdWayDialog.class), R.id.btn_update_pwd_phone);
        UpdatePwdGetCaptchaDialog code = shown(UpdatePwdGetCaptchaDialog.class);
        typeCaptcha(code, "13800138000");
        tap(code, R.id.btn_confirm_bc_pc03);
        OldPassSettingPassDialog set = shown(OldPassSettingPassDialog.class);
        type(set, R.id.edit_pass, "newpass123");
        tap(set, R.id.btn_commit_bc_st02);
        waitFor(() -> passwordChange != null);
        assertEquals(0, passwordChange.getResult());
        // The phone account's user name is its number.
        assertEquals("13800138000", passwordChange.getUserInfo().getUserName());
    }
}
