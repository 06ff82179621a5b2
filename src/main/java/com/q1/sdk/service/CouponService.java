package com.q1.sdk.service;

import com.q1.sdk.entity.CouponBalanceResponse;
import com.q1.sdk.entity.CouponListEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.free.CouponPayActivity;
import com.q1.sdk.free.callback.CouponBalanceListener;
import com.q1.sdk.payment.PayTypes;

import java.util.List;

/**
 * 优惠券模块服务接口。
 */
public interface CouponService {

    /**
     * 启动支付。
     *
     * @param host      发起支付的 Activity
     * @param payType   支付类型
     * @param payParams 支付参数
     * @param isReplay  是否为支付票据复用的场景
     */
    void pay(CouponPayActivity host, String payType, PayParams payParams, boolean isReplay);
    /**
     * Same as pay, but applies the coupon chosen from the list; the listener receives the
     * balance result.
     */
    void payWithCoupon(CouponPayActivity host, String payType, PayParams payParams, boolean isReplay,
                            CouponListEntity coupon, CouponBalanceListener listener);

    /**
     * Same as pay, but deducts the given amount from the balance.
     */
    void payWithBalance(CouponPayActivity host, String payType, PayParams payParams, boolean isReplay,
                          String deductionAmount, CouponBalanceListener listener);

    /**
     * The result comes back asynchronously through the listener.
     */
    void queryBalance(String userId, int amount, CouponBalanceListener listener);

    void queryCoupons(String productId, PayParams payParams, CouponBalanceListener listener);

    /**
     * These getters return state kept by the service from earlier queries and payments.
     */
    CouponBalanceResponse getBalance();

    List<CouponBalanceResponse.BalanceData> getBalanceList();

    List<CouponListEntity> getCouponList();

    List<CouponListEntity> getAvailableCouponList();

    PayTypes.BestChoice getCouponState();

    CouponBalanceResponse.BalanceData getBalanceData();

    CouponListEntity getCoupon();

    /**
     * Clears the state returned by the getters above.
     */
    void reset();

}
