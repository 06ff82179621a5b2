/*
 * Wraps one shared Gson for converting objects to JSON and back.
 */
package com.q1.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {

    private static final Gson sGson = new Gson();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> cls) {
        return sGson.fromJson(json, cls);
    }

    /**
     * Takes a Type so that generic targets such as List<Foo> keep their element type.
     */
    public static <T> T toBean(String json, Type type) {
        return sGson.fromJson(json, type);
    }
}
