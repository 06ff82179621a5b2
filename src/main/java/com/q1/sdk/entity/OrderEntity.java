/*
 * Getters only: code, message and url keep 0 and null unless filled reflectively.
 */
package com.q1.sdk.entity;

/**
 * Answer to an order request; code 1 means the order was made and url opens its payment.
 */
public class OrderEntity {

    private int code;
    private String message;
    private String url;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
