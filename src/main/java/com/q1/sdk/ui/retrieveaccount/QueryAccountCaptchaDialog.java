/*
 * Finds the accounts bound to a phone number. The user enters an 11-digit phone, requests an SMS
 * captcha and then queries with a 4-digit captcha. Validators store the current text in
 * phoneNumber and captchaCode, and the requests and callbacks later read those fields. A
 * successful query passes the mobile, captcha and account list in a JumpBuilder with jump type 1
 * to the view manager's query-result dialog. Errors appear in tipText, which clears on any edit or
 * click.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.Response;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SmsCountDownTimer;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.ui.BaseReportDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

import java.util.List;

/**
 * @Description: 根据手机号查找账号
 */

public class QueryAccountCaptchaDialog extends BaseDialog {

    private LineEditText phoneInput;
    private LineEditText codeInput;
    private Button getCodeButton;
    private SdkManager sdkManager;
    /**
     * Written by isPhoneValid on each validation and read by both requests and by the query
     * success callback.
     */
    private String phoneNumber;
    /**
     * Written by isCaptchaValid and queryAccounts, and read later by the success callback when it
     * builds the JumpBuilder.
     */
    private String captchaCode;
    private TextView tipText;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_retrieve_captcha;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_retrieve_find_account);
        setCloseButtonVisible(true);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_FIND_ACCOUNT_WITH_PHONE_UI);
        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_find_get_code_bc_ff02);
        sdkManager = ServiceLocator.getViewManager();
        tipText = findViewById(R.id.tv_tip);
        phoneInput.getEditText().setHint(ResUtils.getString(R.string.q1_enter_bind_account_phone));
        // Places the cursor at the end of any prefilled phone text.
        phoneInput.getEditText().setSelection(phoneInput.getText().length());
        // Both inputs use a number keypad, since the validators accept only digits.
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);


        phoneInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the previous error or success tip.
                tipText.setText("");
            }
        });

        codeInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tipText.setText("");
            }
        });

        bindClick(getCodeButton, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                tipText.setText("");
                // The trimmed phone is masked with getStarMobile before reporting, and the click
                // is reported before the phone is validated.
                ReportHelper.reportEventWithParams(ReportConstants.FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA,
                        ParamMap.singleParam(ReportConstants.MOBILE,
                                StringUtil.getStarMobile(phoneInput.getText().trim())));
                // The check reads the untrimmed text, so surrounding spaces make a number fail the
                // 11-digit check even though the report trimmed it.
                if (!isPhoneValid()) {
                    return;
                }

                if (!NetworkHelper.checkNetworkAndTip()) {
                    return;
                }

                // Sends the phone value that isPhoneValid just stored, AES-encrypted.
                ApiClient.retrieveAccountForCaptcha(AesCipher.encrypt(phoneNumber), new InnerCallback<Response>() {
                    @Override
                    public void onSuccess(Response data, String msg) {
                        // The success notice reuses showErrorTip, while failures below go to
                        // tipText.
                        showErrorTip(ResUtils.getString(R.string.q1_send_verification_success));
                        Q1LogUtils.d("get code onSuccess:" + msg);
                        reportEvent(ReportConstants.REQUEST_FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA_SUC, msg, 0);
                        // A new SmsCountDownTimer receives the button, its q1_get_captcha label
                        // and the CommConstants countdown values on each successful send.
                        SmsCountDownTimer timer = new SmsCountDownTimer(getCodeButton, ResUtils.getString(R.string.q1_get_captcha),
                                CommConstants.TOTAL_COUNTDOWN_TIME, CommConstants.TOTAL_COUNTDOWN_SECOND);
                        timer.start();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        Q1LogUtils.d("get code failure:" + msg + "errorCode:" + errorCode);
                        // The server message is shown as it arrives and is cleared by the next
                        // edit.
                        tipText.setText(msg);
                        reportEvent(ReportConstants.REQUEST_FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA_FAILED, msg, errorCode);
                    }
                });

            }
        });
        bindClickById(R.id.btn_query_account_bc_ff03, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                tipText.setText("");
                // The masked mobile and the raw captcha are reported before queryAccounts
                // validates either one.
                ReportHelper.reportEventWithParams(ReportConstants.FIND_ACCOUNT_WITH_PHONE_CLICK_SEARCH_ACCOUNT,
                        ParamMap.newBuilder().put(ReportConstants.MOBILE,
                                StringUtil.getStarMobile(phoneInput.getText().trim()))
                                .put(ReportConstants.CAPTCHA, codeInput.getText().trim()).build());
                queryAccounts();
            }
        });

        bindClickById(R.id.tv_problem_bc_ff04, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.FIND_ACCOUNT_WITH_PHONE_CLICK_NEED_HELP);
                // The need-help link asks the view manager to show the encounter-problems dialog.
                sdkManager.showEncounterProblemsDialog();
            }
        });

    }

    @Override
    public String getPageId() {
        return "FF";
    }


    /**
     * Rereads the captcha and revalidates the phone first. An empty captcha returns true, while a
     * non-empty one must pass isNumber4: "1234" passes and "12a4" shows the correct-code tip.
     */
    private boolean isCaptchaValid() {

        captchaCode = codeInput.getText();

        if (!isPhoneValid()) {
            return false;
        }

        if (!TextUtils.isEmpty(captchaCode) && !MatcherUtils.isNumber4(captchaCode)) {
            tipText.setText(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }


    private void queryAccounts() {
        // The empty-captcha check below must come before isCaptchaValid, which lets an empty code
        // through.
        captchaCode = codeInput.getText();

        // The phone is checked first, so with both fields empty the phone prompt is shown rather
        // than the captcha prompt.
        if (!isPhoneValid()) {
            return;
        }
        if (TextUtils.isEmpty(captchaCode)) {
            tipText.setText(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        // This adds the 4-digit rule after the empty check above, and it also refreshes
        // phoneNumber and captchaCode again.
        if (!isCaptchaValid()) {
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        // The phone is encrypted, while the captcha and the literal 7 are sent as they stand.
        ApiClient.retrieveAccountList(AesCipher.encrypt(phoneNumber), captchaCode, 7,
                new InnerCallback<List<RetrieveAccountEntity>>() {
                    @Override
                    public void onSuccess(List<RetrieveAccountEntity> data, String msg) {
                        Q1LogUtils.e("getQueryAccountList onSuccess:" + data.toString());
                        // Jump type 1 tells the result dialog to show the masked mobile and to log
                        // in through the captcha API with this phone and captcha.
                        JumpBuilder jumpBuilder = new JumpBuilder().build();
                        jumpBuilder.jumpType(1);
                        jumpBuilder.mobile(phoneNumber);
                        jumpBuilder.captcha(captchaCode);
                        jumpBuilder.accountList(data);
                        ServiceLocator.getViewManager().showQueryAccountResultDialog(jumpBuilder);
                        Q1LogUtils.e("getQueryAccountList size:" + data.size());
                        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CHECK_CAPTCHA_ACCOUNT_LIST_SUC,
                                ReportHelper.buildResultMap(msg, 0));
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CHECK_CAPTCHA_ACCOUNT_LIST_FAILED,
                                ReportHelper.buildResultMap(msg, errorCode));
                        tipText.setText(msg);
                    }
                });
    }

    /**
     * Wraps the message and code into ReportHelper's result map, with 0 used for success.
     */
    private void reportEvent(String reportId, String msg, int errorCode) {
        ReportHelper.reportEventWithParams(reportId, ReportHelper.buildResultMap(msg, errorCode));
    }

    /**
     * Stores the raw field text in phoneNumber before checking it. Empty text shows the bind-phone
     * prompt, and text failing isNumber11, such as the 5-digit "12345", shows the format error.
     */
    private boolean isPhoneValid() {
        phoneNumber = phoneInput.getText();

        if (TextUtils.isEmpty(phoneNumber)) {
            tipText.setText(ResUtils.getString(R.string.q1_enter_bind_account_phone));
            return false;
        }
        if (!MatcherUtils.isNumber11(phoneNumber)) {
            tipText.setText(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }

        return true;
    }
}
