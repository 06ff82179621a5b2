package com.q1.sdk.utils.biz;

import com.q1.sdk.ui.ConfirmDialog;

public class ShowUtil {

    /**
     * Shows a tip with one confirm button; must run on the main thread.
     */
    public static void showTipConfirmDialog(String message, ConfirmDialog.ConfirmCallback callback) {
        new ConfirmDialog(message, callback).show();
    }
}
