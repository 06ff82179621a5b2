/*
 * Small prompt shown after a phone login attempt, with its wording picked by loginType and by
 * whether account login is enabled in config. When account login is on, the button closes the
 * prompt and opens account login. Otherwise the button opens the agreement screen through
 * showAgreement, and clicking close also reports a close event. Show and dismiss each report a
 * page event followed by the user action code.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

public class PhoneLoginPromptDialog extends BaseSmallDialog {
    private static final String pageCode = "GL";

    private SdkManager sdkManager;
    private Button actionButton;
    private TextView tipView;
    /**
     * Only 2 and 3 select a tip string; any other value leaves the layout's default tip text.
     */
    private int loginType;

    public PhoneLoginPromptDialog(int loginType){
        this.loginType=loginType;

    }

    @Override
    protected void onInitView() {
        setTitleRes(R.string.q1_tip);
        setBackVisible(false);
        setCloseVisible(true);

        sdkManager = ServiceLocator.getViewManager();

        tipView = (TextView)findViewById(R.id.tv_tip);
        actionButton  = (Button)findViewById(R.id.btn_ok_bc_gl02);
        // Read once while the view is built; the click handler and the choice of wording both use
        // this snapshot.
        final boolean needAccountLogin = ServiceLocator.getConfigService().isAccountLoginEnabled();

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is closed before the next screen opens.
                close();
                Q1LogUtils.e("needAccountLogin:" + needAccountLogin);
                if(needAccountLogin){
                    sdkManager.showLoginByType(CommConstants.LOGIN_FOR_ACCOUNT);
                    return;
                }
                ServiceLocator.getViewManager().showAgreement(2, 0);
            }
        });

        // Example: with account login enabled and loginType 2, the button reads go-to-account and
        // the tip reads not-bound-phone; when it is disabled, the jump variants of both strings
        // are used.
        if(needAccountLogin){
            bindAccountLoginPrompt();
        }else{
            bindAccountCenterPrompt();
            // A close-click report is attached only on the account-center branch.
            setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLocator.getReportDataManager().report("GL98");
                }
            });
        }




    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prompt;
    }

    @Override
    public void show() {
        ServiceLocator.getReportDataManager().report("GL01");
        ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
        super.show();
    }

    @Override
    public void dismiss() {
        ServiceLocator.getReportDataManager().report("GL99");
        ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
        super.dismiss();
    }

    private void bindAccountLoginPrompt(){
        actionButton.setText(ResUtils.getString(R.string.q1_go_account));
        if(loginType == 2){
            setTipText(getStringById(R.string.q1_login_not_bind_phone));
        }
        if(loginType == 3){
            setTipText(getStringById(R.string.q1_login_bind_phone_different));
        }
    }

    private void setTipText(String tips){
        tipView.setText(tips);
    }

    private void bindAccountCenterPrompt(){
        actionButton.setText(ResUtils.getString(R.string.q1_go_account_center));
        if(loginType == 2){
            setTipText(getStringById(R.string.q1_login_not_bind_phone_jump));
        }
        if(loginType == 3){
            setTipText(getStringById(R.string.q1_login_bind_phone_different_jump));
        }
    }

    private String getStringById(int id){
        return ResUtils.getString(id);
    }
}
