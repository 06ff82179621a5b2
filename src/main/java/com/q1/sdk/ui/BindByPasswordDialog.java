/*
 * Second step of binding an account by password: it asks for the account's password and submits
 * the bind. initView() reports the screen, fills the tip with the account, and wires the back and
 * bind buttons. The password is checked when its field loses focus and again on submit. Submission
 * rejects an empty password, runs the validity check and requires network. It then sends the
 * account with the AES-encrypted password to a DefaultBindAccountCallback of type 1 that carries
 * the bind type.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 邮箱绑定——密码验证
 */
public class BindByPasswordDialog extends BaseDialog {

    private int bindType;
    private String account;
    private LineEditText passwordInput;
    private TextView tipView;

    public BindByPasswordDialog(String account, int bindType) {
        this.account = account;
        this.bindType = bindType;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void initView() {

        setTitleResId(R.string.q1_bind_account);

        //数据上报
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_BIND_ACCOUNT_PW_UI);

        tipView = findViewById(R.id.tv_tip);
        passwordInput = findViewById(R.id.edit_pass);
        String sendTip = String.format(ResUtils.getString(R.string.q1_send_account_verification_information), account);
        tipView.setText(StringUtil.setTextColor(sendTip));

        setClickListenerById(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        setClickListenerById(R.id.btn_bind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据上报
                ReportHelper.reportEventWithParams(ReportConstants.BIND_ACCOUNT_PW_CLICK_BIND,
                        ParamMap.singleParam(ReportConstants.ACCOUNT, account));
                // Only the account is reported, never the password, and the report is sent before
                // validation.
                bindWithPassword();
            }
        });

        passwordInput.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean focus) {
                if (!focus) {
                    // Called only for its error tip; the boolean is discarded.
                    isPasswordValid();
                }
            }
        });
    }

    private boolean isPasswordValid() {
        String password = passwordInput.getText();
        if (!TextUtils.isEmpty(password) && !MatcherUtils.matchPass(password) || !StringUtil.checkPwd(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    private void bindWithPassword() {
        String password = passwordInput.getText();
        // Empty is handled before isPasswordValid so the user sees the "enter password" tip
        // instead of the format tip.
        if (TextUtils.isEmpty(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!isPasswordValid()) {
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip())
            return;
        //网络请求
        ApiClient.bindPassword(account, AesCipher.encrypt(password), new DefaultBindAccountCallback(1, bindType));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_verify_pwd;
    }

}
