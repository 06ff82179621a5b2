package com.q1.mender.manager;

import android.content.Context;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.FileUtils;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.service.PatchService;
import com.q1.mender.service.impl.PatchServiceImpl;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;

/**
 * 管理已解析的补丁（按 MenderId）：补丁信息存于 files/mender/patch.info，下次启动时据此安装。
 */
public class PatchManager {

    private static PatchManager sInstance;

    private final Context mContext;
    private final File mInfoFile;
    private final PatchService mPatchService;

    private PatchManager(Context context) {
        mContext = context.getApplicationContext();
        mInfoFile = new File(new File(mContext.getFilesDir(), "mender"), "patch.info");
        Object saved = FileIOUtils.readObject(mInfoFile);
        mPatchService = saved instanceof PatchService ? (PatchService) saved : new PatchServiceImpl();
    }

    public static synchronized PatchManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PatchManager(context);
        }
        return sInstance;
    }

    public PatchInfo getPatchInfo(String menderId) {
        return mPatchService.getPatchInfo(menderId);
    }

    public void savePatchInfo(PatchInfo info) {
        mPatchService.put(info.getMenderId(), info);
        save();
    }

    /**
     * 删除该 MenderId 的补丁信息、安装结果和补丁文件
     */
    public void uninstall(String menderId) {
        PatchInfo info = mPatchService.getPatchInfo(menderId);
        mPatchService.removePatchInfo(menderId);
        mPatchService.removePatchResult(menderId);
        save();
        if (info != null) {
            FileUtils.deleteDir(MenderFileUtils.getPatchDirectory(mContext, String.valueOf(info.getPatchVersionCode())));
        }
    }

    public PatchResult getLoadedPatchResult(String fingerPrint) {
        return mPatchService.getPatchResult(fingerPrint);
    }

    public void saveLoadedPatchResult(PatchResult result) {
        mPatchService.savePatchResult(result);
    }

    private void save() {
        MenderFileUtils.createDirIfNotExist(mInfoFile.getParentFile());
        boolean saved = FileIOUtils.writeObject(mPatchService, mInfoFile);
        LogUtils.d("save patch info: " + saved);
    }
}
