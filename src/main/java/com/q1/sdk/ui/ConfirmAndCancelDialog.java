/*
 * Small tip dialog with a fixed title and two labelled buttons whose clicks go to a listener set
 * after construction. The texts passed to the constructor are applied in onInitView, once the
 * dialog is attached. The setters change them later but do nothing before the views exist. Neither
 * button closes the dialog by itself, so closing is left to the listener.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * 具有确定、取消按钮的弹窗
 */
public class ConfirmAndCancelDialog extends BaseSmallDialog {

    private TextView tipView;
    private Button confirmButton;
    private Button cancelButton;

    private String tipText;
    private String cancelLabel;
    private String confirmLabel;
    private ConfirmAndCancelListener listener;

    /**
     * Only stores the texts: by now the base constructor has inflated the layout, but the views
     * are filled in onInitView.
     */
    public ConfirmAndCancelDialog(String tipText, String confirmLabel, String cancelLabel) {
        this.tipText = tipText;
        this.confirmLabel = confirmLabel;
        this.cancelLabel = cancelLabel;
    }

    public void setOnConfirmAndCancelClickListener(ConfirmAndCancelListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm_cancel;
    }

    @Override
    protected void onInitView() {
        setTitleRes(R.string.q1_tip);
        setBackVisible(false);
        setCloseVisible(false);
        tipView = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored.
                if (listener == null) {
                    return;
                }
                listener.onConfirmClick(v);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onCancelClick(v);
            }
        });

        tipView.setText(tipText);
        confirmButton.setText(confirmLabel);
        cancelButton.setText(cancelLabel);
    }

    /**
     * 动态设置提示文本
     */
    public void setTipText(String text) {
        // Null until onInitView has run, so calls made before the dialog is first attached have no
        // effect; pass initial texts through the constructor instead.
        if (tipView == null) {
            return;
        }
        tipView.setText(text);
    }

    /**
     * 动态设置确认按钮文本
     */
    public void setConfirmText(String text) {
        if (confirmButton == null) {
            return;
        }
        confirmButton.setText(text);
    }

    /**
     * 动态设置取消按钮文本
     */
    public void setCancelText(String text) {
        if (cancelButton == null) {
            return;
        }
        cancelButton.setText(text);
    }

    public interface ConfirmAndCancelListener {
        void onConfirmClick(View view);

        void onCancelClick(View view);
    }
}
