/*
 * Handles the order-creation response of a payment. A loading dialog is shown on start and
 * dismissed on finish. A response with code 1 reports the pay event, notifies the optional
 * OrderCallBack, dismisses the SDK dialogs and opens the pay URL in CodePayActivity or
 * FreeActivity, depending on isSupport. Other codes and transport failures show a toast, notify
 * the OrderCallBack and pass a FreeBo with code and message to CallbackManager.onFreeResult. One
 * FreeBo instance is reused across these calls.
 */
package com.q1.sdk.callback;

import android.content.Context;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.R;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.OrderEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.free.CodePayActivity;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.LoadingDialog2;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

/**
 * 默认充值的callback
 */

public class DefaultPaymentCallback implements ResponseCallback<OrderEntity> {

    private PayParams payParams;
    private boolean isSupport;
    private String type;
    private Context mContext;
    /**
     * Shared by the success and failure paths; each path overwrites only the fields it sets.
     */
    private FreeBo mPaymentBo = new FreeBo();
    /**
     * Optional; set through setOrderCallBack and null-checked before each use.
     */
    private OrderCallBack callBack;
    private LoadingDialog2 payLoadingDialog;

    public DefaultPaymentCallback(Context context, PayParams params, boolean isSupport, String type) {
        this.payParams = params;
        this.isSupport = isSupport;
        this.type = type;
        this.mContext = context;

        if (payLoadingDialog == null) {
            payLoadingDialog = new LoadingDialog2(context, "");
        }

    }

    @Override
    public void onStart() {
        if (null != payLoadingDialog) {
            payLoadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (null != payLoadingDialog) {
            payLoadingDialog.dismiss();
        }
    }

    public void setOrderCallBack(OrderCallBack orderCallBack) {
        callBack = orderCallBack;
    }

    @Override
    public void onSuccess(OrderEntity data) {
        Q1LogUtils.d("xxxxxxxxxxxx" + "onSuccess: " + data);

        Q1LogUtils.d("use pay coupon success: ");
        // Runs before the null check, so even a null response triggers a refresh.
        if (callBack != null) {
            callBack.onRefreshOrder();
        }
        // A null response ends here with no toast and no result callback.
        if (data == null) return;
        // Any code other than 1 is a business failure; it is not reported through reportPayEvent.
        if (data.getCode() != 1) {
            Q1ToastUtils.showTips(data.getMessage());
            if (callBack != null) {
                callBack.onOrderFailure(data.getMessage());
            }
            mPaymentBo.code = data.getCode();
            mPaymentBo.message = data.getMessage();
            CallbackManager.getInstance().onFreeResult(mPaymentBo);
            return;
        }
        // Result 0 is what marks the event with the payOrderOk action.
        reportPayEvent(0, data.getMessage());
        String url = data.getUrl();
        // The order number comes from the request params, not from the response.
        String finalOrderID = payParams.orderNo;

        Q1LogUtils.d(callBack + "PayCenterDialog url: " + url);
        if (callBack != null) {
            callBack.onOrderSuccess();
        }
        ServiceLocator.getViewManager().dismissAllDialogs();
        // false opens CodePayActivity with the pay type; true opens FreeActivity with the FreeBo
        // carrying the order number.
        if (!isSupport) {
            CodePayActivity.launch(Q1Sdk.getInstance().getActivity(), url, type, finalOrderID);
        } else {
            mPaymentBo.orderNo = finalOrderID;
            FreeActivity.startWithBo(url, mPaymentBo);
        }
    }

    @Override
    public void onFailure(int errorCode, Throwable e) {
        // getMessage may be null. The contains checks below are then skipped.
        String msg = e.getMessage();
        Q1LogUtils.d("use pay coupon onFailure: " + msg);
        // Example: errorCode 500 gives the service-error string. Error -10, or a message
        // containing "timeout", gives the network hint, which replaces any earlier text.
        if (errorCode == 500) {
            msg = ResUtils.getString(R.string.q1_service_err);
        }
        if (errorCode == -10 || (msg != null && (msg.contains("UnknownHostException")
                || msg.contains("SocketTimeoutException") || msg.contains("timeout")))) {
            msg = ResUtils.getString(R.string.q1_hint_network);
        }
        if (callBack != null) {
            callBack.onOrderFailure(msg);
        }
        reportPayEvent(errorCode, msg);
        Q1ToastUtils.showTips(msg);
        // Only error 4 maps to the sign-error result; every other code maps to the general free
        // error.
        if (errorCode == 4) {
            mPaymentBo.code = CommResultCode.RESULT_FREE_ORDER_SIGN_ERROR;
        } else {
            mPaymentBo.code = CommResultCode.RESULT_FREE_ERROR;
        }
        // The result carries the raw exception message, not the localized text shown in the toast.
        mPaymentBo.message = e.getMessage();
        CallbackManager.getInstance().onFreeResult(mPaymentBo);
    }

    /**
     * Example: result 500 with msg "X" sets extra to the wrapped extra + ";code=500;msg=X". Any
     * nonzero result keeps the action set by getPaymentEventParams.
     */
    private void reportPayEvent(int result, String msg) {
        if (payParams == null) {
            Q1LogUtils.d("Order():reportPayEvent payParams is null");
            return;
        }
        String extra = Q1Utils.wrapperPayExtra(payParams);
        EventParams eventParams = Q1Utils.getPaymentEventParams(payParams, extra);
        eventParams.setExtra(extra + ";code=" + result + ";msg=" + msg);
        if (result == 0) {
            eventParams.setAction("payOrderOk");
        }
        AnalyticsManager.getInstance().saveAndTrackEvent(eventParams);
    }

    /**
     * onRefreshOrder fires on every success response, onOrderSuccess only for code 1, and
     * onOrderFailure for other codes and transport failures.
     */
    public interface OrderCallBack {
        void onOrderSuccess();

        void onRefreshOrder();

        void onOrderFailure(String msg);
    }
}
