/*
 * Hashes each signing certificate of the running package with MD5 or SHA1 and reports whether any
 * of them equals the expected hex digest.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.q1.sdk.helper.DigestUtils2;

import java.security.MessageDigest;

/**
 * Compares the app's signing certificate with an expected digest, given in hex with or without
 * ":" between the bytes.
 */
public class AppSignUtil {

    public static boolean checkMD5(Activity activity, String expected) {
        return matches(activity, "MD5", expected);
    }

    public static boolean checkSHA1(Activity activity, String expected) {
        return matches(activity, "SHA1", expected);
    }

    private static boolean matches(Activity activity, String algorithm, String expected) {
        if (activity == null || expected == null) {
            return false;
        }
        // Only the colons are stripped; the upper-casing just pairs with the equalsIgnoreCase
        // below. For example, "ab:cd" becomes "ABCD".
        String wanted = expected.replace(":", "").toUpperCase();
        try {
            PackageInfo info = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // One matching certificate is enough. A failed package lookup, digest or signature
            // read is logged and gives false.
            for (Signature signature : info.signatures) {
                byte[] digest = MessageDigest.getInstance(algorithm).digest(signature.toByteArray());
                if (DigestUtils2.bytesToHex(digest).equalsIgnoreCase(wanted)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Q1LogUtils.e("read app signature failed: " + e.getMessage());
        }
        return false;
    }
}
