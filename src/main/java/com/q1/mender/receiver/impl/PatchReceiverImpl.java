/*
 * Turns a downloaded patch zip into a registered PatchInfo. It reads patch.json into the bean,
 * unpacks the parts present into the version directory, registers the result with PatchManager and
 * dispatches a ParseResult, and every path ends in exactly one dispatch. The zip stays open while
 * unpacking and is closed in finally before registration. Any exception during reading or
 * unpacking discards the info, so a partly unpacked patch is reported as 17 and not registered,
 * though the files already extracted stay on disk.
 */
package com.q1.mender.receiver.impl;

import android.content.Context;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.ObjectUtils;
import com.q1.mender.callback.CallbackMgr;
import com.q1.mender.entity.ParseResult;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.parser.impl.SoParser;
import com.q1.mender.receiver.PatchReceiver;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解析补丁包。补丁包是 zip：
 * <pre>
 *   patch.json     {"menderId": "...", "patchVersionCode": 3}
 *   classes.dex    dex 补丁（可选），解到 files/mender/&lt;版本&gt;/dex/classes.dex
 *   res.apk        资源补丁（可选），解到 files/mender/&lt;版本&gt;/res/res.apk
 *   jni/&lt;abi&gt;/*.so  so 补丁（可选），由 SoParser 解到 files/mender/&lt;版本&gt;/so/jni
 * </pre>
 * 解析成功后补丁信息交给 PatchManager 保存，结果码：1 成功，3 补丁文件不存在，17 补丁包无法读取或缺少 patch.json。
 */
public class PatchReceiverImpl implements PatchReceiver {

    private static final String PATCH_JSON = "patch.json";
    private static final String DEX_ENTRY = "classes.dex";
    private static final String RES_ENTRY = "res.apk";

    @Override
    public void onPatchReceived(Context context, File patch) {
        // Checked before opening so that a missing file gets its own code 3 rather than the
        // generic 17.
        if (patch == null || !patch.exists()) {
            CallbackMgr.dispatchParseResult(new ParseResult(3, null));
            return;
        }
        PatchInfo info = null;
        ZipFile zip = null;
        try {
            // ZipFile throws for a file that is not a zip, which lands in the catch and gives code
            // 17.
            zip = new ZipFile(patch);
            ZipEntry json = zip.getEntry(PATCH_JSON);
            if (json != null) {
                // Decoded as UTF-8 into PatchInfo; a missing patch.json leaves info null, which
                // becomes code 17 without anything being unpacked.
                info = GsonUtils.toBean(new String(read(zip, json), "UTF-8"), PatchInfo.class);
            }
            if (info != null) {
                // Unpacking needs patchVersionCode from the JSON, so it runs only after the bean
                // has been read.
                unpack(context, zip, patch, info);
            }
        } catch (Exception e) {
            LogUtils.e("parse patch failed: " + e.getMessage());
            // Reset so that a failure after the JSON was read still reports 17 rather than
            // registering a half-unpacked patch.
            info = null;
        } finally {
            ObjectUtils.closeQuietly(zip);
        }
        if (info == null) {
            CallbackMgr.dispatchParseResult(new ParseResult(17, null));
            return;
        }
        // This is the same directory unpack wrote into, e.g. patchVersionCode 3 gives
        // files/mender/3, and it becomes the registry key.
        String patchLocalPath = MenderFileUtils.getPatchDirectory(context, String.valueOf(info.getPatchVersionCode())).getAbsolutePath();
        // Registered before the dispatch, so a callback that queries PatchManager already finds
        // the patch.
        PatchManager.getInstance(context).savePatchInfo(patchLocalPath, info);
        LogUtils.d("patch parsed: " + info.getMenderId() + ", version " + info.getPatchVersionCode() + ", " + info.getType());
        CallbackMgr.dispatchParseResult(new ParseResult(1, info));
    }

    private void unpack(Context context, ZipFile zip, File patch, PatchInfo info) throws IOException {
        String version = String.valueOf(info.getPatchVersionCode());
        File patchDir = MenderFileUtils.getPatchDirectory(context, version);
        // Collects only the parts actually found, so a zip holding just patch.json gets an empty
        // set.
        Set<String> type = new HashSet<>();
        ZipEntry dex = zip.getEntry(DEX_ENTRY);
        if (dex != null) {
            // File names inside the version directory are fixed, so parsing the same version twice
            // overwrites its files.
            File dexFile = new File(new File(patchDir, "dex"), DEX_ENTRY);
            extract(zip, dex, dexFile);
            info.setDexPatchPath(dexFile.getAbsolutePath());
            type.add("dex");
        }
        ZipEntry res = zip.getEntry(RES_ENTRY);
        if (res != null) {
            File resFile = new File(new File(patchDir, "res"), RES_ENTRY);
            extract(zip, res, resFile);
            info.setResPatchPath(resFile.getAbsolutePath());
            type.add("res");
        }
        // Any entry whose name contains jni anywhere in its path triggers the so parser, and break
        // makes it run at most once; SoParser receives the patch File, not this ZipFile.
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            if (entries.nextElement().getName().contains("jni")) {
                info.setSoPatchDir(new SoParser().parse(context, patch, version));
                type.add("so");
                break;
            }
        }
        // Set last, so the type set is stored only after every part has been extracted without an
        // exception.
        info.setType(type);
    }

    /**
     * Makes sure dest exists and then copies into it; both streams close even when the copy fails,
     * and a failed copy leaves a partial file behind.
     */
    private static void extract(ZipFile zip, ZipEntry entry, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = zip.getInputStream(entry);
            MenderFileUtils.createFileIfNotExist(dest);
            os = new FileOutputStream(dest);
            MenderFileUtils.writeOutputStreamByIs(is, os);
        } finally {
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(os);
        }
    }

    /**
     * Reads a whole entry into memory; it is used only for patch.json.
     */
    private static byte[] read(ZipFile zip, ZipEntry entry) throws IOException {
        InputStream is = null;
        try {
            is = zip.getInputStream(entry);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            MenderFileUtils.writeOutputStreamByIs(is, os);
            return os.toByteArray();
        } finally {
            ObjectUtils.closeQuietly(is);
        }
    }
}
