/*
 * Handles the outcome of a real-name authentication request. On success it shows a loading dialog,
 * takes a snapshot of the user's read-name status and starts a one-second tick that gives up after
 * three ticks. Meanwhile refreshSession re-requests tokens 500 ms after each unchanged response
 * until the status changes or the time runs out. stopTimer then turns the final status into a
 * toast and an AuthResult sent through CallbackManager, and closes the login or addiction flow. On
 * failure it reports, shows a toast and forwards the error code at once, without any timer.
 */
package com.q1.sdk.callback;

import android.os.Handler;

import com.q1.sdk.R;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.LoadingDialog;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * @classname: DefaultAuthCallback
 */
public class DefaultAuthCallback implements InnerCallback<String> {

    /**
     * Reused for every result this instance reports; setResult overwrites its fields instead of
     * creating a new object.
     */
    private AuthResult result = new AuthResult();
    private String message;
    /**
     * Age supplied by the creator and copied into every AuthResult this instance sends.
     */
    private int age;
    private int jumpType;


    public DefaultAuthCallback(int age, int jumpType) {
        this.age = age;
        this.jumpType = jumpType;
        Q1LogUtils.d("DefaultAuthCallback: jump:" + jumpType + ",getJumpAuthState:" + CommConstants.getJumpAuthState() + ",getGameJumpVisitorState:" + CommConstants.getGameJumpVisitorState());
    }

    @Override
    public void onSuccess(String data, String message) {
        // 开始计时并刷新实名认证状态
        startTimer();
        // refreshSession compares against the status snapshot that startTimer has just taken, so
        // startTimer must run first.
        refreshSession();
        // 重置在线时间统计
        ServiceLocator.getOnlineTimeManager().resetOnlineTime();
        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REAL_AUTH_SUC, ReportHelper.buildResultMap(message, 0));
    }

    /*************************************************************  刷新用户信息 start ****************************/
    private Handler mTimerHandler = new Handler();
    /**
     * Ticks elapsed since startTimer; at 3 the wait has timed out, and refreshSession stops
     * scheduling polls once it reaches 3.
     */
    private int mTime = 0;
    /**
     * Read-name status captured in startTimer; refreshSession treats any different value as a
     * change.
     */
    private int mReadNameStatus;
    private LoadingDialog mDialogShow = new LoadingDialog();

    private void startTimer() {
        Q1LogUtils.d("startTimer:");
        // The dialog is shown only if it is not already visible, so a repeated success does not
        // open a second one.
        if (!mDialogShow.isShowing()) {
            mDialogShow.show(); //开始计时
        }
        // Resetting to 0 restarts the three-tick window.
        mTime = 0; //重置
//        刷新状态 超时时间倒计时
        mTimerHandler.postDelayed(task, 1000);
        UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
        // The snapshot is taken after the first tick is posted; getUserInfo must return non-null
        // here.
        mReadNameStatus = userInfo.getReadNameStatus();
        Q1LogUtils.d("mReadNameStatus:" + mReadNameStatus);
    }

    /**
     * Runs on mTimerHandler once per second: ticks 1 and 2 reschedule it and tick 3 calls
     * stopTimer, so the dialog stays up for about three seconds at most.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            mTime += 1;
            Q1LogUtils.d("mTime:" + mTime + "我走了这里");
            if (mTime >= 3) { //超时
                stopTimer();
            } else {
                Q1LogUtils.d("mTimerHandler.postDelayed:" + mTime + "我走了这里");
                mTimerHandler.postDelayed(task, 1000);
            }
        }
    };

    /**
     * Ends the wait using the latest status: 1 or 2 shows its message and reports 0, 3 shows its
     * message and reports RESULT_AUTH_FAIL before stopping, and a banned user gets no AuthResult
     * at all.
     */
    private void stopTimer() {
        UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
        int currentStatus = userInfo.getReadNameStatus();
        Q1LogUtils.d("stopTimer:" + mReadNameStatus + "mReadNameStatusResult:" + currentStatus);
        mDialogShow.dismiss();
        // Removing the pending tick keeps the task from calling stopTimer a second time when the
        // wait ends early through refreshSession.
        mTimerHandler.removeCallbacks(task);
        boolean isBanned = ServiceLocator.getUserManager().checkBanned(userInfo);
        if (isBanned == true) {
            Q1LogUtils.d("封号结果xxxxxxxxxx1");
            return;
        }
        if (currentStatus == 1) {
            message = ResUtils.getString(R.string.q1_auth_suc);
            Q1ToastUtils.showTips(message);
        }
        if (currentStatus == 2) {
            message = ResUtils.getString(R.string.q1_auth_loading);
            Q1ToastUtils.showTips(message);
        }
        if (currentStatus == 3) {
            message = ResUtils.getString(R.string.q1_auth_fail);
            Q1ToastUtils.showTips(message);
            setResult(CommResultCode.RESULT_AUTH_FAIL, message, age);
            return; //认证失败后不进行后续的跳转
        }
        // Reached for any status other than 3; for values other than 1 and 2, message keeps its
        // earlier value, which is null on a fresh instance.
        setResult(0, message, age);
        // When neither jump flag is set, the addiction check closes the flow; otherwise the user
        // center is notified and login finishes with the refreshed user.
        if (!CommConstants.getJumpAuthState() && !CommConstants.getGameJumpVisitorState()) {
            ServiceLocator.getViewManager().checkAddictionThenFinish();
        } else {
            ServiceLocator.getUserManager().notifyUserCenterStateChanged(0);
            ServiceLocator.getViewManager().finishLogin(userInfo);
        }
    }

    /**
     * Schedules one more refreshSession 500 ms later on a new Handler bound to the calling
     * thread's Looper.
     */
    private void timerRefresh() {
        Handler refreshHandler = new Handler();
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSession();
            }
        }, 500);

    }

    private void refreshSession() {
        ApiClient.refreshTokens(new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity data, String message) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.buildResultMap(message, 0));
                // A null from setLoginEntity ends the wait at once; stopTimer then decides the
                // outcome through checkBanned.
                UserInfo userInfo = ServiceLocator.getUserManager().setLoginEntity(data);
                if (userInfo == null) {
                    Q1LogUtils.d("封号结果xxxxxxxxxx2");
                    stopTimer();
                } else {
                    int currentStatus = ServiceLocator.getUserManager().getUserInfo().getReadNameStatus();
                    Q1LogUtils.d(mReadNameStatus + "mReadNameStatusResult:" + currentStatus);
                    // Any status other than 3 clears the saved auth-tip flag.
                    if (currentStatus != 3) {
                        Q1SpUtils.saveAuthTipStatus(false);
                    }
                    // From the third tick on, no more polls are scheduled and the timer task alone
                    // calls stopTimer.
                    if (mTime < 3) {
                        Q1LogUtils.d("mTime < 3:" + mTime);
                        // A change to 1 ends the wait early; a change to 2 or 3 only reports and
                        // stops polling, leaving the timer to finish; an unchanged or other status
                        // polls again after 500 ms. E.g. snapshot 0 and server 0 gives another
                        // poll, while server 1 calls stopTimer now.
                        if (currentStatus != mReadNameStatus) {
                            Q1LogUtils.d("mReadNameStatusResult:" + currentStatus + "->>" + mReadNameStatus);
                            if (currentStatus == 1) {
                                Q1LogUtils.d("readNameStatus suc");
                                ReportHelper.reportEventNoParams(ReportConstants.USER_REAL_AUTH_SUC);
                                stopTimer();
                            } else if (currentStatus == 2) {
                                Q1LogUtils.d("xxxx loading 1");
                                ReportHelper.reportEventNoParams(ReportConstants.USER_REAL_AUTH_ING);
                            } else if (currentStatus == 3) {
                                ReportHelper.reportEventNoParams(ReportConstants.USER_REAL_AUTH_FAILED);
                                Q1LogUtils.d("xxxx loading 2");
                                Q1LogUtils.d("readNameStatus fail");
                            } else {
                                Q1LogUtils.d("mRefreshHandler.sendMessageDelayed   1");
                                timerRefresh();
                            }
                        } else {
                            Q1LogUtils.d("mRefreshHandler.sendMessageDelayed   2");
                            timerRefresh();
                        }
                    }
                }

            }

            // A failed refresh only reports; no further poll is scheduled, so the timer ends the
            // wait.
            @Override
            public void onFailure(int code, String errorMsg) {
                Q1LogUtils.d("refreshSession msg:" + errorMsg);
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportHelper.buildResultMap(errorMsg, code));
            }
        }, true);

    }

    /*************************************************************  刷新用户信息 ****************************/

    @Override
    public void onFailure(int code, String errorMsg) {
        // Reports, shows a toast and forwards the server code straight away with the stored age.
        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REAL_AUTH_FAILED, ReportHelper.buildResultMap(errorMsg, code));
        Q1ToastUtils.showTips(errorMsg);
        setResult(code, errorMsg, age);
        // Code -1 also closes all dialogs and, when either jump flag is set, finishes login with
        // the current user.
        if (code == -1) {
            ServiceLocator.getViewManager().dismissAllDialogs();
            if (CommConstants.getJumpAuthState() || CommConstants.getGameJumpVisitorState()) {
                ServiceLocator.getViewManager().finishLogin(ServiceLocator.getUserManager().getUserInfo());
            }
        }
    }

    /**
     * Every path that reports an auth result ends here and hands the shared AuthResult to
     * CallbackManager.onAuthResult.
     */
    private void setResult(int code, String errorMsg, int age) {
        result.setResult(code);
        result.setMessage(errorMsg);
        result.setAge(age);
        CallbackManager.getInstance().onAuthResult(result);
    }
}
