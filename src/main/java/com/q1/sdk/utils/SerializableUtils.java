/*
 * Converts a map with String keys to bytes with Java object serialization, and reads such bytes
 * back into a map. Either direction returns null when the stream fails; reading also returns null
 * when a class cannot be found. Every value in the map must be serializable, or writeObject throws
 * an IOException and serialize returns null.
 */
package com.q1.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * 序列化
 */

public class SerializableUtils {

    public static byte[] serialize(Map<String, Object> data) {
        try {
            // 序列化
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream =
                    new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(data);

            // 返回
            objectOutputStream.close();
            byteArrayOutputStream.close();
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> deserialize(byte[] data) {
        try {
            // 反序列化
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            ObjectInputStream objectInputStream =
                    new ObjectInputStream(byteArrayInputStream);
            // The cast is unchecked; only ClassNotFoundException and IOException are turned into
            // null here.
            Map<String, Object> map = (Map<String, Object>) objectInputStream.readObject();

            // 返回
            objectInputStream.close();
            byteArrayInputStream.close();
            return map;
        } catch (ClassNotFoundException | IOException e) {
            return null;
        }
    }


}
