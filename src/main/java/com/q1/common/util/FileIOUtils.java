/*
 * Each method closes the stream it opened in a finally block through closeQuietly, even after a
 * failure. Only copy throws, and it closes nothing.
 */
package com.q1.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Whole-file reads and writes. Readers return null and writers false when the file can't be used.
 */
public class FileIOUtils {

    public static String readString(String path) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(is, out);
            // All the bytes are gathered first and decoded once, so a multi-byte UTF-8 character
            // split across two buffer reads stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            ObjectUtils.closeQuietly(is);
        }
    }

    public static boolean writeString(File file, String content) {
        OutputStream os = null;
        try {
            // The file and its parents are created if missing; the stream does not append, so it
            // replaces any earlier content.
            os = new FileOutputStream(FileUtils.createFileIfNotExists(file.getAbsolutePath()));
            os.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            ObjectUtils.closeQuietly(os);
        }
    }

    /**
     * Copies the stream into the file; the stream is left open for the caller.
     */
    public static boolean writeIS(File file, InputStream is) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(FileUtils.createFileIfNotExists(file.getAbsolutePath()));
            copy(is, os);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            ObjectUtils.closeQuietly(os);
        }
    }

    public static Object readObject(File file) {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            return ois.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            ObjectUtils.closeQuietly(ois);
        }
    }

    public static boolean writeObject(Object object, File file) {
        ObjectOutputStream oos = null;
        try {
            // The object and everything it references must be Serializable, or false is returned.
            oos = new ObjectOutputStream(new FileOutputStream(FileUtils.createFileIfNotExists(file.getAbsolutePath())));
            oos.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            ObjectUtils.closeQuietly(oos);
        }
    }

    public static void copy(InputStream is, OutputStream os) throws IOException {
        // Reads in 8 KB chunks until the end of the stream; neither stream is closed or flushed
        // here.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }
}
