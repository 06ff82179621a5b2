/*
 * Second-chance dialog shown after the privacy policy is refused. Cancel reports the click and
 * just closes the dialog. Confirm clears the three stored agreement flags, tracks the refusal and
 * dismisses after a short pause; it then exits the app when no callback was given, or calls
 * onRefused otherwise.
 */
package com.q1.sdk.ui;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public class PrivacyConfirmationDialog extends BaseSmallDialog {
	private static final String pageCode = "EP";
	private PrivacyPolicyCallback callback;

	public PrivacyConfirmationDialog(PrivacyPolicyCallback callback) {
		this.callback=callback;
	}

	@Override
	protected void onInitView() {
		ReportHelper.reportEventNoParams(ReportConstants.SHOW_CONFIRM_PRIVACY_POLICY_UI);
		findViewById(R.id.btn_cancel_bc_ep02).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportHelper.reportEventNoParams(ReportConstants.PRI_CLICK_AGREEMENT_CANCEL);
				close();
			}
		});
		
		findViewById(R.id.btn_ok_bc_ep03).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportHelper.reportEventNoParams(ReportConstants.PRI_CLICK_AGREEMENT_CONFIRM);
				Q1SpUtils.savePolicy(false);
				Q1SpUtils.saveRegisterIsChecked(false);
				Q1SpUtils.saveAgreePrivacyPolicy(false);
				AnalyticsManager.getInstance().trackPrivacyNotAgree();
				try {
					// The 500 ms pause runs before dismissal, and any exception here is ignored,
					// so the exit or onRefused step still runs.
					Thread.sleep(500);
					PrivacyConfirmationDialog.this.dismiss();
				}catch (Exception e){}
				if(callback == null){
					ServiceLocator.getDeviceManager().exitApp();
				}else{
					callback.onRefused();
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return ResUtils.getLayout("dialog_privacy_confirmation");
	}

	@Override
	public void show() {
		// EP01 is reported only when the dialog is not already showing, so repeated show calls
		// report once; dismiss applies the same rule to EP99.
		if (!isShowing()) {
			ServiceLocator.getReportDataManager().report("EP01");
		}
		super.show();
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			ServiceLocator.getReportDataManager().report("EP99");
		}
		super.dismiss();
	}
}
