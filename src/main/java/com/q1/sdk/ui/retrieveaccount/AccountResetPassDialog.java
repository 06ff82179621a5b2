/*
 * Resets the password of an account carried in a JumpBuilder (account, mobile, captcha, userId),
 * then signs in with it. The submit click reports the attempt, then submitNewPassword validates
 * the input, checks the network and sends the AES-encrypted fields through
 * ApiClient.retrieveAccountPassword. On success, loginAfterReset logs in with the account and the
 * new password. It stores the login, runs the addiction check, saves the account and closes the
 * dialog. A captcha failure reopens the reset captcha dialog with the same data. Other failures
 * show the server message. A failed login closes the dialog and passes the error to
 * CallbackManager.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

/**
 * @Description: 更新密码
 */
public class AccountResetPassDialog extends BaseDialog {

    private PasswordEditText passwordInput;
    private TextView nextSetPassView;
    /**
     * Must be non-null, since the constructor calls toString on it and every request reads its
     * fields.
     */
    private JumpBuilder jumpBuilder;

    public AccountResetPassDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
        Q1LogUtils.d("AccountResetPassDialog " + jumpBuilder.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reset_account_pwd;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_reset_password);
        setCloseButtonVisible(true);

        // Jump type 1 is set by the phone-captcha account lookup and copied through
        // QueryAccountResultDialog, so only that path reports this show event.
        if (jumpBuilder.getJumpType() == 1) {
            ReportHelper.reportEventNoParams(ReportConstants.SHOW_CHECK_CAPTCHA_PWD_UI);
        }

        passwordInput = findViewById(R.id.edit_pass);
        nextSetPassView = findViewById(R.id.tv_next_setpass);

        nextSetPassView.setVisibility(View.GONE);

        passwordInput.setupToggle();
        passwordInput.setHint(ResUtils.getString(R.string.q1_update_old_pass_tip));

        findViewById(R.id.btn_commit_bc_fc02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // The mobile, captcha and account are reported before any validation, so invalid
                // submissions are counted too.
                ReportHelper.reportEventWithParams(ReportConstants.CHECK_CAPTCHA_PWD_CLICK_SUBMIT,
                        ParamMap.newBuilder().put(ReportConstants.MOBILE, jumpBuilder.getMobile())
                                .put(ReportConstants.CAPTCHA, jumpBuilder.getCaptcha())
                                .put(ReportConstants.ACCOUNT, jumpBuilder.getAccount()).build());
                submitNewPassword();
            }
        });
    }

    @Override
    public String getPageId() {
        return "FC";
    }

    /**
     * Returns false and shows the 6-16 length tip when the password is not 6-16 letters or digits,
     * or fails StringUtil.checkPwd.
     */
    private boolean isPasswordValid() {
        String password = passwordInput.getText();
        // && binds before ||, so the test is (non-empty and not matchPass) or not checkPwd. For
        // example, "abc" fails matchPass and gets the tip, while an empty password is judged by
        // checkPwd alone.
        if (!TextUtils.isEmpty(password) && !MatcherUtils.matchPass(password)
                || !StringUtil.checkPwd(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_six_sixteen));
            return false;

        }

        return true;
    }

    private void submitNewPassword() {
        // Captured as final so both callbacks use exactly the text that was validated and sent,
        // even if the field changes during the request.
        final String password = passwordInput.getText();
        if (!isPasswordValid()) {
            return;
        }

        // Runs after validation, so bad input shows its own tip before any network message.
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        // The account, mobile and password are AES-encrypted, while the userId, the captcha and
        // the literal 7 are passed as they stand.
        ApiClient.retrieveAccountPassword(jumpBuilder.getUserId(), AesCipher.encrypt(jumpBuilder.getAccount()),
                AesCipher.encrypt(jumpBuilder.getMobile()), jumpBuilder.getCaptcha(), 7,
                AesCipher.encrypt(password), new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        Q1LogUtils.d("\u4fee\u6539\u5bc6\u7801\u6210\u529f");
                        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CHECK_CAPTCHA_PWD_SUC,
                                ReportHelper.buildResultMap(msg, 0));
                        // 修改成功后直接登录
                        loginAfterReset(password);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CHECK_CAPTCHA_PWD_FAILED,
                                ReportHelper.buildResultMap(msg, errorCode));
                        // On 1004 a fresh JumpBuilder carrying captcha, account, mobile and userId
                        // is handed to showResetPwdCaptchaDialog; every other code only shows the server
                        // message.
                        if (errorCode == CommConstants.CODE_CAPTCHA_FAILURE) {
                            // The new builder copies only the captcha, account, mobile and userId,
                            // so the jump type from this dialog is not carried over.
                            JumpBuilder jumpBuilder = new JumpBuilder().build();
                            jumpBuilder.captcha(AccountResetPassDialog.this.jumpBuilder.getCaptcha());
                            jumpBuilder.account(AccountResetPassDialog.this.jumpBuilder.getAccount());
                            jumpBuilder.mobile(AccountResetPassDialog.this.jumpBuilder.getMobile());
                            jumpBuilder.userId(AccountResetPassDialog.this.jumpBuilder.getUserId());
                            ServiceLocator.getViewManager().showResetPwdCaptchaDialog(jumpBuilder);
                        } else {
                            showErrorTip(msg);
                        }
                    }
                });
    }

    private void loginAfterReset(final String password) {
        // The same account string used for the reset is encrypted again here as the login name.
        ApiClient.accountLogin(AesCipher.encrypt(jumpBuilder.getAccount()), AesCipher.encrypt(password),
                new InnerCallback<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity data, String msg) {
                        Q1LogUtils.d("\u4fee\u6539\u5bc6\u7801\u540e\u767b\u5f55\u6210\u529f");
                        ServiceLocator.getUserManager().setLoginEntity(data);
                        // Read after setLoginEntity so the user info is taken once the new login
                        // has been stored.
                        final UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
                        ServiceLocator.getViewManager().checkAddictionThenFinish();
                        // The plain password is saved under the name from the server's user info,
                        // with the account login type.
                        ServiceLocator.getAccountManager().saveAccount(userInfo.getUserName(), password,
                                CommConstants.LOGIN_FOR_ACCOUNT, userInfo);
                        onClose();
                        dismiss();

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // The dialog closes on failure as well, so the error reaches the caller
                        // only through CallbackManager with null data.
                        onClose();
                        dismiss();
                        CallbackManager.getInstance().onLoginResult(errorCode, null, msg);
                    }
                });
    }
}
