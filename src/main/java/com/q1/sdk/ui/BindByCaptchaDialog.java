/*
 * Second step of binding an account by phone: it asks for the SMS code, lets the user resend it,
 * and submits the bind. initView() reports that the screen was shown and starts the resend
 * countdown on the get-code button at once. It then wires the back, resend and bind buttons. The
 * code is checked with MatcherUtils.isNumber4 when its field loses focus and again on submit.
 * Submission needs network and passes the stored bind type to a DefaultBindAccountCallback.
 */
package com.q1.sdk.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SmsCountDownTimer;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 手机号绑定——验证
 */
public class BindByCaptchaDialog extends BaseDialog {

    private String account;
    private String phone;
    /**
     * Not used by this dialog beyond being handed unchanged to the bind callback.
     */
    private int bindType;

    private Button getCodeButton;
    private LineEditText codeInput;
    private TextView tipView;

    public BindByCaptchaDialog(String account, String phone, int bindType) {
        this.account = account;
        this.phone = phone;
        this.bindType = bindType;
    }

    @Override
    public String getPageId() {
        return "UC";
    }

    @Override
    protected void initView() {

        setTitleResId(R.string.q1_bind_account);

        //数据上报
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_BIND_ACCOUNT_CAPTCHA_UI);

        codeInput = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_get_code_bc_uc02);
        tipView = findViewById(R.id.tv_tip);
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        String sendTip = String.format(ResUtils.getString(R.string.q1_send_phone_verification_information), account);
        tipView.setText(StringUtil.setTextColor(sendTip));

        setClickListenerById(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        //开始倒计时
        SmsCountDownTimer countDownTimer = new SmsCountDownTimer(getCodeButton, ResUtils.getString(R.string.q1_get_captcha),
                CommConstants.TOTAL_COUNTDOWN_TIME, CommConstants.TOTAL_COUNTDOWN_SECOND);
        // The countdown starts when the view is built, not when the button is clicked; the timer
        // is given the button and the resend label.
        countDownTimer.start();

        //获取验证码
        setClickListenerById(R.id.btn_get_code_bc_uc02, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据上报
                ReportHelper.reportEventNoParams(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_CAPTCHA);

                // Stops before sending when the network check fails; otherwise the request carries
                // the AES-encrypted phone and type 3, and the callback gets the same 3 along with
                // the button.
                if (!NetworkHelper.checkNetworkAndTip())
                    return;
                //网络请求
                ApiClient.sendCaptcha(AesCipher.encrypt(phone),3,
                        new DefaultCodeCallback(3, getCodeButton,null));
            }
        });

        //绑定账号
        setClickListenerById(R.id.btn_phone_binder_bc_uc03, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据上报
                ReportHelper.reportEventWithParams(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_IND,
                        ParamMap.newBuilder()
                                .put(ReportConstants.ACCOUNT, account)
                                .put(ReportConstants.CAPTCHA, codeInput.getText())
                                .build());
                // The report is sent before any validation, so it records the entered code even
                // when binding is then rejected locally.
                bindWithCaptcha();
            }
        });

        codeInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean focus) {
                if (!focus) {
                    // The boolean result is discarded; the call is made only for the error tip it
                    // may show.
                    isCodeValid();
                }
            }
        });
    }

    /**
     * Empty input counts as valid here, so leaving the field blank shows no tip; bindWithCaptcha
     * handles the empty case itself before calling this.
     */
    private boolean isCodeValid() {
        String code = codeInput.getText();
        if (!TextUtils.isEmpty(code) && !MatcherUtils.isNumber4(code)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    private void bindWithCaptcha() {
        String code = codeInput.getText();
        // Empty is checked first so the user sees the "enter code" message rather than the
        // "incorrect code" one.
        if (TextUtils.isEmpty(code)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }

        if (!isCodeValid()) {
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip())
            return;
        //网络请求
        ApiClient.bindCaptcha(phone, code, new DefaultBindAccountCallback(0, bindType));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_verify_captcha;
    }

}
