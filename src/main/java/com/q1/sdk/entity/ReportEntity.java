/*
 * Single-field answer; an unfilled instance reports code 0, which is not success.
 */
package com.q1.sdk.entity;

/**
 * Answer of the log endpoints; code 1 means the report was taken.
 */
public class ReportEntity {

    private int code;

    public int getCode() {
        return code;
    }
}
