package com.q1.sdk.service2;

import com.q1.sdk.entity.PayReportEntity;

/**
 * Keeps the last reported payment and a pending one separately, so an unfinished order can be
 * reported again.
 */
public interface PayReportStore {

    /**
     * 历史支付上报 储存
     */
    void saveReport(PayReportEntity entity);

    /**
     * 查询历史 上报的支付订单
     */
    PayReportEntity getLastReport();
    /**
     * save order info
     */
    void savePendingReport(PayReportEntity entity);
    /**
     *  查询订单信息
     */
    PayReportEntity getPendingReport();
}
