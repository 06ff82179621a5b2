/*
 * Builds a String-to-Object HashMap through chained put calls. build returns the builder's own
 * map, not a copy, so later puts on the same builder change maps already returned; singleParam
 * gives a one-entry map.
 */
package com.q1.sdk.helper;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {

    private Map<String, Object> data;

    public ParamMap() {
        data = new HashMap<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Map<String, Object> singleParam(String key, Object value) {
        return new ParamMap.Builder().put(key, value).build();
    }

    public static class Builder {
        private ParamMap mapHolder;

        public Builder() {
            mapHolder = new ParamMap();
        }


        public Builder put(String key, Object value) {
            mapHolder.data.put(key, value);
            return this;
        }

        public Map<String, Object> build() {
            return mapHolder.data;
        }
    }

}
