package com.q1.sdk.service;

import com.q1.sdk.callback.StateCallback;

public interface CurrencyService {

    void fetchConfig(StateCallback<String> callback);

    boolean isEnabled();

    int getPageType();

    /**
     * The float ball percentage for the given page type.
     */
    double getPercentage(int pageType);

}
