/*
 * Runs the anti-addiction check on a repeating schedule: the Timer fires ScheduleTask, which posts
 * message 1 to the handler, and the handler fetches the addiction status for the current user. A
 * successful result is turned into a welcome tip, a login completion or a limit dialog, depending
 * on the remaining seconds. Three stored flags mark whether a check has already run and whether
 * the hour and half-hour tips were shown, so each tip shows once until clearRecords resets them. A
 * failed request is sorted by error code into a token refresh, a limit dialog or just a report.
 */
package com.q1.sdk.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 反沉迷管理
 */
public class AddictionManager {
    /**
     * Set to null by stopSchedule; startSchedule then builds a new Timer, because a cancelled
     * Timer cannot schedule again.
     */
    private Timer timer;
    /**
     * The task now scheduled; startSchedule cancels it before scheduling a fresh one.
     */
    private ScheduleTask task;
    private static AddictionManager instance;

    /**
     * Kept across ticks, so when a later user info has an empty name the previous value is still
     * used in the welcome text.
     */
    private String userName;

    private AddictionManager() {
        timer = new Timer();
        task = new ScheduleTask();
    }

    /**
     * Lazily builds the single instance with a double check under a class lock; the constructor
     * makes a Timer and a task but schedules nothing until startSchedule is called.
     */
    public static AddictionManager getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new AddictionManager();
                }
            }
        }
        return instance;
    }

    //定时器消息处理
    private Handler handler = new Handler() {
        // The Handler is built with no looper argument, so it runs on the looper of the thread
        // that created the instance; what 1, sent by ScheduleTask on each tick, is the only
        // message it handles.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //消息处理
            if (msg.what == 1) {
                final UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
                // With no user info the tick ends here and no request is sent.
                if (userInfo == null) return;

                if (!TextUtils.isEmpty(userInfo.getUserName())) {
                    userName = userInfo.getUserName();
                    // Eleven-digit names are masked by getStarMobile before they appear in the
                    // welcome text.
                    if (MatcherUtils.isNumber11(userName)) {
                        userName = StringUtil.getStarMobile(userName);
                    }
                }

                // Read once before the request and captured by the callback; the success path then
                // stores true, so the first successful check after clearRecords sees false and
                // later checks see true.
                final boolean isLogin = SpUtils.getBoolean(SpConstants.SP_ADDICTION_IS_LOGIN, false);

                ApiClient.fetchAddiction(new InnerCallback<AddictionEntity>() {
                    @Override
                    public void onSuccess(AddictionEntity result, String msg) {
                        handleAddiction(result, msg);
                    }

                    public void handleAddiction(final AddictionEntity result, final String msg) {
                        if (result == null) {
                            return;
                        }
                        Q1LogUtils.d(result.getRealNameStatus() + "start RemainTime " + isLogin);
                        result.setMsg(msg);
                        SpUtils.putBoolean(SpConstants.SP_ADDICTION_IS_LOGIN, true);

                        Q1LogUtils.d("start isLogin " + isLogin);
                        // A remaining time of -1 skips every time tip; only the first check acts,
                        // by completing login through finishLogin.
                        if (result.getRemainTime() == -1) {
                            //非登录状态 弹出欢迎
                            if (!isLogin) {
                                ServiceLocator.getViewManager().finishLogin(userInfo);
                            }
                        } else {
                            // Zero shows the total-time limit dialog and then falls through; hours
                            // and minutes are both 0, so none of the tip branches below match.
                            if (result.getRemainTime() == 0) {
                                result.setType(CommResultCode.RESULT_ADDICTION_GRAND_TOTAL);
                                ServiceLocator.getViewManager().showAddictionDialog(result);
                            }
                            // For example 5400 seconds gives 1 hour 30 minutes, and 1799 gives 0
                            // hours 29 minutes because leftover seconds are dropped.
                            int hours = result.getRemainTime() / 3600;
                            int minutes = result.getRemainTime() % 3600 / 60;
                            String welcomeMsg;
                            if (isLogin) {
                                welcomeMsg = String.format(ResUtils.getString(R.string.q1_login_addiction_welcome), userName, result.getMsg());
                            } else {
                                welcomeMsg = String.format(ResUtils.getString(R.string.q1_addiction_welcome), userName, result.getMsg());
                            }
                            Q1LogUtils.d(isLogin + "allTime:" + result.getMsg() + SpUtils.getBoolean(SpConstants.SP_ADDICTION_IS_HOURS));
                            // More than an hour on the first check, such as 5400, shows the tip
                            // and notifies the game of login, then returns without touching the
                            // hour or half-hour flags; on later checks more than an hour matches
                            // no branch.
                            if ((hours > 1 || hours == 1 && minutes > 0) && !isLogin) {
                                Q1LogUtils.d("allTime:大于一个小时的普通登录");

                                showWelcome(isLogin, welcomeMsg);
                                return;
                            }
                            // && binds tighter than ||, so the IS_HOURS guard applies only to the
                            // 31 to 59 minute case: exactly 3600 shows a tip on every tick, while
                            // 2400 (40 minutes) shows once until clearRecords.
                            if (hours == 1 && minutes == 0 || hours == 0 && minutes > 30 && !SpUtils.getBoolean(SpConstants.SP_ADDICTION_IS_HOURS)) {

                                Q1LogUtils.d("allTime:一小时内");

                                showWelcome(isLogin, welcomeMsg);
                                SpUtils.putBoolean(SpConstants.SP_ADDICTION_IS_HOURS, true);
                                ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_TIME_REST_HOUR);
                            }
                            // Between 1 and 30 minutes shows once per IS_MINUTES flag; under 60
                            // seconds gives minutes 0 and no tip.
                            if (hours == 0 && minutes > 0 && minutes <= 30 && !SpUtils.getBoolean(SpConstants.SP_ADDICTION_IS_MINUTES)) {

                                Q1LogUtils.d("allTime:半小时内");
                                showWelcome(isLogin, welcomeMsg);
                                SpUtils.putBoolean(SpConstants.SP_ADDICTION_IS_MINUTES, true);
                                ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_TIME_REST_HALF_HOUR);
                            }
                        }
                    }

                    // An auth failure reports and refreshes tokens; the total-time and
                    // not-game-time codes show the addiction dialog with the server message; any
                    // other code is only reported.
                    @Override
                    public void onFailure(final int errCode, final String errMsg) {
                        Q1LogUtils.d(" 请求 防沉迷 onFailure :" + errMsg);
                        AddictionEntity result = new AddictionEntity();
                        result.setMsg(errMsg);
                        if (errCode == CommResultCode.RESULT_ADDICTION_AUTH_FAIL) {
                            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_REALNAME_FAILED);
                            // On success the refreshed login entity is stored first, then either
                            // forced authentication is shown or login is completed for the updated
                            // user.
                            ApiClient.refreshTokens(new InnerCallback<LoginEntity>() {
                                @Override
                                public void onSuccess(LoginEntity result, String msg) {
                                    handleRefresh(result, msg);
                                }

                                public void handleRefresh(LoginEntity result, String msg) {
                                    //更新会话
                                    ServiceLocator.getUserManager().setLoginEntity(result);
                                    if (ServiceLocator.getConfigService().isForceAuth()) {
                                        ServiceLocator.getViewManager().showAuthentication(SessionState.getInstance().getState());
                                    } else {
                                        ServiceLocator.getViewManager().finishLogin(ServiceLocator.getUserManager().getUserInfo());
                                    }
                                    Map<String, Object> logResult = ReportHelper.buildResultMap(msg, 0);
                                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REFRESH_SESSION_SUC, logResult);

                                }

                                @Override
                                public void onFailure(int errCode, final String errMsg) {
                                    Q1LogUtils.d("refreshSession msg:" + errMsg);
                                    Map<String, Object> logResult = ReportHelper.buildResultMap(errMsg, errCode);
                                    ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, logResult);
                                }
                            }, true);
                            return;
                        } else if (errCode == CommResultCode.RESULT_ADDICTION_GRAND_TOTAL) {
                            result.setType(errCode);
                            result.setMsg(errMsg);
                            showAddictionDialog(result);
                            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_TIME_LIMIT);

                        } else if (errCode == CommResultCode.RESULT_ADDICTION_NOT_GAME) {
                            result.setType(errCode);
                            result.setMsg(errMsg);
                            showAddictionDialog(result);
                            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_TIME_NOT_ALLOWED);
                        } else {
                            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_REQUEST_FAILED);
                        }
                    }
                });
            }
        }
    };

    private void showAddictionDialog(AddictionEntity result) {
        ServiceLocator.getViewManager().showAddictionDialog(result);
    }

    /**
     * When this is not a repeat check, it first tells the game login succeeded, with code 0 and
     * the current user info, and then shows the tip; a repeat check only shows the tip.
     */
    private void showWelcome(Boolean isLogin, final String msg) {
        if (!isLogin) {
            Q1LogUtils.d("setWelcome 防沉迷登录通知游戏登录成功");
            CallbackManager.getInstance().onLoginResult(0, ServiceLocator.getUserManager().getUserInfo(), ResUtils.getString(R.string.q1_login_response_success));
            ServiceLocator.getViewManager().showTip(msg);

        } else {
            Q1LogUtils.d("setWelcome 游戏间隔刷新提示");
            ServiceLocator.getViewManager().showTip(msg);
        }

    }

    //定时任务
    class ScheduleTask extends TimerTask {

        /**
         * Runs on the Timer thread and only posts a message, so the request and UI work happen on
         * the handler's thread.
         */
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * 定时 按间隔执行
     */
    public void startSchedule(long intervalMills) {
        // A TimerTask cannot be scheduled twice, so the old one is cancelled and a new one made;
        // delay 0 runs the first check at once, then every intervalMills. Scheduling errors, such
        // as IllegalArgumentException for a non-positive interval, are caught and not rethrown.
        try {
            if (timer == null) {
                timer = new Timer();
            }
            if (timer != null && task != null) {
                task.cancel();
            }
            task = new ScheduleTask();
            timer.schedule(task, 0, intervalMills);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * 定时 关闭
     */
    public void stopSchedule() {
        try {
            Q1LogUtils.d("stopSchedule");
            // Nulling the cancelled Timer lets the next startSchedule create a usable one.
            if (timer != null) {
                timer.purge();
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                handler.removeCallbacks(task);
            }

        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    /**
     * 防沉迷 存储 重置
     */
    public void clearRecords() {
        // Resets all three flags, so the next check counts as a fresh login and the hour and
        // half-hour tips can show again.
        SpUtils.putBoolean(SpConstants.SP_ADDICTION_IS_HOURS, false);
        SpUtils.putBoolean(SpConstants.SP_ADDICTION_IS_MINUTES, false);
        SpUtils.putBoolean(SpConstants.SP_ADDICTION_IS_LOGIN, false);
    }
}
