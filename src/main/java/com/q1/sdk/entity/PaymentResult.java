/*
 * Settable result with a getter only for result; message can be set but cannot be read back
 * through this class.
 */
package com.q1.sdk.entity;

/**
 * Result of a payment handed to the game: result 0 is success.
 */
public class PaymentResult {

    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
