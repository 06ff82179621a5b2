/*
 * Unpacks native-library entries from a patch archive into the versioned so directory for that
 * patch. parse prepares the directory and hands extraction to parseInternal. A failure, signalled
 * by IllegalStateException, becomes a null result; otherwise parse returns the path of the jni
 * subdirectory.
 */
package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.common.util.ObjectUtils;
import com.q1.mender.parser.IParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoParser implements IParser {

    @Override
    public String parse(Context context, File file, String patchVersion) {
        File dir = MenderFileUtils.getSoPatchDirectory(context, patchVersion);
        MenderFileUtils.createDirIfNotExist(dir);
        try {
            // parseInternal rethrows every IOException as IllegalStateException, including one
            // from a canonical path lookup, so this catch is the only failure path.
            parseInternal(file, dir);
        } catch (IllegalStateException e) {
            return null;
        }
        // The path is returned even when no entry matched, so the caller may get a jni directory
        // that nothing was written into.
        return new File(dir, "jni").getAbsolutePath();
    }

    protected void parseInternal(File fromFile, File toDir) {
        ZipFile zip = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            zip = new ZipFile(fromFile);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String fileName = entry.getName();
                // Matching is a substring test on the whole entry name, so both
                // jni/arm64-v8a/libx.so and assets/jni.txt qualify.
                if (!fileName.contains("jni")) {
                    continue;
                }
                File destFile = new File(toDir, fileName);
                if (!isInsideDir(toDir, destFile)) {
                    continue;
                }
                is = zip.getInputStream(entry);
                MenderFileUtils.createFileIfNotExist(destFile);
                os = new FileOutputStream(destFile);
                MenderFileUtils.writeOutputStreamByIs(is, os);
            }
        } catch (IOException e) {
            LogUtils.e("res parser exception:" + e.getMessage());
            throw new IllegalStateException(e);
        } finally {
            ObjectUtils.closeQuietly(zip);
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(os);
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The trailing separator stops a sibling such as /data/so2 from passing as inside
        // /data/so. Canonical paths resolve .. segments, so an entry named ../jni/x resolves
        // outside toDir and is skipped.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }
}
