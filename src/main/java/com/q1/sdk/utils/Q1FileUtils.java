/*
 * Keeps small text files, such as per-role session files, in the root of external storage, gated
 * on the storage permissions checked through Q1Sdk.
 */
package com.q1.sdk.utils;

import android.os.Environment;

import com.q1.common.util.FileIOUtils;
import com.q1.sdk.context.Q1Sdk;

import java.io.File;

public class Q1FileUtils {

    public static String recoverFromSdcard(String fileName) {
        if (!Q1Sdk.getInstance().hasPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) return "";
        String mount = Environment.getExternalStorageDirectory().getAbsolutePath();
        return FileIOUtils.readString(mount + "/" + fileName);
    }

    /**
     * Reads the file first and writes only when the content differs, so unchanged data is not
     * rewritten.
     */
    public static void saveToSD(String str, String fileName) {
        if(!Q1Sdk.getInstance().hasPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) return;
        String temp = recoverFromSdcard(fileName);
        if (temp == null || !str.equals(temp)) {
            String mount = Environment.getExternalStorageDirectory().getAbsolutePath();
            FileIOUtils.writeString(new File(mount, fileName), str);
        }
    }

    public static String getSessionFileName(String roleId){
        // A leading dot marks the file as hidden on Unix-like systems: roleId "42" gives
        // ".42.q1session".
        String fileName = "."+roleId+".q1session";
        Q1LogUtils.d("getAccountFileName:"+fileName);
        return fileName;
    }

}
