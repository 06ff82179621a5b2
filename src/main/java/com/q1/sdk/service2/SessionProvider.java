package com.q1.sdk.service2;

/**
 * 会话服务
 */
public interface SessionProvider {

    /**
     * 是否已登录
     */
    boolean isLoggedIn();

    /**
     * 获取接口 token信息
     */
    String getToken();

    /**
     * 获取 用户id
     */
    String getUserId();

    /**
     * 获取 会话id
     */
    String getSessionId();

    /**
     * 是否已过期
     */
    boolean isExpired();

    /**
     * 获取 登录标识
     */
    int getLoginType();

    /**
     * 获取 用户名
     */
    String getUsername();

    /**
     * 获取 刷新 token
     */
    String getRefreshToken();

    /**
     * 刷新会话
     */
    void refreshSession();

    /**
     * clear session
     */
    void clearSession();
}
