package com.q1.sdk.service;

import com.q1.sdk.callback.StateCallback;

public interface CurrencyService {

    void fetchCurrencyState(StateCallback<String> callback);

    boolean isEnabled();

    int getRate();

    /**
     * priceInFen is in fen, hundredths of a yuan.
     */
    double convert(int priceInFen);

}
