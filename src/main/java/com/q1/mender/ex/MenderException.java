/*
 * Unchecked exception for misuse of Mender, so callers need not declare it.
 */
package com.q1.mender.ex;

/**
 * Mender 使用错误（如未初始化就使用）
 */
public class MenderException extends RuntimeException {

    public MenderException(String message) {
        super(message);
    }
}
