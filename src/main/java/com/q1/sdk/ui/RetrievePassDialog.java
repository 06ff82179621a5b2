/*
 * Starts password recovery: the user enters an account, requests a verification code for it, and
 * submits the code. The account field is prefilled from the constructor argument, and every click
 * handler passes through AntiShakeUtils so that rapid repeat taps are dropped. The get-code button
 * calls ApiClient.sendCaptcha and leaves the button and tip updates to DefaultCodeCallback.
 * Submitting validates the account and code, then calls ApiClient.checkCaptchas. When the server
 * accepts the code, the view manager opens ResetPassDialog with the account and code. accountText
 * and codeText are fields re-read from the inputs by each check, and the success callback reads
 * them when it runs.
 */
package com.q1.sdk.ui;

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
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 找回密码
 *
 */
public class RetrievePassDialog extends BaseDialog {


    private String phoneNumber;
    private String accountText;
    private String codeText;
    private TextView tipView;
    private LineEditText phoneEdit;
    private LineEditText codeEdit;
    private Button getCodeButton;
    private SdkManager sdkManager;

    /**
     * phoneNumber only prefills the account field; submitCode later overwrites it with the checked
     * account.
     */
    public RetrievePassDialog(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        Q1LogUtils.d("mAccount:" + phoneNumber);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_retrieve_pwd;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_retrieve_password);
        setCloseButtonVisible(true);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_FORGOT_PASSWORD_UI);
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_find_get_code_bc_fv02);
        sdkManager = ServiceLocator.getViewManager();
        tipView = findViewById(R.id.tv_tip);

        phoneEdit.setText(phoneNumber);
        // Moves the cursor to the end of the prefilled text.
        phoneEdit.getEditText().setSelection(phoneEdit.getText().length());
        // Only the code field is restricted to digits; the account field accepts any text, because
        // a non-phone account is also allowed.
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        setClickListenerById(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid click, as judged by AntiShakeUtils, is ignored before anything else
                // runs; the other handlers here use the same gate.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                onBack();
            }
        });
        bindClickById(R.id.btn_phone_login_bc_fv03, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.FINDPW_CLICK_CONFIRM);
                submitCode();
            }
        });
        bindClickById(R.id.tv_problem_bc_fv04, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.FINDPW_CLICK_NEED_HELP);
                sdkManager.showEncounterProblemsDialog();
            }
        });
        bindClick(getCodeButton, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                // For reporting, an 11-digit number is masked by StringUtil.getStarMobile and any
                // other account is reported as typed. The report is sent before validation, so
                // empty or offline attempts are still counted.
                String account = phoneEdit.getText();
                String phone = account;
                if (MatcherUtils.isNumber11(account)) {
                    phone = StringUtil.getStarMobile(phone);
                }
                ReportHelper.reportEventWithParams(ReportConstants.FINDPW_CLICK_GETCAPTCHA,
                        ParamMap.singleParam(ReportConstants.ACCOUNT, phone));

                if (!checkAccount()) {
                    return;
                }

                if (!NetworkHelper.checkNetworkAndTip()) {
                    //拦截处理，判断是否联网，无网络就提示
                    return;
                }
                // The value 4 goes both to the request and to DefaultCodeCallback. The callback is
                // also given the button and tip view it updates, plus the page constant for this
                // screen.
                ApiClient.sendCaptcha(AesCipher.encrypt(accountText),
                        4, new DefaultCodeCallback(4,
                                getCodeButton, tipView, CommConstants.PAGE_FROM_FIND_PASS));
            }
        });

        phoneEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Leaving the field only shows the empty-account tip; no request is made.
                if (!hasFocus) {
                    if (!checkAccount()) {
                        return;
                    }

                }
            }
        });
    }


    /**
     * Re-reads the code and the account. An empty code passes here, so callers must check for
     * emptiness themselves, as submitCode does. A non-empty code must satisfy
     * MatcherUtils.isNumber4.
     */
    private boolean validateCode() {
        codeText = codeEdit.getText();
        if (!checkAccount()) {
            return false;
        }
        if (!TextUtils.isEmpty(codeText) && !MatcherUtils.isNumber4(codeText)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    private void submitCode() {
        codeText = codeEdit.getText();
        // Order is account, empty code, code format, then network; the first failure shows its tip
        // and stops the submit.
        if (!checkAccount()) {
            return;
        }

        if (TextUtils.isEmpty(codeText)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }

        // validateCode re-reads both inputs, so accountText and codeText are current when the
        // request below is built.
        if (!validateCode()) {
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            //拦截处理，判断是否联网，无网络就提示
            return;
        }
        // phoneNumber now holds the account that was just checked, and its encrypted form is what
        // checkCaptchas receives.
        phoneNumber = accountText;
        ApiClient.checkCaptchas(AesCipher.encrypt(phoneNumber), codeText, 4, new InnerCallback<String>() {


            @Override
            public void onSuccess(String data, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_FINDPW_SUC, ReportHelper.buildResultMap(msg, 0));
                // Passes the account and the accepted code; ResetPassDialog sends that code as its
                // token.
                sdkManager.showResetPassDialog(accountText, codeText);
            }


            @Override
            public void onFailure(int code, String msg) {

                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_FINDPW_FAILED, ReportHelper.buildResultMap(msg, code));
                showErrorTip(msg);
            }
        });
    }

    /**
     * Returns false with a prompt only when the field is empty; any non-empty text is accepted as
     * an account.
     */
    private boolean checkAccount() {
        accountText = phoneEdit.getText();
        if (TextUtils.isEmpty(accountText)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_account));
            return false;
        }
        return true;
    }

    @Override
    public String getPageId() {
        return "FV";
    }
}
