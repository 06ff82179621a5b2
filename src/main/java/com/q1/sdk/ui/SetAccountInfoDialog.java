/*
 * Lets a user pick an account name and password, which are sent together with a captcha given to
 * the constructor. When the name field loses focus, the attempt is reported; if the name is
 * non-empty and the network is up, the server is asked whether it is taken. Confirm validates the
 * name and password, then calls ApiClient.setAccount with only the password encrypted. Success
 * refreshes tokens with a login callback carrying the new plain credentials. accountText is
 * shared: the focus check and the submit both overwrite it, and the success callback reads it when
 * it runs.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;

/**
 * 设置账号密码
 *
 */
public class SetAccountInfoDialog extends BaseDialog {

    private LineEditText usernameEdit;
    private PasswordEditText passwordEdit;

    private String accountText;
    private String captchaText;

    /**
     * captchaText is sent unchanged to setAccount and is also included in the confirm report.
     */
    public SetAccountInfoDialog(String captchaText) {
        this.captchaText = captchaText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_account;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_set_account_info);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_SET_ACCOUNT_UI);
        usernameEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_password);
        passwordEdit.setHint(ResUtils.getString(R.string.q1_password_hint));
        passwordEdit.setupToggle();
        setClickListenerById(R.id.btn_confirm_bc_si02, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An 11-digit name is masked with getStarMobile before reporting, and any other
                // name is reported as typed, alongside the captcha.
                String account = usernameEdit.getText();
                String phone = account;
                if (MatcherUtils.isNumber11(account)) {
                    phone = StringUtil.getStarMobile(phone);
                }
                ReportHelper.reportEventWithParams(ReportConstants.SET_ACCOUNT_CLICK_CONFIRM,
                        ParamMap.newBuilder().put(ReportConstants.ACCOUNT, phone).
                                put(ReportConstants.CAPTCHA, captchaText).build());
                submitAccount();
            }
        });

        usernameEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    // Leaving the field runs the server-side availability check; its result only
                    // shows a tip and never blocks submit.
                    checkAccountExists();
                }
            }
        });
    }


    /**
     * Unlike the other checks, this one shows no tip; it only refreshes accountText and reports
     * whether it is non-empty.
     */
    private boolean checkAccountNotEmpty() {
        accountText = usernameEdit.getText();
        if (TextUtils.isEmpty(accountText)) {
            return false;
        }
        return true;
    }

    private void checkAccountExists() {
        accountText = usernameEdit.getText();
        String phone = accountText;
        if (MatcherUtils.isNumber11(accountText)) {
            phone = StringUtil.getStarMobile(accountText);
        }

        // Reported before the emptiness and network checks, so every blur is counted, even with an
        // empty name.
        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST
                , ParamMap.singleParam(ReportConstants.ACCOUNT, phone));

        if (!checkAccountNotEmpty()) {
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip()) {
            //拦截处理，判断是否联网，无网络就提示
            return;
        }

        ApiClient.checkAccountExists(AesCipher.encrypt(accountText), new InnerCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, String msg) {
                reportEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_SUC, msg, 0);
                // The server message is shown only when data is true; false leaves the field
                // without any tip.
                if (data) {//账号占用
                    showErrorTip(msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                reportEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_FAILED, msg, code);
                showErrorTip(msg);
            }
        });
    }

    private void submitAccount() {
        accountText = usernameEdit.getText();
        String password = passwordEdit.getText();
        // The prompt for an empty name comes from this branch, since checkAccountNotEmpty below
        // shows none.
        if (TextUtils.isEmpty(accountText)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_account));
            return;
        }

        if (!checkAccountNotEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }

        // A non-empty password must satisfy MatcherUtils.matchPass or the q1_pass_format_err tip
        // is shown.
        if (!MatcherUtils.matchPass(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_pass_format_err));
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            //拦截处理，判断是否联网，无网络就提示
            return;
        }

        // The account name is sent in plain text and the password encrypted. On success the
        // refresh callback receives the plain name and password with the account login type.
        ApiClient.setAccount(accountText, AesCipher.encrypt(password), captchaText, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                reportEvent(ReportConstants.REQUEST_SET_ACCOUNT_SUC, msg, 0);
                //设置账密后 成功后刷新token
                ApiClient.refreshTokens(new DefaultLoginCallback.Builder()
                        .loginType(CommConstants.LOGIN_FOR_ACCOUNT)
                        .userName(accountText)
                        .passWord(password)
                        .build(), true);

            }

            @Override
            public void onFailure(int code, String msg) {
                reportEvent(ReportConstants.REQUEST_SET_ACCOUNT_FAILED, msg, code);
                showErrorTip(msg);
            }
        });
    }

    /**
     * Builds the result map from msg and the result code before reporting; the success paths pass
     * 0 and failures pass the server code.
     */
    private void reportEvent(String eventId, String msg, int result) {
        ReportHelper.reportEventWithParams(eventId, ReportHelper.buildResultMap(msg, result));
    }

    @Override
    public String getPageId() {
        return "SI";
    }
}
