/*
 * Write-only holder: result and message are set before the object is passed along, and this class
 * offers no getter for either.
 */
package com.q1.sdk.entity;

/**
 * Result of binding an account handed to the game: result 0 is success.
 */
public class BindingResult {

    private int result;
    private String message;

    public void setResult(int result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
