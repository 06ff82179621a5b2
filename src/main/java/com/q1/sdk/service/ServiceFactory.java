/*
 * Lazily creates one implementation per service interface, caches it in a static field and returns
 * that instance on later calls. The red packet service is backed by the impl class of the same
 * simple name, and the currency service by the float ball service.
 */
package com.q1.sdk.service;

public class ServiceFactory {

    private static RedPacketService redPacketService;

    public static RedPacketService getRedPacketService() {
        if (redPacketService == null) {
            redPacketService = new com.q1.sdk.service.impl.RedPacketService();
        }
        return redPacketService;
    }

    private static CurrencyService currencyService;

    public static CurrencyService getCurrencyService() {
        if (currencyService == null) {
            currencyService = new com.q1.sdk.service.impl.FloatBallService();
        }
        return currencyService;
    }

}
