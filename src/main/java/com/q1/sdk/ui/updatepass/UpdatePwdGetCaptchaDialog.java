/*
 * Checks a code sent to an account's bound phone, then opens OldPassSettingPassDialog for the
 * reset route. A type-4 captcha is sent as soon as the view is set up, and the get-code button
 * sends the same type to the same account again. On confirm, the code must be non-empty and pass
 * isNumber4 before ApiClient.checkCaptchas checks it with type 4. Success builds a JumpBuilder
 * with jump type 3, the code, the account and the incoming from type. OldPassSettingPassDialog
 * reopens this dialog with a fresh builder when the reset later fails with a captcha error.
 */
package com.q1.sdk.ui.updatepass;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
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
import com.q1.sdk.widget.LineEditText;

/**
 * 老用户获取验证码 填写验证码
 */
public class UpdatePwdGetCaptchaDialog extends BaseDialog {
    private LineEditText codeEdit;
    /**
     * Copied from the builder in the constructor and used for the resend and the check, so both
     * target the account the first code went to.
     */
    private String account;
    private Button getCodeButton;
    private TextView tipView;
    private int jumpType = 0;
    private JumpBuilder jumpBuilder;

    public UpdatePwdGetCaptchaDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
        jumpType = jumpBuilder.getJumpType();
        account = jumpBuilder.getAccount();
        Q1LogUtils.d("jumpBuilder:" + jumpBuilder);

    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_update_pass);
        setCloseButtonVisible(true);
        setBackButtonVisible(false);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_CHANGE_PWD_WITH_BIND_PHONE_UI);
        codeEdit = (LineEditText) findViewById(R.id.edit_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_code_bc_pc02);
        tipView = (TextView) findViewById(R.id.tv_tip);
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        //进入发送验证码
        ApiClient.sendCaptcha(AesCipher.encrypt(jumpBuilder.getAccount()), 4, new DefaultCodeCallback(4, getCodeButton, tipView, CommConstants.PAGE_FROM_FIND_PASS));

        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpType == CommConstants.UPDATE_PASS_FORM_SDK) {
                    ServiceLocator.getViewManager().showUserCenterSettingDialog();
                    onClose();
                } else {
                    onClose();
                }
            }
        });
        // Back goes through onBack, behind the same anti-shake guard as the other buttons.
        setClickListenerById(R.id.iv_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                onBack();
            }
        });

        //获取验证码，老用户发送
        setClickListenerById(R.id.btn_get_code_bc_pc02, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                //打点
                ReportHelper.reportEventWithParams(ReportConstants.CHANGE_PWD_WITH_BIND_PHONE_CLICK_GET_CAPTCHA, ParamMap.newBuilder()
                        .put(ReportConstants.ACCOUNT, jumpBuilder.getAccount()).build());
                // The network check comes after the report, so clicks made while offline are still
                // reported.
                if (!NetworkHelper.checkNetworkAndTip()) {
                    return;
                }
                UserInfo userInfo = ServiceLocator.getUserManager()
                        .getUserInfo();

                // Sent to the dialog's account, the same one submitCaptcha checks against.
                ApiClient.sendCaptcha(AesCipher.encrypt(account),
                        4, new DefaultCodeCallback(4, getCodeButton, tipView, CommConstants.PAGE_FROM_FIND_PASS));
            }
        });

        //进入下一步
        setClickListenerById(R.id.btn_confirm_bc_pc03, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEventWithParams(ReportConstants.CHANGE_PWD_WITH_BIND_PHONE_CLICK_CONFIRM, ParamMap.newBuilder()
                        .put(ReportConstants.ACCOUNT, jumpBuilder.getAccount())
                        .put(ReportConstants.CAPTCHA, codeEdit.getText())
                        .build());
                submitCaptcha();
            }
        });

        // Losing focus checks only the format, so an empty field gives no tip until confirm.
        codeEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean isFocus) {
                if (!isFocus) {
                    validateCaptcha();
                }
            }
        });
    }

    /**
     * Empty input passes here; submitCaptcha tests for emptiness itself before calling this.
     */
    private boolean validateCaptcha() {
        String captcha = codeEdit.getText();

        if (!TextUtils.isEmpty(captcha) && !MatcherUtils.isNumber4(captcha)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }

        return true;
    }

    /**
     * The checks run in order: empty code, then format, then network; the first failure shows its
     * tip and stops the submit.
     */
    private void submitCaptcha() {
        final String captcha = codeEdit.getText();
        if (TextUtils.isEmpty(captcha)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        if (!validateCaptcha()) {
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        // For example, with code 1234 the encrypted account, 1234 and type 4 go to the server, the
        // same type sendCaptcha used for this account.
        ApiClient.checkCaptchas(AesCipher.encrypt(account), captcha, 4, new InnerCallback<String>() {
            @Override
            public void onSuccess(String entity, String data) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CHANGE_PWD_WITH_BIND_PHONE_SUC, ReportHelper.buildResultMap(data, 0));
                JumpBuilder jumpBuilder = new JumpBuilder().build();
                jumpBuilder.captcha(captcha);
                jumpBuilder.account(UpdatePwdGetCaptchaDialog.this.jumpBuilder.getAccount());
                // Jump type 3 is neither 1 nor 2, so OldPassSettingPassDialog takes its
                // findPassword branch and sends this captcha.
                jumpBuilder.jumpType(3);
                jumpBuilder.fromType(UpdatePwdGetCaptchaDialog.this.jumpBuilder.getFromType());
                ServiceLocator.getViewManager().showOldPassSettingPassDialog(jumpBuilder);
            }

            @Override
            public void onFailure(int responseCode, String message) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CHANGE_PWD_WITH_BIND_PHONE_FAILED, ReportHelper.buildResultMap(message, responseCode));
                // The code stays in the field, so the user can correct it or request another.
                showErrorTip(message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_phone_captcha_pwd;
    }

    @Override
    public String getPageId() {
        return "PC";
    }
}
