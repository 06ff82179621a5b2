/*
 * The constructor takes refreshToken first and accessToken second, the reverse of the field order,
 * so swapped arguments silently swap the tokens.
 */
package com.q1.sdk.entity;

/**
 * A login session shared with other apps as JSON: the token pair and the saved account.
 */
public class UserSessionInfo {

    private String accessToken;
    private String refreshToken;
    /**
     * username and password start null and are added later through their setters, since the
     * constructor sets only the tokens.
     */
    private String username;
    private String password;

    public UserSessionInfo(String refreshToken, String accessToken) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
