/*
 * Loads a resource patch apk from a path into a ResPatchResult.
 */
package com.q1.mender.loader;

import android.content.Context;

import com.q1.mender.entity.ResPatchResult;

public interface IResLoader {

    ResPatchResult load(Context appContext, String resPatchPath);
}
