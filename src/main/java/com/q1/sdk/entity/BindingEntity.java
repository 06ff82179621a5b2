/*
 * Getters only, so mobile stays null and bindMobile stays false unless the fields are filled
 * reflectively.
 */
package com.q1.sdk.entity;

/**
 * Whether a mobile number is bound to an account.
 */
public class BindingEntity {

    private String mobile;
    private boolean bindMobile;

    public String getMobile() {
        return mobile;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }
}
