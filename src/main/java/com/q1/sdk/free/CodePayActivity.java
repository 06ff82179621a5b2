/*
 * Shows a scan-to-pay QR code for one order, polls the order status until it is paid or a poll
 * limit is hit, and reports the outcome to the SDK callback when the screen closes. launch passes
 * the pay URL, pay type and order id as extras, and onCreate turns the URL into a QR image and
 * starts polling. PollTask fires on a Timer thread and only posts message 1, so each status
 * request starts from handler. A paid status stops polling, sets paySuccess and starts a
 * five-second countdown that closes the screen. Every closing path calls notifyPayResult, which
 * queries the status once more before reporting.
 */
package com.q1.sdk.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.lib_image_loader.ImageLoaderManager;
import com.q1.sdk.R;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StatusBarUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the polling state: pollTimer, pollTask and pollCount are changed by startPolling,
 * stopPolling and handler, and paySuccess chooses how onBackPressed exits.
 */
public class CodePayActivity extends Activity {

    private TextView titleView;
    private ImageView closeButton;
    private ImageView codeImage;
    private TextView backGameView;
    private TextView tipView;
    private String orderId;
    private String payUrl;
    private String payType;

    /**
     * Bounds are set once in onCreate so setCompoundDrawables can draw it; that method does not
     * measure the drawable itself.
     */
    public Drawable successIcon;
    public CountDownTimer successCountDown;
    /**
     * Counts handler ticks since the last stopPolling, which resets it to zero.
     */
    public int pollCount = 0;
    public boolean paySuccess = false;

    /**
     * Nulled by stopPolling, because a cancelled Timer cannot take new tasks; startPolling then
     * builds a new one.
     */
    private Timer pollTimer = new Timer();
    private PollTask pollTask = new PollTask();
    // 轮询次数上限，超过后停止查询订单状态
    private int maxPollCount = 180;

    /**
     * 公共启动方法
     */
    public static void launch(Activity context, String url, String type, String orderid) {
        Intent intent = new Intent(context, CodePayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("orderid", orderid);
        // The caller receives request code 1123, and setResultAndFinish returns 1123 as the result
        // code.
        context.startActivityForResult(intent, 1123);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        setContentView(R.layout.activity_code_pay);

        // Without an intent the method returns before any view is bound, so no QR code is shown
        // and polling never starts.
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        payUrl = intent.getStringExtra("url");
        payType = intent.getStringExtra("type");
        orderId = intent.getStringExtra("orderid");

        closeButton = findViewById(R.id.iv_close);
        codeImage = findViewById(R.id.iv_code);
        titleView = findViewById(R.id.tv_title);
        backGameView = findViewById(R.id.tv_back_game);
        tipView = findViewById(R.id.tv_tip);

        updateTipText();

        successIcon = getResources().getDrawable(R.mipmap.icon_scan_pay_suc);
        successIcon.setBounds(0, 0, successIcon.getIntrinsicWidth(), successIcon.getIntrinsicHeight());

        // Runs for 5000 ms with 1000 ms ticks. Each tick shows whole seconds left by integer
        // division, so 4200 ms shows "4s". When it ends, the screen closes through the result
        // path.
        successCountDown = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(final long millisUntilFinished) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        tipView.setText(String.format(ResUtils.getString(R.string.q1_scan_pay_suc), millisUntilFinished / 1000 + "s"));
                        tipView.setCompoundDrawables(successIcon, null, null, null);

                    }
                });

            }

            @Override
            public void onFinish() {
                setResultAndFinish();
            }
        };


        String encodedPayUrl;
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback to the raw URL
            // is only a guard. Encoding lets the pay URL travel as a single query value in the QR
            // request.
            encodedPayUrl = URLEncoder.encode(payUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedPayUrl = payUrl;
            e.printStackTrace();
        }

        String title = "";
        // Any type other than the WeChat constant, including null, gets the Alipay title.
        if (CommConstants.PAY_WEIXIN.equals(payType)) {
            title = ResUtils.getString(R.string.q1_scan_wx_pay);
            titleView.setText(title);
        } else {
            title = ResUtils.getString(R.string.q1_scan_alipay);
            titleView.setText(title);
        }
        final String qrUrl = ApiClient.buildQrCodeUrl(encodedPayUrl);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Q1LogUtils.d("getCreateCode url:" + qrUrl);
                ImageLoaderManager.getInstance().displayImageForView(codeImage, qrUrl);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        backGameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultAndFinish();
            }
        });

        // The period is 5000 ms, and the first tick fires at once. With maxPollCount at 180, the
        // last status request goes out about 895 s after start.
        startPolling(5000);
    }

    /**
     * 通知支付结果并关闭支付界面
     */
    public void finishAndNotify() {
        notifyPayResult();
        finish();
    }

    /**
     * 设置返回结果，通知支付结果并关闭支付界面
     */
    public void setResultAndFinish() {
        // Unlike finishAndNotify, this also sets the 1123 result code for the caller's
        // onActivityResult.
        setResult(1123);
        notifyPayResult();
        finish();
    }

    /**
     * 显示提示文字
     */
    private void updateTipText() {
        if (tipView != null) {
            if (CommConstants.PAY_WEIXIN.equals(payType)) {
                // Fills the shared tip format with the WeChat or the Alipay name; the same rule as
                // the title applies.
                tipView.setText(String.format(ResUtils.getString(R.string.q1_pay_tip), "微信"));
            } else {
                tipView.setText(String.format(ResUtils.getString(R.string.q1_pay_tip), "支付宝"));
            }
        }
    }

    /**
     * 支付回调
     */
    private void notifyPayResult() {

        // Status 1 is reported as code 0; every other status, and a failed request, is reported as
        // 1002.
        ApiClient.fetchOrderStatus(Q1Utils.getAppId(), orderId, new DefaultResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer orderStatus) {
                // The outcome is sent through CallbackManager after the activity has already
                // called finish, so it arrives asynchronously.
                if (orderStatus == 1) {
                    FreeBo freeBo = new FreeBo();
                    freeBo.code = 0;
                    freeBo.message = "支付成功";
                    CallbackManager.getInstance().onFreeResult(freeBo);
                } else {
                    FreeBo freeBo = new FreeBo();
                    freeBo.code = CommResultCode.RESULT_FREE_ERROR;
                    freeBo.message = "支付失败";
                    CallbackManager.getInstance().onFreeResult(freeBo);
                }
            }

            @Override
            public void onFailure(int code, Throwable cause) {
                FreeBo freeBo = new FreeBo();
                freeBo.code = CommResultCode.RESULT_FREE_ERROR;
                freeBo.message = "支付失败";
                CallbackManager.getInstance().onFreeResult(freeBo);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The super call finishes the activity first. paySuccess then decides whether the caller
        // also gets the 1123 result code.
        super.onBackPressed();
        if (paySuccess) {
            setResultAndFinish();
        } else {
            finishAndNotify();
        }

    }

    public void startPolling(long pollDelayMs) {
        try {
            // stopPolling sets pollTimer to null, so a new Timer is built before a restart.
            if (pollTimer == null) {
                pollTimer = new Timer();
            }

            // Cancels the old task before scheduling a new one, so at most one PollTask ticks on
            // the timer.
            if (pollTimer != null && pollTask != null) {
                pollTask.cancel();
            }

            pollTask = new PollTask();
            pollTimer.schedule(pollTask, 0, pollDelayMs);

        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public void stopPolling() {
        try {
            Q1LogUtils.d("stopSchedule");

            // Resetting the count lets a later startPolling run the full 180 polls again.
            pollCount = 0;

            // purge drops cancelled tasks, and cancel stops the timer thread, so no further
            // PollTask messages are posted.
            if (pollTimer != null) {
                pollTimer.purge();
                pollTimer.cancel();
                pollTimer = null;
            }
            if (pollTask != null) {
                handler.removeCallbacks(pollTask);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling and the countdown so neither can touch views or finish the activity after
        // it is destroyed.
        stopPolling();

        if (successCountDown != null) {
            successCountDown.cancel();
            successCountDown = null;
        }

    }

    /**
     * Runs on the Timer's own thread, so it does no work there and only posts message 1 to
     * handler.
     */
    class PollTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the UI thread, so handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Incremented before the check, so tick 181 stops polling without a request
                    // and at most 180 requests are sent. A failed request still uses up a tick and
                    // changes nothing on screen.
                    pollCount++;
                    if (pollCount > maxPollCount) {
                        stopPolling();
                        return;
                    }

                    ApiClient.fetchOrderStatus(Q1Utils.getAppId(), orderId, new DefaultResponseCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer orderStatus) {
                            onStatusResult(orderStatus);
                        }

                        @Override
                        public void onFailure(int code, Throwable cause) {

                        }

                        public void onStatusResult(Integer orderStatus) {

                            // Only status 1 counts as paid. Polling stops at once, so the
                            // countdown starts from the first paid response only.
                            if (orderStatus == 1) {//支付成功
                                stopPolling();
                                paySuccess = true;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (successCountDown != null) {
                                            successCountDown.start();
                                        }
                                        codeImage.setVisibility(View.GONE);
                                        backGameView.setVisibility(View.VISIBLE);
                                    }
                                });

                            } else {//尚未支付成功
                                // Any other status puts back the unpaid view: the pay tip without
                                // the success icon, the QR code shown and the back-to-game button
                                // hidden.
                                paySuccess = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateTipText();
                                        tipView.setCompoundDrawables(null, null, null, null);

                                        codeImage.setVisibility(View.VISIBLE);
                                        backGameView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }

                    });
                    break;
            }
        }
    };
}
