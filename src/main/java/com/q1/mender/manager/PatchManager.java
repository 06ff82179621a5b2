/*
 * Process-wide singleton that keeps the PatchService registry in step with a file: the constructor
 * reads the registry back, and every change to patch info writes the whole registry again. Patch
 * info is keyed by local directory but found by MenderId through a linear scan, and savePatchInfo
 * keeps that to at most one entry per MenderId. Install results go through the same PatchService,
 * but saveLoadedPatchResult does not call save.
 */
package com.q1.mender.manager;

import android.content.Context;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.FileUtils;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.service.PatchService;
import com.q1.mender.service.impl.PatchServiceImpl;
import com.q1.mender.util.LogUtils;

import java.io.File;
import java.util.Map;

/**
 * 管理已解析的补丁：补丁信息以补丁在本地的目录为键登记，存于 files/mender/patch.info，
 * 下次启动时按 MenderId 找出并安装；安装结果以 MenderId 为键，只在本进程内有效。
 */
public class PatchManager {

    private static PatchManager sInstance;

    /**
     * files/mender/patch.info sits in the same files/mender directory that holds the patch version
     * directories.
     */
    private final File mInfoFile;
    private final PatchService mPatchService;

    private PatchManager(Context context) {
        mInfoFile = new File(new File(context.getFilesDir(), "mender"), "patch.info");
        // Any result that is not a PatchService, null included, falls back to an empty
        // PatchServiceImpl, so no patches are registered in that case.
        Object saved = FileIOUtils.readObject(mInfoFile);
        mPatchService = saved instanceof PatchService ? (PatchService) saved : new PatchServiceImpl();
    }

    /**
     * Synchronized so that two threads cannot each read the file into a separate registry; only
     * the context from the first call is used.
     */
    public static synchronized PatchManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PatchManager(context);
        }
        return sInstance;
    }

    public PatchInfo getPatchInfo(String menderId) {
        String patchLocalPath = getPatchLocalPath(menderId);
        // Null when no patch is registered for menderId.
        return patchLocalPath == null ? null : mPatchService.getPatchInfo(patchLocalPath);
    }

    /**
     * 登记解析好的补丁（键为补丁在本地的目录），替换该 MenderId 之前登记的补丁
     */
    public void savePatchInfo(String patchLocalPath, PatchInfo info) {
        // Looked up before put so that an older patch with the same MenderId under another
        // directory loses its entry, e.g. saving files/mender/3 drops the entry for
        // files/mender/2; only the entry goes, and the older files stay on disk.
        String oldPath = getPatchLocalPath(info.getMenderId());
        if (oldPath != null) {
            mPatchService.removePatchInfo(oldPath);
        }
        mPatchService.put(patchLocalPath, info);
        // Writes the whole registry, and the outcome is only logged.
        save();
    }

    /**
     * 删除该 MenderId 的补丁信息、安装结果和补丁文件
     */
    public void uninstall(String menderId) {
        String patchLocalPath = getPatchLocalPath(menderId);
        // The in-memory result is removed even when no patch info is registered.
        mPatchService.removePatchResult(menderId);
        if (patchLocalPath == null) {
            return;
        }
        mPatchService.removePatchInfo(patchLocalPath);
        // The registry is saved before the directory is deleted, so a crash between the two leaves
        // stray files rather than an entry that points at missing ones.
        save();
        FileUtils.deleteDir(new File(patchLocalPath));
    }

    public PatchResult getLoadedPatchResult(String menderId) {
        return mPatchService.getPatchResult(menderId);
    }

    public void saveLoadedPatchResult(PatchResult result) {
        // Not followed by save, because results live only in memory under the registry's contract.
        mPatchService.savePatchResult(result);
    }

    private String getPatchLocalPath(String menderId) {
        // Returns the first entry whose PatchInfo has this MenderId, and savePatchInfo keeps just
        // one such entry. menderId must be non-null, and entries with a null MenderId never match.
        for (Map.Entry<String, PatchInfo> entry : mPatchService.currentPatchInfo().entrySet()) {
            if (menderId.equals(entry.getValue().getMenderId())) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void save() {
        boolean saved = FileIOUtils.writeObject(mPatchService, mInfoFile);
        LogUtils.d("save patch info: " + saved);
    }
}
