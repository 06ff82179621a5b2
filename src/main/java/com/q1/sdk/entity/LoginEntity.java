/*
 * Read-only holder of a login answer; with no setters, every field stays null unless filled
 * reflectively.
 */
package com.q1.sdk.entity;

/**
 * Tokens returned by a login; the user fields are read from the access token.
 */
public class LoginEntity {

    private String accessToken;
    private String refreshToken;
    private String realName;
    private String mobile;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public String toString() {
        // Only realName and mobile are printed, so accessToken and refreshToken never appear in
        // this string.
        return "LoginEntity{realName=" + realName + ", mobile=" + mobile + "}";
    }
}
