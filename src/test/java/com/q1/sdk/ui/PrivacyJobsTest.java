/*
 * Covers consent to the privacy policy, and two stops the server can impose at login. The shared
 * agreed field holds the last answer from either a PrivacyPolicyCallback or the init callback;
 * null means no answer, so tests clear it between rounds and poll it with waitFor. Stored consent
 * is read back through Q1SpUtils to show what was kept. Where the SDK ends the game, ExitGuard
 * catches the exit and counts it. StubServer sets up the playtime and lock states before the
 * account logs in again.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.retrieveaccount.AccountContactDialog;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Refusing the privacy policy at start, the channel's policy and withdrawing consent;
 * the anti-addiction poll stopping a player out of time; a locked account stopped at login.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyJobsTest extends JobsTestBase {

    /**
     * A boxed Boolean, so null can stand for "no answer yet".
     */
    private volatile Boolean agreed;
    private final PrivacyPolicyCallback answer = new PrivacyPolicyCallback() {
        @Override
        public void onAgreed() {
            agreed = true;
        }

        @Override
        public void onRefused() {
            agreed = false;
        }
    };

    @Test
    public void refusingIsConfirmedBeforeTheGameHears() throws Exception {
        // Stored consent is cleared and the SDK is initialised again on a fresh activity, so the
        // policy dialog appears at start.
        launchWithoutConsent();
        PrivacyPolicyDialog policy = shown(PrivacyPolicyDialog.class);
        // A first refusal only opens a confirmation; cancelling it closes it and sends no answer.
        tap(policy, R.id.btn_refuse_bc_pr02);
        PrivacyConfirmationDialog confirm = shown(PrivacyConfirmationDialog.class);
        tap(confirm, R.id.btn_cancel_bc_ep02); // back to the policy
        assertFalse(confirm.isShowing());
        assertNull(agreed);

        // The policy dialog is still open and accepts a second refusal.
        tap(policy, R.id.btn_refuse_bc_pr02);
        // Confirming sends the refusal through onAgreePriCallback and leaves stored consent false.
        tap(shown(PrivacyConfirmationDialog.class), R.id.btn_ok_bc_ep03);
        waitFor(() -> agreed != null);
        assertFalse(agreed);
        assertFalse(Q1SpUtils.hasAgreePrivacyPolicy());
    }

    @Test
    public void channelPolicyRemembersTheAnswer() throws Exception {
        Q1PlatformSDK.showChannelPrivacyPolicy(answer);
        tap(shown(ChannelPrivacyPolicyDialog.class), R.id.btn_refuse_bc_pr02);
        waitFor(() -> agreed != null);
        assertFalse(agreed);
        // After a refusal the channel policy still asks to be shown; after agreeing it no longer
        // does.
        assertTrue(Q1PlatformSDK.shouldShowChannelPrivacyPolicy());

        agreed = null;
        Q1PlatformSDK.showChannelPrivacyPolicy(answer);
        tap(shown(ChannelPrivacyPolicyDialog.class), R.id.btn_agree_bc_pr03);
        waitFor(() -> agreed != null);
        assertTrue(agreed);
        assertFalse(Q1PlatformSDK.shouldShowChannelPrivacyPolicy());
    }

    /** Nothing in the SDK opens the revocation dialog; it is reached through the view manager. */
    @Test
    public void revocationKeepsOrWithdrawsConsent() throws Exception {
        // Keeping consent through the cancel button reports agreement and leaves stored consent in
        // place.
        ServiceLocator.getViewManager().showPrivacyRevocationDialog(game, answer);
        tap(shown(PrivacyRevocationDialog.class), R.id.btn_cancal);
        waitFor(() -> agreed != null);
        assertTrue(agreed);
        assertTrue(Q1SpUtils.hasAgreePrivacyPolicy());

        agreed = null;
        ServiceLocator.getViewManager().showPrivacyRevocationDialog(game, answer);
        PrivacyRevocationDialog revoke = shown(PrivacyRevocationDialog.class);
        // Withdrawing ends the game; the guard catches the exit and is closed after the block.
        try (ExitGuard exit = new ExitGuard()) {
            tap(revoke, R.id.btn_ok);
            assertEquals(1, exit.exits);
        }
        // The withdrawal is reported as a refusal and stored consent is cleared.
        assertFalse(agreed);
        assertFalse(Q1SpUtils.hasAgreePrivacyPolicy());
    }

    @Test
    public void addictionPollStopsAMinorOutOfTime() throws Exception {
        // The account is created and signed out so the next login meets the server state set
        // below.
        signIn("minor01", "secret123");
        Q1PlatformSDK.logout();
        assertTrue(StubServer.playedToday("minor01", 3600));
        login = null;
        // This login is stopped by the anti-addiction dialog; confirming it ends the game, and the
        // game never receives a login.
        submitAccountLogin("minor01", "secret123");
        AddictionDialog stop = shown(AddictionDialog.class);
        assertEquals("您今日的游戏时间已用完，请明天再来",
                ((TextView) stop.findViewById(ResUtils.getId("tv_content"))).getText().toString());
        try (ExitGuard exit = new ExitGuard()) {
            tap(stop, R.id.btn_confirm_bc_aa02);
            assertEquals(1, exit.exits);
        }
        assertNull(login);
    }

    @Test
    public void lockedAccountIsStoppedAtLogin() throws Exception {
        signIn("locked01", "secret123");
        Q1PlatformSDK.logout();
        // The lock message given here is shown word for word in the block dialog.
        assertTrue(StubServer.lockAccount("locked01", "该账号因违规已被封停"));
        login = null;
        submitAccountLogin("locked01", "secret123");
        BlockTipDialog block = shown(BlockTipDialog.class);
        assertEquals("该账号因违规已被封停",
                ((TextView) block.findViewById(ResUtils.getId("tv_content"))).getText().toString());
        // Help opens the contact dialog while the block dialog stays open; its confirm button
        // still ends the game.
        tap(block, R.id.tv_help_bc_fh003);
        shown(AccountContactDialog.class);
        try (ExitGuard exit = new ExitGuard()) {
            block.findViewById(R.id.btn_confirm_bc_fh002).performClick();
            assertEquals(1, exit.exits);
        }
        assertNull(login);
    }

    /** The next launch of the game on a device where consent was not given. */
    private void launchWithoutConsent() {
        // Saved as false before init, so the SDK starts as if consent was never given.
        Q1SpUtils.saveAgreePrivacyPolicy(false);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // The init callback writes the same agreed field, so the tests read either path alike.
        Q1PlatformSDK.init(next, new SdkConfig.Builder().sdkType(SdkTypeEnum.Glacier).environment(0)
                .callback(new DefaultCallback() {
                    @Override
                    public void onAgreePriCallback(boolean isAgree) {
                        agreed = isAgree;
                    }
                }).build());
    }
}
