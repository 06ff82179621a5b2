/*
 * Keeps two in-memory registries: patch descriptions keyed by their local file path, and patch
 * load results keyed by the mender id each result carries. The accessor methods hand out the live
 * maps, so a caller that edits a returned map edits this service's state. Putting an entry under
 * an existing key replaces the earlier one.
 */
package com.q1.mender.service.impl;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;
import com.q1.mender.service.PatchService;
import com.q1.mender.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PatchServiceImpl implements PatchService {

    private Map<String, PatchInfo> mCurrentPatchInfo = new HashMap<>();
    /**
     * Marked transient; savePatchResult and removePatchResult both cope with it being null, and
     * the first of them creates a fresh map in that case.
     */
    private transient Map<String, PatchResult> mCurrentPatchLoadedResults = new HashMap<>();


    @Override
    public PatchInfo getPatchInfo(String patchLocalPath) {
        return mCurrentPatchInfo.get(patchLocalPath);
    }

    @Override
    public void put(String patchLocalPath, PatchInfo patchInfo) {
        mCurrentPatchInfo.put(patchLocalPath, patchInfo);
    }

    @Override
    public Map<String, PatchInfo> currentPatchInfo() {
        return mCurrentPatchInfo;
    }

    @Override
    public void savePatchResult(PatchResult result) {
        if (mCurrentPatchLoadedResults == null) {
            mCurrentPatchLoadedResults = new HashMap<>();
        }
        // The key is read from the result, so two saves with the same mender id keep only the
        // second result.
        mCurrentPatchLoadedResults.put(result.getMenderId(), result);
        LogUtils.d("mCurrentPatchLoadedResults: " + mCurrentPatchLoadedResults.size());
    }

    @Override
    public PatchResult getPatchResult(String menderId) {
        return mCurrentPatchLoadedResults.get(menderId);
    }

    @Override
    public Map<String, PatchResult> currentPatchLoadedResult() {
        return mCurrentPatchLoadedResults;
    }

    @Override
    public void removePatchInfo(String patchLocalPath) {
        mCurrentPatchInfo.remove(patchLocalPath);
    }

    @Override
    public void removePatchResult(String menderId) {
        if(mCurrentPatchLoadedResults==null) return;
        mCurrentPatchLoadedResults.remove(menderId);
    }
}
