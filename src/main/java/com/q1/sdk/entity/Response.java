/*
 * Getters only; T is whatever payload type the caller declares, and result stays null when the
 * payload is absent.
 */
package com.q1.sdk.entity;

/**
 * The server's envelope: errorCode 0 means success and result carries the payload; data is a
 * plain string next to it, and code is set by the coupon endpoints (1 means success).
 */
public class Response<T> {

    private int errorCode;
    private String message;
    private T result;
    private String data;
    private int code;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // result is printed through its own toString, so this output depends on the payload class.
        return "Response{errorCode=" + errorCode + ", message=" + message + ", code=" + code
                + ", data=" + data + ", result=" + result + "}";
    }
}
