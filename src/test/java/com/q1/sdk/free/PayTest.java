/*
 * Drives the game's pay call end to end under Robolectric, from the gates that can open before the
 * cashier page (visitor hint, real-name check) through coupon choice and the QR or app pay page to
 * the result the game receives. Each test builds its order with order(), which clears the
 * inherited payment field, and then waits on that field. result() reads the field and clears it
 * again, so one test can check several orders in a row. StubServer answers every order as unpaid
 * until markOrderPaid is called, so a test decides exactly when an order counts as paid.
 */
package com.q1.sdk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.ui.JobsTestBase;
import com.q1.sdk.ui.OtherLoginDialog;
import com.q1.sdk.ui.PayAuthenticationDialog;
import com.q1.sdk.ui.VisitorFreeHintDialog;
import com.q1.sdk.ui.VisitorLoginHintDialog;
import com.q1.sdk.ui.coupon.BalancePopupBottomDialog;
import com.q1.sdk.ui.coupon.ExchangeDialog;
import com.q1.sdk.ui.coupon.MCouponPopupBottomDialog;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.constant.CommResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The game's pay call through the gate (visitor, real name), the cashier with its coupons,
 * the order, the QR page polling the order server, and the result back to the game. The order
 * server's stand-in says unpaid until the test marks the order paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends JobsTestBase {

    @Test
    public void paidQrOrderWithBestCouponReachesTheGame() throws Exception {
        // The signed-in user's id goes into every order, so the server ties this order and its
        // rebate to this player.
        String userId = signIn("payer01", "secret123").getUserInfo().getUserId();
        Q1PlatformSDK.pay(order(userId, "T-QR-1", "30"));
        Activity cashier = opened(CouponPayActivity.class);
        TextView price = cashier.findViewById(R.id.tv_price);
        // 30 yuan less the 5-yuan coupon gives ￥25.00. The cashier picks that coupon without any
        // tap, so the test only waits for the price to settle.
        waitFor(() -> price.getText().toString().equals("￥25.00")); // 满30减5 picked by itself

        cashier.findViewById(R.id.btn_confirm_pay_bc_py05).performClick(); // no pay app: QR page
        CodePayActivity qrPage = opened(CodePayActivity.class);
        View backToGame = qrPage.findViewById(R.id.tv_back_game);
        ImageView code = qrPage.findViewById(R.id.iv_code);
        // Both conditions matter: the picture shows the order's code was fetched, and a poll count
        // of at least one shows the page has asked the server once.
        waitFor(() -> code.getDrawable() != null && qrPage.pollCount >= 1); // the QR picture, the first poll
        // The sleep and the main-looper idle let the first poll's unpaid answer reach the view
        // before the GONE check. Without them the check could pass only because no answer has
        // arrived yet.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, backToGame.getVisibility()); // the first poll's answer: unpaid
        assertTrue(StubServer.markOrderPaid("T-QR-1"));
        // The order is marked paid only after the first poll, so the button can only turn visible
        // through a later poll.
        waitFor(() -> backToGame.getVisibility() == View.VISIBLE);

        backToGame.performClick();
        waitFor(() -> payment != null);
        assertEquals(0, payment.getResult());
        // Going back to the game also ends the cashier activity behind the QR page.
        assertTrue(cashier.isFinishing());

        // The paid order earned a 1.50 rebate, which beats the coupon left (满6减1) on the next one.
        Q1PlatformSDK.pay(order(userId, "T-QR-2", "30"));
        Activity second = opened(CouponPayActivity.class);
        TextView next = second.findViewById(R.id.tv_price);
        // The rebate wins: 30 − 1.50 = 28.50, against 30 − 1 = 29.00 with the coupon that is left.
        waitFor(() -> next.getText().toString().equals("￥28.50"));
        second.findViewById(R.id.rv_coupon_balance_bc_py06).performClick();
        // The balance popup's total shows where the 1.50 in the price came from.
        TextView total = shown(BalancePopupBottomDialog.class).findViewById(R.id.tv_total_balance);
        assertTrue(total.getText().toString(), total.getText().toString().contains("1.50"));
    }

    @Test
    public void visitorGateLetsAVisitorPayDirectly() throws Exception {
        // Turns on visitor login, so the login hub offers the guest entry tapped below.
        config().setIsVisitorLogin(1);
        Q1PlatformSDK.login();
        OtherLoginDialog hub = shown(OtherLoginDialog.class);
        ((CheckBox) hub.findViewById(R.id.chk_agree_bc_lo97)).setChecked(true);
        tap(hub, R.id.ly_guest_login_bc_lo05);
        tap(shown(VisitorLoginHintDialog.class), R.id.tv_cancel_bc_tu04); // "next time"
        String userId = loginResult().getUserInfo().getUserId();

        config().setVisitorPay(0); // visitors are not let through without a word
        Q1PlatformSDK.pay(order(userId, "T-VISITOR-1", "6"));
        // Cancelling the visitor hint still leads on to the cashier, which is what the last line
        // waits for.
        tap(shown(VisitorFreeHintDialog.class), R.id.tv_cancel);
        opened(CouponPayActivity.class);
    }

    @Test
    public void realNameGateChecksTheIdThenPays() throws Exception {
        String userId = signIn("payer02", "secret123").getUserInfo().getUserId();
        // With real-name mode 2 the pay call shows the ID form before the cashier.
        config().setRealName(2);
        Q1PlatformSDK.pay(order(userId, "T-RN-1", "6"));
        PayAuthenticationDialog gate = shown(PayAuthenticationDialog.class);
        type(gate, R.id.et_real_name, "张三");
        // A 14-character ID is refused on format alone, and the form stays open for a second try.
        type(gate, R.id.et_id_card, "11010119900307");
        tap(gate, R.id.tv_authentication_confirm_bc_rn02);
        assertEquals(ResUtils.getString(R.string.q1_wrong_format_id_card), toast());

        // The 18-character ID passes, and the pay call goes on to the cashier.
        type(gate, R.id.et_id_card, "110101199003070011");
        tap(gate, R.id.tv_authentication_confirm_bc_rn02);
        opened(CouponPayActivity.class);
    }

    @Test
    public void redeemedCouponBecomesTheBestDiscount() throws Exception {
        String userId = signIn("payer03", "secret123").getUserInfo().getUserId();
        Q1PlatformSDK.pay(order(userId, "T-EX-1", "20"));
        Activity cashier = opened(CouponPayActivity.class);
        TextView price = cashier.findViewById(R.id.tv_price);
        // A 20-yuan order with only the new-player coupon: 20 − 1 = 19.00.
        waitFor(() -> price.getText().toString().equals("￥19.00")); // 新人满6减1
        cashier.findViewById(R.id.rv_coupon_use_bc_py02).performClick();
        tap(shown(MCouponPopupBottomDialog.class), R.id.tv_now_exchange_bc_cp06);
        ExchangeDialog exchange = shown(ExchangeDialog.class);
        // The exchange dialog shows the signed-in account name.
        assertEquals("payer03", ((TextView) exchange.findViewById(ResUtils.getId("tv_name"))).getText().toString());
        tap(exchange, R.id.btn_ok_bc_jh03);
        // Submitting an empty code is stopped by a prompt toast and never reaches the server.
        assertEquals("请输入兑换码", toast());

        type(exchange, ResUtils.getId("code_et"), "GIFT2027"); // the stand-in's 2-yuan coupon for 20
        tap(exchange, R.id.btn_ok_bc_jh03);
        // The redeemed 2-yuan coupon beats the 1-yuan one and is applied without a tap: 20 − 2 =
        // 18.00.
        waitFor(() -> price.getText().toString().equals("￥18.00"));
        assertTrue(toast().startsWith("兑换成功"));
        assertFalse(exchange.isShowing());
    }

    @Test
    public void leavingThePayPagesReportsTheOrdersOutcome() throws Exception {
        String userId = signIn("payer04", "secret123").getUserInfo().getUserId();
        Q1PlatformSDK.pay(order(userId, "T-CANCEL-1", "6"));
        opened(CouponPayActivity.class).findViewById(R.id.iv_close).performClick();
        // Closing the cashier before paying reports RESULT_FREE_CANCEL.
        assertEquals(CommResultCode.RESULT_FREE_CANCEL, result().getResult());

        Q1PlatformSDK.pay(order(userId, "T-UNPAID-1", "6"));
        click(opened(CouponPayActivity.class).findViewById(R.id.btn_confirm_pay_bc_py05));
        opened(CodePayActivity.class).findViewById(R.id.iv_close).performClick();
        // Closing the QR page while the order is still unpaid reports RESULT_FREE_ERROR, not a
        // cancel.
        assertEquals(CommResultCode.RESULT_FREE_ERROR, result().getResult());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Installing this package makes the cashier offer the app route, which opens FreeActivity
        // instead of the QR page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        // The page is created and destroyed with no payment, so the order ends as a cancel.
        Robolectric.buildActivity(FreeActivity.class, payPage(userId, "T-APP-1")).setup().destroy();
        assertEquals(CommResultCode.RESULT_FREE_CANCEL, result().getResult());
        Intent paid = payPage(userId, "T-APP-2");
        // This time the order is paid before the page is built, so its destruction reports 0.
        assertTrue(StubServer.markOrderPaid("T-APP-2"));
        Robolectric.buildActivity(FreeActivity.class, paid).setup().destroy();
        assertEquals(0, result().getResult());

        Q1PlatformSDK.pay(order(userId, "T-UNREACHED-1", "6"));
        click(opened(CouponPayActivity.class).findViewById(R.id.btn_confirm_pay_bc_py05));
        Activity qrPage = opened(CodePayActivity.class);
        StubServer.stop(); // the order server is out of reach when the QR page closes
        qrPage.findViewById(R.id.iv_close).performClick();
        // An unreachable order server on close gives the same RESULT_FREE_ERROR as an unpaid
        // order.
        assertEquals(CommResultCode.RESULT_FREE_ERROR, result().getResult());
    }

    /** Pays with Alipay installed: the cashier page's intent, the order's pay URL in it. */
    private Intent payPage(String userId, String orderNo) throws Exception {
        // Each call places its own order, so the returned intent carries that order's number in
        // its URL.
        Q1PlatformSDK.pay(order(userId, orderNo, "6"));
        Activity cashier = opened(CouponPayActivity.class);
        // Selects the app row, which is offered only when that package is installed, before
        // confirming.
        cashier.findViewById(R.id.ll_alipay_bc_py04).performClick();
        click(cashier.findViewById(R.id.btn_confirm_pay_bc_py05));
        // Only the intent is returned, so the caller decides when the page is paid and builds the
        // activity itself.
        Intent page = started(FreeActivity.class);
        assertTrue(page.getStringExtra("url").startsWith("https://pay.q1.example/?OrderNO=" + orderNo));
        return page;
    }

    private PayParams order(String userId, String orderNo, String yuan) {
        // Clears any earlier result so a later wait for payment only sees this order's outcome.
        payment = null;
        PayParams params = new PayParams();
        params.userId = userId;
        params.roleId = "1";
        params.serverId = 1;
        params.money = yuan;
        params.orderNo = orderNo;
        params.orderSign = "sign-" + orderNo;
        // For example, "30" makes the item "300钻石".
        params.orderItem = yuan + "0钻石";
        return params;
    }

    private PaymentResult result() throws Exception {
        waitFor(() -> payment != null);
        PaymentResult result = payment;
        // Clearing after the read lets the next call in the same test wait for a fresh result.
        payment = null;
        return result;
    }
}
