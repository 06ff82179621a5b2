/*
 * Shows a centered, non-cancelable red packet entry dialog over the SDK's current activity and
 * keeps RedPacketManager's showing flag in step with it. show sets the flag after the window
 * appears. Each button dismisses the dialog and clears the flag, and the receive button opens the
 * user center in between.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.RedPacketManager;

/**
 * 红包中心入口浮窗
 */
public class RedPacketCenterDialog extends Dialog {
    private TextView titleText;
    private ImageView closeButton;
    private ImageView receiveButton;

    public RedPacketCenterDialog(String title) {
        super(Q1Sdk.getInstance().getActivity());

        // setupWindow must run first: it requests the no-title feature, which has to precede
        // setContentView, and it sets the content view that the findViewById calls below read.
        setupWindow();
        this.titleText = findViewById(R.id.tv_title);
        this.closeButton = findViewById(R.id.iv_close);
        this.receiveButton = findViewById(R.id.iv_receive);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketCenterDialog.this.dismiss();
                RedPacketManager.getInstance().setDialogShowing(false);
            }
        });
        // A null or empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketCenterDialog.this.dismiss();
                // The user center is opened after dismissal and before the flag is cleared.
                ServiceLocator.getViewManager().showUserCenter();
                RedPacketManager.getInstance().setDialogShowing(false);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The flag is set only after super.show returns, so it is raised once the dialog is shown.
        RedPacketManager.getInstance().setDialogShowing(true);
    }

    protected void setupWindow() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Window window = getWindow();
        // Zero decor padding, wrap-content size and a transparent background make the layout's own
        // content the whole visible window.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attrs);

        window.getDecorView().setBackgroundResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);

        // With back and outside touches disabled, only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(getLayoutId());
    }

    /**
     * Layout set by setupWindow; because the constructor calls it, a subclass override runs before
     * that subclass's fields are initialized.
     */
    protected int getLayoutId() {
        return R.layout.dialog_redpack_center;
    }
}
