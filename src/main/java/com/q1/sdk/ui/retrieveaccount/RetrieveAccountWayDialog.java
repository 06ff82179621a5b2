/*
 * Offers three ways to recover an account: by phone, through accounts stored on the device, or
 * through customer service. initView gets the account and view managers from ServiceLocator, then
 * binds each button to a report event and a view-manager call. The local-login path branches on
 * whether any local accounts exist. The title's back click is replaced, so entryType decides
 * between going back and closing.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.AccountService;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.ui.BaseReportDialog;
import com.q1.sdk.utils.AntiShakeUtils;

/**
 * 找回账号方式选择
 */

public class RetrieveAccountWayDialog extends BaseDialog {

    /**
     * The source of local accounts; it is assigned in initView, so it is null before that runs.
     */
    private AccountService accountStore;
    private SdkManager sdkManager;
    // 为0时返回键回到上一页，否则关闭弹窗
    private int entryType = 0;

    /**
     * Callers choose the entry type here; only the back-click handler reads it.
     */
    public RetrieveAccountWayDialog(int type) {
        this.entryType = type;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_retrieve_account_way);
        ReportHelper.reportEvent(ReportConstants.SHOW_SELECT_FIND_ACCOUNT_TYPE_UI);

        setBackButtonVisible(true);

        // This replaces the default back handling so that entryType can decide between onBack and
        // onClose.
        getTitleView().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entryType == 0) {
                    onBack();
                } else {
                    onClose();
                }

            }
        });

        // Both managers are looked up before the buttons are bound, because every handler below
        // uses one of them.
        accountStore = ServiceLocator.getAccountManager();
        sdkManager = ServiceLocator.getViewManager();

        bindClickById(R.id.btn_retrieve_account_phone_bc_sf02, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View view) {
                if (AntiShakeUtils.isInvalidClick(view)) return;

                // Each option reports its own event before handing off, so the analytics show
                // which way was chosen.
                ReportHelper.reportEvent(ReportConstants.FIND_ACCOUNT_CLICK_WITH_PHONE);

                sdkManager.showRetrieveByPhone();
            }
        });

        bindClickById(R.id.btn_retrieve_account_local_login_bc_sf03, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View view) {
                if (AntiShakeUtils.isInvalidClick(view)) return;

                ReportHelper.reportEvent(ReportConstants.FIND_ACCOUNT_CLICK_WITH_lOCAL_LOGIN);

                // With at least one local account, the result dialog opens at once with jumpType 2
                // and that list; with none, the user is sent to the ID-card query dialog instead.
                if (accountStore.getLocalAccounts().size() > 0) {
                    JumpBuilder builder = new JumpBuilder().build();
                    builder.jumpType(2);
                    builder.accountList(accountStore.getLocalAccounts());
                    ServiceLocator.getViewManager().showQueryAccountResultDialog(builder);
                } else {
                    sdkManager.showQueryAccountByIdCardDialog();
                }
            }
        });

        bindClickById(R.id.btn_retrieve_account_no_bc_sf04, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View view) {
                if (AntiShakeUtils.isInvalidClick(view)) return;

                ReportHelper.reportEvent(ReportConstants.FIND_ACCOUNT_CLICK_WITH_SERVICE);

                // The customer-service option, like the phone option, only reports and then hands
                // off to the view manager.
                sdkManager.showCustomerService();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_retrieve_account_way;
    }

    @Override
    public String getPageId() {
        return "SF";
    }

}
