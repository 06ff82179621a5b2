package com.q1.sdk.service;

import com.q1.sdk.entity.AccountInfo;

/**
 * 游戏用户账号信息存储服务接口。
 * 用于存储用户登录账号对象（{@link com.q1.sdk.entity.AccountInfo}），
 * 通常是对文件系统进行读写。
 */
public interface AccountStorage {

    /**
     * 持久化存储用户账号信息
     */
    void setAccount(com.q1.sdk.entity.AccountInfo info);

    /**
     * 从持久化存储中获取用户账号信息
     */
    com.q1.sdk.entity.AccountInfo getAccount();
}
