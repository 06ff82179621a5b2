/*
 * Filled in piece by piece through setters while a patch installs, then kept in memory per
 * MenderId by PatchManager.
 */
package com.q1.mender.entity;

/**
 * 一个 MenderId 的补丁安装结果
 */
public class PatchResult {

    /**
     * PatchService stores the result under this key; the no-arg constructor leaves it null, so set
     * it before saving.
     */
    private String menderId;
    private int code;
    private boolean succeed;
    /**
     * Write-only here, since the class has no getter for it.
     */
    private int patchVersion;
    /**
     * Part results stay null until their setters run, so readers must check for null first.
     */
    private ResPatchResult resPatchResult;
    private DexPatchResult dexPatchResult;
    private SoPatchResult soPatchResult;

    public PatchResult() {
    }

    public PatchResult(String menderId) {
        this.menderId = menderId;
    }

    public String getMenderId() {
        return menderId;
    }

    public void setMenderId(String menderId) {
        this.menderId = menderId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public void setPatchVersion(int patchVersion) {
        this.patchVersion = patchVersion;
    }

    public ResPatchResult getResPatchResult() {
        return resPatchResult;
    }

    public void setResPatchResult(ResPatchResult resPatchResult) {
        this.resPatchResult = resPatchResult;
    }

    public void setDexPatchResult(DexPatchResult dexPatchResult) {
        this.dexPatchResult = dexPatchResult;
    }

    public void setSoPatchResult(SoPatchResult soPatchResult) {
        this.soPatchResult = soPatchResult;
    }
}
