/*
 * Encrypts and decrypts strings with AES in ECB mode without a cipher padding scheme, and carries
 * the ciphertext as Base64 text without line breaks. encrypt and decrypt take their key from
 * Q1Utils.getPid() through loadKey. loadKey cuts that value to 32 characters, or fills it out with
 * '0' characters, and stores the result in the static key field. encryptWithKey and decryptWithKey
 * use a key the caller passes in. Every entry point returns "" when the key is empty and null when
 * any exception is caught.
 */
package com.q1.sdk.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    // AES 加密算法
    private static final String ALGORITHM = "AES";
    // 加密解密的密钥长度
    private static final int KEY_LENGTH = 32;
    // 加密解密的分组方式
    private static final String CIPHER_TRANSFORMATION = "AES/ECB/NoPadding";

    /**
     * Written by every loadKey call, and encrypt and decrypt call loadKey before each use, so they
     * never work with a key left over from an earlier pid.
     */
    private static String key = "";


    public static void main(String[] args) throws Exception {
        String originalText= "123456";

        //获取加密内容
        String str = encrypt(originalText);
        System.out.println(str);

        //返回解密之后的原文内容
        System.out.println(decrypt("LFEt60GoMTj5/mQQ7HjJeA=="));

    }


    public static String loadKey() {
        key = Q1Utils.getPid(); // get user pid
        // For example, pid "abc" becomes "abc" followed by 29 '0' characters, and a 40-character
        // pid keeps only its first 32 characters. A pid of exactly 32 characters is returned
        // unchanged, because padWithZeros does not loop.
        key = key.length() > KEY_LENGTH ? key.substring(0, KEY_LENGTH) : padWithZeros(key, KEY_LENGTH);
        Q1LogUtils.d(" getKey");
        return key;
    }

    /**
     * Builds the same 32-character key as loadKey but does not touch the static key field.
     */
    public static String getPidKey() {
        String pid = Q1Utils.getPid();
        return pid.length() > KEY_LENGTH ? pid.substring(0, KEY_LENGTH) : padWithZeros(pid, KEY_LENGTH);
    }

    /**
     * 加密
     *
     * @param text 待加密的文本
     * @return 加密后的数据
     */
    public static String encrypt(String text) {

        try {
            loadKey();

            if (TextUtils.isEmpty(key)) {
                Q1LogUtils.d(" key cannot be empty");
                return "";
            }

            // With NoPadding the cipher accepts only whole 16-byte blocks, so the text is
            // zero-filled to a block boundary below.
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);

            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = text.getBytes("UTF-8");
            int plaintextLength = dataBytes.length;
            // For example, "123456" is 6 bytes: 6 % 16 = 6, and 6 + (16 - 6) = 16, so one block is
            // used. A 16-byte input already fits and stays 16.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - plaintextLength % blockSize);
            }
            // A new byte array starts as all zeros, so the bytes after the copied text are the
            // zero fill that decrypt later strips.
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            // The byte length of the key, not its character count, sets the AES key size. Only 16,
            // 24 or 32 bytes pass init; any other length throws, and the exception is caught, so
            // the method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] encrypted = cipher.doFinal(plaintext);
            byte[] data = Base64.encode(encrypted, Base64.NO_WRAP);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. Callers must tell this null apart from the "" returned
        // for an empty key.
        return null;
    }


    public static String encryptWithKey(String text, String secret) {

        try {

            if (TextUtils.isEmpty(secret)) {
                Q1LogUtils.d(" key cannot be empty");
                return "";
            }

            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);

            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = text.getBytes("UTF-8");
            int plaintextLength = dataBytes.length;
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - plaintextLength % blockSize);
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            // Same steps as encrypt, except that the caller's secret is used as the key as given,
            // with no cutting or filling.
            SecretKeySpec secretKeySpec = new SecretKeySpec(secret.getBytes(), ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] encrypted = cipher.doFinal(plaintext);
            byte[] data = Base64.encode(encrypted, Base64.NO_WRAP);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解密
     *
     * @param text 待解密的文本
     * @return 解密后的数据
     */
    public static String decrypt(String text) {

        try {
            loadKey();
            if (TextUtils.isEmpty(key)) {
                Q1LogUtils.d(" key cannot be empty");
                return "";
            }
            byte[] encrypted = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decrypted = cipher.doFinal(encrypted);
            int len = decrypted.length;
            // Walks back over trailing 0x00 bytes to undo the zero fill added by encrypt. For
            // example, "123456" plus ten zero bytes gives len 6. Zero bytes that really ended the
            // original text are removed as well.
            while (len > 0 && decrypted[len - 1] == 0) {
                len--;
            }
            return new String(decrypted, 0, len, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptWithKey(String key, String text) {

        try {
            if (TextUtils.isEmpty(key)) {
                Q1LogUtils.d(" key cannot be empty");
                return "";
            }
            byte[] encrypted = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decrypted = cipher.doFinal(encrypted);
            // Unlike decrypt, the trailing zero fill is kept in the returned string.
            return new String(decrypted, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.d("desEncrypt Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * 生成AES密钥
     */
    private static SecretKeySpec generateRandomKey(String seed) {
        try {
            // Builds a 128-bit AES key from a KeyGenerator whose SecureRandom is seeded with the
            // bytes of seed. If AES is unavailable, the method returns null.
            KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
            SecureRandom random = new SecureRandom(seed.getBytes());
            generator.init(128, random);
            SecretKey secretKey = generator.generateKey();
            return new SecretKeySpec(secretKey.getEncoded(), ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            Q1LogUtils.e("");
        }
        return null;
    }

    /**
     * 密钥key长度不够用0凑
     */
    public static String padWithZeros(String secret, int length) {
        // Appends one "0" character at a time until the string reaches length. A string that is
        // already as long or longer is returned as is, and a null secret throws at length().
        int adjKeyLen = secret.length();
        while (adjKeyLen < length) {
            secret = new StringBuffer().append(secret).append("0").toString();
            adjKeyLen = secret.length();
        }
        return secret;
    }

}
