/*
 * Takes the new password in the last step of a password change and submits it by one of three
 * routes, chosen by the builder's jump type. Type 1 sends the old password, already encrypted,
 * with the new one; type 2 calls changePassword; any other value resets the password through
 * findPassword with the stored user name and the captcha. Every success reports the result,
 * dismisses the float ball when the flow started from the SDK, and logs in again with the new
 * password. Failures show a toast, except a captcha failure on the reset route, which reopens the
 * captcha dialog. Jump type, old password and captcha are copied from the builder once, in the
 * constructor.
 */
package com.q1.sdk.ui.updatepass;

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
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

/**
 * 老用户，填写新密码
 */
public class OldPassSettingPassDialog extends BaseDialog {

    private PasswordEditText passEdit;
    private int jumpType;
    private JumpBuilder jumpBuilder;
    /**
     * Arrives already encrypted by OldPasswordDialog, so it is passed on without another
     * AesCipher.encrypt; it is set only for jump type 1.
     */
    private String oldPass;
    /**
     * Set by the bind-phone and captcha steps; only the reset route and the bind flow upstream
     * rely on it here, and only findPassword sends it.
     */
    private String captcha;
    private TextView tipView;

    public OldPassSettingPassDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
        jumpType = jumpBuilder.getJumpType();
        oldPass = jumpBuilder.getOldPass();
        captcha = jumpBuilder.getCaptcha();
        Q1LogUtils.d("jumpBuilder:" + jumpBuilder.toString());
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_update_pass);
        setCloseButtonVisible(true);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_CHANGE_PWD_UI);
        passEdit = (PasswordEditText) findViewById(R.id.edit_pass);
        tipView = (TextView) findViewById(R.id.tv_next_setpass_bc_sp03);
        tipView.setVisibility(View.GONE);
        passEdit.setupToggle();
        passEdit.setHint(ResUtils.getString(R.string.q1_update_old_pass_tip));
        findViewById(R.id.btn_commit_bc_st02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.CHANGE_PWD_CLICK_CONFIRM);
                submit();
            }
        });

    }

    private boolean validatePassword() {
        // An empty password skips the MatcherUtils.matchPass test and is rejected only if
        // StringUtil.checkPwd rejects it; any rejection shows the 6-to-16 tip.
        String password = passEdit.getText();
        // Rejects a password that is not 6-16 letters or digits, or that StringUtil.checkPwd fails.
        if ((!TextUtils.isEmpty(password) && !MatcherUtils.matchPass(password)) || !StringUtil.checkPwd(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    private void submit() {
        // Read before validation and kept final, so every callback logs in with the same text that
        // was checked.
        final String password = passEdit.getText();
        if (!validatePassword()) {
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }
        Q1LogUtils.d("jumpBuilder:" + jumpBuilder.toString());
        // For example, a builder from OldPasswordDialog has jump type 1 and one from
        // OldPassBindPhoneDialog has 2; one from UpdatePwdGetCaptchaDialog has 3, which falls
        // through to the last branch.
        if (jumpType == 1) {
            ApiClient.updateOldPassword(oldPass, AesCipher.encrypt(password), new InnerCallback<String>() {

                @Override
                public void onSuccess(String entity, String data) {
                    onUpdateSuccess(data, password);
                }

                @Override
                public void onFailure(int responseCode, String message) {
                    onUpdateFailed(message, responseCode);
                }
            });
        } else if (jumpType == 2) {
            ApiClient.changePassword(AesCipher.encrypt(password), new InnerCallback<String>() {

                @Override
                public void onSuccess(String entity, String data) {
                    onUpdateSuccess(data, password);
                }

                @Override
                public void onFailure(int responseCode, String message) {
                    onUpdateFailed(message, responseCode);
                }
            });
        } else {
            // With no stored user the method returns without a tip or a request.
            final UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
            if (userInfo == null) {
                return;
            }
            // The account comes from the logged-in user, not from the builder's account.
            ApiClient.findPassword(AesCipher.encrypt(userInfo.getUserName()), AesCipher.encrypt(password), captcha, new InnerCallback<String>() {
                @Override
                public void onSuccess(String entity, String data) {
                    onUpdateSuccess(data, password);
                }

                @Override
                public void onFailure(int responseCode, String message) {
                    // Only a captcha failure leads back. The new builder carries over just the
                    // jump type and account, and the captcha dialog then sends a fresh code to
                    // that account.
                    if (responseCode == CommConstants.CODE_CAPTCHA_FAILURE) {
                        JumpBuilder jumpBuilder = new JumpBuilder().build();
                        jumpBuilder.jumpType(OldPassSettingPassDialog.this.jumpBuilder.getJumpType());
                        jumpBuilder.account(OldPassSettingPassDialog.this.jumpBuilder.getAccount());
                        ServiceLocator.getViewManager().showUpdatePwdCaptchaDialog(jumpBuilder);

                    } else {
                        onUpdateFailed(message, responseCode);
                    }
                }
            });

        }
    }


    /**
     * Needs a stored user for the name; with none, nothing happens and no result callback fires.
     */
    private void loginWithNewPassword(final String newPassword) {
        UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
        if (userInfo == null) {
            return;
        }

        String username = userInfo.getUserName();
        ApiClient.accountLogin(AesCipher.encrypt(username), AesCipher.encrypt(newPassword), new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity entity, String data) {
                // The login entity is stored first, so the user info read next reflects it before
                // it is reported and saved.
                ServiceLocator.getUserManager().setLoginEntity(entity);
                UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
                CallbackManager.getInstance().onChangPasswordLoginResult(0, userInfo, ResUtils.getString(R.string.q1_login_response_success));
                // Saves the plain new password under the account login type; the dialog closes
                // only after this success.
                ServiceLocator.getAccountManager()
                        .saveAccount(userInfo.getUserName(), newPassword, CommConstants.LOGIN_FOR_ACCOUNT, userInfo);
                onClose();
            }

            @Override
            public void onFailure(int responseCode, String message) {
                // A login failure goes through the regular login-result callback with a null user,
                // and the dialog stays open.
                CallbackManager.getInstance().onLoginResult(responseCode, null, message);
            }
        });
    }

    private void onUpdateSuccess(String message, String password) {

        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_UPDATE_OLD_PWD_SUC, ReportHelper.buildResultMap(message, 0));
        // The float ball is dismissed before the login request, so this happens even if the login
        // fails later.
        dismissIfFromSdk();
        loginWithNewPassword(password);
    }

    /**
     * 如果是sdk触发的，退出修改页面
     */
    public void dismissIfFromSdk() {
        // Compares the from type, not the jump type, with UPDATE_PASS_FORM_SDK.
        if (jumpBuilder.getFromType() == CommConstants.UPDATE_PASS_FORM_SDK) {
            ServiceLocator.getFloatBallManager().dismiss();
        }
    }

    private void onUpdateFailed(String message, int responseCode) {
        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_UPDATE_OLD_PWD_FAILED, ReportHelper.buildResultMap(message, responseCode));
        // The dialog stays open on failure so the user can try again; only an SDK-started flow
        // also dismisses the float ball.
        Q1ToastUtils.showTips(message);
        dismissIfFromSdk();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_old_set_pwd;
    }

    @Override
    public String getPageId() {
        return "ST";
    }
}
