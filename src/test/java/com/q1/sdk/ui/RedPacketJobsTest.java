/*
 * Robolectric tests of the red-packet wallet against a stub server. openWallet selects a role,
 * opens the red-packet centre from its entry dialog and returns the root view of the red-packet
 * page. Each test then checks the page text and follows a job through taps: claiming the login
 * reward, withdrawing, or opening the rules. paidTwelveYuan places an order through ApiClient and
 * marks it paid on the stub, so that a top-up rebate exists before the wallet loads.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.util.SpUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.OrderEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.fragment.RedFragment;
import com.q1.sdk.ui.fragment.wallet.RuleDescriptionFragment;
import com.q1.sdk.ui.fragment.wallet.WalletDetailsFragment;
import com.q1.sdk.ui.fragment.wallet.WalletWithdrawalFragment;
import com.q1.sdk.ui.fragment.wallet.WithdrawFragment;
import com.q1.sdk.ui.fragment.wallet.WithdrawMainFragment;
import com.q1.sdk.ui.fragment.wallet.WithdrawalRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Every test calls signIn before openWallet, because openWallet starts at role selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // tall enough to lay out every row of a page
public class RedPacketJobsTest extends CentreJobsBase {

    /** The signed-in player, on server 7, opens the red-packet centre from the game's button. */
    private View openWallet() throws Exception {
        selectRole();
        Q1PlatformSDK.showRedPacketView();
        ShadowLooper.idleMainLooper();
        // The cast fails if the latest dialog is not the centre's entry dialog.
        RedPacketCenterDialog entry = (RedPacketCenterDialog) ShadowDialog.getLatestDialog();
        assertTrue(entry.isShowing());
        // The receive button closes the entry dialog; openRedPacketTab then moves the centre to
        // its red-packet tab.
        entry.findViewById(R.id.iv_receive).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(entry.isShowing());
        openRedPacketTab();
        return page(RedFragment.class).getView();
    }

    /** The player paid the game 12 yuan (the test marks the order paid): a 0.12 yuan rebate. */
    private void paidTwelveYuan() throws Exception {
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        boolean[] placed = new boolean[1];
        String user = ServiceLocator.getUserManager().getUserInfo().getUserId();
        // Order "G-1" for amount "12" on server 7, the same order id that markOrderPaid receives
        // below.
        ApiClient.createOrder("1", 7, "7001", user, "12", "gem", "G-1", "sign", "", "", new ResponseCallback<OrderEntity>() {
            public void onStart() {
            }

            public void onSuccess(OrderEntity o) {
                placed[0] = true;
            }

            public void onFailure(int code, Throwable e) {
            }

            public void onFinish() {
            }
        });
        // onFailure sets nothing, so a failed order never releases this wait.
        waitFor(() -> placed[0]);
        // markOrderPaid returns true only if the stub found order "G-1".
        assertTrue(StubServer.markOrderPaid("G-1"));
    }

    @Test
    public void entryOpensWalletWithPoolAndTasks() throws Exception {
        signIn();
        View wallet = openWallet();
        text(wallet, "1000000.00");
        text(wallet, "0.00元 >");
        text(wallet, "充值返利");
        // The daily login task's title carries today's date as yyyyMMdd, taken from the clock of
        // the machine running the test.
        text(wallet, "每日登录奖励 " + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
        text(wallet, "+0.88元");
    }

    @Test
    public void receiveMovesRewardToBalanceAndDetails() throws Exception {
        signIn();
        View wallet = openWallet();
        text(wallet, "+0.88元");
        // A one-key claim moves the 0.88 reward to the balance, shows a success toast and marks
        // the task as claimed.
        tap(wallet.findViewById(R.id.tv_onekey_receive));
        text(wallet, "0.88元 >");
        assertEquals("领取成功", toast());
        text(wallet, "已领取");
        tap(wallet.findViewById(R.id.tv_my_money));
        // The details page lists the claim as a +0.88 entry.
        text(page(WalletDetailsFragment.class).getView(), "+0.88");
    }

    @Test
    public void withdrawToBoundAlipayIsRecorded() throws Exception {
        signIn();
        // The order is paid before openWallet, so the rebate task is already there when the wallet
        // loads.
        paidTwelveYuan();
        View wallet = openWallet();
        text(wallet, "+0.88元");
        tap(wallet.findViewById(R.id.tv_onekey_receive));
        text(wallet, "0.88元 >");
        text(wallet, "已领取"); // the login task's list is reloaded: its claim button is gone
        tap(text(wallet, "充值返利"));
        tap(text(wallet, "领取"));
        // Claiming the rebate adds 0.12 to 0.88, for a balance of 1.00, shown as "1.0元 >".
        text(wallet, "1.0元 >");
        // Bound earlier with the code the Alipay app hands back (no Alipay app here).
        boolean[] bound = new boolean[1];
        // The bind call uses the red-packet id saved under q1_redpacket_id.
        ApiClient.bindAlipay("auth-1", SpUtils.getLong("q1_redpacket_id"), new InnerCallback<String>() {
            public void onSuccess(String account, String msg) {
                bound[0] = true;
            }

            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> bound[0]);
        tap(wallet.findViewById(R.id.tv_withdrawal));
        tap(text(page(WithdrawMainFragment.class).getView(), "红包余额"));
        View amounts = page(WithdrawFragment.class).getView();
        View templates = amounts.findViewById(R.id.recycler);
        tap(text(templates, "5.00"));
        // A 5.00 template exceeds the 1.00 balance, so the withdraw button stops being clickable;
        // 1.00 equals the balance and is allowed.
        assertEquals("5.00 yuan is more than the balance", false, amounts.findViewById(R.id.tv_tx).isClickable());
        tap(text(templates, "1.00"));
        tap(amounts.findViewById(R.id.tv_tx));
        View way = page(WalletWithdrawalFragment.class).getView();
        text(way, "1.00");
        // The other binding option has no app installed in the test and answers with a toast.
        tap(text(way, "去绑定"));
        assertEquals("未安装微信", toast());
        tap(way.findViewById(R.id.tv_zfb_withdrawal));
        // Submitting to the bound account reports success only through a toast, hence the wait.
        waitFor(() -> "提现申请已提交".equals(toast()));
        // Tapping withdraw again reopens the way page, whose record link lists the 1.00
        // withdrawal.
        tap(page(WithdrawFragment.class).getView().findViewById(R.id.tv_tx));
        tap(text(page(WalletWithdrawalFragment.class).getView(), "提现记录"));
        text(page(WithdrawalRecordFragment.class).getView(), "1.00元");
    }

    @Test
    public void ruleLinkLoadsRulesWithBridge() throws Exception {
        signIn();
        View wallet = openWallet();
        text(wallet, "+0.88元");
        tap(wallet.findViewById(R.id.tv_rule));
        WebView web = page(RuleDescriptionFragment.class).getView().findViewById(R.id.webview_rule);
        assertEquals("https://support.example/redpacket/rules.html", shadowOf(web).getLastLoadedUrl());
        // The rules page must use the SDK's bridge client and register the JsBridgeClientNative
        // interface.
        assertTrue(shadowOf(web).getWebViewClient() instanceof com.q1.sdk.widget.JsBridgeClient);
        assertTrue(shadowOf(web).getJavascriptInterface("JsBridgeClientNative") != null);

        // The page as the system rebuilds it from its saved state: the class and its arguments.
        RuleDescriptionFragment rules = page(RuleDescriptionFragment.class);
        // Fragment.instantiate with only the class name and the saved arguments rebuilds the page;
        // the same URL must load from those arguments alone.
        rules.navigateTo((RuleDescriptionFragment) Fragment.instantiate(game, RuleDescriptionFragment.class.getName(), rules.getArguments()));
        web = page(RuleDescriptionFragment.class).getView().findViewById(R.id.webview_rule);
        assertEquals("https://support.example/redpacket/rules.html", shadowOf(web).getLastLoadedUrl());
    }
}
