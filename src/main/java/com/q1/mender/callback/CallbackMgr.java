/*
 * Keeps callbacks in static fields, so they last for the whole process.
 */
package com.q1.mender.callback;

import com.q1.mender.entity.ParseResult;
import com.q1.mender.entity.PatchResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 分发补丁结果：安装结果按 MenderId 交给注册的 MenderLoadCallback，
 * 解析结果交给最近一次收到补丁时登记的 MenderParseCallback。
 */
public class CallbackMgr {

    private static final Map<String, MenderLoadCallback> sLoadCallbacks = new HashMap<>();
    private static MenderParseCallback sParseCallback;

    public static void registerLoadCallback(String menderId, MenderLoadCallback callback) {
        // Holds one callback per MenderId; registering again for the same id replaces the old one.
        sLoadCallbacks.put(menderId, callback);
    }

    public static void registerParseCallback(MenderParseCallback callback) {
        sParseCallback = callback;
    }

    public static void dispatchLoadResult(PatchResult result) {
        MenderLoadCallback callback = sLoadCallbacks.get(result.getMenderId());
        // A result for an id with no callback is dropped.
        if (callback == null) {
            return;
        }
        if (result.isSucceed()) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result.getCode(), "install patch failed, code: " + result.getCode());
        }
    }

    public static void dispatchParseResult(ParseResult result) {
        MenderParseCallback callback = sParseCallback;
        // Cleared before use so each parse callback gets at most one result; a later result
        // without a new registration is dropped.
        sParseCallback = null;
        if (callback == null) {
            return;
        }
        // Only code 1 counts as success; any other code goes to onFailure with that code in the
        // message.
        if (result.getCode() == 1) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result.getCode(), "parse patch failed, code: " + result.getCode());
        }
    }
}
