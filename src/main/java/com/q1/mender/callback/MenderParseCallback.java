/*
 * Reports a patch parse: the ParseResult, or an error code and message.
 */
package com.q1.mender.callback;

import com.q1.mender.entity.ParseResult;

/**
 * 补丁解析结果回调
 */
public interface MenderParseCallback {

    void onSuccess(ParseResult result);

    void onFailure(int code, String errMsg);
}
