/*
 * A small tip dialog that shows either a message from the caller or a default auth tip with part
 * of its text coloured, and it closes on its confirm button. Showing and dismissing each report a
 * code specific to this dialog, followed by the shared user action code.
 */
package com.q1.sdk.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public class AuthTipDialog extends BaseSmallDialog {
    private static final String DIALOG_CODE = "RT";
    private Button confirmButton;
    private TextView tipView;

    /**
     * Stays empty when the no-arg constructor is used, and an empty value selects the default tip
     * text and its colouring in onInitView.
     */
    private String message = "";

    public AuthTipDialog() {

    }

    public AuthTipDialog(String message) {
        this.message = message;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_auth_tip;
    }


    @Override
    protected void onInitView() {
        tipView = findViewById(R.id.tv_tip);
        confirmButton = (Button) findViewById(R.id.btn_confirm_bc_rt02);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_bc9600));

        if (TextUtils.isEmpty(message)) {
            tipView.setText(ResUtils.getString("q1_auth_tip"));
            // The builder copies the default tip text and the span covers character indexes 12 to
            // 15. That string must therefore be at least 16 characters long, or setSpan rejects
            // the range.
            SpannableStringBuilder greenBuilder = new SpannableStringBuilder(tipView.getText().toString());
            //获取需要变色的文字的起始和结束位置
            greenBuilder.setSpan(greenSpan, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(greenBuilder);
            // Records that the default tip has been shown. AuthenticationDialog checks this flag
            // with hasAuthTipStatus before it asks for the tip again.
            Q1SpUtils.saveAuthTipStatus(true);
        } else {
            tipView.setText(message);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void show() {
        ServiceLocator.getReportDataManager().report(DIALOG_CODE + "01");
        ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
        super.show();
    }

    @Override
    public void dismiss() {
        ServiceLocator.getReportDataManager().report(DIALOG_CODE + "99");
        ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
        super.dismiss();
    }
}
