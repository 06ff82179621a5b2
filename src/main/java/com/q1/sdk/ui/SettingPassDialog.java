/*
 * Shows a page where the user sets a login password. The typed password is checked when the field
 * loses focus and again on submit. A valid password is AES-encrypted and sent to the
 * change-password API. On success a login type is chosen from config and tokens are refreshed
 * through a login callback that carries the user name and the plain password. On failure the error
 * is reported and the server message is shown. A skip link is hidden for policy type 3; otherwise
 * it closes the dialog for user-center jumps or moves on to the authentication check.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

/**
 * 设置密码页
 */
public class SettingPassDialog extends BaseDialog {

    private PasswordEditText passwordInput;
    private TextView skipView;
    /**
     * Decides what the skip link does: USER_CENTER_JUMP_UI only closes this dialog, and every
     * other jump type continues to the authentication check.
     */
    private JumpBuilder jumpBuilder;
    /**
     * Set only after a successful password change, when it is built and passed to the token
     * refresh.
     */
    private DefaultLoginCallback loginCallback;

    public SettingPassDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_set_login_password);
        // With the close button hidden, the skip link (when visible) and submit are the on-page
        // ways to leave.
        setCloseButtonVisible(false);

        ReportHelper.reportEventNoParams(ReportConstants.SHOW_SET_PW_UI);

        passwordInput = findViewById(R.id.edit_pass);
        skipView = findViewById(R.id.tv_next_setpass_bc_sp03);
        // Policy type 3 removes the skip link, so the only on-page action left is submitting a
        // password.
        if (ServiceLocator.getConfigService().getPolicyType() == 3) {
            skipView.setVisibility(View.GONE);
        } else {
            skipView.setVisibility(View.VISIBLE);
        }

        passwordInput.setupToggle();
        passwordInput.setHint(ResUtils.getString(R.string.q1_pass_tip));

        bindClickById(R.id.btn_commit_bc_sp02, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.SETTING_PW_CLICK_SUBMIT);
                submitPassword();
            }
        });
        bindClick(skipView, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.SETTING_PW_NEXT_TIME);
                if (jumpBuilder.getJumpType() != CommConstants.USER_CENTER_JUMP_UI) {
                    ServiceLocator.getViewManager().checkAuthenticationJump();
                } else {
                    onClose();
                }
            }
        });
        // Validation also runs when the field loses focus, so the length tip can appear before the
        // user presses submit.
        passwordInput.setMyOnFocusChangeListene(new PasswordEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus)
                    isPasswordValid();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_pwd;
    }

    @Override
    public String getPageId() {
        return "SP";
    }

    /**
     * 校验密码是否合法
     */
    private boolean isPasswordValid() {
        String password = passwordInput.getText();
        // Fails when a non-empty password does not match matchPass, or when checkPwd rejects it,
        // whatever its length. For an empty string the first clause is false, so the result rests
        // on checkPwd alone.
        if ((!TextUtils.isEmpty(password) && !MatcherUtils.matchPass(password)) || !StringUtil.checkPwd(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }

        return true;
    }

    /**
     * 请求接口
     */
    private void submitPassword() {
        final String password = passwordInput.getText();
        // The empty check comes before isPasswordValid so an empty field gets the "enter password"
        // tip rather than the length tip.
        if (TextUtils.isEmpty(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }

        if (!isPasswordValid()) {
            return;
        }

        // The network check comes last, so an offline submit still shows input errors first and
        // never sends a request.
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }
        // Only the encrypted form goes into the request; the plain password stays in the final
        // local for the callback below.
        ApiClient.changePassword(AesCipher.encrypt(password), new InnerCallback<String>() {
            @Override
            public void onSuccess(String result, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_SETTING_PW_SUC, ReportHelper.buildResultMap(msg, 0));

                // The stored login type survives only when neither phone nor account login is
                // enabled in config.
                int loginType = Q1SpUtils.getLoginType();

                Q1LogUtils.d("changePassword loginType:" + loginType);

                if (ServiceLocator.getConfigService().isPhoneLoginEnabled()) {
                    loginType = 2;
                }

                // Checked after the phone flag, so account login wins: with both enabled,
                // loginType goes 2 then 1.
                if (ServiceLocator.getConfigService().isAccountLoginEnabled()) {
                    loginType = 1;
                }

                // The callback gets the plain password and the current user name, and
                // refreshTokens is then called with it and true.
                loginCallback = new DefaultLoginCallback.Builder().userName(ServiceLocator.getUserManager().getUserInfo().getUserName()).passWord(password).loginType(loginType).build();
                ApiClient.refreshTokens(loginCallback, true);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_SETTING_PW_FAILED, ReportHelper.buildResultMap(msg, errorCode));
                // The server message is shown as is, so the user sees the failure reason from the
                // API.
                showErrorTip(msg);
            }
        });
    }
}
