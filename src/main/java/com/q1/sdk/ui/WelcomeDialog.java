/*
 * Shows a welcome banner at the top of the current SDK activity that closes itself after a delay,
 * when tapped, or when its login link is used. show() queues a delayed dismiss message on the
 * handler before displaying, and the guarded dismiss() makes that message harmless if the dialog
 * is already gone. The optional login link either opens the account switcher or clears the
 * session, depending on how many history accounts exist.
 */
package com.q1.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.HistoryAccountEntity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.StatusBarUtil;

import java.util.List;

public class WelcomeDialog extends Dialog {

    private static final int MSG_DISMISS = 10;
    /**
     * Static, so passing a duration to the second constructor changes the delay for every later
     * dialog, including ones built with the no-argument constructor. The value is in milliseconds.
     */
    private static int displayDuration = 3000;
    private TextView welcomeText;
    private TextView welcomeLoginText;

    public WelcomeDialog() {
        super(Q1Sdk.getInstance().getActivity(), R.style.WelcomeDialogTheme);
        initView();
    }

    public WelcomeDialog(int duration) {
        super(Q1Sdk.getInstance().getActivity(), R.style.WelcomeDialogTheme);
        displayDuration = duration;
        initView();
    }

    public void initView() {
        setContentView(R.layout.dialog_welcome);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        Activity activity = Q1Sdk.getInstance().getActivity();
        // Only in portrait does the banner get a 50-pixel downward offset and a fullscreen,
        // unclipped layout; in landscape only the top-centre gravity applies.
        if (activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            wlp.y = 50;
            wlp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(wlp);
        welcomeText = (TextView) findViewById(R.id.tv_welcome);
        welcomeLoginText = findViewById(R.id.tv_welcome_login);
        if (ServiceLocator.getConfigService().isWelcomeLoginEnabled()) {
            welcomeLoginText.setVisibility(View.VISIBLE);
        } else {
            welcomeLoginText.setVisibility(View.GONE);
        }

        welcomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        welcomeLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Removes the pending auto-dismiss. With more than one history account the
                // switcher opens and the session is left as is; otherwise the switch callback
                // fires and the session is cleared.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                List<HistoryAccountEntity> accounts = ServiceLocator.getAccountManager().getHistoryAccounts();
                if (accounts != null && accounts.size() > 1) {
                    ServiceLocator.getViewManager().showSwitchAccountDialog();
                    return;
                }
                CallbackManager.getInstance().onSwitchAccountCallback();
                ServiceLocator.getUserManager().clearSession();
            }
        });
    }

    @Override
    public void dismiss() {
        try {
            if (getWindow() == null) {
                return;
            }
            // 避免没有显示时被主动移除界面
            if (!isShowing()) {
                return;
            }
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void show() {
        try {
            if (getWindow() == null) {
                return;
            }
            // Made not focusable, so key and input focus stay with the underlying game window
            // while the banner is showing.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
            handler.sendEmptyMessageDelayed(MSG_DISMISS, displayDuration);
            super.show();
        } catch (Exception ignored) {
        }
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText.setText(welcomeText);
    }

    /**
     * Created without an explicit looper, so it binds to the looper of the thread that builds the
     * dialog, which therefore needs one. As a field initializer it exists before initView runs in
     * the constructor.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
