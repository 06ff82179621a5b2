/*
 * Shows the change-password chooser and reports that it was shown. It then sends the user on to
 * either the old-password dialog or the phone-code dialog. The same JumpBuilder is passed along so
 * the next dialog knows where the flow began. Closing returns to the user-center settings dialog
 * only when the builder's jump type marks the flow as started from the SDK itself.
 */
package com.q1.sdk.ui.updatepass;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;

/**
 * 修改密码方式选择: 已设置密码且已绑定手机的用户, 选择输入原密码或绑定手机验证码修改
 */
public class UpdatePwdWayDialog extends BaseDialog {
    private JumpBuilder jumpBuilder;
    /**
     * Copied from the builder once in the constructor; the close handler reads this copy and does
     * not ask the builder again.
     */
    private int jumpType = 0;

    public UpdatePwdWayDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
        jumpType = jumpBuilder.getJumpType();
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_update_pass);
        setCloseButtonVisible(true);
        setBackButtonVisible(false);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_SELECT_CHANGE_PWD_TYPE_UI);

        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from the SDK's own settings, closing returns there.
                if (jumpType == CommConstants.UPDATE_PASS_FORM_SDK) {
                    ServiceLocator.getViewManager().showUserCenterSettingDialog();
                }
                // onClose always runs, after the settings dialog has been requested if the flow
                // came from the SDK.
                onClose();
            }
        });

        //输入原密码修改
        setClickListenerById(R.id.btn_update_pwd_old_pass, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a quick second tap so two dialogs are not opened. AntiShakeUtils keeps one
                // shared last-tap record, so a tap on the other button in between resets it.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.SELECT_CHANGE_PWD_TYPE_CLICK_OLD_PWD);
                ServiceLocator.getViewManager().showOldPasswordDialog(jumpBuilder);
            }
        });

        //绑定手机号验证码修改
        setClickListenerById(R.id.btn_update_pwd_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.SELECT_CHANGE_PWD_TYPE_CLICK_BIND_PHONE);
                ServiceLocator.getViewManager().showUpdatePwdCaptchaDialog(jumpBuilder);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_pwd_way;
    }

    @Override
    public String getPageId() {
        return null;
    }
}
