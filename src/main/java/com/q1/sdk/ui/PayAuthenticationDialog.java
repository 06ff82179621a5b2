/*
 * Real-name verification dialog shown around payment. It validates a name and an ID number
 * locally, encrypts each one with AesCipher and sends both to ApiClient.verifyRealName. On success
 * it refreshes tokens marked as authenticated, reports result 0 with the age derived from the ID,
 * and resumes the payment cached under KEY_SHARED_PARAMS_FREE. On failure it shows the server
 * message and reports the server's code. Unless the pay type is 3, a second button skips
 * verification and pays with the cached parameters directly.
 */
package com.q1.sdk.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * Description: 充值实名认证
 */
public class PayAuthenticationDialog extends BaseDialog {

    private LineEditText realNameEdit;
    private LineEditText idCardEdit;

    private TextView cancelView;

    /**
     * Computed from the ID number just before the request, and passed to notifyAuthResult on both
     * success and failure.
     */
    private int age;

    private SdkManager sdkManager;

    /**
     * One instance is reused for every notification, so each call overwrites the fields the
     * previous listener received.
     */
    private AuthResult authResult = new AuthResult();

    @Override
    protected void initView() {
        sdkManager = ServiceLocator.getViewManager();

        realNameEdit = (LineEditText) findViewById(R.id.et_real_name);
        idCardEdit = (LineEditText) findViewById(R.id.et_id_card);

        cancelView = (TextView) findViewById(R.id.tv_authentication_cancel_bc_rn03);

        setTitleResId(R.string.q1_real_name_authentication);
        setCloseButtonVisible(false);
        realNameEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);

        cancelView.setText(ResUtils.getString(R.string.q1_direct_payment));

        bindClickById(R.id.tv_authentication_confirm_bc_rn02, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                submitAuth();
            }
        });

        // Checking when focus leaves the ID field shows the format error early. The returned
        // boolean is ignored here; submitAuth checks again.
        idCardEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean isFocus) {
                if (!isFocus) {
                    isIdCardValid();
                }
            }
        });

        // With pay type 3, the skip-and-pay button is removed and only the back button is offered.
        // Any other value shows the button and binds it to payFreeParams.
        if (ServiceLocator.getConfigService().getPayType() == 3) {
            cancelView.setVisibility(View.GONE);
            setBackButtonVisible(true);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            bindClick(cancelView, new ClickListener() {
                @Override
                public void onViewClicked(View view) {
                    payFreeParams();
                }
            });
        }
    }

    private void payFreeParams() {
        PayParams payParams = (PayParams) Q1Sdk.getInstance().getCache(CommConstants.KEY_SHARED_PARAMS_FREE, null);
        // With nothing cached, neither the skip button nor a successful verification starts a
        // payment.
        if (payParams == null) {
            return;
        }
        sdkManager.pay(payParams);
        // The cache entry is removed only after pay is called, so a second call finds null and
        // does nothing.
        Q1Sdk.getInstance().removeCache(CommConstants.KEY_SHARED_PARAMS_FREE);
    }
    /**身份证校验*/
    private boolean isIdCardValid() {
        if(!MatcherUtils.isIDNumber(idCardEdit.getText())){
            showErrorTip(ResUtils.getString(R.string.q1_wrong_format_id_card));
            return false;
        }else{
            return true;
        }
    }

    /**实名认证逻辑*/
    private void submitAuth() {
        String realName = realNameEdit.getText();
        String idCard = idCardEdit.getText();
        // Checks run in order: name empty or invalid, ID empty, ID format, then network. The first
        // one that fails shows its tip and stops the submit.
        if (TextUtils.isEmpty(realName) || !MatcherUtils.isVaildationName(realName)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_real_name));
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_id_card));
            return;
        }
        if (!isIdCardValid()) {
            return;
        }

        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        // Runs only after isIdCardValid passed, so getAgeByIdCard only ever receives a well-formed
        // ID number.
        age = StringUtil.getAgeByIdCard(idCard);

        AnalyticsManager.getInstance().trackRealNameBegin();

        ApiClient.verifyRealName(AesCipher.encrypt(realName), AesCipher.encrypt(idCard), new InnerCallback<String>() {
            @Override
            public void onSuccess(String object, String message) {
                handleAuthSuccess(object, message);
            }

            // Not an override. It is a helper on the anonymous callback that onSuccess delegates
            // to.
            public void handleAuthSuccess(String data, String message) {
                // 更新实名认证状态
                ApiClient.refreshTokens(new DefaultLoginCallback.Builder()
                        .isAuth(true)
                        .build(), true);
                // 0 marks success. The failure path forwards the server's own code instead.
                notifyAuthResult(0, message, age);
                // A successful verification continues straight into the payment that was waiting,
                // if one is cached.
                payFreeParams();
            }

            @Override
            public void onFailure(int code, String message) {
                Q1ToastUtils.showTips(message);
                notifyAuthResult(code, message, age);
            }
        });

    }

    private void notifyAuthResult(int result, String message, int age) {
        authResult.setResult(result);
        authResult.setMessage(message);
        authResult.setAge(age);
        CallbackManager.getInstance().onAuthResult(authResult);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_authentication;
    }

    @Override
    public String getPageId() {
        return "RN";
    }

}
