/*
 * Builds a dialog from the dialog_loading layout that ignores outside touches and starts its
 * spinner before it is shown, and it can also show a message. show() and dismiss() act only when
 * the showing state would change. Each new instance also replaces the shared static dialog, so
 * that field always points at the most recently created one.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.widget.RotateLoading;

public class LoadingDialog2 {

    public static Dialog dialog;
    private Dialog ownDialog;
    private Context context;
    private RotateLoading loadingView;
    private TextView messageText;


    public LoadingDialog2(Context context) {
        this.context = context;
        initDialog();
    }

    public LoadingDialog2(Context context, String message) {
        this.context = context;
        initDialog();
        if (messageText != null) {
            messageText.setText(message);
            // A null message also counts as empty, so the text view is hidden instead of keeping
            // its layout default.
            if (TextUtils.isEmpty(message)) {
                messageText.setVisibility(View.GONE);
            }
        }
    }

    private void initDialog() {
        ownDialog = new Dialog(context, R.style.DialogTheme);
        dialog = ownDialog;
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        loadingView = (RotateLoading) dialog.findViewById(R.id.view_loading);
        messageText = (TextView) dialog.findViewById(R.id.q1_loading);
        loadingView.start();
    }

    public void show() {
        if (!ownDialog.isShowing()) {
            ownDialog.show();
        }
    }

    public void dismiss() {
        if (ownDialog != null && ownDialog.isShowing()) {
            ownDialog.dismiss();
        }
    }
}
