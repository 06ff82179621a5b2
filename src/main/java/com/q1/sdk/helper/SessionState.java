/*
 * Holds one process-wide SessionState with an int state and secondaryCount, both starting at 0.
 * getInstance creates it on first use without locking. peekInstance returns the current object, or
 * null, without creating one. setInstance replaces or clears it, and the next getInstance after a
 * clear builds a fresh one.
 */
package com.q1.sdk.helper;

//记录APP返回前台的会话状态
public class SessionState {
    public static SessionState instance = null;

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    public static SessionState peekInstance() {
        return instance;
    }

    public static void setInstance(SessionState instance) {
        SessionState.instance = instance;
    }

    public int state;                   // 会话活动标识
    public int secondaryCount;
    public SessionState() {
        this.state = 0;
        this.secondaryCount = 0;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
