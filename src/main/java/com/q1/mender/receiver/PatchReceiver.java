/*
 * Takes the received file, and nothing is returned to the caller.
 */
package com.q1.mender.receiver;

import android.content.Context;

import java.io.File;

/**
 * 收到补丁文件后解析它；结果经 CallbackMgr.dispatchParseResult 送出
 */
public interface PatchReceiver {

    void onPatchReceived(Context context, File patch);
}
