/*
 * Holds the resource loader's result code and the patch's Resources, and builds a ResHelper around
 * those Resources on demand.
 */
package com.q1.mender.entity;

import android.content.Context;
import android.content.res.Resources;

import com.q1.mender.helper.ResHelper;

/**
 * 资源加载结果，code 为 1 表示成功；成功时带补丁 apk 的 Resources
 */
public class ResPatchResult {

    private int code;
    private Resources resources;
    private ResHelper resHelper;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    /**
     * Creates the ResHelper on the first call made after Resources are set and returns that same
     * instance afterwards; returns null while no Resources are set.
     */
    public ResHelper getResHelper(Context context) {
        if (resHelper == null && resources != null) {
            resHelper = new ResHelper(resources);
        }
        return resHelper;
    }
}
