/*
 * Shows a message in its title view explaining that the debug privacy toggle is unavailable. Back
 * returns to the previous small dialog and close dismisses all of them. The message can be empty
 * when the debug menu matched neither mode 1 nor mode 2.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.locator.ServiceLocator;

public class DebugNoPrivateDialog extends BaseSmallDialog {

    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private String message;

    public DebugNoPrivateDialog(String message) {
        this.message  = message;
    }


    @Override
    protected void onInitView() {
        backButton = (ImageView) findViewById(R.id.iv_debug_back);
        closeButton = (ImageView) findViewById(R.id.iv_debug_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(message);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getViewManager().goBackSmallDialog();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter means ten fresh corner taps are needed to reopen the debug
                // menu.
                LeftTopDialog.getInstance(getContext()).setClickCount(0);
                ServiceLocator.getViewManager().dismissAllSmallDialogs();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debug_no_private;
    }
}
