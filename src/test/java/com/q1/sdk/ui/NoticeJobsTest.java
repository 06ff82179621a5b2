/*
 * Robolectric tests that drive the SDK's notice dialogs and its hidden debug screens through real
 * taps. Each test opens a dialog through a public SDK call, the view manager or a popup, finds the
 * dialog by class, and taps views by id. It then checks dialog visibility, saved preferences, the
 * next started activity, or how many process exits an ExitGuard caught. The debug test runs in a
 * fixed order: the private-mode path ends in a delayed exit, and only then is the debug main
 * dialog reopened for the check-id path.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.config.ViewManager;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.helper.ConfigLoader;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.PopUtils;
import com.q1.sdk.utils.Q1SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The notices (network tip, anti-fraud notice, confirm, confirm-and-cancel, loading) and
 * the debug screens behind ten taps on the top-left corner of any SDK page.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest extends JobsTestBase {

    @Test
    public void loadingShowsWhileTheServerIsAsked() throws Exception {
        // Sign-in has finished by the time the loop runs, so every LoadingDialog that ShadowDialog
        // recorded must already be closed again.
        signIn("waiter01", "secret123");
        boolean shownOnce = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialog) {
                shownOnce = true;
                assertFalse(d.isShowing());
            }
        }
        // Without this check the loop would pass when no loading dialog was ever shown.
        assertTrue(shownOnce);
    }

    @Test
    public void deletingASavedAccountIsConfirmedFirst() throws Exception {
        signIn("switch01", "secret123");
        Q1PlatformSDK.switchAccount();
        SwitchAccountDialog accounts = shown(SwitchAccountDialog.class);
        ListView list = accounts.findViewById(R.id.listview_account);
        // The saved-account list fills in after layout, so the test waits until it holds exactly
        // the one account just signed in.
        waitFor(() -> list.getChildCount() == 1);
        // Tapping the row's holder only asks for confirmation; nothing is deleted yet.
        list.getChildAt(0).findViewById(R.id.holder).performClick();
        ConfirmAndCancelDialog confirm = shown(ConfirmAndCancelDialog.class);
        assertTrue(((TextView) confirm.findViewById(R.id.tv_tip)).getText().toString().contains("switch01"));
        // Cancel must close the confirmation and leave the adapter with its single row.
        tap(confirm, R.id.btn_cancel);
        assertFalse(confirm.isShowing());
        assertEquals(1, list.getAdapter().getCount());

        // The second attempt confirms, so the row has to leave both the adapter and the account
        // manager's stored history.
        list.getChildAt(0).findViewById(R.id.holder).performClick();
        tap(shown(ConfirmAndCancelDialog.class), R.id.btn_ok);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, ServiceLocator.getAccountManager().getHistoryAccounts().size());
    }

    /** Nothing in the SDK opens the network tip; the view manager does. */
    @Test
    public void networkTipLeadsToTheSettings() throws Exception {
        ServiceLocator.getViewManager().showNetworkTipDialog();
        NetworkTipDialog tip = shown(NetworkTipDialog.class);
        // The confirm button starts the system settings screen, which shows up as the
        // application's next started activity.
        tap(tip, R.id.btn_confirm_bc_nt02);
        assertEquals(Settings.ACTION_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        tap(tip, R.id.tv_close_tip_bc_nt03);
        assertFalse(tip.isShowing());
    }

    @Test
    public void antiFraudNoticeRemembersThisWeek() throws Exception {
        // showQrCodeEffect anchors its popup to the game's decor view at offset 0,0;
        // PopUtils.popupWindow is a static field that the test reads directly.
        PopUtils.showQrCodeEffect(game.getWindow().getDecorView(), 0, 0);
        PopUtils.popupWindow.getContentView().findViewById(R.id.iv_q1_fzp).performClick();
        QrCodeDialog notice = shown(QrCodeDialog.class);
        tap(notice, R.id.tv_close); // "don't show this week"
        // The week flag is saved as soon as its label is tapped, before the notice closes.
        assertTrue(SpUtils.getBoolean("q1_fzp_state"));
        tap(notice, R.id.iv_close);
        // Closing the notice also takes the popup down, possibly on a later looper pass, so the
        // test waits for both.
        waitFor(() -> !notice.isShowing() && !PopUtils.popupWindow.isShowing());
    }

    @Test
    public void tenTapsOpenTheDebugScreens() throws Exception {
        Q1PlatformSDK.login();
        LeftTopDialog corner = shown(LeftTopDialog.class);
        // The hotspot that counts taps is the first child of the dialog's content view.
        View hotspot = ((ViewGroup) corner.findViewById(android.R.id.content)).getChildAt(0);
        // Kept so the reload below can be detected by reference rather than by value.
        ConfigEntity before = ConfigLoader.getConfig();
        for (int i = 0; i < 9; i++) hotspot.performClick();
        // Idling the looper lets any posted dialog open, so the check below proves that nine taps
        // are not enough.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof DebugMainDialog));
        hotspot.performClick();
        DebugMainDialog debug = shown(DebugMainDialog.class);
        waitFor(() -> ConfigLoader.getConfig() != before); // the tenth tap reloads the settings

        // Without an internal-test value the private-mode entry explains itself instead of
        // opening, and its back button returns to the debug main dialog.
        tap(debug, R.id.tv_check_debug_private); // not a debug build of the game: explained
        tap(shown(DebugNoPrivateDialog.class), R.id.iv_debug_back);
        waitFor(() -> debug.isShowing());

        // Sets the value on the config object that the tenth tap loaded.
        ConfigLoader.getConfig().setInternalTest(3); // the operators open the game's debug mode
        tap(debug, R.id.tv_check_debug_private);
        DebugPrivateDialog enter = shown(DebugPrivateDialog.class);
        // ExitGuard counts process exits instead of letting them happen; try-with-resources closes
        // it at the end of the block.
        try (ExitGuard exit = new ExitGuard()) {
            tap(enter, R.id.btn_confirm);
            assertEquals(0, exit.exits); // the tap returns at once: the exit comes three seconds later
            // Moving the main looper's clock forward three seconds runs the delayed exit.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(1, exit.exits);
        }
        // Entering private mode sets the debug flag and withdraws the stored privacy-policy
        // agreement.
        assertTrue(SpUtils.getBoolean("q1_debug"));
        assertFalse(Q1SpUtils.hasAgreePrivacyPolicy());

        ((ViewManager) ServiceLocator.getViewManager()).showSmallDialog(new DebugMainDialog());
        tap(shown(DebugMainDialog.class), R.id.tv_check_debug_buried_point);
        DebugCheckIdDialog checkId = shown(DebugCheckIdDialog.class);
        ((EditText) checkId.findViewById(R.id.check_id)).setText("ab1");
        // A three-character id keeps confirm disabled; with four characters the tap goes through
        // and exits at once, with no delay.
        assertFalse(checkId.findViewById(R.id.confirm).isEnabled());
        ((EditText) checkId.findViewById(R.id.check_id)).setText("ab12");
        try (ExitGuard exit = new ExitGuard()) {
            tap(checkId, R.id.confirm);
            assertEquals(1, exit.exits);
        }
        // The check id is saved before the exit.
        assertEquals("ab12", Q1SpUtils.getCheckId());
    }
}
