package com.q1.sdk;

/**
 * 给网页取参数值，与 SdkCore 相同。
 */
public class JsBridge {

    private static final JsBridge sInstance = new JsBridge();

    public static JsBridge getInstance() {
        return sInstance;
    }

    public String getParamValueForKey(String key) {
        return SdkCore.getInstance().getParamValueForKey(key);
    }
}
