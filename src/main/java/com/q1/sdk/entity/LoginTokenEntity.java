/*
 * Getters only: both tokens stay null unless the fields are filled reflectively, so callers must
 * check them before use.
 */
package com.q1.sdk.entity;

/**
 * A login token pair pasted from the clipboard.
 */
public class LoginTokenEntity {

    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
