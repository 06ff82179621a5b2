/*
 * Creates and deletes files and directory trees on disk.
 */
package com.q1.common.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Returns the file at the path, creating it and its parent directories when missing.
     */
    public static File createFileIfNotExists(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Deletes the directory with everything in it (or a single file); true when nothing is left.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) return true;
        // listFiles gives null for a plain file, so a file goes straight to delete.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because a directory must be empty before it can be deleted.
                // Their own results are ignored, but any child left behind makes the final delete
                // fail.
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
