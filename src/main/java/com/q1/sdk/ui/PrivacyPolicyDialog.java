/*
 * First-run privacy policy dialog that gates SDK start-up and resumes whichever login flow was
 * waiting for agreement. initView clears the stored agreement flags, so each display starts
 * unagreed. Agreeing stores consent, starts channel and services when a callback exists, closes
 * the dialog and then routes by stored flags. A pending login reopens the account or phone dialog
 * according to the saved page; a pending other-login or one-key login reopens that flow; otherwise
 * the callback's onAgreed runs. Refusing clears pending flags and passes the callback on to the
 * confirmation dialog.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.q1.common.util.SpUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.R;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.service2.SessionProvider;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.ProtocolTextView;

public class PrivacyPolicyDialog extends BaseDialog {
	public final static String TAG = PrivacyPolicyDialog.class.getSimpleName();

	private ProtocolTextView protocolView;
	private SessionProvider privacyManager;
	private SdkManager sdkManager;
	private PrivacyPolicyCallback callback;

	public PrivacyPolicyDialog(PrivacyPolicyCallback callback){
		this.callback=callback;
	}
	public PrivacyPolicyDialog(){

	}



	@Override
	protected void initView() {
		setTitleResId(R.string.q1_user_agreement_privacy_policy);
		setCloseButtonVisible(false);
		ReportHelper.reportEventNoParams(ReportConstants.SHOW_FIRST_PRI_UI);

		sdkManager = ServiceLocator.getViewManager();
		privacyManager = ServiceLocator.getDeviceManager();

		// All three consent flags are cleared each time the dialog is built; only the agree button
		// sets agreement again.
		Q1SpUtils.savePolicy(false);
		Q1SpUtils.saveAgreePrivacyPolicy(false);
		Q1SpUtils.saveRegisterIsChecked(false);

		protocolView = (ProtocolTextView)findViewById(ResUtils.getId("tv_protocol"));

		String tip = protocolView.getText().toString();
		if(!TextUtils.isEmpty(tip)||!tip.contains(ResUtils.getString(R.string.q1_wj_tip))){
			protocolView.setTextType(getContext(), 5);
		}

		findViewById(R.id.btn_agree_bc_pr03).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Q1SpUtils.saveAgreePrivacyPolicy(true);
				AnalyticsManager.getInstance().trackPrivacyAgree();

				ReportHelper.reportEventNoParams(ReportConstants.PRI_CLICK_AGREEMENT_AGREE);
				// Channel set-up and service start-up run only when a callback was supplied.
				if(callback!=null){
					Q1LogUtils.d("首次同意协议:");
					Q1Sdk.getInstance().reportHumeChannel();
					Advertiser.getInstance().initChannel(Q1Sdk.getInstance().getApplication());
					Q1Sdk.getInstance().initServices();
				}
				Q1LogUtils.d("is first:"+Q1SpUtils.hasAgreePrivacyPolicy());

				PrivacyPolicyDialog.this.onClose();

				// Example: with the login flag true and page 2, account login opens; with page 1,
				// which PhoneLoginDialog stores, phone login opens. The flag is cleared here so
				// the redirect happens only once.
				if(SpUtils.getBoolean(SpConstants.SP_NAME_LOGIN,false)){
					int page = SpUtils.getInt(SpConstants.SP_NAME_LOGIN_PAGE);
					Q1SpUtils.savePolicy(false);
					SpUtils.putBoolean(SpConstants.SP_NAME_LOGIN,false);
					if(page == 2){
						sdkManager.showAccountLoginDialog();
					}else{
						sdkManager.showPhoneLoginDialog();
					}
				}else if(SpUtils.getBoolean(SpConstants.SP_NAME_OTHER_LOGIN,false)){
					Q1SpUtils.savePolicy(false);
					sdkManager.showOtherLoginDialog();
					SpUtils.putBoolean(SpConstants.SP_NAME_OTHER_LOGIN,false);
				} else {
					final boolean oneKeyEnabled = ServiceLocator.getLoginManager().isShanyanSupported();
					final boolean oneKeyLogin = ServiceLocator.getConfigService().isOneKeyLoginOpen();
					// One-key login is resumed only when support, the config switch and the
					// pending flag are all true, and its flag is cleared afterwards.
					if(oneKeyEnabled && oneKeyLogin && SpUtils.getBoolean(SpConstants.SP_NAME_ONEKEY_LOGIN,false) ){
						PrivacyPolicyDialog.this.onClose();
						Q1SpUtils.savePolicy(false);
						sdkManager.showOneKeyLogin();
						SpUtils.putBoolean(SpConstants.SP_NAME_ONEKEY_LOGIN,false);
					}else{
						if (callback != null) {
							callback.onAgreed();
						}
					}
				}
			}
		});

		// Refusing clears the register, login and one-key pending flags, but not the other-login
		// flag, before the confirmation dialog takes over with the same callback.
		bindClickById(R.id.btn_refuse_bc_pr02, new ClickListener() {
			@Override
			public void onViewClicked(View v) {
				ReportHelper.reportEventNoParams(ReportConstants.PRI_CLICK_AGREEMENT_REFUSE);
				SpUtils.putBoolean(SpConstants.SP_NAME_REGISTER,false);
				SpUtils.putBoolean(SpConstants.SP_NAME_LOGIN,false);
				SpUtils.putBoolean(SpConstants.SP_NAME_ONEKEY_LOGIN,false);
				sdkManager.showPrivacyConfirmationDialog(callback);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return ResUtils.getLayout("dialog_privacy_policy");
	}
	
	@Override
	public String getPageId() {
		return "PR";
	}

}
