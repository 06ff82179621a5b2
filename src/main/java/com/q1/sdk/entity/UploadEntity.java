/*
 * Getters only; code, msg and the nested result keep 0 and null unless filled.
 */
package com.q1.sdk.entity;

/**
 * Answer of an image upload; code 200 means the image was taken.
 */
public class UploadEntity {

    private int code;
    private String msg;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * ResultEntity declares no fields, so a parsed result keeps nothing beyond its presence.
     */
    public static class ResultEntity {
    }
}
