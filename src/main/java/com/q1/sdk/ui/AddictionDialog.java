/*
 * Shows a blocking anti-addiction notice whose text comes from the AddictionEntity, with no close
 * or back button, and pauses the AddictionManager schedule as soon as the view is built. Its
 * confirm button does one of two things: it sends a visitor who may upgrade to the visitor login
 * hint, or it logs out, waits, clears the addiction schedule and records, and exits the app.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.ResUtils;

public class AddictionDialog extends BaseDialog {
    private AddictionEntity entity;
    private Button confirmButton;
    private UserInfo userInfo;

    public AddictionDialog(AddictionEntity entity) {
        this.entity = entity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_addiction;
    }

    @Override
    protected void initView() {
        setTitleText(ResUtils.getString(R.string.q1_tip));
        setCloseButtonVisible(false);
        //必要的防沉迷项失败不能取消防沉迷弹框回退,
        setBackButtonVisible(false);
        AddictionManager.getInstance().stopSchedule();
        userInfo = ServiceLocator.getUserManager().getUserInfo();
        TextView tv = (TextView) findViewById(ResUtils.getId("tv_content"));
        confirmButton = (Button) findViewById(R.id.btn_confirm_bc_aa02);
        // The label is changed before the null check below, so a visitor still sees the upgrade
        // text when entity is null, even though the button then gets no click handler.
        if (userInfo.isVisitor() && Q1MetaUtils.isVisitorUpgrade()) {
            confirmButton.setText(ResUtils.getString(R.string.q1_trial_upgrade));
        }
        if (entity == null) {
            return;
        }

        tv.setText(entity.getMsg());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_USER_ENSURE_EXIT);
                if (userInfo.isVisitor() && Q1MetaUtils.isVisitorUpgrade()) {
                    ServiceLocator.getViewManager().showVisitorLoginHintDialog(CommConstants.PAGE_FROM_ADDICTION_VISITOR);
                } else {
                    Q1Sdk.getInstance().logout();
                    // Logout runs first. After a one-second pause the schedule is stopped again
                    // and the records are cleared before exitApp. Any exception in this block is
                    // caught and ignored, so the steps after the one that threw are skipped.
                    try {
                        Thread.sleep(1000);
                        AddictionManager.getInstance().stopSchedule();
                        AddictionManager.getInstance().clearRecords();
                        ServiceLocator.getDeviceManager().exitApp();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public String getPageId() {
        return "AA";
    }
}
