/*
 * Reports the result of one permission request as granted, denied or permanently denied, passing
 * the permission string back each time.
 */
package com.q1.sdk.callback;

/**
 * Outcome of a request for one permission.
 */
public interface PermissionCallback {

    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    void onPermissionDeniedPermanently(String permission);
}
