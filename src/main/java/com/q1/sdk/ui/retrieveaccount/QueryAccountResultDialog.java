/*
 * Lists the accounts found by a lookup and lets the user log in to one or reset its password. The
 * JumpBuilder passed in supplies the list, the mobile, the captcha and a jump type that selects
 * the header text and the login path. For type 1, login goes through the captcha login API. For
 * type 2, the entity's login type and the config flags pick the account, phone or one-key login.
 * For type 3, an 11-digit user name picks phone login and any other name picks account login. A
 * reset opens AccountResetPassDialog with the captcha and mobile from this dialog and the account
 * and userId from the chosen entry.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.RetrieveAccountAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

public class QueryAccountResultDialog extends BaseDialog {
    private JumpBuilder jumpBuilder;
    private RetrieveAccountAdapter adapter;
    private ListView accountListView;
    /**
     * The config service is kept so the type 2 login path can check which login methods are
     * enabled at click time.
     */
    private ConfigProvider loginSupport;
    private TextView nameText;

    public QueryAccountResultDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_query_account_result;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_query_account_result);
        setCloseButtonVisible(true);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_SEARCH_ACCOUNT_UI);
        nameText = findViewById(R.id.tv_name);
        accountListView = findViewById(R.id.listview);
        loginSupport = ServiceLocator.getConfigService();
        adapter = new RetrieveAccountAdapter(getContext());
        accountListView.setAdapter(adapter);
        Q1LogUtils.d("jump:" + jumpBuilder.getJumpType() + ",");
        // Type 1 shows the masked mobile in the header, while every other type uses the generic
        // text.
        if (jumpBuilder.getJumpType() == 1) {
            nameText.setText(String.format(ResUtils.getString(R.string.q1_all_account_phone),
                    StringUtil.getStarMobile(jumpBuilder.getMobile())));
        } else {
            nameText.setText(ResUtils.getString(R.string.q1_all_account_other));
        }


        // The adapter also receives the jump type, alongside the list.
        adapter.updateAccounts(jumpBuilder.getAccountList(), jumpBuilder.getJumpType());

        adapter.setListener(new RetrieveAccountAdapter.RetrieveAccountListener() {
            @Override
            public void onLoginClick(View v, RetrieveAccountEntity item) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEventWithParams(ReportConstants.SEARCH_ACCOUNT_CLICK_LOGIN,
                        ParamMap.newBuilder().put(ReportConstants.ACCOUNT, item.getUserName())
                                .put(ReportConstants.USERID, item.getUserID()).build());
                // Clicks on a row's login or reset action arrive with that row's entity, after
                // debouncing and reporting.
                loginToAccount(item);
            }

            @Override
            public void onResetPwdClick(View v, RetrieveAccountEntity item) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.SEARCH_ACCOUNT_CLICK_RESET_PWD);
                resetAccountPassword(item);
            }
        });
    }


    @Override
    public String getPageId() {
        return "SS";
    }

    private void loginToAccount(final RetrieveAccountEntity entity) {
        Q1LogUtils.d("accountEntity:" + entity.toString());
        if (jumpBuilder.getJumpType() == 1) {
            // The userID and userName go as they stand, the mobile is AES-encrypted, and the
            // captcha and literal 7 come from the lookup.
            ApiClient.retrieveAccountLogin(entity.getUserID(), entity.getUserName(), AesCipher.encrypt(jumpBuilder.getMobile()),
                    jumpBuilder.getCaptcha(), 7, new InnerCallback<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity data, String msg) {
                            ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CHECK_CAPTCHA_LOGIN_SUC,
                                    ReportHelper.buildResultMap(msg, 0));
                            ServiceLocator.getUserManager().setLoginEntity(data);
                            UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
                            // An empty password is saved, since this login uses the captcha and no
                            // password is known.
                            ServiceLocator.getAccountManager().saveAccount(userInfo.getUserName(), "",
                                    CommConstants.LOGIN_FOR_ACCOUNT, userInfo);
                            ServiceLocator.getViewManager().checkAddictionThenFinish();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CHECK_CAPTCHA_LOGIN_FAILED,
                                    ReportHelper.buildResultMap(msg, errorCode));

                            // On a captcha failure, the user is sent to the account login dialog
                            // with only the user name filled in.
                            if (errorCode == CommConstants.CODE_CAPTCHA_FAILURE) {
                                JumpBuilder jumpBuilder = new JumpBuilder().build();
                                jumpBuilder.account(entity.getUserName());
                                ServiceLocator.getViewManager().showAccountLoginDialog(jumpBuilder);
                            } else {
                                showErrorTip(msg);
                            }
                        }
                    });

        } else if (jumpBuilder.getJumpType() == 2) {
            JumpBuilder jumpBuilder = new JumpBuilder().build();
            // Account-type entries open account login with the entry's stored pwd as the old
            // password, but only while account login is enabled.
            if (entity.getLoginType() == CommConstants.LOGIN_FOR_ACCOUNT && loginSupport.isAccountLoginEnabled()) {
                jumpBuilder.setAccount(entity.getUserName());
                jumpBuilder.setOldPass(entity.getPwd());
                ServiceLocator.getViewManager().showAccountLoginDialog(jumpBuilder);

            } else if (entity.getLoginType() == CommConstants.LOGIN_FOR_PHONE
                    && MatcherUtils.isNumber11(entity.getUserName()) && loginSupport.isPhoneLoginEnabled()) {
                jumpBuilder.setAccount(entity.getUserName());
                ServiceLocator.getViewManager().showPhoneLoginDialog(jumpBuilder);

            } else if (entity.getLoginType() == CommConstants.LOGIN_FOR_ONE_KEY
                    && MatcherUtils.isNumber11(entity.getUserName())
                    && ServiceLocator.getLoginManager().isShanyanSupported()
                    && loginSupport.isOneKeyLoginOpen()) {
                ServiceLocator.getViewManager().showOneKeyLogin();
            }
        } else if (jumpBuilder.getJumpType() == 3) {
            JumpBuilder jumpBuilder = new JumpBuilder().build();

            // The decision rests only on isNumber11: an 11-digit name opens phone login, and any
            // other name opens account login with the stored pwd.
            if (MatcherUtils.isNumber11(entity.getUserName())) {
                jumpBuilder.setAccount(entity.getUserName());
                ServiceLocator.getViewManager().showPhoneLoginDialog(jumpBuilder);
            } else {
                jumpBuilder.setAccount(entity.getUserName());
                jumpBuilder.setOldPass(entity.getPwd());
                ServiceLocator.getViewManager().showAccountLoginDialog(jumpBuilder);
            }
        }

    }

    private void resetAccountPassword(RetrieveAccountEntity entity) {
        JumpBuilder jumpBuilder = new JumpBuilder().build();
        jumpBuilder.captcha(this.jumpBuilder.getCaptcha());
        jumpBuilder.account(entity.getUserName());
        jumpBuilder.mobile(this.jumpBuilder.getMobile());
        jumpBuilder.userId(entity.getUserID());
        // The jump type is copied so the reset dialog can tell whether it came from the
        // phone-captcha lookup (type 1). The captcha and mobile come from this dialog, and the
        // account and userId from the chosen entry.
        jumpBuilder.setJumpType(this.jumpBuilder.getJumpType());
        ServiceLocator.getViewManager().showAccountResetPassDialog(jumpBuilder);
    }
}
