/*
 * First step of binding a guest account: the user enters an existing account and the server says
 * whether it has a bound mobile. The view manager then opens the captcha step or the password
 * step. jumpType records where the dialog was opened from and decides how the secondary "next"
 * button looks and what it does. That button is hidden for the addiction-visitor entry and
 * relabelled by pay type for entry 11. A click on it notifies login success, closes the dialog, or
 * continues or cancels payment. Each click and each request outcome is reported through
 * ReportHelper.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

/**
 * 绑定账号
 */
public class BindingAccountDialog extends BaseDialog {

    private LineEditText accountInput;
    /**
     * Entry code; the value 11 is compared literally and selects the pay-related label and click
     * branches.
     */
    private int jumpType;//入口标志
    private ConfigProvider payInfo;
    private SdkManager sdkManager;
    /**
     * Account last read by checkBinding; it is forwarded to the next binding dialog.
     */
    private String account;
    private TextView tipView;
    private TextView nextButton;// 下一个按钮

    public BindingAccountDialog(int jumpType) {
        this.jumpType = jumpType;
        Q1LogUtils.d("BindingAccountDialog jumpType:" + jumpType);
    }

    @Override
    public String getPageId() {
        return "UA";
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_bind_account);
        setCloseButtonVisible(true);

        //数据上报
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_BIND_ACCOUNT_UI);

        sdkManager = ServiceLocator.getViewManager();
        accountInput = findViewById(R.id.et_account);
        tipView = findViewById(R.id.tv_tip);
        nextButton = findViewById(R.id.tv_next_bc_ua03);
        payInfo = ServiceLocator.getConfigService();
        // Pay type 3 gives the cancel-payment label and 2 the direct-payment label; any other pay
        // type keeps the layout's own text.
        if (jumpType == 11) {

            if (payInfo.getPayType() == 3) {
                nextButton.setText(ResUtils.getString(R.string.q1_cancel_pay));
            }

            if ( payInfo.getPayType() == 2) {
                nextButton.setText(ResUtils.getString(R.string.q1_direct_payment));
            }
        }

        if (jumpType == CommConstants.PAGE_FROM_ADDICTION_VISITOR) {
            // With the button gone, the addiction-visitor entry offers no way to skip binding from
            // this dialog.
            nextButton.setVisibility(View.GONE);
        }

        // 下一步
        bindClickById(R.id.btn_binding_bc_ua02, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                final UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
                //数据上报
                ReportHelper.reportEventWithParams(ReportConstants.BIND_CLICK_NEXT_STEP,
                        ParamMap.newBuilder()
                                .put(ReportConstants.ACCOUNT, account)
                                .put(ReportConstants.USERID, userInfo.getUserId())
                                .build());
                checkBinding();
            }
        });

        bindClick(nextButton, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                //数据上报
                ReportHelper.reportEventNoParams(ReportConstants.BIND_CLICK_NEXT_TIME);

                // Entries matched by none of these branches do nothing on click.
                if (jumpType == CommConstants.PAGE_FROM_SDK_VISITOR) {
                    sdkManager.notifyLoginSuccess();
                } else if (jumpType == CommConstants.PAGE_FROM_GAME_VISITOR
                        || jumpType == CommConstants.USER_CENTER_JUMP_UI) {
                    onClose();
                } else if (jumpType == 11) {
                    payOrCancelFreePay();
                }
            }
        });
    }

    /**
     * 支付入口下点击“下次再说”：取消支付或继续支付
     */
    private void payOrCancelFreePay() {

        // Pay type 3 sends a free-pay cancel result and closes; every other pay type continues the
        // payment cached under KEY_SHARED_PARAMS_FREE.
        if (payInfo.getPayType() == 3) {
            CallbackManager.getInstance().dispatchFreeResult(CommResultCode.RESULT_FREE_CANCEL, "支付取消");
            onClose();
            return;
        }

        PayParams params = (PayParams) Q1Sdk.getInstance().getCache(CommConstants.KEY_SHARED_PARAMS_FREE, (Object) null);
        // Without cached params nothing happens and the dialog stays open.
        if (params == null) {
            return;
        }
        sdkManager.pay(params);
        // The cache entry is removed after pay(), so a later click finds null and does nothing;
        // this branch does not close the dialog.
        Q1Sdk.getInstance().removeCache(CommConstants.KEY_SHARED_PARAMS_FREE);
    }

    /**
     * 校验
     */
    private void checkBinding() {
        // Clears the previous tip before each attempt so only this attempt's outcome is shown.
        tipView.setText("");
        account = accountInput.getText();
        if (TextUtils.isEmpty(account)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_existing_account));
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip())
            return;
        //网络请求
        ApiClient.checkBinding(account, new InnerCallback<BindingEntity>() {
            @Override
            public void onSuccess(BindingEntity data, String msg) {
                onBindSuccess(data, msg);
            }

            public void onBindSuccess(BindingEntity bindingEntity, String msg) {
                //数据上报
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_BIND_SUBMIT_SUC,
                        ReportHelper.buildResultMap(msg, 0));

                // A bound mobile leads to the captcha step with the mobile number from the server;
                // otherwise the password step opens. In both cases jumpType is passed on and
                // becomes the bind type.
                if (bindingEntity.isBindMobile()) {
                    sdkManager.showBindByCaptchaDialog(bindingEntity.getMobile(), account, jumpType);
                } else {
                    sdkManager.showBindByPasswordDialog(account, jumpType);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_BIND_SUBMIT_FAILED,
                        ReportHelper.buildResultMap(msg, code));

                // Two specific codes put a fixed message in the tip line; any other failure clears
                // the tip and shows the server message as an error tip.
                if (code == CommResultCode.RESULT_ACCOUNT_NOT_EXIST) {
                    tipView.setText(ResUtils.getString(R.string.q1_bind_account_not_exist));
                } else if (code == -1056) {
                    tipView.setText(ResUtils.getString(R.string.q1_bind_account_replace));
                } else {
                    tipView.setText("");
                    showErrorTip(msg);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guest_binding_hint;
    }
}
