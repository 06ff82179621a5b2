/*
 * Implementers must handle all six events; onBalanceResult passes whether balance pay was chosen,
 * together with the BalanceData picked for it.
 */
package com.q1.sdk.free.callback;

import com.q1.sdk.entity.CouponBalanceResponse;

/**
 * Events of the coupon pay page: coupons and balance loaded, a balance chosen, and the end of a
 * coupon or balance payment.
 */
public interface CouponBalanceListener {

    void onCouponListLoaded();

    void onSuccess();

    void onFailure();

    void onBalanceResult(boolean isBalance, CouponBalanceResponse.BalanceData balanceData);

    void onCancel();

    void onFinish();
}
