package com.q1.sdk.service2;

import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.callback.UserCenterStateCallback;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.UserSessionInfo;

/**
 * 用户会话管理
 */
public interface UserSessionManager {

    /**
     * 通知 登录状态变化
     */
    void setLoginState(int state);

    /**
     * 保存 注册的账号密码
     */
    void setAccount(String username, String password);

    /**
     * 登录成功存储用户信息
     */
    void loginWithEntity(LoginEntity entity, boolean isRandomAccount, boolean isLoginFromLauncher);

    /**
     * Logs in with the stored tokens (refreshes them first); without tokens starts the login flow.
     */
    void login3();

    String getRefreshToken();

    UserSessionInfo getUserSession();

    UserInfo getUserInfo();

    /**
     * Whether the account is banned; a banned account gets the block tip.
     */
    boolean checkBanned(UserInfo info);

    /**
     * Builds the current user from a login response, for example after a token refresh.
     */
    UserInfo setLoginEntity(LoginEntity entity);

    /**
     * The access token of the current session.
     */
    String getSession();

    /**
     * Listeners must be removed to stop callbacks once their owner is gone.
     */
    void removeLoginStateCallback(LoginStateCallback normalListener);

    void logoutWithReport();

    void addLoginStateCallback(LoginStateCallback loginListener);

    void notifyUserCenterStateChanged(int state);

    /**
     * Logs out and starts the login flow again.
     */
    void clearSession();

    /**
     * Clears the tokens and the user.
     */
    void clearUserInfo();

    void openUserCenter();

    /**
     * QQ login.
     */
    void loginWithType(int loginType);

    /**
     * Counts a failed login.
     */
    void clearLoginState();


    /**
     * WeChat login.
     */
    void loginWithWeChat();

    int getNoneKid();

    /**
     * Restores a session shared as JSON by another app.
     */
    boolean restoreSession(String sessionString);

    void addUserCenterStateCallback(UserCenterStateCallback centerListener);

    void removeUserCenterStateCallback(UserCenterStateCallback centerListener);

}
