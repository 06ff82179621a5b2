package com.q1.sdk.helper;

import java.util.Map;

public class MapHelper {

    public static Map<String, Object> of(String key, Object value) {
        return ParamMap.singleParam(key, value);
    }
}
