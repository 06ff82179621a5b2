/*
 * Turns a string into its MD5 digest as hex text.
 */
package com.q1.common.util;

import java.security.MessageDigest;

public class DigestUtils {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; "" when text is null.
     */
    public static String getMD5(String text) {
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte such as -1 print as ff, not as a
                // sign-extended value.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
