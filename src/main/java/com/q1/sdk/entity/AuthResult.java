/*
 * Value object filled field by field through setters before it is handed on; of its three fields,
 * only result can be read back through a getter.
 */
package com.q1.sdk.entity;

/**
 * Result of real-name authentication handed to the game: result 0 is success.
 */
public class AuthResult {

    private int result;
    private String message;
    private int age;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
