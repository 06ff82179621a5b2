/*
 * Installs itself as the JVM's security manager when constructed and puts the previous one back on
 * close, so it belongs in try-with-resources. Every check passes except exit, which increments
 * exits and throws, so the caller sees a SecurityException instead of the JVM ending.
 */
package com.q1.sdk.ui;

import java.security.Permission;

/**
 * While open, the SDK's exit of the process (DeviceManager.exitApp: System.exit) is counted and
 * refused instead of ending the test run.
 */
final class ExitGuard extends SecurityManager implements AutoCloseable {

    volatile int exits;
    private final SecurityManager before = System.getSecurityManager();

    ExitGuard() {
        System.setSecurityManager(this);
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        exits++;
        throw new SecurityException("exit(" + status + ") refused in a test");
    }

    @Override
    public void close() {
        System.setSecurityManager(before);
    }
}
