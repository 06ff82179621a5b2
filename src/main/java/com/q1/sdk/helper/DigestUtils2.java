/*
 * Turns strings into lowercase hex digests: HMAC-SHA256, MD5 and SHA-256. Three private or public
 * hex helpers each render one byte as exactly two hex digits, so every result has twice as many
 * characters as the digest has bytes. Failures are caught and give "" instead of an exception,
 * except that a null input string still throws, because that throw happens outside what the catch
 * blocks cover for sha256.
 */
package com.q1.sdk.helper;

import com.q1.sdk.utils.Q1LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtils2 {
    /**
     * Takes the raw bytes from the digest and formats them correct.
     *
     * @param bytes the raw bytes from the digest.
     * @return the formatted bytes.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hash = new StringBuilder();
        // A null array skips the loop through this condition and gives "".
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255. For example, byte -1 becomes 255,
            // which gives "ff", and 0x0A gives "a", which the check below pads to "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                hash.append('0');
            }
            hash.append(hex);
        }
        return hash.toString().toLowerCase();
    }

    /**
     * HmacSHA256 加密
     *
     * @param data 数据
     * @param key  秘钥
     * @return 加密后的数据
     */
    public static String hmacSha256(String data, String key) {
        String result = "";
        try {
            Mac sha256HMAC = Mac.getInstance("HmacSHA256");
            // key and data are turned into bytes with the platform default charset. An empty key
            // makes SecretKeySpec throw, and the method then returns "". A normal result is 64 hex
            // characters.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256HMAC.init(secretKey);
            byte[] array = sha256HMAC.doFinal(data.getBytes());
            result = bytesToHex(array);
        } catch (Exception e) {
            result = "";
            Q1LogUtils.d("Error HmacSHA256 ===========" + e.getMessage());
        }
        return result;
    }

    public static String md5(String string) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The digest is built in uppercase and then lowercased, so the result is 32 lowercase
            // hex characters, or "" if hashing failed.
            result = bytesToHexUpper(md.digest(string.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toLowerCase(Locale.getDefault());
    }

    private static String bytesToHexUpper(byte[] bytes) {
        StringBuffer hash = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int tmp = bytes[i];
            // Adding 256 does the same job as a 0xFF mask. For example, -1 becomes 255, and values
            // below 16 get a leading "0".
            if (tmp < 0)
                tmp += 256;
            if (tmp < 16)
                hash.append("0");
            hash.append(Integer.toHexString(tmp));
        }
        return hash.toString().toUpperCase(Locale.getDefault());
    }

    private static String bytesToHexPlain(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                buffer.append("0");
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    public static String sha256(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data.getBytes("UTF-8"));
            // The result is 64 lowercase hex characters. Either caught exception falls through to
            // return "".
            return bytesToHexPlain(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
