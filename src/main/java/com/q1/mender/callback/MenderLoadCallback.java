/*
 * Reports a patch install: the PatchResult, or an error code and message.
 */
package com.q1.mender.callback;

import com.q1.mender.entity.PatchResult;

/**
 * 补丁安装结果回调
 */
public interface MenderLoadCallback {

    void onSuccess(PatchResult result);

    void onFailure(int code, String errMsg);
}
