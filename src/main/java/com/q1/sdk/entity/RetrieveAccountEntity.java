/*
 * Plain bean with a getter and setter for each field, so it can hold records parsed from the
 * server as well as records built locally.
 */
package com.q1.sdk.entity;

/**
 * An account found when retrieving accounts, or one kept on the device.
 */
public class RetrieveAccountEntity {

    private int userID;
    private String userName;
    private String pwd;
    /**
     * loginType is a bare int; its meaning is set by the callers that fill it.
     */
    private int loginType;
    /**
     * lastLoginDate is kept as a String; nothing here parses it or orders records by it.
     */
    private String lastLoginDate;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }
}
