/*
 * Wraps the patch apk's Resources so that callers read patch resources through one object handed
 * out by ResPatchResult.
 */
package com.q1.mender.helper;

import android.content.res.Resources;

/**
 * Resource Hot Fix：访问补丁 apk 中的资源
 */
public class ResHelper {

    private final Resources mPatchResources;

    public ResHelper(Resources patchResources) {
        mPatchResources = patchResources;
    }

    /**
     * 补丁 apk 的 Resources
     */
    public Resources getResources() {
        return mPatchResources;
    }
}
