/*
 * Shows the prompt that leads the player to identity authentication. When built, it colors part of
 * the tip text and saves the auth tip status as true. The confirm button opens the authentication
 * page and closes this dialog, and the help link opens the help dialog. Show and dismiss each send
 * their own report code plus the shared user action code.
 */
package com.q1.sdk.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

/**
 * 游戏弹出求助界面的弹框提示
 */
public class GameAuthTipDialog extends BaseSmallDialog {

    private TextView tipView;
    private Button confirmButton;
    private static final String dialogCode = "GA";

    @Override
    protected void onInitView() {
        tipView = (TextView) findViewById(R.id.tv_tip);
        confirmButton = (Button) findViewById(R.id.btn_confirm_bc_ga02);

        //为提示文字的指定区间设置前景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_bc9600));
        tipView.setText(ResUtils.getString("q1_auth_tip"));
        // Rebuilt from plain text, so any styling the resource carried is dropped before the span
        // is added.
        SpannableStringBuilder style = new SpannableStringBuilder(tipView.getText().toString());
        // Colors characters 12 to 15, with the end exclusive. The resource text must be at least
        // 16 characters long, or setSpan throws.
        style.setSpan(colorSpan, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(style);

        // Saved as soon as the view is built, before the player taps anything.
        Q1SpUtils.saveAuthTipStatus(true);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ServiceLocator.getViewManager().showAuthentication(CommConstants.PAGE_FROM_SDK_AUTH);
                close();

            }
        });

        bindClick(R.id.tv_help_bc_ga03, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getViewManager().showEncounterProblemsDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_game_auth_tip;
    }

    @Override
    public void show() {
        super.show();
        // Reports "GA01" after showing, and dismiss below reports "GA99".
        ServiceLocator.getReportDataManager().report(dialogCode+"01");
        ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ServiceLocator.getReportDataManager().report(dialogCode+"99");
        ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
    }
}
