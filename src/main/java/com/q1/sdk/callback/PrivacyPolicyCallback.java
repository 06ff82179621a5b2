/*
 * Receives the user's single agree or refuse answer to a privacy-policy dialog.
 */
package com.q1.sdk.callback;

/**
 * The user's answer to the privacy policy.
 */
public interface PrivacyPolicyCallback {

    void onAgreed();

    void onRefused();
}
