/*
 * Single-method listener told, with an int state, each time the login state changes.
 */
package com.q1.sdk.callback;

/**
 * Told when the login state changes.
 */
public interface LoginStateCallback {

    void loginStateChanged(int state);
}
