package com.q1.sdk.service2;

import com.q1.sdk.entity.PayReportEntity;

/**
 * Keeps the payment report record in private storage and on the sd card.
 */
public interface PayReportStore {

    /**
     * 历史支付上报 储存
     */
    void savePayReportEntity(PayReportEntity entity);

    /**
     * 查询历史 上报的支付订单
     */
    PayReportEntity getPayReportEntity();
    /**
     * save to sd card
     */
    void saveToSdCard(PayReportEntity entity);
    /**
     *  从 sdcard 查询
     */
    PayReportEntity loadFromSdCard();
}
