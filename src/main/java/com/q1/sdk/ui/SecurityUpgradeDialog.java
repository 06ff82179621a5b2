/*
 * Asks the signed-in user to bind a phone number, with a skip option whose effect depends on
 * configuration and on the JumpBuilder passed in. The phone must pass MatcherUtils.isNumber11 and
 * the code must pass isNumber4. Both are checked when their field loses focus and again before
 * each request. Requesting a code calls ApiClient.requestCaptcha; binding calls
 * ApiClient.bindMobile and then refreshes tokens. phoneText is a field set by the phone checks and
 * read by both requests.
 */
package com.q1.sdk.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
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
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

//安全升级，绑定手机号
public class SecurityUpgradeDialog extends BaseDialog {

    private JumpBuilder jumpBuilder;
    private Button requestCodeButton;
    private LineEditText phoneEdit;
    private LineEditText codeEdit;
    private SdkManager sdkManager;
    private TextView nextTimeView;

    public SecurityUpgradeDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_security_upgrade;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_security_upgrade);
        // With no close button, the user leaves through binding or through nextTimeView.
        setCloseButtonVisible(false);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_BIND_PHONE_UI);
        sdkManager = ServiceLocator.getViewManager();

        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        requestCodeButton = findViewById(R.id.btn_request_code_bc_bp02);
        nextTimeView = findViewById(R.id.tv_next_time_bc_bp04);
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        bindClick(requestCodeButton, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                // The masked phone is reported before validation, so every tap is counted, even
                // with an empty or malformed number.
                ReportHelper.reportEventWithParams(ReportConstants.BIND_PHONE_CLICK_GET_CAPTCHA,
                        ParamMap.singleParam(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEdit.getText())));
                if (!checkPhone()) {
                    return;
                }

                if (!NetworkHelper.checkNetworkAndTip()) {
                    //拦截处理，判断是否联网，无网络就提示
                    return;
                }
                // phoneText was just set by checkPhone. The value 5 goes both to the request and
                // to DefaultCodeCallback, which gets no tip view here.
                ApiClient.requestCaptcha(AesCipher.encrypt(phoneText),
                        5, new DefaultCodeCallback(5, requestCodeButton,null));
            }
        });
        bindClickById(R.id.btn_bind_bc_bp03, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                // The report holds the masked phone and the code exactly as typed, sent before any
                // validation.
                ReportHelper.reportEventWithParams(ReportConstants.BIND_PHONE_CLICK_CONFIRM,
                        ParamMap.newBuilder().put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEdit.getText())).
                                put(ReportConstants.CAPTCHA, codeEdit.getText()).build());
                submitBind();
            }
        });

        // Under policy type 3 the skip text is relabelled with q1_switch_login, in line with the
        // branch its click takes below.
        if(ServiceLocator.getConfigService().getPolicyType() == 3){
            nextTimeView.setText(ResUtils.getString(R.string.q1_switch_login));
        }

        bindClick(nextTimeView, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ReportHelper.reportEventNoParams(ReportConstants.BIND_PHONE_CLICK_NEXT_TIME);
                // Policy type 3 clears the saved policy flag and the user info, then restarts
                // login with permissions. Otherwise jump type 1 only closes the dialog, and any
                // other jump type goes to sdkManager.checkAuthenticationJump.
                if(ServiceLocator.getConfigService().getPolicyType() == 3){
                    Q1SpUtils.savePolicy(false);
                    ServiceLocator.getUserManager().clearUserInfo();
                    sdkManager.startLoginWithPermissions();
                }else if (jumpBuilder.getJumpType() == 1) {
                    onClose();
                } else {
                    sdkManager.checkAuthenticationJump();
                }
            }
        });

        phoneEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    checkPhoneFormat();
                }
            }
        });

        codeEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    // checkCodeValid validates the phone first, so leaving the code field can show
                    // a phone error instead of a code error.
                    checkCodeValid();
                }
            }
        });
    }


    /**
     * Written by checkPhone and checkPhoneFormat and read by both the captcha and bind requests,
     * so a phone check must run right before each request.
     */
    private String phoneText;

    /**
     * An empty number gets its own prompt; a non-empty one must then pass the format check.
     */
    private boolean checkPhone() {
        phoneText = phoneEdit.getText();
        if (TextUtils.isEmpty(phoneText)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        if (!checkPhoneFormat()) {
            return false;
        }

        return true;
    }

    /**
     * Empty text passes here, so leaving an empty field shows nothing; checkPhone is what rejects
     * emptiness.
     */
    private boolean checkPhoneFormat() {
        phoneText = phoneEdit.getText();
        if (!TextUtils.isEmpty(phoneText)) {
            if (!MatcherUtils.isNumber11(phoneText)) {
                showErrorTip(ResUtils.getString(R.string.q1_phone_number_format_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Order is phone (empty, then format), empty code, then code format; the first failure shows
     * its tip and returns false.
     */
    private boolean checkCodeValid() {
        String code = codeEdit.getText();
        if (!checkPhone()) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return false;
        }

        if (!MatcherUtils.isNumber4(code)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }

        return true;
    }

    private void submitBind() {
        // The code is read before checkCodeValid, which reads the same field, so the bound code is
        // the one just validated.
        String code = codeEdit.getText();
        if (!checkCodeValid()) {
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip()) {
            //拦截处理，判断是否联网，无网络就提示
            return;
        }
        ApiClient.bindMobile(AesCipher.encrypt(phoneText), code, false, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_BIND_SECURITY_PHONE_SUC, ReportHelper.buildResultMap(msg, 0));
                // Jump type 1 notifies the user center of state 0, refreshes tokens with an
                // auth-flagged callback and closes the dialog. Other jump types refresh with a
                // default callback and do not close the dialog here.
                if (jumpBuilder.getJumpType() == 1) {
                    ServiceLocator.getUserManager().notifyUserCenterStateChanged(0);

                    //刷新token
                    ApiClient.refreshTokens(new DefaultLoginCallback.Builder()
                            .isAuth(true)
                            .build(), true);
                    onClose();

                } else {
                    ApiClient.refreshTokens(new DefaultLoginCallback(), true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_BIND_SECURITY_PHONE_FAILED, ReportHelper.buildResultMap(msg, code));
                showErrorTip(msg);
            }
        });

    }

    @Override
    public String getPageId() {
        return "BP";
    }
}
