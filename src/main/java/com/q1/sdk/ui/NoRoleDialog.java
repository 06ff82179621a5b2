package com.q1.sdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.ui.fragment.UserCenterManager;
import com.q1.sdk.utils.ResUtils;

/**
 * Shown when there is no role. It closes itself after a five-second countdown, or when the close
 * label is tapped, and also dismisses the user center.
 */
public class NoRoleDialog extends BaseDialog {

    private SdkManager sdkManager;

    private TextView closeView;

    private CloseCountDownTimer countDownTimer;

    @Override
    protected void initView() {

        setTitleText("");
        setCloseButtonVisible(false);
        setBackButtonVisible(false);

        sdkManager = ServiceLocator.getViewManager();

        closeView = findViewById(R.id.tv_close);

        // 5秒倒计时关闭
        countDownTimer = new CloseCountDownTimer(5000, 1000);
        // Ticks once per second for 5000 ms. onFinish calls closeDialog on its own, so the dialog
        // goes away without any user action; a close by the user stops it first.
        countDownTimer.start();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int margin = ServiceLocator.getDeviceManager().getScreenWidth()/3;
        Activity activity = Q1Sdk.getInstance().getActivity();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.gravity = Gravity.CENTER;
        } else {
            lp.gravity = Gravity.CENTER;
        }
        // The back key cancels the dialog and its countdown, but a touch outside it does not.
        setCancelable(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                countDownTimer.cancel();
            }
        });
        setCanceledOnTouchOutside(false);
        window.setAttributes(lp);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_no_role;
    }

    private void closeDialog() {
        // The dialog's own close runs first, then the user center is dismissed as well.
        countDownTimer.cancel();
        onClose();
        UserCenterManager.getInstance().dismiss();
    }

    @Override
    public String getPageId() {
        // This page reports no page id.
        return null;
    }

    private class CloseCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CloseCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (closeView != null) {
                // Remaining seconds use integer division, so 3987 ms shows "3s".
                closeView.setText(ResUtils.getString(R.string.q1_close) + millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (closeView != null) {
                closeView.setText(ResUtils.getString(R.string.q1_close));
            }
            // The label is reset to plain "close" before the dialog is closed.
            closeDialog();
        }
    }
}
