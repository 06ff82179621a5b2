/*
 * Shows a hint to visitor-account users, offering to bind an account, upgrade by binding a phone,
 * or skip. The constructor stores the jumpType, which says where the dialog was opened from, in
 * SessionState. initView reports a show event chosen by that origin. Each button reports its own
 * event before acting. The skip action depends on the origin: from the SDK it runs the addiction
 * check, from the game or user center it closes the dialog, and from addiction it logs out and
 * exits the app.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SessionState;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 用户中心游客登录后提示界面
 */
public class VisitorLoginHintDialog extends BaseDialog {

    private TextView tvCancel;
    private int jumpType = CommConstants.PAGE_FROM_SDK_VISITOR;
    private SdkManager sdkManager;

    public VisitorLoginHintDialog(int jumpType) {
        this.jumpType = jumpType;
        Q1LogUtils.d("VisitorLoginHintDialog jumpType:" + jumpType);
        // SessionState is set when the dialog is constructed, before any view exists.
        SessionState.getInstance().setState(jumpType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_visitor_login_hint;
    }

    @Override
    public String getPageId() {
        return "TU";
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_guest_login);
        setCloseButtonVisible(false);

        // The three origin checks are separate, so a jumpType matching none of them reports no
        // show event.
        if (jumpType == CommConstants.PAGE_FROM_SDK_VISITOR) {
            ReportHelper.reportEventNoParams(ReportConstants.SHOW_UPGRADE_UI);
        }

        if (jumpType == CommConstants.PAGE_FROM_GAME_VISITOR) {
            ReportHelper.reportEventNoParams(ReportConstants.SHOW_UPGRADE_FROM_GAME_UI);
        }

        if (jumpType == CommConstants.PAGE_FROM_ADDICTION_VISITOR) {
            ReportHelper.reportEventNoParams(ReportConstants.SHOW_UPGRADE_FROM_ADDICTION_UI);
        }

        sdkManager = ServiceLocator.getViewManager();
        tvCancel = findViewById(R.id.tv_cancel_bc_tu04);

        // Any origin other than the SDK sets a shared flag in CommConstants, and nothing in this
        // dialog sets it back to false.
        if (jumpType != CommConstants.PAGE_FROM_SDK_VISITOR) {
            CommConstants.setGameJumpVisitorState(true);
        }
        bindClickById(R.id.btn_binding_account_bc_tu02, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ReportHelper.reportEventNoParams(ReportConstants.UPGRADE_CLICK_BIND_ACCOUNT);
                // Forwards the same jumpType, so the binding dialog knows which origin it came
                // from.
                sdkManager.showBindingAccountDialog(jumpType);
            }
        });

        bindClickById(R.id.btn_visitor_upgrade_bc_tu03, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ReportHelper.reportEventNoParams(ReportConstants.UPGRADE_CLICK_BIND_PHONE);
                sdkManager.showVisitorUpgradeDialog(false, jumpType);
            }
        });
        bindClick(tvCancel, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ReportHelper.reportEventNoParams(ReportConstants.UPGRADE_CLICK_NEXT_TIME);

                // A jumpType with no matching branch here only sends the report and leaves the
                // dialog open.
                if (jumpType == CommConstants.PAGE_FROM_SDK_VISITOR) {
                    ServiceLocator.getViewManager().checkAddictionThenFinish();
                } else if (jumpType == CommConstants.PAGE_FROM_GAME_VISITOR
                        || jumpType == CommConstants.USER_CENTER_JUMP_UI) {
                    onClose();
                } else if (jumpType == CommConstants.PAGE_FROM_ADDICTION_VISITOR) {
                    //登出并退出游戏
                    Q1Sdk.getInstance().logout();
                    onClose();
                    ServiceLocator.getDeviceManager().exitApp();
                }
            }
        });

        // This label change is made only for the addiction origin, the same case where tapping it
        // exits the app.
        if (jumpType == CommConstants.PAGE_FROM_ADDICTION_VISITOR) {
            tvCancel.setText(ResUtils.getString(R.string.q1_exit_game));
        }

    }


}
