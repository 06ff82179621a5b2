/*
 * Registry contract that PatchManager relies on: info is keyed by local directory, results by
 * MenderId, and removal uses those same keys. It extends Serializable so that the whole registry
 * can be written as one object.
 */
package com.q1.mender.service;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;

import java.io.Serializable;
import java.util.Map;

/**
 * 补丁信息（以补丁在本地的路径为键）与安装结果（以 MenderId 为键）的登记处；
 * PatchManager 把它序列化到文件，安装结果只在本进程内有效。
 */
public interface PatchService extends Serializable {

    PatchInfo getPatchInfo(String patchLocalPath);

    void put(String patchLocalPath, PatchInfo patchInfo);

    Map<String, PatchInfo> currentPatchInfo();

    void savePatchResult(PatchResult result);

    PatchResult getPatchResult(String menderId);

    Map<String, PatchResult> currentPatchLoadedResult();

    void removePatchInfo(String patchLocalPath);

    void removePatchResult(String menderId);
}
