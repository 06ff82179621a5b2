/*
 * Shows short text tips through ToastUtils and welcome bars through a WelcomeDialog built on the
 * main thread.
 */
package com.q1.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.q1.common.util.ToastUtils;
import com.q1.sdk.R;
import com.q1.sdk.ui.WelcomeDialog;

/**
 * Tips of the SDK: toasts, and the welcome bar shown after login.
 */
public class Q1ToastUtils {

    public static void showTips(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Null or empty text shows nothing.
        ToastUtils.makeText(text);
    }

    /**
     * Greets the user who logged in.
     */
    public static void showWelcomeTip(String account) {
        // The account fills the first format argument, and an empty string is passed as the
        // second.
        showWelcome(String.format(ResUtils.getString(R.string.q1_addiction_welcome), account, ""));
    }

    /**
     * Shows an anti-addiction greeting, which also tells the play time left.
     */
    public static void showAddictionWelcomeTip(String text) {
        showWelcome(text);
    }

    private static void showWelcome(final String text) {
        // Posting to the main looper lets any thread call this. Each call builds a new dialog, and
        // a failure to show it is only logged.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    WelcomeDialog dialog = new WelcomeDialog();
                    dialog.setWelcomeText(text);
                    dialog.show();
                } catch (Exception e) {
                    Q1LogUtils.e("show welcome tip failed: " + e.getMessage());
                }
            }
        });
    }
}
