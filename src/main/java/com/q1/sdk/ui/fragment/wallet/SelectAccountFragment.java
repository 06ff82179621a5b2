/*
 * Lists saved history accounts and lets the user switch to one, start a new login or delete one. A
 * switch tap clears addiction tracking and jump state, checks the network, fires the
 * switch-account callback and then picks a login route from the entry's stored login type. A
 * holder tap opens a confirmation dialog; confirming removes the account and reloads the adapter
 * from the account manager. The confirmDialog field holds the most recent dialog so that
 * dismissDialog can close it.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.q1.sdk.ui.ConfirmAndCancelDialog;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.slidinglist.ListViewCompat;

public class SelectAccountFragment extends BaseFragment {
    public static final String TAG = SelectAccountFragment.class.getSimpleName();
    private SdkManager sdkManager;
    private AllAccountAdapter adapter;
    private AccountService accountStore;
    private ConfigProvider settings;
    private ConfirmAndCancelDialog confirmDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        sdkManager = ServiceLocator.getViewManager();
        accountStore = ServiceLocator.getAccountManager();
        settings = ServiceLocator.getConfigService();
        setTitle(ResUtils.getString(R.string.q1_select_account));
        setBackVisible(true);
        setCloseVisible(true);


        TextView newAccountLoginView = (TextView) findView(R.id.tv_new_account_login);
        ListViewCompat accountListView = (ListViewCompat) findView(R.id.listview_account);
        adapter = new AllAccountAdapter(getContext());
        adapter.setHistories(ServiceLocator.getAccountManager().getHistoryAccounts());
        accountListView.setAdapter(adapter);
        newAccountLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back, notifying the switch and clearing the session together leave no
                // active user, so the host can run a fresh login.
                back();
                CallbackManager.getInstance().onSwitchAccountCallback();
                ServiceLocator.getUserManager().clearSession();
            }
        });
        adapter.setListener(new AllAccountAdapter.AllAccountListener() {
            @Override
            public void onSwitchClick(View v, HistoryAccountEntity member) {
                // These resets run before the network check, so even when offline the previous
                // account's addiction records and schedule are already cleared, although no login
                // follows.
                AddictionManager.getInstance().clearRecords();
                AddictionManager.getInstance().stopSchedule();
                CommConstants.clearJumpState();
                boolean checkNet = NetworkHelper.checkNetworkAndTip();
                if(!checkNet){
                    return;
                }
                CallbackManager.getInstance().onSwitchAccountCallback();
                int loginType = member.historyAccount.getLoginType();
                Log.e("onItemClick","loginType:"+loginType);
                // 按历史账号的登录类型选择登录方式
                if(loginType == CommConstants.LOGIN_FOR_GUEST_LOGIN &&
                        TextUtils.isEmpty(member.historyAccount.getPassword())){
                    ApiClient.guestLogin(new DefaultLoginCallback.Builder()
                            .loginType(CommConstants.LOGIN_FOR_GUEST_LOGIN)
                            .build());

                }else if(loginType == CommConstants.LOGIN_FOR_ACCOUNT && settings.isAccountLoginEnabled() &&
                        !TextUtils.isEmpty(member.historyAccount.getPassword())){
                    DefaultLoginCallback loginCb = new DefaultLoginCallback.Builder()
                            .userName(member.historyAccount.getUsername())
                            .passWord(member.historyAccount.getPassword())
                            .loginType(CommConstants.LOGIN_FOR_ACCOUNT)
                            .build();
                    // The server call gets the AES-encrypted username and password, while the
                    // callback is built with the plain values.
                    ApiClient.accountLogin(AesCipher.encrypt(member.historyAccount.getUsername()),
                            AesCipher.encrypt(member.historyAccount.getPassword()), loginCb);
                }else if(ServiceLocator.getLoginManager().isShanyanSupported() &&  settings.isOneKeyLoginOpen() && loginType == CommConstants.LOGIN_FOR_ONE_KEY){
                    sdkManager.showOneKeyLogin();
                } else if(loginType == CommConstants.LOGIN_FOR_PHONE && MatcherUtils.isNumber11(member.historyAccount.getUsername())){
                    Q1SpUtils.savePhone(member.historyAccount.getUsername());
                    sdkManager.showPhoneLoginDialog();
                }else if(loginType == CommConstants.LOGIN_FOR_QQ && settings.isOneKeyLoginOpen()){
                    ServiceLocator.getUserManager().loginWithType(0);
                }
                else if(loginType == CommConstants.LOGIN_FOR_WX && settings.isWxLoginEnabled()){
                    ServiceLocator.getUserManager().loginWithWeChat();
                }
                else{
                    sdkManager.showOtherLoginDialog();
                }
            }

            // Left empty; deletion is reached only through onHolderClick.
            @Override
            public void onDeleteClick(View deleteIcon, HistoryAccountEntity member) {

            }

            @Override
            public void onHolderClick(View v, HistoryAccountEntity member) {
                // getPositionForView returns -1 for a view that is not in the list, and then no
                // dialog is shown.
                int position = accountListView.getPositionForView(v);
                if (position != -1) {
                    adapter.notifyDataSetChanged();
                    showDeleteAccountDialog(member.historyAccount);
                }
                Log.e(TAG, "onClick v=" + v);
            }
        });

        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    /**
     * The tip is formatted with the account's username. Each call replaces confirmDialog, so
     * dismissDialog closes only the latest dialog.
     */
    private void showDeleteAccountDialog(AccountInfo.Account member) {
        String content = String.format(ResUtils.getString(R.string.q1_delete_account_tip), member.getUsername());
        String confirm = ResUtils.getString(R.string.q1_confirm_delete);
        String cancel = ResUtils.getString(R.string.q1_cancel);
        confirmDialog = new ConfirmAndCancelDialog(content, confirm, cancel);
        confirmDialog.setOnConfirmAndCancelClickListener(new ConfirmAndCancelDialog.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick(View v) {
                // After removal the adapter is reloaded from the account manager, which is the
                // same locator source as accountStore, so the removed entry disappears from the
                // list.
                accountStore.removeAccount(member);
                if (adapter != null) {
                    adapter.setHistories(ServiceLocator.getAccountManager().getHistoryAccounts());
                }
                dismissDialog();
            }

            @Override
            public void onCancelClick(View v) {
                dismissDialog();
            }
        });
        confirmDialog.show();
    }

    /**
     * confirmDialog is set only in showDeleteAccountDialog, and this is called only from that
     * dialog's listeners, so it is non-null here.
     */
    private void dismissDialog() {
        confirmDialog.close();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_account;
    }
}
