/*
 * Looks up a patch for one business id and applies or removes it, and gives access to the patched
 * resources. Each id maps to a single cached Mender built on first use by with(). The caller must
 * call init before install, uninstall or getContext, because getContext throws until a context is
 * stored. install asks PatchManager for the id's PatchInfo, checks the API level, hands the patch
 * to the installer and reports the result through CallbackMgr. uninstall and getResHelper only
 * work after install has run on the same instance.
 */
package com.q1.mender.core;

import android.content.Context;
import android.os.Build;

import com.q1.mender.callback.CallbackMgr;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.entity.ResPatchResult;
import com.q1.mender.ex.MenderException;
import com.q1.mender.helper.ResHelper;
import com.q1.mender.loader.PatchInstaller;
import com.q1.mender.loader.impl.DefaultPatchInstaller;
import com.q1.mender.manager.PatchManager;
import com.q1.mender.receiver.PatchReceiver;
import com.q1.mender.receiver.impl.PatchReceiverImpl;
import com.q1.mender.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个业务对应一个MenderId
 */
public class Mender {

    /**
     * Keyed by menderId and never cleared, so every with() call for an id returns the same
     * instance along with its state.
     */
    private static final Map<String, Mender> sCache
            = new HashMap<>();

    /**
     * Set only in init: true on API level 19 or later.
     */
    private boolean mSupport;
    /**
     * Set at the start of install, even when no patch exists or the system is unsupported.
     */
    private boolean mInstalled;

    private Context mContext;

    private String mMenderId;

    private PatchReceiver mPatchReceiver;
    private PatchInstaller mPatchInstaller;

    private PatchResult mPatchResult;

    private Mender(String menderId) {
        mMenderId = menderId;
        mPatchReceiver = new PatchReceiverImpl();
        mPatchInstaller = new DefaultPatchInstaller();
    }

    /**
     * 通过MenderId获取默认的Mender
     */
    public static Mender with(String menderId) {
        return Mender.get(menderId);
    }

    /**
     * 通过MenderId获取指定的Mender
     */
    private static Mender get(String menderId) {
        if (!sCache.containsKey(menderId)) {
            checkAndInitializeMender(menderId);
        }
        return sCache.get(menderId);
    }

    public String getMenderId() {
        return mMenderId;
    }

    /**
     * 初始化指定MenderId的Mender
     */
    private static void checkAndInitializeMender(String menderId) {
        sCache.put(menderId, new Mender(menderId));
    }

    public Mender init(Context context) {
        // Only the application context is stored, so the long-lived cached instance does not hold
        // whatever context was passed in.
        mContext = context.getApplicationContext();
        mSupport = Build.VERSION.SDK_INT >= 19;
        return this;
    }

    public Context getContext() {
        if (mContext == null) {
            throw new MenderException("mender id [" + mMenderId + "], before using mender, you should init first");
        }
        return mContext;
    }

    /**
     * 手动安装补丁
     */
    public void install() {
        // This flag is raised before any check, so a later uninstall still goes on to query
        // PatchManager.
        mInstalled = true;

        // 初始化一个默认的补丁加载结果
        mPatchResult = new PatchResult(mMenderId);

        PatchManager patchManager = PatchManager.getInstance(getContext());
        PatchInfo info = patchManager.getPatchInfo(mMenderId);
        // With no patch, no callback is dispatched and the default result stays in mPatchResult.
        if (info == null) {
            LogUtils.d("mMenderId：[" + mMenderId + "] current didn't have patch");
            return;
        }

        if (!mSupport) {
            // 13：当前系统版本不支持
            mPatchResult.setCode(13);
            CallbackMgr.dispatchLoadResult(mPatchResult);
            return;
        }

        // The installer's result replaces the default one, and getResHelper later reads its
        // resource part.
        mPatchResult = mPatchInstaller.installParsedPatch(mContext, info);
        CallbackMgr.dispatchLoadResult(mPatchResult);
    }

    /**
     * 卸载补丁
     */
    public void uninstall() {
        // Uninstalling is a no-op unless install ran on this instance first.
        if (!mInstalled) {
            return;
        }

        mInstalled = false;

        PatchManager patchManager = PatchManager.getInstance(getContext());
        PatchInfo patchInfo = patchManager.getPatchInfo(mMenderId);
        if (patchInfo == null) {
            return;
        }

        // The installer is undone before PatchManager drops its record for this id.
        mPatchInstaller.uninstall();
        patchManager.uninstall(mMenderId);
    }

    public void onPatchReceived(Context context, File patch) {
        mPatchReceiver.onPatchReceived(context, patch);
    }

    /**
     * 通过指定MenderId获取补丁加载结果
     */
    public PatchResult getLoadedPatchResult(String menderId) {
        // The argument, not mMenderId, selects the result, so any id can be queried through this
        // instance.
        return PatchManager.getInstance(getContext()).getLoadedPatchResult(menderId);
    }

    /**
     * Resource Hot Fix
     * 获取ResHelper
     */
    public ResHelper getResHelper() {
        // Null is returned when install was not called, when it produced no result, or when there
        // is no resource result.
        if (!mInstalled) {
            LogUtils.d("Before using mender resources hot fix, please call install first.");
            return null;
        }
        if (mPatchResult == null) {
            return null;
        }
        ResPatchResult resPatchResult = mPatchResult.getResPatchResult();
        if (resPatchResult == null) {
            return null;
        }
        return resPatchResult.getResHelper(getContext());
    }
}
