/*
 * Shows an account-blocked notice whose title bar has its close and back buttons hidden. The body
 * uses a built-in message unless the user info carries a non-empty getIdCardLockedMsg() text.
 * Confirming logs out, waits one second, and then exits the app. The help link opens the help
 * dialog under the same title. Both buttons drop rapid repeat taps through AntiShakeUtils.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 封号弹窗
 */
public class BlockTipDialog extends BaseDialog {

    private Button confirmButton; //确定按钮
    private UserInfo userInfo;

    public BlockTipDialog(UserInfo info) {
        this.userInfo = info;
    }

    @Override
    public String getPageId() {
        return "FH";
    }

    @Override
    protected void initView() {
        setTitleText(ResUtils.getString(R.string.q1_fh_tip));
        setCloseButtonVisible(false);
        setBackButtonVisible(false);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_BLOCK_UI);

        TextView tvContent = findViewById(ResUtils.getId("tv_content"));
        confirmButton = findViewById(R.id.btn_confirm_bc_fh002);
        tvContent.setText(ResUtils.getString(R.string.q1_def_fh_tip));

        // A null user or an empty message keeps the default text set just above.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdCardLockedMsg())) {
            tvContent.setText(userInfo.getIdCardLockedMsg());
        }

        //确认
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.BLOCK_CLICK_CONFIRM);
                Q1Sdk.getInstance().logout();
                // Exit happens one second after logout; any exception from the wait or the exit is
                // swallowed, so the click then simply ends.
                try {
                    Thread.sleep(1000);
                    ServiceLocator.getDeviceManager().exitApp();
                } catch (Exception ignored) {

                }
            }
        });

        //客服
        findViewById(R.id.tv_help_bc_fh003).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.BLOCK_CLICK_HELP);
                ServiceLocator.getViewManager().showHelpDialog(ResUtils.getString(R.string.q1_fh_tip));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_block_tip;
    }
}
