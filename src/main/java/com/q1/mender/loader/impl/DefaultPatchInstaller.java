/*
 * Installs a parsed patch by first checking its files, then running the resource, dex and
 * native-library loaders in that fixed order for each type listed in the patch info, and merging
 * their codes into one PatchResult. Code 1 means success everywhere; any other code from the check
 * or a loader is copied onto the result and ends the install at once, and stages that already ran
 * are not reverted here. The latest result is kept in a field that uninstall reads, so uninstall
 * only acts after a successful installParsedPatch on the same instance.
 */
package com.q1.mender.loader.impl;

import android.content.Context;

import com.q1.mender.entity.DexPatchResult;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.entity.ResPatchResult;
import com.q1.mender.entity.SoPatchResult;
import com.q1.mender.loader.IDexLoader;
import com.q1.mender.loader.IResLoader;
import com.q1.mender.loader.ISoLoader;
import com.q1.mender.loader.PatchInstaller;
import com.q1.mender.manager.PatchManager;

import java.io.File;
import java.util.Set;

/**
 * 功能：完成各个补丁文件的加载
 *
 */
public class DefaultPatchInstaller implements PatchInstaller {
    /**用于安装补丁的总结果*/
    private PatchResult mPatchResult;
    /**dex 加载器*/
    private IDexLoader mDexLoader;
    /**资源加载器*/
    private IResLoader mResLoader;
    /**so 加载器*/
    private ISoLoader mSoLoader;
    /**
     * 功能：初始化数据
     *
     */
    public DefaultPatchInstaller(){
        // The three loaders are created once per installer and reused, so the dex loader that
        // installed a patch is the same object uninstall later asks to unload it.
        this.mDexLoader = new DexLoader();
        this.mResLoader = new ResLoader();
        this.mSoLoader = new SoLoader();
    }

    @Override
    public PatchResult installParsedPatch(Context appContext,
                                          PatchInfo patchInfo) {
        // A fresh result replaces the previous one on every call, so uninstall always sees the
        // outcome of the latest attempt, including a failed one.
        mPatchResult = new PatchResult();
        if(patchInfo == null){
            // A null patch yields code 12 without touching any loader or the saved state.
            mPatchResult.setCode(12);
            return mPatchResult;
        }
        // The menderId is set before validation so that even a failed result identifies which
        // patch it belongs to.
        mPatchResult.setMenderId(patchInfo.getMenderId());
        //检查补丁信息的完整性
        int code = checkPatchInfoComplete(patchInfo);
        //1 表示成功，其余为错误代码
        if(code != 1){
            mPatchResult.setCode(code);
            return mPatchResult;
        }
        //安装资源
        Set<String> typeSet = patchInfo.getType();
        // Resources go first; a non-1 code here returns before any dex or so work, e.g. a null
        // from the resource loader becomes 14 and the class loader is left untouched.
        if(typeSet.contains("res")){
            ResPatchResult resPatchResult = installRes(
                    appContext, patchInfo.getResPatchPath());
            code = resPatchResult.getCode();
            if(code != 1){
                mPatchResult.setCode(code);
                return mPatchResult;
            }else{
                mPatchResult.setResPatchResult(resPatchResult);
            }
        }
        //安装dex
        boolean hasDex = typeSet.contains("dex");
        if(hasDex){
            DexPatchResult dexPatchResult = installDex(appContext, patchInfo.getDexPatchPath());
            code = dexPatchResult.getCode();
            if (code != 1) {
                mPatchResult.setCode(code);
                return mPatchResult;
            } else {
                mPatchResult.setDexPatchResult(dexPatchResult);
            }
        }
        //安装so库
        if(typeSet.contains("so")){
            // Native libraries are handled last and only reached when every earlier listed type
            // succeeded; their location is a folder from getSoPatchDir, not a single file like the
            // other two.
            SoPatchResult soPatchResult = installSo(
                    appContext, patchInfo.getSoPatchDir());
            code = soPatchResult.getCode();
            if(code != 1){
                mPatchResult.setCode(code);
                return mPatchResult;
            }else{
                mPatchResult.setSoPatchResult(soPatchResult);
            }
        }
        //保存安装结果
        PatchManager patchManager = PatchManager.getInstance(appContext);
        // Only a fully successful run reaches the PatchManager singleton; the patch version and
        // success flag are set on the same object right after the save call.
        patchManager.saveLoadedPatchResult(mPatchResult);
        mPatchResult.setPatchVersion(patchInfo.getPatchVersionCode());
        mPatchResult.setSucceed(true);
        return mPatchResult;
    }

    /**
     * 功能：安装so库
     *
     * @return SoPatchResult
     */
    private SoPatchResult installSo(Context appContext, String soPatchDir){
        return mSoLoader.load(appContext, soPatchDir);
    }

    /**
     * 功能：安装资源
     *
     * @return ResPatchResult
     */
    private ResPatchResult installRes(
            Context appContext, String resPatchPath){
        // A null from the resource loader is turned into code 14 so the caller can always read
        // getCode without its own null check.
        ResPatchResult result = mResLoader.load(appContext, resPatchPath);
        if(result == null){
            result = new ResPatchResult();
            result.setCode(14);
        }
        return result;
    }

    /**
     * 功能：安装Dex
     *
     * @return DexPatchResult
     */
    private DexPatchResult installDex(Context appContext, String dexPatchPath){
        // A null from the dex loader becomes code 15, the same code DexLoader itself reports when
        // the reflective install throws.
        DexPatchResult dexPatchResult = mDexLoader.load(appContext, dexPatchPath);
        if(dexPatchResult == null){
            dexPatchResult = new DexPatchResult();
            dexPatchResult.setCode(15);
        }
        return dexPatchResult;
    }

    /**
     * 功能：检查补丁信息的完整性
     *
     * @param patchInfo 补丁信息
     * @return 成功或错误代码
     */
    private int checkPatchInfoComplete(PatchInfo patchInfo){
        // Only the dex and res entries are checked here: each path must exist (else 3) and end
        // with the right suffix (else 4), e.g. a dex path ending in classes.jar returns 4. The so
        // folder is validated later inside SoLoader.load.
        Set<String> typeSet = patchInfo.getType();
        //检查dex的完整性
        if(typeSet.contains("dex")){
            String dexPatchPath = patchInfo.getDexPatchPath();
            File file = new File(dexPatchPath);
            boolean exists = file.exists();
            if(!exists) return 3;
            boolean hasDexSuffix = file.getName().endsWith(".dex");
            if(!hasDexSuffix)return 4;
        }
        //检查res的完整性
        if (typeSet.contains("res")) {
            String resPatchPath = patchInfo.getResPatchPath();
            File file = new File(resPatchPath);
            boolean exists = file.exists();
            if (!exists) return 3;
            boolean hasApkSuffix = file.getName().endsWith(".apk");
            if (!hasApkSuffix) return 4;
        }
        return 1;
    }

    @Override
    public void uninstall(){
        // Only a successful install is undone, and only its dex part; nothing here reverts the
        // resource or native-library changes.
        if(mPatchResult == null) return;
        boolean succeed = mPatchResult.isSucceed();
        if(!succeed) return;
        mDexLoader.unload();
    }

}
