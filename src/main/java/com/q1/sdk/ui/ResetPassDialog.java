/*
 * Lets the user choose a new password after an identity check, sends it with the account name and
 * a token, and logs in with the new credentials once the server accepts it. The account name and
 * token come in through the constructor. In this document RetrievePassDialog passes the account
 * and the verification code it just confirmed as those two values. checkPassword runs when the
 * field loses focus and again inside submitPassword. submitPassword adds an empty check and a
 * network check before ApiClient.findPassword. On success a DefaultLoginCallback carrying the
 * plain credentials handles the follow-up accountLogin; on failure the server message becomes the
 * error tip.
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
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

/**
 * 重置密码
 *
 */
public class ResetPassDialog extends BaseDialog {


    private String userName;
    private String newPassword;
    private String token;

    /**
     * userName is encrypted with AesCipher before every request, while token is sent to
     * findPassword as given.
     */
    public ResetPassDialog(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reset_pwd;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_reset_password);
        setCloseButtonVisible(true);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_RESTPWD_UI);
        passwordEdit = findViewById(R.id.edit_pass);
        passwordEdit.setHint(ResUtils.getString(R.string.q1_pass_tip));
        passwordEdit.setupToggle();
        bindClickById(R.id.btn_commit_bc_fs02, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ReportHelper.reportEventNoParams(ReportConstants.RESTPWD_CLICK_CONFIRM);
                submitPassword();
            }
        });
        passwordEdit.setMyOnFocusChangeListene(new PasswordEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    checkPassword();

                }
            }
        });
    }

    private PasswordEditText passwordEdit;

    /**
     * Reads the field into newPassword and shows the q1_six_sixteen tip when the combined
     * MatcherUtils.matchPass and StringUtil.checkPwd test fails; otherwise returns true.
     */
    private boolean checkPassword() {
        // newPassword is shared state: submitPassword and the success callback both read it after
        // this assignment.
        newPassword = passwordEdit.getText();
        if (!TextUtils.isEmpty(newPassword) && !MatcherUtils.matchPass(newPassword) ||
                !StringUtil.checkPwd(newPassword)) {
            showErrorTip(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    private void submitPassword() {
        newPassword = passwordEdit.getText();
        // An empty field gets its own prompt before the format check runs.
        if (TextUtils.isEmpty(newPassword)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!checkPassword()) {
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            //拦截处理，判断是否联网，无网络就提示
            return;
        }

        // Only the encrypted name and password go to the server here; the plain values stay in the
        // fields for the login callback below.
        ApiClient.findPassword(AesCipher.encrypt(userName), AesCipher.encrypt(newPassword), token, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_RESTPWD_CONFIRM_SUC, ReportHelper.buildResultMap(msg, 0));

                // The network is checked a second time before the follow-up login; when offline,
                // the password change stands but no login is attempted.
                if (!NetworkHelper.checkNetworkAndTip()) {
                    //拦截处理，判断是否联网，无网络就提示
                    return;
                }
                // The callback is given the plain name and password with the account login type,
                // while accountLogin is sent the encrypted forms of the same two values.
                DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                        .userName(userName)
                        .passWord(newPassword)
                        .loginType(CommConstants.LOGIN_FOR_ACCOUNT)
                        .build();
                //成功后登录
                ApiClient.accountLogin(AesCipher.encrypt(userName), AesCipher.encrypt(newPassword), callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_RESTPWD_CONFIRM_FAILED, ReportHelper.buildResultMap(msg, code));
                showErrorTip(msg);
            }
        });
    }

    @Override
    public String getPageId() {
        return "FS";
    }
}
