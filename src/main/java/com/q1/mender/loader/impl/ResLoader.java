/*
 * Builds a Resources for a patch apk by reading the apk's package info and pointing that info at
 * the apk file.
 */
package com.q1.mender.loader.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.q1.mender.entity.ResPatchResult;
import com.q1.mender.loader.IResLoader;
import com.q1.mender.util.LogUtils;

/**
 * 功能：加载资源补丁（apk），得到它的 Resources
 */
public class ResLoader implements IResLoader {

    @Override
    public ResPatchResult load(Context appContext, String resPatchPath) {
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(resPatchPath, 0);
            // Null when the file is not a readable apk, so callers get null rather than a result
            // with a failure code.
            if (packageInfo == null) {
                return null;
            }
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // getResourcesForApplication opens the files named by sourceDir and publicSourceDir,
            // so both must name the patch apk.
            appInfo.sourceDir = resPatchPath;
            appInfo.publicSourceDir = resPatchPath;
            Resources resources = pm.getResourcesForApplication(appInfo);
            ResPatchResult result = new ResPatchResult();
            result.setResources(resources);
            result.setCode(1);
            return result;
        } catch (Exception e) {
            LogUtils.e("load res failed: " + e.getMessage());
            return null;
        }
    }
}
