/*
 * Checks the current password with the server as the first step of changing it, and offers a
 * phone-code route for users who do not know it. A confirmed password is encrypted into a new
 * JumpBuilder with jump type 1 and the incoming from type, which opens OldPassSettingPassDialog.
 * The bind-phone link routes by the logged-in user's state. With a bound phone, the same incoming
 * builder goes to UpdatePwdGetCaptchaDialog; otherwise it goes to OldPassBindPhoneDialog. Errors
 * here go to the inline tip view, which any edit to the password clears.
 */
package com.q1.sdk.ui.updatepass;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.PasswordEditText;

/**
 * 老密码验证
 */
public class OldPasswordDialog extends BaseDialog {
    private PasswordEditText passEdit;
    private TextView tipView;
    private JumpBuilder jumpBuilder;
    private int jumpType = 0;
    /**
     * Plain text of the last entry; only its encrypted form leaves this dialog.
     */
    private String oldPass;
    private TextView bindPhoneView;
    private Button confirmButton;

    public OldPasswordDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
        jumpType = jumpBuilder.getJumpType();

    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_update_pass);
        setCloseButtonVisible(false);
        setBackButtonVisible(true);
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_CHANGE_PWD_WITH_OLD_PWD_UI);
        passEdit = (PasswordEditText) findViewById(R.id.edit_pass);
        passEdit.setHint(ResUtils.getString(R.string.q1_update_old_pass));
        tipView = (TextView) findViewById(R.id.tv_tip);
        bindPhoneView = (TextView) findViewById(R.id.tv_bind_phone_bc_up03);
        confirmButton = (Button) findViewById(R.id.btn_confirm_bc_up02);
        // Both branches close this dialog; an SDK-started flow first opens the user-center
        // settings dialog as well.
        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This compares the from type with the SDK from-type constant; a match shows the
                // splash before closing.
                if (jumpBuilder.getFromType() == CommConstants.UPDATE_PASS_FORM_SDK) {
                    ServiceLocator.getViewManager().showUserCenterSettingDialog();
                    onClose();
                } else {
                    onClose();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // Only the account from the incoming builder is reported, not the password.
                ReportHelper.reportEventWithParams(ReportConstants.CHANGE_PWD_WITH_OLD_PWD_CLICK_CONFIRM, ParamMap.newBuilder()
                        .put(ReportConstants.ACCOUNT, jumpBuilder.getAccount())
                        .build());
                verifyOldPassword();
            }
        });
        passEdit.getPasswordEt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears an old server or empty-input message as soon as the user types.
                tipView.setText("");
            }
        });
        String text = bindPhoneView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(Q1Sdk.getInstance().getActivity(), R.color.blue));
        // setSpan colours characters 7 to 16 of the layout string, since the end index is
        // exclusive; the string must be at least 17 characters long or SpannableStringBuilder
        // throws IndexOutOfBoundsException.
        builder.setSpan(blueSpan, 7, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        bindPhoneView.setText(builder);
        bindPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                tipView.setText("");
                // 打点
                ReportHelper.reportEventNoParams(ReportConstants.CHANGE_PWD_WITH_OLD_PWD_CLICK_BIND_PHONE);
                // With no stored user, the click does nothing beyond clearing the tip and
                // reporting.
                UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
                if (userInfo == null) {
                    return;
                }
                // Bound users reuse the same builder single-top; unbound users go through
                // showOldPassBindPhoneDialog.
                if (userInfo.isBindMobile()) {
                    // The incoming builder is passed on unchanged, so its account and from type
                    // reach the captcha step.
                    ServiceLocator.getViewManager().showUpdatePwdCaptchaDialog(jumpBuilder);
                } else if (!userInfo.isBindMobile()) {
                    ServiceLocator.getViewManager().showOldPassBindPhoneDialog(jumpBuilder);
                }
            }
        });


    }

    private void verifyOldPassword() {
        oldPass = passEdit.getText();
        // An empty entry shows the prompt text as a tip and sends nothing.
        if (TextUtils.isEmpty(oldPass)) {
            tipView.setText(ResUtils.getString(R.string.q1_update_old_pass));
            return;
        }
        ApiClient.checkOldPassword(AesCipher.encrypt(oldPass), new InnerCallback<String>() {
            @Override
            public void onSuccess(String entity, String data) {
                Q1LogUtils.d("校验旧密码成功:" + data);
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CHANGE_PWD_WITH_OLD_PWD_SUC, ReportHelper.buildResultMap(data, 0));
                JumpBuilder jumpBuilder = new JumpBuilder().build();
                // Encrypted here once; OldPassSettingPassDialog sends this value without
                // encrypting it again.
                jumpBuilder.oldPass(AesCipher.encrypt(oldPass));
                // Jump type 1 selects updateOldPassword in the setting dialog.
                jumpBuilder.jumpType(1);
                jumpBuilder.fromType(OldPasswordDialog.this.jumpBuilder.getFromType());
                ServiceLocator.getViewManager().showOldPassSettingPassDialog(jumpBuilder);
            }

            @Override
            public void onFailure(int responseCode, String message) {
                Q1LogUtils.d("校验旧密码失败:" + responseCode);
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CHANGE_PWD_WITH_OLD_PWD_FAILED, ReportHelper.buildResultMap(message, responseCode));
                // The server message is shown inline rather than through showErrorTip, and the
                // dialog stays open for another try.
                tipView.setText(message);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_old_pass;
    }

    @Override
    public String getPageId() {
        return "UP";
    }
}
