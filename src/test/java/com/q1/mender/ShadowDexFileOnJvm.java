/*
 * Replaces DexFile's native class definition so that dex-based loading works on a JVM. The dex
 * path is opened as a jar, the class bytes are read and defined through a child ClassLoader of the
 * requesting loader, and the result is cached per file and class name. A null result tells
 * DexPathList that the class is not in that file, so the search moves on to the next dex element;
 * this lets a patch element placed first win over base.dex.
 */
package com.q1.mender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import dalvik.system.DexFile;

/**
 * Stands in for ART's native dex loading, which this JVM lacks: a "dex" file is read as a jar of
 * class files, and DexFile's native class definition defines the named class from it. The rest of
 * dalvik.system (PathClassLoader, DexPathList and its elements, DexFile) runs as Android's own code.
 */
@Implements(DexFile.class)
public class ShadowDexFileOnJvm {

    /**
     * The key is the file path, "!" and the class name. The same class in a patch file and in
     * base.dex gets separate entries, and repeated lookups return one Class object instead of a
     * new one from a fresh Definer.
     */
    private static final Map<String, Class<?>> sDefined = new HashMap<>();

    @Implementation
    protected static Class<?> defineClassNative(String name, ClassLoader loader, Object cookie, DexFile dexFile) {
        String key = dexFile.getName() + "!" + name;
        if (sDefined.containsKey(key)) {
            return sDefined.get(key);
        }
        // The dex file's name is its path, so the ZipFile opens the jar that setUp or the patch
        // wrote.
        try (ZipFile zip = new ZipFile(dexFile.getName())) {
            ZipEntry entry = zip.getEntry(name.replace('.', '/') + ".class");
            if (entry == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = zip.getInputStream(entry)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            // The Definer's parent is the requesting loader, so types that the defined class
            // refers to are resolved through that loader first.
            Class<?> cls = new Definer(loader).define(name, bytes.toByteArray());
            sDefined.put(key, cls);
            return cls;
        } catch (IOException e) {
            return null;
        }
    }

    /** Defines a class on behalf of the dex class loader (its parent). */
    private static final class Definer extends ClassLoader {
        Definer(ClassLoader parent) {
            super(parent);
        }

        Class<?> define(String name, byte[] bytes) {
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
}
