/*
 * Loads a user's coupons and balance rebates from the server, keeps the best of each, and places
 * orders that pay plainly, with a chosen coupon, or with a balance deduction. queryCoupons and
 * queryBalance run asynchronously. Their callbacks fill the shared fields (the two coupon lists,
 * bestCoupon, balanceList, bestBalance) and set couponsLoaded and balanceLoaded. getCouponState
 * waits on both flags before comparing the two best amounts. The getters return these fields as
 * stored, so they are null or empty until a callback has run. The pay methods check params and
 * network, then hand the order request to ApiClient with a DefaultPaymentCallback that handles the
 * result.
 */
package com.q1.sdk.service.impl;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultPaymentCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.CouponBalanceResponse;
import com.q1.sdk.entity.CouponListEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.free.CouponPayActivity;
import com.q1.sdk.free.callback.CouponBalanceListener;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.payment.PayTypes;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CouponService implements com.q1.sdk.service.CouponService {
    private static final String TAG = CouponService.class.getSimpleName();
    /**
     * 可用与不可用的优惠券
     */
    private final List<CouponListEntity> usableCoupons = new ArrayList<>();
    private final List<CouponListEntity> unusableCoupons = new ArrayList<>();
    /**
     * 最佳返利
     */
    private CouponBalanceResponse.BalanceData bestBalance;
    /**
     * 最优优惠券
     */
    private CouponListEntity bestCoupon;
    /**
     * 余额信息
     */
    private CouponBalanceResponse balanceResponse;
    /**
     * 优惠券、余额请求是否已完成
     */
    private boolean couponsLoaded = false;
    /**
     * Both flags are only ever set to true, on success or failure of their request, and reset()
     * does not clear them, so once both requests have finished, getCouponState compares whatever
     * values are stored at that moment.
     */
    private boolean balanceLoaded = false;
    /**
     * 余额数据集合
     */
    private List<CouponBalanceResponse.BalanceData> balanceList;

    /**
     * Does nothing, so the cached lists, best picks and loaded flags keep their values across
     * calls.
     */
    @Override
    public void reset() {
    }

    @Override
    public void queryBalance(String userId, int money, CouponBalanceListener listener) {
        // Without a network the method returns without calling the listener, so the caller gets no
        // callback and balanceLoaded is left as it was.
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        ApiClient.fetchCouponBalance(userId, money, new InnerCallback<CouponBalanceResponse>() {
            @Override
            public void onSuccess(CouponBalanceResponse object, String raw) {
                onBalanceLoaded(object, raw);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure still counts as loaded, so getCouponState can go ahead using the
                // previous bestBalance, or 0 if none was ever picked; the listener receives
                // onSuccess here too.
                balanceLoaded = true;
                if (listener != null) {
                    listener.onSuccess();
                }
                Q1LogUtils.e("获取余额数据异常，errorCode：" + code + "; msg：" + msg);
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_QUERY_BALANCE_FAILED, ReportHelper.buildResultMap(msg, code));
            }

            public void onBalanceLoaded(CouponBalanceResponse response, String raw) {
                balanceLoaded = true;
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_QUERY_BALANCE_SUC, ReportHelper.buildResultMap(raw, 0));
                // A non-null response is stored, and its list is sorted in place by
                // pickBestBalance, whose head becomes bestBalance; the listener then gets
                // onFailure followed by onSuccess. A null response keeps the earlier values and
                // only triggers onSuccess.
                if (null != response) {
                    balanceResponse = response;
                    balanceList = balanceResponse.getData();
                    bestBalance = pickBestBalance(balanceList);
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
                if (null != listener) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void queryCoupons(final String productId, PayParams params, final CouponBalanceListener listener) {
        // A null params returns without any listener callback.
        if (params == null) {
            Q1LogUtils.e(TAG + "getMCouponList, params is null.");
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }
        // money is parsed as a whole number and multiplied by 100, e.g. "6" becomes 600; a string
        // such as "6.5" makes parseInt throw NumberFormatException before any request is sent.
        ApiClient.fetchCouponList(Q1Utils.stringTransitionLong(params.userId),
                Q1Utils.stringTransitionLong(params.roleId),
                Integer.parseInt(params.money) * 100, productId, new InnerCallback<List<CouponListEntity>>() {
                    @Override
                    public void onSuccess(List<CouponListEntity> object, String raw) {
                        onCouponsLoaded(object, raw);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Marks coupons as loaded even on failure, keeping the previous lists and
                        // bestCoupon, shows a tip with the server message in brackets, and still
                        // signals onCouponListLoaded.
                        couponsLoaded = true;
                        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_QUERY_COUPONS_FAILED, ReportHelper.buildResultMap(msg, 0));
                        Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_get_coupon_fail) + "[" + msg + "]");
                        if (listener != null) {
                            listener.onCouponListLoaded();
                        }
                    }

                    public void onCouponsLoaded(List<CouponListEntity> list, String raw) {
                        couponsLoaded = true;
                        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_QUERY_COUPONS_SUC, ReportHelper.buildResultMap(raw, 0));
                        // A null list leaves the old partition and bestCoupon in place; a non-null
                        // list replaces both lists, so an empty one clears them and sets
                        // bestCoupon to null.
                        if (null != list) {
                            partitionCoupons(list);
                            bestCoupon = sortAndPickBestCoupon();
                        }
                        if (listener != null) {
                            listener.onCouponListLoaded();
                        }
                    }

                });
    }

    @Override
    public CouponBalanceResponse getBalance() {
        return balanceResponse;
    }

    @Override
    public List<CouponBalanceResponse.BalanceData> getBalanceList() {
        return balanceList;
    }

    /**
     * Returns the field itself, holding the coupons whose canUse is 1, sorted by descending
     * deduction amount; the next load clears and refills this same list.
     */
    @Override
    public List<CouponListEntity> getCouponList() {
        return usableCoupons;
    }

    /**
     * Returns the field itself, holding the coupons whose canUse is anything other than 1, also
     * sorted by descending deduction amount.
     */
    @Override
    public List<CouponListEntity> getAvailableCouponList() {
        return unusableCoupons;
    }

    /**
     * 发起订单的请求
     */
    @Override
    public void pay(CouponPayActivity activity, String payType, PayParams params, boolean isPush) {
        // Without params or network no order is created and no callback is made.
        if (params == null) {
            Q1LogUtils.e(TAG + " order(), params is null.");
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }
        ApiClient.createOrder(payType, params.serverId, params.roleId, params.userId,
                params.money, params.orderItem, params.orderNo, params.orderSign,
                params.developerPayload, params.notifyurl,
                new DefaultPaymentCallback(activity, params, isPush, payType));
    }

    @Override
    public void payWithCoupon(final CouponPayActivity activity, String payType, final PayParams params, boolean isPush, final CouponListEntity couponListEntity, final CouponBalanceListener listener) {
        if (params == null) {
            Q1LogUtils.e(TAG + " couponOrder(), params is null.");
            return;
        }
        // A null coupon aborts before the network check, so no order is placed.
        if (couponListEntity == null) {
            Q1LogUtils.e(TAG + " couponOrder(), useCoupon is null.");
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        DefaultPaymentCallback callback = new DefaultPaymentCallback(activity, params, isPush, payType);

        // The order callback reports success or failure with the coupon's ID and amount;
        // onRefreshOrder calls listener without a null check, so a non-null listener is required.
        callback.setOrderCallBack(new DefaultPaymentCallback.OrderCallBack() {
            @Override
            public void onRefreshOrder() {
                listener.onCancel();
            }

            @Override
            public void onOrderFailure(String raw) {
                ReportHelper.reportEventWithParams(ReportConstants.PREVENT_USE_PAY_COUPONS_FAILED,
                        ParamMap.newBuilder()
                                .put(ReportConstants.COUPON_ID, couponListEntity.getCouponID())
                                .put(ReportConstants.DEDUCTION_AMOUNT, couponListEntity.getDeductionAmount())
                                .put(ReportConstants.MSG, raw)
                                .build());
            }

            @Override
            public void onOrderSuccess() {
                ReportHelper.reportEventWithParams(ReportConstants.PREVENT_USE_PAY_COUPONS_SUC,
                        ParamMap.newBuilder()
                                .put(ReportConstants.COUPON_ID, couponListEntity.getCouponID())
                                .put(ReportConstants.DEDUCTION_AMOUNT, couponListEntity.getDeductionAmount())
                                .build());
            }
        });

        // Sends the coupon's ID and its deduction amount as a string, e.g. 500 becomes "500", with
        // COUPON_PAY as the method.
        ApiClient.createOrderWithCoupon(payType, params.serverId, params.roleId, params.userId,
                params.money, params.orderItem, params.orderNo, params.orderSign,
                params.developerPayload, params.notifyurl, couponListEntity.getCouponID(),
                String.valueOf(couponListEntity.getDeductionAmount()),
                PayTypes.PayMethod.COUPON_PAY, callback);
    }


    @Override
    public void payWithBalance(final CouponPayActivity activity, String payType, final PayParams params, boolean isPush, final String deductionAmount, final CouponBalanceListener listener) {
        if (params == null) {
            Q1LogUtils.e(TAG + " couponOrder(), params is null.");
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        DefaultPaymentCallback callback = new DefaultPaymentCallback(activity, params, isPush, payType);

        callback.setOrderCallBack(new DefaultPaymentCallback.OrderCallBack() {
            @Override
            public void onRefreshOrder() {
                // A refresh is forwarded as onFinish here, where payWithCoupon forwards it as
                // onCancel.
                listener.onFinish();
            }

            @Override
            public void onOrderFailure(String raw) {
                ReportHelper.reportEventWithParams(ReportConstants.PREVENT_USE_PAY_BALANCE_FAILED,
                        ParamMap.newBuilder()
                                .put(ReportConstants.DEDUCTION_AMOUNT, deductionAmount)
                                .put(ReportConstants.MSG, raw)
                                .build());
            }

            @Override
            public void onOrderSuccess() {
                ReportHelper.reportEventWithParams(ReportConstants.PREVENT_USE_PAY_BALANCE_SUC,
                        ParamMap.newBuilder()
                                .put(ReportConstants.ORDER_NO, params.orderNo)
                                .put(ReportConstants.DEDUCTION_AMOUNT, deductionAmount)
                                .build());
            }
        });

        // No coupon is involved, so -1L is passed as the coupon ID and deductionAmount goes
        // through as given, with BALANCE_PAY as the method.
        ApiClient.createOrderWithCoupon(payType, params.serverId, params.roleId, params.userId,
                params.money, params.orderItem, params.orderNo, params.orderSign,
                params.developerPayload, params.notifyurl, -1L, deductionAmount,
                PayTypes.PayMethod.BALANCE_PAY, callback);
    }

    /**
     * 按是否可用对优惠券分类
     */
    private void partitionCoupons(List<CouponListEntity> list) {
        // Clearing first makes each load replace, not append to, the previous results.
        usableCoupons.clear();
        unusableCoupons.clear();

        for (CouponListEntity entity : list) {
            // Only canUse exactly 1 counts as usable; 0, 2 or any other value goes to the unusable
            // list.
            if (entity.getCanUse() == 1) {
                usableCoupons.add(entity);
            } else {
                unusableCoupons.add(entity);

            }
        }
    }

    @Override
    public PayTypes.BestChoice getCouponState() {
        PayTypes.BestChoice state = PayTypes.BestChoice.NONE;
        // Returns NONE until both requests have finished. After that, a missing best coupon or
        // balance counts as 0 and only a strictly larger coupon amount wins: coupon 5 against
        // rebate 5 gives BALANCE_BEST, as does 0 against 0 when neither exists.
        if (balanceLoaded && couponsLoaded) {
            double couponAmount = bestCoupon != null ? bestCoupon.getDeductionAmount() : 0;
            double balanceAmount = bestBalance != null ? bestBalance.getUseRebate() : 0;
            state = couponAmount > balanceAmount ? PayTypes.BestChoice.COUPON_BEST : PayTypes.BestChoice.BALANCE_BEST;
        }
        return state;
    }

    @Override
    public CouponBalanceResponse.BalanceData getBalanceData() {
        return bestBalance;
    }

    @Override
    public CouponListEntity getCoupon() {
        return bestCoupon;
    }


    /**
     * Sorts both lists in place by descending deduction amount using subtraction: for 800 and 300
     * the comparator gives 300 - 800 < 0, so 800 comes first. The head of the usable list is the
     * best coupon, or null when that list is empty.
     */
    private CouponListEntity sortAndPickBestCoupon() {
        Collections.sort(usableCoupons, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareEntities((CouponListEntity) o1, (CouponListEntity) o2);
            }

            public int compareEntities(CouponListEntity o1, CouponListEntity o2) {
                return o2.getDeductionAmount() - o1.getDeductionAmount();
            }
        });
        Collections.sort(unusableCoupons, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareEntities((CouponListEntity) o1, (CouponListEntity) o2);
            }

            public int compareEntities(CouponListEntity o1, CouponListEntity o2) {
                return o2.getDeductionAmount() - o1.getDeductionAmount();
            }
        });
        return usableCoupons.size() > 0 ? usableCoupons.get(0) : null;
    }

    /**
     * Sorts the given list in place (the same object stored as balanceList) by descending
     * getUseRebates and returns its head; a null or empty list yields null.
     */
    private CouponBalanceResponse.BalanceData pickBestBalance(List<CouponBalanceResponse.BalanceData> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareUseRebates((CouponBalanceResponse.BalanceData) o1, (CouponBalanceResponse.BalanceData) o2);
            }

            public int compareUseRebates(CouponBalanceResponse.BalanceData o1, CouponBalanceResponse.BalanceData o2) {
                // Yields 1 when o2's value is at least o1's and -1 otherwise, e.g. o1 30 and o2 50
                // give 1, placing 50 first.
                return (o2.getUseRebates() - o1.getUseRebates()) >= 0 ? 1 : -1;
            }
        });
        return list.get(0);
    }
}
