/*
 * Path and stream helpers for patch files. getPatchDirectory is the root from which both the
 * registry key and the unpacked parts are derived.
 */
package com.q1.mender.util;

import android.content.Context;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 补丁文件目录：files/mender/&lt;补丁版本&gt;/ 下分 dex、res、so
 */
public class MenderFileUtils {

    private static final String MENDER_DIR = "mender";

    public static File getPatchDirectory(Context context, String patchVersion) {
        // Builds the path only, and nothing is created on disk here.
        return new File(new File(context.getFilesDir(), MENDER_DIR), patchVersion);
    }

    public static File getSoPatchDirectory(Context context, String patchVersion) {
        return new File(getPatchDirectory(context, patchVersion), "so");
    }

    public static void createDirIfNotExist(File dir) {
        // The result of mkdirs is ignored, so a failure shows up only later, when something is
        // written into the directory.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void createFileIfNotExist(File file) throws IOException {
        FileUtils.createFileIfNotExists(file.getAbsolutePath());
    }

    public static void writeOutputStreamByIs(InputStream is, OutputStream os) throws IOException {
        FileIOUtils.copy(is, os);
        // Flushes after copying so that buffered output reaches its target before the caller
        // closes or reads it.
        os.flush();
    }
}
