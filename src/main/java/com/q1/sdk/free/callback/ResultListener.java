/*
 * Single-method interface, so a lambda or an anonymous class can implement it.
 */
package com.q1.sdk.free.callback;

import com.q1.sdk.payment.PayTypes;

/**
 * Takes the priority chosen for a pay sheet.
 */
public interface ResultListener {

    void onResult(PayTypes.PayPriority which);
}
