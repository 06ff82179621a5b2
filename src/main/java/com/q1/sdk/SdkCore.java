/*
 * Eagerly created singleton; each lookup passes the SDK's current Activity, which can differ from
 * one call to the next.
 */
package com.q1.sdk;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.Q1Utils;

/**
 * 给网页取参数值，按当前 Activity 交给 Q1Utils。
 */
public class SdkCore {

    private static final SdkCore sInstance = new SdkCore();

    public static SdkCore getInstance() {
        return sInstance;
    }

    public String getParamValueForKey(String key) {
        return Q1Utils.getParamValueForKey(Q1Sdk.getInstance().getActivity(), key);
    }
}
