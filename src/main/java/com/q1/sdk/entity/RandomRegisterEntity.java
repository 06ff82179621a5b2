/*
 * Carries the state of a registration flow from step to step: the account and password, three
 * flags and the LoginEntity returned after login succeeds. The flags record whether storage
 * permission was granted, whether the flow started from the user center, and whether the SDK
 * generated the credentials. All fields are plain values with getters and setters; the flags start
 * false and the objects start null.
 */
package com.q1.sdk.entity;

public class RandomRegisterEntity {
    private String account;
    private String pass;
    /**
     * 是否授权了存储权限
     */
    private boolean isStoragePermission;
    /**
     * 从个人中心跳转
     */
    private boolean isUserCenter;
    /**
     * isRandomAccount: true:sdk 随机生成 账号和密码,弹框中显示
     */
    private boolean isRandomAccount;
    /**
     * 登录成功后返回的内容
     */
    private LoginEntity loginEntity;

    /**
     * Null until setLoginEntity is called; the stored reference is returned as is.
     */
    public LoginEntity getLoginEntity() {
        return loginEntity;
    }

    public void setLoginEntity(LoginEntity loginEntity) {
        this.loginEntity = loginEntity;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public boolean isStoragePermission() {
        return isStoragePermission;
    }

    public void setStoragePermission(boolean storagePermission) {
        isStoragePermission = storagePermission;
    }

    public boolean isUserCenter() {
        return isUserCenter;
    }

    public void setUserCenter(boolean userCenter) {
        isUserCenter = userCenter;
    }

    public boolean isRandomAccount() {
        return isRandomAccount;
    }

    public void setRandomAccount(boolean randomAccount) {
        isRandomAccount = randomAccount;
    }

    @Override
    public String toString() {
        return "RandomRegisterEntity{" +
                "account='" + account + '\'' +
                ", pass='" + pass + '\'' +
                ", isStoragePermission=" + isStoragePermission +
                ", isRandomAccount=" + isRandomAccount +
                ", loginEntity=" + loginEntity +
                '}';
    }
}
