/*
 * Asks the user to accept or refuse the channel privacy policy, with no close button shown. Either
 * choice first closes the dialog and then stores whether the policy should be shown again: false
 * after agreeing, true after refusing. Only after that is the optional callback notified.
 */
package com.q1.sdk.ui;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 渠道隐私政策弹窗
 */
public class ChannelPrivacyPolicyDialog extends BaseDialog {

    private PrivacyPolicyCallback callback;

    public ChannelPrivacyPolicyDialog(PrivacyPolicyCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_user_agreement_privacy_policy);
        setCloseButtonVisible(false);

        findViewById(R.id.btn_agree_bc_pr03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
                Q1SpUtils.saveShouldShowChannelPriPolicy(false);
                if (callback != null) {
                    callback.onAgreed();
                }
            }
        });

        findViewById(R.id.btn_refuse_bc_pr02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
                Q1SpUtils.saveShouldShowChannelPriPolicy(true);
                if (callback != null) {
                    callback.onRefused();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout is looked up by name at runtime through ResUtils instead of an R constant.
        return ResUtils.getLayout("dialog_privacy_policy");
    }
}
