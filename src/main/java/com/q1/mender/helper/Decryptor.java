/*
 * Decrypts a whole file in memory with DES, using a key built from the string given to the
 * constructor. decrypt reads all the file bytes into a buffer, then decrypts them in one doFinal
 * call. It returns null for a null file or when any exception is thrown, after printing the stack
 * trace.
 */
package com.q1.mender.helper;

import com.q1.common.util.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Decryptor {

    /**
     * The size of each chunk read from the file.
     */
    private static final int BUFFER_SIZE = 1048576;

    private String mSecretKey;

    public Decryptor(String keyCode) {
        mSecretKey = keyCode;
    }

    public byte[] decrypt(File file) {
        byte[] result = null;
        if (file == null) return null;
        FileInputStream is = null;
        ByteArrayOutputStream output = null;
        try {
            SecureRandom sr = new SecureRandom();
            // 从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(mSecretKey.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance("DES");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, key, sr);
            // 真正开始解密操作
            is = new FileInputStream(file);
            // available() only sets the starting capacity, and the loop still reads until -1.
            output = new ByteArrayOutputStream(is.available());
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int len = 0; (len = is.read(buffer)) != -1; ) {
                output.write(buffer, 0, len);
            }
            // A padding or key mismatch throws here, leaving result null.
            result = cipher.doFinal(output.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not decryption succeeded.
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(output);
        }
        return result;
    }
}
