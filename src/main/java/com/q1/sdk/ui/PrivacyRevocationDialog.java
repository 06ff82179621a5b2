/*
 * Shows a small dialog that asks whether to withdraw privacy consent and reports the choice
 * through the PrivacyPolicyCallback given at construction. Keeping consent calls onAgreed and
 * closes the dialog. Withdrawing clears the saved consent flags, tracks the refusal, waits,
 * requests app exit and then calls onRefused.
 */
package com.q1.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1SpUtils;

public class PrivacyRevocationDialog extends BaseSmallDialog {

    private PrivacyPolicyCallback policyCallback;

    public PrivacyRevocationDialog(Activity activity, PrivacyPolicyCallback policyCallback) {
        super(activity);
        this.policyCallback = policyCallback;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_revocation;
    }

    @Override
    protected void onInitView() {
        // btn_cancal keeps consent: it reports onAgreed first and only then closes the dialog.
        findViewById(R.id.btn_cancal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyCallback.onAgreed();
                close();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the register-checked, policy and agree-privacy flags to false so no
                // stored consent remains; the refusal is tracked between these writes.
                Q1SpUtils.saveRegisterIsChecked(false);
                Q1SpUtils.savePolicy(false);
                AnalyticsManager.getInstance().trackPrivacyNotAgree();
                Q1SpUtils.saveAgreePrivacyPolicy(false);
                try {
                    // Waits 500 ms on the click thread before the exit request; any exception from
                    // the wait or from exitApp is swallowed, so onRefused is still reached
                    // whenever exitApp returns or throws.
                    Thread.sleep(500);
                    ServiceLocator.getDeviceManager().exitApp();
                } catch (Exception ignored) {
                }
                policyCallback.onRefused();
            }
        });

    }
}
