/*
 * Each call looks up the Mender for the given id through Mender.with and passes the work to it,
 * registering any callback with CallbackMgr first.
 */
package com.q1.mender;

import android.content.Context;

import com.q1.mender.callback.CallbackMgr;
import com.q1.mender.callback.MenderLoadCallback;
import com.q1.mender.callback.MenderParseCallback;
import com.q1.mender.core.Mender;
import com.q1.mender.helper.ResHelper;

import java.io.File;

/**
 * Mender 的入口：按 MenderId 安装、接收、卸载补丁
 */
public class MenderManager {

    /**
     * 登记安装回调并安装该 MenderId 已解析的补丁（在应用启动时调用）
     */
    public static void init(Context context, String menderId, MenderLoadCallback callback) {
        // Registered before install so that a result dispatched during installation already finds
        // its callback.
        CallbackMgr.registerLoadCallback(menderId, callback);
        Mender.with(menderId).init(context).install();
    }

    /**
     * 解析收到的补丁文件，下次启动时安装
     */
    public static void onPatchReceived(Context context, String menderId, File patch, MenderParseCallback callback) {
        // Only one parse callback is kept, so this replaces any callback still waiting from an
        // earlier patch.
        CallbackMgr.registerParseCallback(callback);
        Mender.with(menderId).init(context).onPatchReceived(context, patch);
    }

    public static void uninstall(String menderId) {
        Mender.with(menderId).uninstall();
    }

    public static ResHelper getResHelper(String menderId) {
        return Mender.with(menderId).getResHelper();
    }
}
