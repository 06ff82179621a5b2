/*
 * Shows the phone-number-plus-verification-code login screen and carries user input through to a
 * login request. initView reads the config service to choose which navigation and protocol widgets
 * appear, fills in the phone field and wires every button. The code button runs requestCode, which
 * sends a captcha for the encrypted number and stores the number. The login button runs
 * submitLogin, which validates the inputs and calls the phone-login API with a
 * DefaultLoginCallback. Both paths share the phoneNumber field, which each is refreshed from the
 * input before use, while back, close and hint clicks hand control to other dialogs or report a
 * cancelled login.
 */
package com.q1.sdk.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.ProtocolTextView;

/**
 * 手机号登录界面
 *
 */

public class PhoneLoginDialog extends BaseDialog {

    private SdkManager sdkManager;
    /**
     * Last phone text read from the input; submitLogin, requestCode and checkPhoneInput each
     * overwrite it before using it.
     */
    private String phoneNumber;
    private TextView versionView;
    private CheckBox protocolCheckBox;
    private Button loginButton, getCodeButton;
    private TextView loginHintView,tipView;
    private RelativeLayout protocolLayout;
    private LineEditText phoneInput;
    private LineEditText codeInput;
    private ProtocolTextView protocolText;
    /**
     * Set from the privacy switch in initView; when true, submitLogin stops until the protocol box
     * is checked.
     */
    boolean agreementRequired = false;
    private ImageView closeButton,logoView;
    private ImageView backButton;
    private ConfigProvider sdkConfig;
    /**
     * Read once in initView; together with the config's one-key switch it decides whether back
     * leads to one-key login.
     */
    private boolean oneKeyEnabled ;
    /**
     * Optional; when present, its account replaces the saved phone in prefillPhone.
     */
    private JumpBuilder jumpBuilder;

    public PhoneLoginDialog() {}

    public PhoneLoginDialog(JumpBuilder jumpBuilder){
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    protected void initView() {
        // The login manager is prepared and the screen display reported before any view is looked
        // up.
        ServiceLocator.getLoginManager().prepareLogin();
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_PHONE_LOGIN_UI);

        sdkConfig = ServiceLocator.getConfigService();

        sdkManager = ServiceLocator.getViewManager();
        oneKeyEnabled =ServiceLocator.getLoginManager().isShanyanSupported();


        loginButton = (Button) findViewById(R.id.btn_login_bc_lp02);
        protocolText = (ProtocolTextView) findViewById(R.id.tv_protocol);

        protocolCheckBox = (CheckBox) findViewById(R.id.chk_agree_bc_lp97);
        phoneInput = (LineEditText) findViewById(R.id.edit_phone_number);
        codeInput = (LineEditText) findViewById(R.id.edit_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_code_bc_lp03);
        loginHintView = (TextView) findViewById(R.id.tv_login_bc_lp04);
        tipView = (TextView) findViewById(R.id.tv_tip);
        versionView = (TextView)findViewById(R.id.tv_ver);
        protocolLayout = (RelativeLayout) findViewById(R.id.rl_protocol);
        closeButton = (ImageView)findViewById(R.id.iv_login_close_bc_lp98);
        backButton = (ImageView)findViewById(R.id.iv_login_back);
        logoView = (ImageView)findViewById(R.id.iv_login_logo);



        // The back arrow replaces the logo when at least one other login method is available, so
        // there is somewhere to go back to; when none is available, the configured logo is loaded
        // into the logo view instead.
        if((oneKeyEnabled&&sdkConfig.isOneKeyLoginOpen())||
                sdkConfig.isGuestLoginEnabled()||sdkConfig.isThirdLoginOpen()||sdkConfig.isAccountLoginEnabled()||sdkConfig.isAccountLoginEnabled()||sdkConfig.isRegisterLoginOpen()){
            backButton.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
        }else{
            backButton.setVisibility(View.GONE);
            logoView.setVisibility(View.VISIBLE);
            Q1Utils.getBitmap(sdkConfig.getLogoUrl(),logoView);
        }

        if(sdkConfig.isCloseButtonShown()){
            closeButton.setVisibility(View.VISIBLE);
        }else{
            closeButton.setVisibility(View.GONE);
        }

        prefillPhone();
        agreementRequired = sdkConfig.isPrivacyEnabled();
        if (agreementRequired) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        versionView.setText(Q1Utils.getVersion());
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // Stores 1 as the last login page; PrivacyPolicyDialog reopens this dialog for any stored
        // page other than 2.
        SpUtils.putInt(SpConstants.SP_NAME_LOGIN_PAGE,1);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.PHONE_CLICK_BACK_ONEKEY);
                // When one-key login is supported and switched on, this dialog closes before
                // one-key login opens; otherwise the other-login dialog is shown and this dialog
                // is not closed here.
                if(oneKeyEnabled&&sdkConfig.isOneKeyLoginOpen()){
                    PhoneLoginDialog.this.onClose();
                    sdkManager.showOneKeyLogin();
                    return;
                }
                sdkManager.showOtherLoginDialog();
            }
        });

        bindClick(closeButton, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.PHONE_CLICK_CLOSE);
                // A cancel result reaches the login callback before the dialog closes, so the
                // caller is told the login ended.
                CallbackManager.getInstance()
                        .onLoginResult(CommResultCode.RESULT_LOGIN_CANCEL, null,
                                ResUtils.getString(R.string.q1_login_response_cancal));
                PhoneLoginDialog.this.onClose();
            }
        });

        // The checkbox starts from the stored policy flag and writes each change back, so the
        // choice is kept when the dialog is reopened.
        protocolCheckBox.setChecked(Q1SpUtils.hasPolicy());

        bindCheckListener(protocolCheckBox, new CheckedChangeListener() {
            @Override
            public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
            }
        });
        protocolText.setCheckBox(protocolCheckBox);

        bindClick(getCodeButton, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                // The reported number is masked only when isNumber11 matches it; any other text is
                // reported as typed.
                String reportPhone = phoneInput.getText();
                if (MatcherUtils.isNumber11(reportPhone)) {
                    reportPhone = StringUtil.getStarMobile(reportPhone);
                }
                ReportHelper.reportEventWithParams(ReportConstants.PHONE_CLICK_CAPTCHA, ParamMap.singleParam(ReportConstants.MOBILE, reportPhone));
                requestCode();
            }
        });

        phoneInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // The format is checked when the field loses focus; checkPhoneFormat lets an empty
                // field pass without a tip.
                if(!hasFocus){
                    checkPhoneFormat();
                }
            }
        });

        bindClick(loginButton, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                String reportPhone = phoneInput.getText();
                if (MatcherUtils.isNumber11(reportPhone)) {
                    reportPhone = StringUtil.getStarMobile(reportPhone);
                }
                ReportHelper.reportEventWithParams(ReportConstants.PHONE_CLICK_LOGIN, ParamMap.singleParam(ReportConstants.MOBILE, reportPhone));
                submitLogin();
            }
        });

        bindClick(loginHintView, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                sdkManager.showAccountLoginDialog();
            }
        });

    }


    /**
     * Checks run in a fixed order and stop at the first failure with its tip: phone present and 11
     * digits, code present, code matching isNumber4, agreement checked when required, then network
     * available. The request is sent only after all of these pass.
     */
    private void submitLogin() {

        phoneNumber = phoneInput.getText();

        String authCode = codeInput.getText();

        if (!checkPhoneInput()) {
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }

        if (!MatcherUtils.isNumber4(authCode)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return;
        }

        if (agreementRequired && !protocolCheckBox.isChecked()) {
            showErrorTip(ResUtils.getString(R.string.q1_user_agreement));
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        // The callback gets the plain phone number as the user name and an empty password, tagged
        // as a phone login.
        DefaultLoginCallback callback = new DefaultLoginCallback
                .Builder()
                .userName(phoneNumber)
                .passWord("")
                .loginType(CommConstants.LOGIN_FOR_PHONE)
                .build();

        // The number is sent encrypted, while the code is sent as typed.
        ApiClient.phoneLogin(AesCipher.encrypt(phoneNumber), authCode, false,
                4, callback);

    }

    //显示上次登录的手机号
    private void prefillPhone() {
        String phone = Q1SpUtils.getSavePhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.getEditText().setText(phone);
        }
        // The jump builder's account is set second, so it overrides any saved phone.
        if(jumpBuilder != null){
            phoneInput.getEditText().setText(jumpBuilder.getAccount());
        }
        // Moves the caret to the end of whatever text the field now holds.
        phoneInput.getEditText().setSelection(phoneInput.getEditText().getText().length());
    }

    /**
     * Empty input shows the enter-number tip and returns false; non-empty input is passed to
     * checkPhoneFormat, so true comes back only for text that isNumber11 accepts.
     */
    private boolean checkPhoneInput() {
        phoneNumber = phoneInput.getText();
        if (TextUtils.isEmpty(phoneNumber)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        } else {
            return checkPhoneFormat();
        }
    }

    /**
     * Returns true for empty text so that the focus listener stays silent on a blank field;
     * callers that need a number must check for empty text first, as checkPhoneInput does.
     */
    private boolean checkPhoneFormat(){
        if (!TextUtils.isEmpty(phoneInput.getText()) && !MatcherUtils.isNumber11(phoneInput.getText())) {
            showErrorTip(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    /**
     * Runs the same phone and network checks as submitLogin, without the code or agreement checks.
     */
    private void requestCode() {

        phoneNumber = phoneInput.getText();

        if (TextUtils.isEmpty(phoneNumber)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_phone_number));
            return;
        }

        if (!checkPhoneInput()) {
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        // The code callback is given the code button, tip view and hint view along with the
        // request.
        ApiClient.sendCaptcha(AesCipher.encrypt(phoneNumber), 1,
                new DefaultCodeCallback(1, getCodeButton, tipView, loginHintView));

        // The phone is saved as soon as the request is sent, before any reply arrives;
        // prefillPhone shows it the next time the dialog opens.
        Q1SpUtils.savePhone(phoneNumber);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.phone_login_dialog;
    }

    @Override
    public String getPageId() {
        return "LP";
    }

}
