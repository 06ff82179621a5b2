/*
 * The three outcomes keep ordinary denial apart from permanent denial, so callers can decide
 * whether asking again makes sense.
 */
package com.q1.sdk.callback;

import java.util.List;

/**
 * Outcome of a request for several permissions, each list naming the permissions concerned.
 */
public interface InnerPermissionCallback {

    void onPermissionGranted(List<String> permissions);

    void onPermissionDenied(List<String> permissions);

    void onPermissionDeniedPermanently(List<String> permissions);
}
