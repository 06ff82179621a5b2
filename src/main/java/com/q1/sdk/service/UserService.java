package com.q1.sdk.service;

import com.q1.sdk.entity.UserInfo;

public interface UserService {


    /**
     * 通过token 获得当前 {@link UserInfo}
     */
    UserInfo getUserById(String token);

    /**
     * Saves the indicated {@link UserInfo} into this User Service.
     *
     * @param userInfo The UserInfo object that should be persisted in this User Service.
     */
    void setUser(UserInfo userInfo);

    /**
     * Returns the cached current user, which clearUser removes.
     */
    UserInfo getUser();

    /**
     * Clear user cache information.
     */
    void clearUser();
}
