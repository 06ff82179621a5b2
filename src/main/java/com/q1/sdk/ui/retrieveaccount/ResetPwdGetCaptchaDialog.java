/*
 * Runs the captcha step of password recovery for the mobile number carried in the incoming
 * JumpBuilder. initView requests an SMS code immediately, and the get-code button can request
 * another. Each successful send shows a masked-number tip and starts an SmsCountDownTimer on that
 * button. The confirm button validates the typed code, checks the network and sends the code with
 * the encrypted mobile to ApiClient.retrieveAccountList. On success a fresh JumpBuilder with the
 * captcha, account, mobile and user id opens the reset-password dialog, and all failures end up in
 * showErrorTip.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

import java.util.List;

public class ResetPwdGetCaptchaDialog extends BaseDialog {

    /**
     * The SMS code entry; it is validated both on focus loss and on confirm.
     */
    private LineEditText captchaInput;
    /**
     * The countdown timer drives this button after each successful send.
     */
    private Button getCaptchaButton;
    private TextView tipView;
    private int pendingCount = 0;

    /**
     * Data from the previous step, which supplies the mobile, account and userId; this class only
     * reads it.
     */
    JumpBuilder jumpBuilder;

    /**
     * jumpBuilder must be non-null, because toString is called on it right away and its mobile is
     * read in initView.
     */
    public ResetPwdGetCaptchaDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
        Q1LogUtils.d("ResetPwdCaptchaDialog " + jumpBuilder.toString());
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_retrieve_password);
        setBackButtonVisible(true);
        // The close button is hidden, so the back button, wired to onBack below, is the visible
        // way out.
        setCloseButtonVisible(false);

        ReportHelper.reportEvent(ReportConstants.SHOW_PASTDUE_CAPTCHA_PWD_UI);

        captchaInput = (LineEditText) findViewById(R.id.edit_code);
        getCaptchaButton = (Button) findViewById(R.id.btn_get_code_bc_rg02);
        tipView = (TextView) findViewById(R.id.tv_tip);
        // The numeric input type brings up a number keyboard for the SMS code.
        captchaInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

       // The first code is requested as soon as the views are found, without the network check
       // that the get-code button makes.
       sendVerificationCode();

        // Back taps must pass the AntiShakeUtils filter before onBack runs, so a double tap does
        // not go back twice.
        setClickListenerById(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) return;

                onBack();
            }
        });

        setClickListenerById(R.id.btn_get_code_bc_rg02, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) return;

                ReportHelper.reportEvent(ReportConstants.PASTDUE_CAPTCHA_PWD_CLICK_GET_CAPTCHA);

                // When offline, a resend is refused with the network tip before any request or
                // timer starts.
                if (!NetworkHelper.checkNetworkAndTip()) {
                    return;
                }

                sendVerificationCode();

            }
        });

        setClickListenerById(R.id.btn_confirm_bc_rg03, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) return;

                // The report carries the account and the trimmed captcha and is sent before
                // validation, so invalid attempts are reported too.
                ReportHelper.reportEventWithParams(ReportConstants.PASTDUE_CAPTCHA_PWD_CLICK_CONFIRM,
                        ParamMap.newBuilder()
                                .put(ReportConstants.ACCOUNT, jumpBuilder.getAccount())
                                .put(ReportConstants.CAPTCHA, captchaInput.getText().trim())
                                .build());

                submitCaptcha();

            }
        });

        // Losing focus checks the format early; an empty field passes here and is caught only on
        // confirm.
        captchaInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    checkCaptchaFormat();
                }
            }
        });

    }

    private void sendVerificationCode() {
        Q1LogUtils.d("updatePwdBuilder:" + jumpBuilder.toString());

        // Only the encrypted mobile is sent; the plain number is used locally to build the masked
        // tip.
        ApiClient.retrieveAccountForCaptcha(AesCipher.encrypt(jumpBuilder.getMobile()), new InnerCallback<Response>() {
            @Override
            public void onSuccess(Response data, String message) {
                handleCodeSent(data, message);
            }

            private void handleCodeSent(Response data, String message) {
                // The success text goes through showErrorTip, and then tipView is recoloured grey
                // and given the masked-number text.
                showErrorTip(ResUtils.getString(R.string.q1_send_verification_success));
                Q1LogUtils.d("get code onSuccess:" + message);
                String tip = ResUtils.getString(R.string.q1_send_verification_for_phone) + " " + StringUtil.getStarMobile(jumpBuilder.getMobile());
                // tipView can be null if the response arrives before initView has found the
                // views, so it is guarded.
                if (tipView != null) {
                    tipView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_888888));
                    tipView.setText(StringUtil.setTextColor(tip));
                }
                // A new timer is created on every successful send, using getCaptchaButton, the
                // get-captcha label and the two CommConstants durations.
                new SmsCountDownTimer(getCaptchaButton, ResUtils.getString(R.string.q1_get_captcha),
                        CommConstants.TOTAL_COUNTDOWN_TIME, CommConstants.TOTAL_COUNTDOWN_SECOND).start();
            }

            @Override
            public void onFailure(int code, String message) {
                // On a send failure the server message is shown and no countdown starts.
                showErrorTip(message);
            }
        });
    }

    /**
     * Returns true for empty text, so losing focus on an untouched field shows nothing; non-empty
     * text must pass MatcherUtils.isNumber4, or the format tip is shown and false is returned.
     */
    private boolean checkCaptchaFormat() {
        String captcha = captchaInput.getText();
        if (!TextUtils.isEmpty(captcha)) {
            if (!MatcherUtils.isNumber4(captcha)) {
                showErrorTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
                return false;
            }
        }
        return true;
    }

    /**
     * The checks run in the order empty, format, network, and each failure shows one tip and
     * returns before the request; for example, an empty field gives the enter-code tip, not the
     * format tip.
     */
    private void submitCaptcha() {
        String captcha = captchaInput.getText();
        if (TextUtils.isEmpty(captcha)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }

        if (!checkCaptchaFormat()) {
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        Q1LogUtils.d("updatePwdBuilder:" + jumpBuilder.toString());
        // The captcha is sent as typed, next to the encrypted mobile, and the value 7 is passed
        // through to retrieveAccountList as given.
        ApiClient.retrieveAccountList(AesCipher.encrypt(jumpBuilder.getMobile()), captcha, 7, new InnerCallback<List<RetrieveAccountEntity>>() {
            @Override
            public void onSuccess(List<RetrieveAccountEntity> data, String message) {
                handleQueryResult(data, message);
            }

            private void handleQueryResult(List<RetrieveAccountEntity> data, String message) {
                Q1LogUtils.e("getQueryAccountList onSuccess:" + data.toString());

                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_PASTDUE_CAPTCHA_PWD_SUC,
                        ReportHelper.buildResultMap(message, 0));

                // The returned list is not forwarded; the next dialog gets only the captcha plus
                // the account, mobile and userId copied from jumpBuilder.
                JumpBuilder builder = new JumpBuilder().build();
                builder.captcha(captcha);
                builder.account(jumpBuilder.getAccount());
                builder.mobile(jumpBuilder.getMobile());
                builder.userId(jumpBuilder.getUserId());
                ServiceLocator.getViewManager().showAccountResetPassDialog(builder);
            }

            @Override
            public void onFailure(int code, String message) {
                // Failures are reported with the server code and message before the tip is shown.
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_PASTDUE_CAPTCHA_PWD_FAILED,
                        ReportHelper.buildResultMap(message, code));

                showErrorTip(message);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_phone_captcha_reset_pwd;
    }

    @Override
    public String getPageId() {
        return "RG";
    }

}
