/*
 * Carries one parsed patch from PatchReceiverImpl into PatchManager's registry, and implements
 * Serializable because the registry that holds it is written to a file.
 */
package com.q1.mender.entity;

import java.io.Serializable;
import java.util.Set;

/**
 * 解析后的补丁：所属 MenderId、补丁版本、包含的类型（"dex"、"res"、"so"）及各部分在本地的路径。
 * menderId 与 patchVersionCode 读自补丁包内的 patch.json，其余由 PatchReceiverImpl 解包时填入。
 */
public class PatchInfo implements Serializable {

    /**
     * PatchManager matches on this value to find the registered patch for a MenderId.
     */
    private String menderId;
    /**
     * Names the version directory, e.g. 3 gives files/mender/3.
     */
    private int patchVersionCode;
    /**
     * Holds only the parts found while unpacking, so it is empty when the zip has none of them.
     */
    private Set<String> type;
    /**
     * This path and the next two stay null for parts the patch lacks.
     */
    private String dexPatchPath;
    private String resPatchPath;
    private String soPatchDir;

    public String getMenderId() {
        return menderId;
    }

    public int getPatchVersionCode() {
        return patchVersionCode;
    }

    public Set<String> getType() {
        return type;
    }

    public void setType(Set<String> type) {
        this.type = type;
    }

    public String getDexPatchPath() {
        return dexPatchPath;
    }

    public void setDexPatchPath(String dexPatchPath) {
        this.dexPatchPath = dexPatchPath;
    }

    public String getResPatchPath() {
        return resPatchPath;
    }

    public void setResPatchPath(String resPatchPath) {
        this.resPatchPath = resPatchPath;
    }

    public String getSoPatchDir() {
        return soPatchDir;
    }

    public void setSoPatchDir(String soPatchDir) {
        this.soPatchDir = soPatchDir;
    }
}
