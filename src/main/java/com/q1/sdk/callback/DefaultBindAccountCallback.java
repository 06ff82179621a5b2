/*
 * Completes an account-binding request. On success it refreshes tokens through a
 * DefaultLoginCallback, reports result 0, closes all dialogs and logs a captcha or password
 * success event. On failure it reports the server code with a toast and logs the matching failure
 * event. codeType selects which pair of events is used, and jumpType selects the login callback.
 */
package com.q1.sdk.callback;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * @classname: DefaultBindAccountCallback
 */
public class DefaultBindAccountCallback implements InnerCallback<String> {
    /**
     * Reused and overwritten for each result this instance sends.
     */
    private BindingResult result = new BindingResult();
    private int codeType;
    private int jumpType;

    public DefaultBindAccountCallback(int codeType, int jumpType) {
        //0为验证码绑定 1为密码绑定
        this.codeType = codeType;
        this.jumpType = jumpType;
    }

    @Override
    public void onSuccess(String data, String message) {
        Q1LogUtils.d("bind account date：" + data);
        DefaultLoginCallback callback = new DefaultLoginCallback();
        // From the user center (USER_CENTER_JUMP_UI) the refresh uses a builder-made callback with
        // isAuth(true); any other jumpType uses the plain DefaultLoginCallback. The refresh starts
        // before the bind result is reported.
        ApiClient.refreshTokens(jumpType == CommConstants.USER_CENTER_JUMP_UI ? new DefaultLoginCallback.Builder().isAuth(true).build() : callback, true);
        setResult(0, message);

        ServiceLocator.getViewManager().dismissAllDialogs();
        // codeType values other than 0 and 1 send no success or failure event.
        if (codeType == 0) {
            ReportHelper.reportEventWithParams(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_SUC, ReportHelper.buildResultMap(message, 0));
        }
        if (codeType == 1) {
            ReportHelper.reportEventWithParams(ReportConstants.REQUEST_BIND_ACCOUNT_PW_SUC, ReportHelper.buildResultMap(message, 0));
        }
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        setResult(code, errorMsg);

        if (codeType == 0) {
            ReportHelper.reportEventWithParams(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_FAILED, ReportHelper.buildResultMap(errorMsg, code));
        }
        if (codeType == 1) {
            ReportHelper.reportEventWithParams(ReportConstants.REQUEST_BIND_ACCOUNT_PW_FAILED, ReportHelper.buildResultMap(errorMsg, code));
        }
    }

    private void setResult(int code, String msg) {
        result.setResult(code);
        result.setMessage(msg);
        CallbackManager.getInstance().onBindAccountResult(result);
        // Success shows no toast; a non-zero code shows its message after the listener has been
        // told.
        if (code == 0) {
            return;
        }
        Q1ToastUtils.showTips(msg);
    }
}
