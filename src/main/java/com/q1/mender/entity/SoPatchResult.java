/*
 * Holds the so loader's result code, which is set after construction through setCode.
 */
package com.q1.mender.entity;

/**
 * so 加载结果，code 为 1 表示成功
 */
public class SoPatchResult {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
