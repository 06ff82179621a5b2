/*
 * Collects a phone number and an SMS code so that an account with no bound phone can bind one
 * during the password-upgrade flow, then moves on to OldPassSettingPassDialog. The get-code button
 * checks the number and requests a type-5 captcha. The bind button checks both fields again and
 * calls ApiClient.bindMobile. The phone field is shared state: validatePhone and checkPhoneFormat
 * rewrite it from the input, and the bind request and its success callback read it. On success, a
 * new JumpBuilder with jump type 2, the captcha, the phone and the incoming from type opens the
 * password-setting step.
 */
package com.q1.sdk.ui.updatepass;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 老密码修改密码，绑定手机号
 */
public class OldPassBindPhoneDialog extends BaseDialog {
    private SdkManager sdkManager;
    private LineEditText phoneEdit;
    private Button getCodeButton;
    private LineEditText codeEdit;
    /**
     * Incoming builder; only its from type is passed on to the next step.
     */
    private JumpBuilder jumpBuilder;
    /**
     * Last number read from the input by validatePhone or checkPhoneFormat; this is the value that
     * is encrypted and sent, and the one placed in the next builder.
     */
    private String phone;

    public OldPassBindPhoneDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_security_upgrade);
        setCloseButtonVisible(true);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_BIND_PHONE_UI);
        sdkManager = ServiceLocator.getViewManager();
        phoneEdit = (LineEditText) findViewById(R.id.edit_phone);
        codeEdit = (LineEditText) findViewById(R.id.edit_code);
        getCodeButton = (Button) findViewById(R.id.btn_request_code);
        phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        findViewById(R.id.btn_request_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rejected repeat click returns before anything is reported or sent.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                //打点
                ReportHelper.reportEventWithParams(ReportConstants.BIND_PHONE_CLICK_GET_CAPTCHA, ParamMap.singleParam(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEdit.getText())));
                // Validation runs after the report, so an empty or malformed number is still
                // reported in masked form.
                if (!validatePhone()) {
                    return;
                }
                if (!NetworkHelper.checkNetworkAndTip()) {
                    return;
                }
                // The same value 5 goes to both the request and DefaultCodeCallback, so both refer
                // to one captcha type; the number is encrypted before sending.
                ApiClient.requestCaptcha(AesCipher.encrypt(phone), 5,
                        new DefaultCodeCallback(5, getCodeButton, null));
            }
        });

        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The confirm event is reported before the anti-shake check, so a repeat click
                // that is then ignored is still reported.
                ReportHelper.reportEventWithParams(ReportConstants.BIND_PHONE_CLICK_CONFIRM, ParamMap.newBuilder()
                        .put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEdit.getText()))
                        .put(ReportConstants.CAPTCHA, codeEdit.getText())
                        .build()
                );
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                submitBind();
            }
        });
        // Leaving the phone field runs only the format check: an empty field gives no tip, and a
        // non-empty one must pass MatcherUtils.isNumber11.
        phoneEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean isFocus) {
                if (!isFocus) {
                    checkPhoneFormat();
                }
            }
        });
    }

    /**
     * Returns false with a prompt when the number is empty; otherwise it defers to
     * checkPhoneFormat, which reads the input into the phone field again.
     */
    private boolean validatePhone() {
        phone = phoneEdit.getText();
        if (TextUtils.isEmpty(phone)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        //增加格式校验
        return checkPhoneFormat();
    }

    private boolean checkPhoneFormat() {
        phone = phoneEdit.getText();
        if (!TextUtils.isEmpty(phone) && !MatcherUtils.isNumber11(phone)) {
            showErrorTip(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    /**
     * The phone is checked first so that the phone field holds the current input before submitBind
     * encrypts it; the code must then be non-empty and pass isNumber4.
     */
    private boolean checkCode() {
        String captcha = codeEdit.getText();
        if (!validatePhone())
            return false;

        if (TextUtils.isEmpty(captcha)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return false;
        }

        if (!MatcherUtils.isNumber4(captcha)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }

        return true;
    }

    private void submitBind() {
        final String captcha = codeEdit.getText();
        if (!checkCode()) {
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        // phone is read when the callback runs, so the success step gets whatever the field holds
        // at that moment; captcha is the final local captured before the request.
        ApiClient.bindMobile(AesCipher.encrypt(phone), captcha, false, new InnerCallback<String>() {
            @Override
            public void onSuccess(String entity, String data) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_BIND_SECURITY_PHONE_SUC, ReportHelper.buildResultMap(data, 0));
                // Jump type 2 makes OldPassSettingPassDialog call changePassword instead of
                // updateOldPassword or findPassword.
                JumpBuilder builder = new JumpBuilder().build();
                builder.captcha(captcha);
                builder.mobile(phone);
                builder.jumpType(2);
                builder.fromType(jumpBuilder.getFromType());
                ServiceLocator.getViewManager().showOldPassSettingPassDialog(builder);
            }

            @Override
            public void onFailure(int responseCode, String message) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_BIND_SECURITY_PHONE_FAILED, ReportHelper.buildResultMap(message, responseCode));
                // The server message is shown as it is, after the failure is reported.
                showErrorTip(message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pwd_bind_phone;
    }

    @Override
    public String getPageId() {
        return null;
    }
}
