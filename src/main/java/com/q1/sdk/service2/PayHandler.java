package com.q1.sdk.service2;

import com.q1.sdk.entity.PayParams;

/**
 * 支付处理 支付接口调用接入
 */

public interface PayHandler {

    /**
     * 支付接口调用接入
     */
    void pay(PayParams entity);
}
