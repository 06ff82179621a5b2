/*
 * Mutable mirror of the review answer, with code, msg and an untyped resultEntity all settable and
 * readable, so callers can copy values across field by field.
 */
package com.q1.sdk.entity;

/**
 * Review state of an uploaded image as handed to the game.
 */
public class ImageStatusResult {

    private int code;
    private String msg;
    private Object resultEntity;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getResultEntity() {
        return resultEntity;
    }

    public void setResultEntity(Object resultEntity) {
        this.resultEntity = resultEntity;
    }
}
