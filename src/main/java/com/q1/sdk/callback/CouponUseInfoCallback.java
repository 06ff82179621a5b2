/*
 * Three-method listener: refresh(), couponUseNumber(position) and couponDeductionAmount(entity);
 * implementers decide each behaviour.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.CouponListEntity;

/**
 * @classname: CouponUseInfoCallback
 */
public interface CouponUseInfoCallback {
    void refresh();

    void couponUseNumber(int position);

    void couponDeductionAmount(CouponListEntity couponListEntity);
}
