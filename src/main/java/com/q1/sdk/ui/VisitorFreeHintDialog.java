/*
 * Shows a hint dialog for visitor accounts with three actions: bind an account, upgrade the
 * visitor account, or the cancel text. What the cancel text does depends on the pay type from the
 * config service. Type 2 relabels it as direct payment. Type 3 reports a free-pay cancel result
 * and closes the dialog. Any other type pays with the PayParams cached under
 * KEY_SHARED_PARAMS_FREE and then clears that cache.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.SdkManager;

/**
 * 游客免密提示界面
 */
public class VisitorFreeHintDialog extends BaseDialog {

    /**
     * Despite its name, the button with id btn_register; the field sdkManager is the view
     * manager, and payState is the config service.
     */
    private Button btnRegister;
    private ConfigProvider payState;
    private SdkManager sdkManager;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_visitor_free_hint;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    protected void initView() {
        setTitleResId(R.string.q1_friendly_tips);
        setCloseButtonVisible(false);

        sdkManager = ServiceLocator.getViewManager();
        btnRegister = findViewById(R.id.btn_register);
        setClickListenerById(R.id.btn_binding_account, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdkManager.showBindingAccountDialog(11);
            }
        });

        payState = ServiceLocator.getConfigService();
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true, whereas the login hint dialog passes false for the same upgrade
                // screen.
                sdkManager.showVisitorUpgradeDialog(true, CommConstants.PAGE_FROM_SDK_VISITOR);
            }
        });

        TextView cancelView = findViewById(R.id.tv_cancel);

        // Only type 2 changes the label, and the click still goes through payOrCancelFreePay, so
        // it pays with the cached parameters.
        if (payState.getPayType() == 2) {
            cancelView.setText(R.string.q1_direct_payment);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrCancelFreePay();
            }
        });


    }

    private void payOrCancelFreePay() {

        // Type 3 ends the flow with a cancel result and does not look at or clear the cached
        // parameters.
        if (payState.getPayType() == 3) {
            CallbackManager.getInstance().dispatchFreeResult(CommResultCode.RESULT_FREE_CANCEL, "支付取消");
            onClose();
            return;
        }

        PayParams params = (PayParams) Q1Sdk.getInstance().getCache(CommConstants.KEY_SHARED_PARAMS_FREE, null);

        // If nothing was cached, the tap does nothing and the dialog stays open.
        if (params == null) {
            return;
        }

        sdkManager.pay(params);
        // The cache is removed only after pay has been called, so the parameters are used once and
        // a later lookup finds null.
        Q1Sdk.getInstance().removeCache(CommConstants.KEY_SHARED_PARAMS_FREE);
        onClose();


    }


}
