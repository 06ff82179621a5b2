/*
 * Relays SDK results to the game's listeners. Each public method fetches the Q1Callback,
 * ClickCallback or H5Callback that Q1Sdk currently holds, wraps the raw code and message into a
 * result object where needed, and calls the matching listener method. Most methods return quietly
 * when no listener is set, but some side effects are ordered around that check: the
 * password-change path records login state before it, and the coupon-payment path closes its
 * activity and reports analytics before it. Login and payment results also feed AnalyticsManager.
 * Apart from the lazily created singleton instance, the class keeps no state.
 */
package com.q1.sdk.callback;

import bolts.Task;

import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.free.CouponPayActivity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.impl.StringRecordService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.concurrent.Callable;

/**
 * @classname: CallbackManager
 */
public class CallbackManager {

    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * reference to a partly constructed instance.
     */
    private volatile static CallbackManager sInstance = null;

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (CallbackManager.class) {
                // The second check, made inside the class lock, stops two threads that both saw
                // null from each creating an instance; the outer check lets later calls skip the
                // lock.
                if (sInstance == null) {
                    sInstance = new CallbackManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 登录 回调结果
     */
    public void onLoginResult(int result, UserInfo entity, String message) {
        // With no Q1Callback registered, nothing below runs: no login state, no analytics and no
        // new-user marking.
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(result);
        loginResult.setMessage(message);
        // Only a non-null entity whose id StringRecordService reports as flagged is marked as a
        // new user before it reaches the listener.
        if (entity != null && StringRecordService.getInstance().isFlagSet(entity.getUserId())) {
            entity.setNewUser(true);
            StringRecordService.getInstance().hasFlag(entity.getUserId());
        }
        loginResult.setUserInfo(entity);
        Q1LogUtils.d("onLoginResult" + result);
        // Code 0 is success: login state, the sdk-login flag and a login event carrying the user
        // id are recorded, and entity must be non-null on this path because its id is read.
        if (result == 0) {
            ServiceLocator.getUserManager().setLoginState(result);
            EventParams eventParams = new EventParams.Builder().userId(entity.getUserId())
                    .extra("from=AndroidSdk").build();
            AnalyticsManager.getInstance().trackSdkLogin(eventParams);
            Q1Sdk.getInstance().setSdkLogin(true);
        } else {
            // Failure events carry the message and source in extra, e.g. message "timeout" gives
            // "msg=timeout;from=AndroidSdk".
            EventParams eventParams = new EventParams.Builder().extra("msg=" + message + ";from=AndroidSdk").build();
            AnalyticsManager.getInstance().trackSdkLoginError(eventParams);
            // Code -1062 is tracked twice: once as a generic login error and once through
            // trackSimulatorLoginError, using the same params.
            if (result == -1062) {
                AnalyticsManager.getInstance().trackSimulatorLoginError(eventParams);
            }
        }
        // The listener is called last, after all analytics, on the caller's thread; payment
        // results instead are posted to the UI thread.
        callback.onLoginCallback(loginResult);
    }

    /**
     * 修改密码 回调结果
     */
    public void onChangPasswordLoginResult(int result, UserInfo entity, String message) {
        // Login state is set before the listener check, so it is stored for every result code, not
        // only 0, even when no Q1Callback is registered.
        ServiceLocator.getUserManager().setLoginState(result);
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(result);
        loginResult.setMessage(message);
        if (entity != null && StringRecordService.getInstance().isFlagSet(entity.getUserId())) {
            entity.setNewUser(true);
            StringRecordService.getInstance().hasFlag(entity.getUserId());
        }
        loginResult.setUserInfo(entity);
        Q1LogUtils.d("onLoginResult");
        callback.onChangPasswordLoginCallback(loginResult);
    }

    public void onBindAccountResult(BindingResult bindingResult) {
        Q1Callback callback = Q1Sdk.getInstance().getQ1Callback();
        if (callback == null) {
            return;
        }
        callback.onBindingCallback(bindingResult);
    }

    public void onAuthResult(AuthResult authResult) {
        Q1Callback callback = Q1Sdk.getInstance().getQ1Callback();
        if (callback == null) {
            return;
        }
        callback.onAuthCallback(authResult);
    }

    /**
     * Reads the PayParams cached under "reportFreeParamsInfo" and sends one of three payment
     * events; when nothing is cached it only logs and sends no event.
     */
    private void reportPayEvent(int result, String msg) {
        // 支付参数从缓存读取
        PayParams payParams = (PayParams) Q1Sdk.getInstance().getCache("reportFreeParamsInfo", null);
        if (payParams == null) {
            Q1LogUtils.d("dispatchFreeResult():reportPayEvent payParams is null");
            return;
        }
        String extra = Q1Utils.wrapperPayExtra(payParams);
        EventParams eventParams = Q1Utils.getPaymentEventParams(payParams, extra);
        // Appends the outcome to the extra string, e.g. result 0 with msg "ok" gives extra +
        // ";code=0;msg=ok".
        eventParams.setExtra(extra + ";code=" + result + ";msg=" + msg);
        // 0 is reported as pay end and RESULT_FREE_CANCEL as cancel; every other code is reported
        // as an error.
        if (result == 0) {
            AnalyticsManager.getInstance().trackPayEnd(eventParams);
        } else if (result == CommResultCode.RESULT_FREE_CANCEL) {
            AnalyticsManager.getInstance().trackPayCancel(eventParams);
        } else {
            AnalyticsManager.getInstance().trackPayError(eventParams);
        }
    }

    public void onFreeResult(FreeBo freeBo) {
        // The handled flag makes a second call with the same FreeBo a no-op, so the coupon screen,
        // analytics and listener each see a result once.
        if (freeBo.handled) {
            // 防止重复回调
            return;
        }
        freeBo.handled = true;
        dispatchFreeResult(freeBo.code, freeBo.message);
    }

    public void dispatchFreeResult(int result, String msg) {
        Q1LogUtils.d("dispatchFreeResult(): code = [" + result + "], message = [" + msg + "]");
        // Both 0 and RESULT_FREE_FINISH close the coupon payment screen; other codes leave it
        // open.
        if (result == 0 || result == CommResultCode.RESULT_FREE_FINISH) {
            // 关闭coupon支付相关Activity
            CouponPayActivity.finishCouponPay();
        }
        Q1LogUtils.d("dispatchFreeResult():start reportPayEvent]");
        // Analytics are sent before the listener check, so payment events are recorded even when
        // no Q1Callback is set.
        reportPayEvent(result, msg);
        final Q1Callback callback = getCallback();
        final PaymentResult paymentResult = new PaymentResult();
        paymentResult.setMessage(msg);
        paymentResult.setResult(result);
        if (callback == null) {
            return;
        }
        // The listener is posted to the UI thread through the Bolts UI executor rather than called
        // inline.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                callback.onPaymentCallback(paymentResult);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    public void onAgreeResult(Boolean agree) {
        Q1Callback callback = Q1Sdk.getInstance().getQ1Callback();
        if (callback == null) {
            return;
        }
        callback.onAgreePriCallback(agree);
    }

    private Q1Callback getCallback() {
        return Q1Sdk.getInstance().getQ1Callback();
    }

    /**
     * token 更新 回调结果
     */
    public void onUpdateTokenResult(String data, int result) {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        // The refresh-token event comes after the null check, so it is reported only when a
        // listener exists.
        ReportHelper.reportEventNoParams(ReportConstants.UPGRADE_GAME_REFRESH_TOKEN);
        callback.onUpdateTokenCallback(data, result);
    }

    public void onUpLoadImageResult(int code, String message, UploadEntity.ResultEntity resultEntity) {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        callback.onUpLoadImageResult(code, message, resultEntity);
    }

    public void onSwitchAccountCallback() {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        callback.onSwitchAccountCallback();
    }

    /**
     * Returns null, after logging, when Q1Sdk holds no ClickCallback; otherwise it returns that
     * callback unchanged.
     */
    private ClickCallback getClickCallback() {
        ClickCallback callback = Q1Sdk.getInstance().getClickCallback();
        if (callback == null) {
            Q1LogUtils.d("ClickCallback is null");
            return null;
        } else {
            return callback;
        }
    }

    public void onClickRechargeCallback() {
        ClickCallback callback = getClickCallback();
        if (callback == null) {
            Q1LogUtils.d("ClickCallback is null");
            return;
        }
        callback.onClickRechargeCallback();
    }

    /*************************************************************  h5 回调处理  ****************************/

    /**
     * h5 统计事件回调
     */
    public void onH5TrackEventCallback(String eventName, String eventData) {
        // A missing H5Callback is logged and the event is dropped; otherwise the name and data are
        // passed on as given.
        H5Callback callback = Q1Sdk.getInstance().getH5Callback();
        if (callback == null) {
            Q1LogUtils.d("H5Callback is null");
            return;
        }
        callback.onTrackEvent(eventName, eventData);
    }
    /*************************************************************  h5 回调处理  ****************************/
}
