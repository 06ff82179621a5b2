/*
 * Getters only; errcode keeps 0 and errmsg null unless an error is filled in, so errcode 0 alone
 * does not tell success from an empty object.
 */
package com.q1.sdk.entity;

/**
 * OAuth token answer of a third-party login (WeChat, QQ).
 */
public class ThirdEntity {

    private String access_token;
    private String openid;
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
