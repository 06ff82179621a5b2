/*
 * result is typed Object, so its shape is whatever the parser produced; code and msg come with it
 * unchanged.
 */
package com.q1.sdk.entity;

/**
 * Review state of an uploaded image; result is handed on to the game as the server sent it.
 */
public class ImageStatusEntity {

    private int code;
    private String msg;
    private Object result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getResult() {
        return result;
    }
}
