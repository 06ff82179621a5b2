/*
 * Shows a small tip dialog with a fixed title and a caller-supplied message, and forwards the OK
 * button tap to an optional callback. The back and close controls are hidden, so the OK button is
 * the only action this dialog shows.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;

public class ConfirmDialog extends BaseSmallDialog {

    private Button okButton;
    private final String message;
    private final ConfirmCallback listener;

    public ConfirmDialog(String message, ConfirmCallback listener) {
        this.message  = message;
        this.listener = listener;
    }

    @Override
    protected void onInitView() {
        setTitleRes(R.string.q1_tip);
        setBackVisible(false);
        setCloseVisible(false);

        TextView tvTip = (TextView) findViewById(R.id.tv_tip);
        okButton = (Button) findViewById(R.id.btn_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback makes the button do nothing, and the dialog itself is not
                // dismissed here.
                if (listener == null){
                    return;
                }

                listener.onConfirm(view);
            }
        });

        tvTip.setText(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    /**
     * okButton is only set in onInitView, so a call made before the view is built is silently
     * ignored.
     */
    public void setButtonText(String text) {
        if (okButton == null) {return;}

        okButton.setText(text);
    }

    public interface ConfirmCallback{
        void onConfirm(View view);
    }
}
