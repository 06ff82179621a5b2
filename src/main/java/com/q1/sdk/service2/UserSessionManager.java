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
     * 设置登录类型
     */
    void setLoginType(int loginType);

    /**
     * 保存用户信息
     */
    void saveAccount(String username, String password);

    /**
     * 登录成功存储用户信息
     */
    void saveLogin(LoginEntity entity, boolean isRemember, boolean isAutoLogin);

    /**
     * clear, reset and clearCache are separate operations; pick the one whose scope matches.
     */
    void clear();

    String getUserId();

    UserSessionInfo getSessionInfo();

    UserInfo getUserInfo();

    boolean isSameUser(UserInfo info);

    /**
     * Builds the current user from a login response, for example after a token refresh.
     */
    UserInfo createUser(LoginEntity entity);

    String getToken();

    /**
     * Listeners must be removed to stop callbacks once their owner is gone.
     */
    void removeLoginListener(LoginStateCallback normalListener);

    void save();

    void addLoginListener(LoginStateCallback loginListener);

    void setState(int state);

    void reset();

    void refresh();

    void setType(int type);

    void clearCache();


    void onLogout();

    int getState();

    /**
     * Compares against the stored user name.
     */
    boolean isSameAccount(String userName);

    void release();

    void addCenterListener(UserCenterStateCallback centerListener);

    void removeCenterListener(UserCenterStateCallback centerListener);

}
