/*
 * Getters only, so every field keeps its default (errorCode 0, message and data null) unless
 * filled reflectively.
 */
package com.q1.sdk.entity;

/**
 * The error body the server sends with a failed HTTP status.
 */
public class ErrorEntity {

    private int errorCode;
    private String message;
    private String data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
