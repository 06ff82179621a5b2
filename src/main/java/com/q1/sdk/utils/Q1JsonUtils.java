/*
 * Wraps GsonUtils to serialise objects and to turn a loosely typed list into UserCenterMenuEntity
 * sub-item beans.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.entity.UserCenterMenuEntity;

import java.util.List;

public class Q1JsonUtils {

    public static String toJson(Object object) {
        try {
            return GsonUtils.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            // Serialisation failures are printed and reported as an empty string.
            return "";
        }
    }
    /**
     * Round-trips the list through JSON so elements of any shape, such as maps from an earlier
     * parse, are rebuilt as SubItemsBean; null input gives null.
     */
    public static List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> jsonStringConvertToList(List<?> urlItems){
        if (urlItems == null) return null;
        String json = GsonUtils.toJson(urlItems);
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, new TypeToken<List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean>>() {}.getType());
    }
}
