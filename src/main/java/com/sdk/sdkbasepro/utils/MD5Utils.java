/*
 * Static wrapper whose only method returns Utils.getMd5 of the given text, unchanged.
 */
package com.sdk.sdkbasepro.utils;

public class MD5Utils {
    /**
     * MD5 of the text as 32 lowercase hex characters; Utils.getMd5 does the hashing.
     */
    public static String stringToMD5(String text) {
        return Utils.getMd5(text);
    }
}
