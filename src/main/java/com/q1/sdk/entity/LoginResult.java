/*
 * Every field has a getter and a setter; userInfo stays null until setUserInfo is called, so
 * readers of a failed result must expect null there.
 */
package com.q1.sdk.entity;

/**
 * Result of a login handed to the game: result 0 is success.
 */
public class LoginResult {

    private int result;
    private String message;
    private UserInfo userInfo;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
