package com.q1.sdk.service2;

import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.AccountInfo.Account;
import com.q1.sdk.entity.HistoryAccountEntity;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.entity.UserInfo;

import java.util.List;

/**
 * 登录信息服务
 */
public interface AccountService {
    /**
     * 存登录
     */
    void writeAccountFile(AccountInfo info);

    /**
     * 保存用户信息
     */
    void updateAccountInfo(UserInfo info);

    /**
     * 存当前登录账户 会到保存帐户列表
     */
    void saveAccount(String username, String password, long loginTime, int loginType, UserInfo info);

    /** 登录成功存储用户信息
     * 存当前登录账户 会到保存帐户列表
     */
    void saveAccount(String username, String password, int loginType, UserInfo info);

    /**
     * Removes the entry from the saved account list.
     */
    void removeAccount(Account account);

    /**
     * Returns the given retrieved accounts, the latest login first.
     */
    List<RetrieveAccountEntity> sortByLastLogin(List<RetrieveAccountEntity> accounts);

    /** 历史登录帐户列表 账号切换用
     */
    List<HistoryAccountEntity> getHistoryAccounts();


    /**
     * 账号列表用
     */
    List<Account> getSortedAccounts();

    /**
     * 账号列表用
     */
    List<Account> getAccounts();
    /**
     * 当前登录用户信息
     */
    Account getCurrentAccount();

    /**
     * All saved accounts read from the account file, the latest login first.
     */
    List<Account> getLoginAccounts();

    /**
     * 最近 一次登录的登录帐号 用于记住账户对话框展示
     */
    Account getLastAccount();

    /**
     * 登录帐号 用于记住账户对话框展示 刷新登录用 检测失败时 自动登录用
     */
    AccountInfo getAccountInfo();

    /**
     * 登录帐号 用于记住账户对话框展示 刷新登录用 检测失败时 自动登录用
     */
    AccountInfo getCachedAccountInfo();

    /**
     * 登录帐号 用于记住账户对话框展示 刷新登录用 检测失败时 自动登录用
     */
    AccountInfo readAccountFile();

    /**
     * 查找帐户 通过用户名
     */
    Account findAccountByName(String userName);

    /**
     * Accounts found for account retrieval.
     */
    List<RetrieveAccountEntity> getLocalAccounts();
}
