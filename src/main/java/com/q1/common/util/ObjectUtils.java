/*
 * Lets finally blocks close streams without a try and catch of their own.
 */
package com.q1.common.util;

import java.io.Closeable;

public class ObjectUtils {

    /**
     * Closes the stream, ignoring null and any error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
