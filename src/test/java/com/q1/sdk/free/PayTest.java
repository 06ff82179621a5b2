package com.q1.sdk.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.q1.common.AndroidLibrary;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.helper.ConfigLoader;
import com.q1.sdk.utils.Q1SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * J19: the cashier places the order, the QR page polls the order server and the game hears the
 * result; the order server's stand-in says unpaid until the test marks the order paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Activity game;
    private PaymentResult result;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        new AndroidLibrary.Builder().builder().init(RuntimeEnvironment.getApplication());
        Q1SpUtils.saveAgreePrivacyPolicy(true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.init(game, new SdkConfig.Builder().sdkType(SdkTypeEnum.Glacier).environment(0)
                .callback(new DefaultCallback() {
                    @Override
                    public void onPaymentCallback(PaymentResult paymentResult) {
                        result = paymentResult;
                    }
                }).build());
        waitFor(() -> ConfigLoader.getConfig() != null);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aPaidOrderReportsSuccessToTheGame() throws Exception {
        Activity qrPage = placeOrder("T-PAID-1");
        StubServer.markOrderPaid("T-PAID-1");
        View backToGame = qrPage.findViewById(R.id.tv_back_game);
        waitFor(() -> backToGame.getVisibility() == View.VISIBLE);

        backToGame.performClick();
        waitFor(() -> result != null);
        assertEquals(0, result.getResult());
    }

    @Test
    public void leavingAnUnpaidOrderReportsFailureAndClosingTheCashierCancels() throws Exception {
        Activity qrPage = placeOrder("T-UNPAID-1");
        qrPage.findViewById(R.id.iv_close).performClick();
        waitFor(() -> result != null);
        assertEquals(1002, result.getResult());

        result = null;
        Activity cashier = openCashier("T-UNPAID-2");
        cashier.findViewById(R.id.iv_close).performClick();
        waitFor(() -> result != null);
        assertEquals(1001, result.getResult());
        assertTrue(cashier.isFinishing());
    }

    private Activity openCashier(String orderNo) throws Exception {
        PayParams params = new PayParams();
        params.userId = "1001";
        params.roleId = "1";
        params.money = "6";
        params.orderNo = orderNo;
        params.orderSign = "sign";
        params.orderItem = "60钻石";
        CouponPayActivity.start(game, params);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(CouponPayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CouponPayActivity.class, intent).setup().get();
    }

    /** Pays on the cashier with no pay app installed, which opens the QR page for the order. */
    private Activity placeOrder(String orderNo) throws Exception {
        openCashier(orderNo).findViewById(R.id.btn_confirm_pay_bc_py05).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(CodePayActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(orderNo, next[0].getStringExtra("orderid"));
        Activity qrPage = Robolectric.buildActivity(CodePayActivity.class, next[0]).setup().get();
        assertNotNull(qrPage.findViewById(R.id.iv_code));
        return qrPage;
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.call());
    }
}
