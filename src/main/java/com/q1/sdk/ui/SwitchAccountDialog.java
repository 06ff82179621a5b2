/*
 * Lists saved history accounts and lets the user switch to one, delete one, or start a fresh
 * login. A switch tap checks the network, clears anti-addiction and jump state, and notifies the
 * switch callback. It then routes by the account's stored login type to guest login, account
 * login, one-key login, the phone dialog, QQ, WeChat, or a fallback other-login dialog. A holder
 * tap asks for confirmation and reloads the list after removal. The service fields are filled in
 * initView, so every listener depends on initView having run.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.AllAccountAdapter;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.HistoryAccountEntity;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.AccountService;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.slidinglist.ListViewCompat;

/**
 * 切换账户窗口
 */
public class SwitchAccountDialog extends com.q1.sdk.ui.BaseDialog {

    public static final String TAG = SwitchAccountDialog.class.getSimpleName();

    private AllAccountAdapter accountAdapter;

    /**
     * Holds the most recently created confirm dialog; dismissConfirmDialog closes this one.
     */
    private ConfirmAndCancelDialog confirmDialog;
    /**
     * Set in initView, together with loginOptions and sdkManager below.
     */
    private AccountService accountStore;
    private ConfigProvider loginOptions;
    private SdkManager sdkManager;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_switch_account;
    }

    @Override
    public String getPageId() {
        return "SL";
    }

    @Override
    protected void initView() {
        sdkManager = ServiceLocator.getViewManager();
        accountStore = ServiceLocator.getAccountManager();
        loginOptions = ServiceLocator.getConfigService();

        setCloseButtonVisible(false);
        setBackButtonVisible(true);
        setTitleResId(R.string.q1_select_account);

        TextView newAccountLoginView = findViewById(R.id.tv_new_account_login_bc_sl05);
        ListViewCompat accountListView = findViewById(R.id.listview_account);

        accountAdapter = new AllAccountAdapter(getContext());
        // The list is filled once when the dialog opens and refreshed only after a deletion.
        accountAdapter.setHistories(ServiceLocator.getAccountManager().getHistoryAccounts());
        accountListView.setAdapter(accountAdapter);

        bindBackKey();// 绑定返回按钮事件

        newAccountLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes, notifies the switch callback and clears the session; this listener opens
                // no login page itself.
                onClose();
                CallbackManager.getInstance().onSwitchAccountCallback();
                ServiceLocator.getUserManager().clearSession();
            }
        });

        if (getTitleView() != null) {
            getTitleView().setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                    // Reports the page id plus "02", i.e. "SL02".
                    ServiceLocator.getReportDataManager().report(getPageId() + "02");
                }
            });
        }

        accountAdapter.setListener(new AllAccountAdapter.AllAccountListener() {
            @Override
            public void onSwitchClick(View v, HistoryAccountEntity entity) {
                if (!NetworkHelper.checkNetworkAndTip()) {
                    return;
                }
                // Anti-addiction state and jump state are cleared after the network check, so the
                // current account keeps them when no network stops the switch.
                AddictionManager.getInstance().clearRecords();
                AddictionManager.getInstance().stopSchedule();
                CommConstants.clearJumpState();
                CallbackManager.getInstance().onSwitchAccountCallback();

                // Branches are tried in order and the first match wins, so a type whose conditions
                // fail falls through to the other-login dialog.
                int loginType = entity.historyAccount.getLoginType() ;
                Log.e("onItemClick", "loginType:" + loginType);
                // Guest login runs only when no password is saved; a guest entry that has a
                // password falls through to the later checks.
                if (loginType == CommConstants.LOGIN_FOR_GUEST_LOGIN && TextUtils.isEmpty(entity.historyAccount.getPassword())) {// 游客登录
                    DefaultLoginCallback loginCallback = new DefaultLoginCallback.Builder().loginType(CommConstants.LOGIN_FOR_GUEST_LOGIN).build();
                    ApiClient.guestLogin(loginCallback);
                } else if (loginType == CommConstants.LOGIN_FOR_ACCOUNT && loginOptions.isPhoneLoginEnabled() && !TextUtils.isEmpty(entity.historyAccount.getPassword())) {// 手机号登录
                    DefaultLoginCallback loginCallback = new DefaultLoginCallback.Builder().userName(entity.historyAccount.getUsername()).passWord(entity.historyAccount.getPassword()).loginType(CommConstants.LOGIN_FOR_ACCOUNT).build();
                    ApiClient.accountLogin(AesCipher.encrypt(entity.historyAccount.getUsername()), AesCipher.encrypt(entity.historyAccount.getPassword()), loginCallback);

                } else if (ServiceLocator.getLoginManager().isShanyanSupported() && loginOptions.isOneKeyLoginOpen() && loginType == CommConstants.LOGIN_FOR_ONE_KEY) {
                    sdkManager.showOneKeyLogin();
                } else if (loginType == CommConstants.LOGIN_FOR_PHONE && MatcherUtils.isNumber11(entity.historyAccount.getUsername())) {
                    Q1SpUtils.savePhone(entity.historyAccount.getUsername());
                    sdkManager.showPhoneLoginDialog();
                } else if (loginType == CommConstants.LOGIN_FOR_QQ && loginOptions.isQqLoginEnabled()) {
                    ServiceLocator.getUserManager().loginWithType(0);
                } else if (loginType == CommConstants.LOGIN_FOR_WX && loginOptions.isWxLoginEnabled()) {
                    ServiceLocator.getUserManager().loginWithWeChat();
                } else {
                    // Example: a QQ entry while QQ login is disabled lands here, opening the
                    // other-login dialog and reporting "SL04".
                    sdkManager.showOtherLoginDialog();
                    ServiceLocator.getReportDataManager().report(getPageId() + "04");
                }
            }

            @Override
            public void onHolderClick(View v, HistoryAccountEntity entity) {
                // The position only confirms the view is still in the list; on INVALID_POSITION no
                // confirm dialog opens, but the "SL03" report below is still sent.
                int pos = accountListView.getPositionForView(v);

                if (pos != ListView.INVALID_POSITION) {
                    accountAdapter.notifyDataSetChanged();
                    showDeleteConfirm(entity.historyAccount);
                }

                Log.e(TAG, "onClick v=" + v);

                ServiceLocator.getReportDataManager().report(getPageId() + "03");
            }

            @Override
            public void onDeleteClick(View v, HistoryAccountEntity entity) {
            }
        });
    }

    /**
     * 删除确认弹窗
     */
    private void showDeleteConfirm(final AccountInfo.Account account) {
        // The tip is formatted with the account's username.
        String tip = String.format(ResUtils.getString(R.string.q1_delete_account_tip), account.getUsername());
        String confirm = ResUtils.getString(R.string.q1_confirm_delete);
        String cancel = ResUtils.getString(R.string.q1_cancel);
        confirmDialog = new ConfirmAndCancelDialog(tip, confirm, cancel);
        confirmDialog.setOnConfirmAndCancelClickListener(new ConfirmAndCancelDialog.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick(View view) {
                // After removal the adapter is reloaded from the account manager's history, so the
                // list reflects the deletion.
                accountStore.removeAccount(account);

                if (accountAdapter != null) {
                    accountAdapter.setHistories(ServiceLocator.getAccountManager().getHistoryAccounts());
                }

                dismissConfirmDialog();
            }

            @Override
            public void onCancelClick(View view) {
                dismissConfirmDialog();
            }
        });
        confirmDialog.show();
    }

    /**
     * Called only from the confirm dialog's own listeners, so confirmDialog is already set.
     */
    private void dismissConfirmDialog() {
        confirmDialog.close();
    }

}
