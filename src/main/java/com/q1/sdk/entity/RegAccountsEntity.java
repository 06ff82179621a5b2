/*
 * Getters only; account and password remain null unless the fields are filled reflectively.
 */
package com.q1.sdk.entity;

/**
 * A recommended account name and password for registration.
 */
public class RegAccountsEntity {

    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
