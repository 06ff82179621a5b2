/*
 * Finishes a login request. On success it clears the saved account fields and the bind cache, then
 * completes or resets the login manager depending on isShanyanSupported. A session refresh only
 * stores the entity; any other login reports events by loginType and reportType, then either shows
 * the random-register dialog or logs in with the entity, and saves the account. On failure it
 * settles the manager, shows a phone-login prompt for errors 2 and 3 or a toast otherwise,
 * notifies CallbackManager, reports failure events and clears the login state. Builder collects
 * the values the constructor copies; the no-argument constructor leaves every field at its
 * default.
 */
package com.q1.sdk.callback;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.LoginManagerInterface;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;

/**
 * 默认登陆的callback
 */

public class DefaultLoginCallback implements InnerCallback<LoginEntity> {
    private int loginType;
    private String username;
    private String password;
    /**
     * Both the manager and its support flag are read once at construction, so a later change in
     * support is not seen by this instance.
     */
    private LoginManagerInterface manager = ServiceLocator.getLoginManager();
    boolean support = ServiceLocator.getLoginManager().isShanyanSupported();
    /**
     * Comes from the builder's isAuth. When true, success stores the entity, reports a refresh and
     * returns early.
     */
    private boolean isRefreshSession = false;
    private boolean isStorage = false;
    private boolean isVisitor = false;
    private boolean isUserCenter = false;
    /**
     * Independent of loginType: 1 adds the account-login event and 2 adds the upgrade-register
     * event, on both success and failure.
     */
    private int reportType;

    /**
     * Only logs the stored login type. username and password stay null, loginType and reportType
     * stay 0, and all flags stay false.
     */
    public DefaultLoginCallback() {
        Q1LogUtils.d("login xxxxx:" + Q1SpUtils.getLoginType());
    }

    public DefaultLoginCallback(Builder builder) {
        this.username = builder.userName;
        this.password = builder.passWord;
        this.loginType = builder.loginType;
        this.reportType = builder.reportType;
        this.isRefreshSession = builder.isAuth;
        this.isStorage = builder.isStorage;
        this.isVisitor = builder.isVisitor;
        this.isUserCenter = builder.isUserCenter;
        Q1LogUtils.d("login builder:" + builder.toString());
    }

    @Override
    public void onSuccess(LoginEntity loginBo, String message) {
        UserSessionManager sessionManager = ServiceLocator.getUserManager();
        sessionManager.setAccount("", "");
        SpUtils.putBoolean(SpConstants.SP_SAVE_EDIT, false);
        Q1Sdk.getInstance().putCache(CommConstants.KEY_SHARED_PARAMS_BIND, false);
        Q1LogUtils.d(loginType + ",login success" + loginBo.toString() + "isRefreshSession:" + isRefreshSession);
        // A supported manager is completed; otherwise it is reset. Failure calls finish(false)
        // instead of complete.
        if (support) {
            manager.complete();
        } else {
            manager.reset();
        }
        // The refresh path returns before any login-type report, the dialog and the account save.
        if (isRefreshSession) {
            sessionManager.setLoginEntity(loginBo);
            ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.buildResultMap(message, 0));
            return;
        }

        // These checks are separate ifs, not a chain, so one call can fire more than one event.
        if (loginType == CommConstants.LOGIN_FOR_ONE_KEY) {
            setReport(ReportConstants.REQUEST_ONE_KEY_LOGIN_SUC, message, 0);
        }

        if (loginType == CommConstants.LOGIN_FOR_WX) {
            setReport(ReportConstants.REQUEST_WX_LOGIN_SUC, message, 0);
        }
        if (loginType == CommConstants.LOGIN_FOR_QQ) {
            setReport(ReportConstants.REQUEST_QQ_LOGIN_SUC, message, 0);
        }

        // Example: reportType 2 with loginType LOGIN_FOR_ACCOUNT fires both the upgrade-register
        // and the account-login success events.
        if (reportType == 2) {
            setReport(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_SUC, message, 0);
        }

        if (loginType == CommConstants.LOGIN_FOR_PHONE) {
            setReport(ReportConstants.REQUEST_PHONE_LOGIN_SUC, message, 0);
        }

        // reportType 1 forces the account-login event whatever loginType is.
        if (loginType == CommConstants.LOGIN_FOR_ACCOUNT || reportType == 1) {
            setReport(ReportConstants.REQUEST_ACCOUNT_LOGIN_SUC, message, 0);
        }

        if (loginType == CommConstants.LOGIN_FOR_GUEST_LOGIN) {
            setReport(ReportConstants.REQUEST_VISITOR_LOGIN_SUC, message, 0);
        }

        Q1LogUtils.d("loginType:" + loginType + ",isStorage：" + isStorage);

        // Random register passes the entity, the generated credentials and the storage flag to the
        // success dialog instead of logging in directly.
        if (loginType == CommConstants.LOGIN_FOR_RANDOM_REGISTER) {
            RandomRegisterEntity randomBo = new RandomRegisterEntity();
            randomBo.setAccount(username);
            randomBo.setPass(password);
            randomBo.setStoragePermission(isStorage);
            randomBo.setLoginEntity(loginBo);
            randomBo.setRandomAccount(true);
            randomBo.setUserCenter(isUserCenter);
            ServiceLocator.getViewManager().showRegisterSuccessDialog(randomBo);
        } else {
            // The false argument and isUserCenter are passed through unchanged for every other
            // login type.
            sessionManager.loginWithEntity(loginBo, false, isUserCenter);
        }

        // Register types are saved as account logins. The field itself is rewritten, so any later
        // call on this instance sees LOGIN_FOR_ACCOUNT.
        if (loginType == CommConstants.LOGIN_FOR_REGISTER || loginType == CommConstants.LOGIN_FOR_RANDOM_REGISTER) {
            loginType = CommConstants.LOGIN_FOR_ACCOUNT;
        }

        // Save the account; falls back to the session's user name when none was given
        if (TextUtils.isEmpty(username)) {
            // getUserInfo is read from the session set above. For type 6, the session is only set
            // if showRegisterSuccessDialog sets it.
            username = ServiceLocator.getUserManager().getUserInfo().getUserName();
        }
        // password is passed as the builder set it, or null if it was never set.
        ServiceLocator.getAccountManager().saveAccount(username, password, loginType, sessionManager.getUserInfo());
    }

    @Override
    public void onFailure(int errorCode, String message) {
        if (support) {
            manager.finish(false);
        } else {
            manager.reset();
        }
        SdkManager sdkManager = ServiceLocator.getViewManager();
        Q1LogUtils.d("login onFailure errorCode:" + errorCode + ",msg:" + message + "，username：" + username);
        // Errors 2 and 3 cache the username under the shared account key and complete the manager
        // after the finish/reset above. They then report alerts and open the phone-login prompt
        // with the error code.
        if (errorCode == 3 || errorCode == 2) {
            Q1Sdk.getInstance().putCache(CommConstants.KEY_SHARED_PARAMS_ACCOUNT, username);
            manager.complete();
            if (errorCode == 2) {
                // Error 2 adds the no-bind alert event; both codes report the diff-bind-phone
                // alert.
                ReportHelper.reportEventNoParams(ReportConstants.SHOW_NOBIND_PHONE_ALERT);
            }
            ReportHelper.reportEventNoParams(ReportConstants.SHOW_MOBILE_DIFF_BINDPHONE_ALERT);
            sdkManager.showPhoneLoginPromptDialog(errorCode);
        } else {
            // Any other error shows the message as a toast, unless it is empty.
            if (!TextUtils.isEmpty(message)) {
                Q1ToastUtils.showTips(message);
            }
        }
        // Every failure reaches CallbackManager with a null entity, whatever the error code.
        CallbackManager.getInstance().onLoginResult(errorCode, null, message);

        // Unlike success, a refresh failure does not return, so the login-type failure events
        // below can still fire.
        if (isRefreshSession) {
            setReport(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, message, errorCode);
        }

        if (loginType == CommConstants.LOGIN_FOR_ONE_KEY) {
            setReport(ReportConstants.REQUEST_ONE_KEY_LOGIN_FAILED, message, errorCode);
        }

        if (loginType == CommConstants.LOGIN_FOR_WX) {
            setReport(ReportConstants.REQUEST_WX_LOGIN_FAILED, message, errorCode);
        }

        if (loginType == CommConstants.LOGIN_FOR_QQ) {
            setReport(ReportConstants.REQUEST_QQ_LOGIN_FAILED, message, errorCode);
        }

        if (reportType == 2) {
            setReport(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_FAILED, message, errorCode);
        }

        if (loginType == CommConstants.LOGIN_FOR_ACCOUNT || reportType == 1) {
            setReport(ReportConstants.REQUEST_ACCOUNT_LOGIN_FAILED, message, errorCode);
        }

        if (loginType == CommConstants.LOGIN_FOR_PHONE) {
            setReport(ReportConstants.REQUEST_PHONE_LOGIN_FAILED, message, errorCode);
        }

        if (loginType == CommConstants.LOGIN_FOR_GUEST_LOGIN) {
            setReport(ReportConstants.REQUEST_VISITOR_LOGIN_FAILED, message, errorCode);
        }

        // The generic login-fail event fires on every failure, after the type-specific ones, and
        // only then is the login state cleared.
        setReport(ReportConstants.Q1_USER_LOGIN_FAIL, message, errorCode);
        ServiceLocator.getUserManager().clearLoginState();
    }

    private void setReport(String event, String msg, int errorCode) {
        ReportHelper.reportEventWithParams(event, ReportHelper.buildResultMap(msg, errorCode));
    }

    /**
     * Fluent setters return the builder itself; build copies every value into a new callback.
     */
    public static class Builder {
        private String userName;
        private String passWord;
        private int loginType;   //1：手机登陆；2：账号登陆；3：一键登陆；4：游客登陆；6：随机注册；7：微信登陆；8：QQ登陆
        private boolean isAuth; //用于区分是否刷新session,默认都是登陆
        private int reportType; //用于区分是否升级注册
        private boolean isStorage;
        private boolean isVisitor;
        private boolean isUserCenter = false;

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder passWord(String passWord) {
            this.passWord = passWord;
            return this;
        }

        public Builder loginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder isAuth(boolean isAuth) {
            this.isAuth = isAuth;
            return this;
        }

        public Builder reportType(int reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder isStorage(boolean isStorage) {
            this.isStorage = isStorage;
            return this;
        }

        public Builder isUserCenter(boolean isUserCenter) {
            this.isUserCenter = isUserCenter;
            return this;
        }

        public Builder isVisitor(boolean isVisitor) {
            this.isVisitor = isVisitor;
            return this;
        }

        public DefaultLoginCallback build() {
            return new DefaultLoginCallback(this);
        }

        /**
         * Leaves out passWord and isUserCenter, so the constructor's log line never prints the
         * password.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "userName='" + userName + '\'' +
                    ", loginType=" + loginType +
                    ", isAuth=" + isAuth +
                    ", reportType=" + reportType +
                    ", isStorage=" + isStorage +
                    ", isVisitor=" + isVisitor +
                    '}';
        }
    }
}
