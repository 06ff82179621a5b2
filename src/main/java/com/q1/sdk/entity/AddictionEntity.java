/*
 * A data holder for one anti-addiction result. realNameStatus and remainTime have getters only, so
 * this class can read them but never change them; type and msg can be set.
 */
package com.q1.sdk.entity;

/**
 * Anti-addiction state from the server: real-name status and the play time left, in seconds (-1: no limit).
 */
public class AddictionEntity {

    private int realNameStatus;
    private int remainTime;
    private int type;
    private String msg;

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
