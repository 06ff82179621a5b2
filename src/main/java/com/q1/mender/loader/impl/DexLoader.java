/*
 * Adds a patch dex file to the running app's PathClassLoader by building entries for it through
 * hidden DexPathList methods and placing them ahead of the existing dexElements array, so classes
 * in the patch are found before the app's own copies. load prepares an empty opt directory beside
 * the patch, then SystemClassLoaderAdder picks the V23 or V19 routine by SDK level and verifies
 * the result through a marker field, stripping the first element again and throwing if the check
 * fails. unload runs that same stripping step. Any reflective failure surfaces as an exception
 * that load maps to code 15.
 */
package com.q1.mender.loader.impl;

import android.content.Context;
import android.os.Build;

import com.q1.common.util.FileUtils;
import com.q1.mender.entity.DexPatchResult;
import com.q1.mender.helper.Reflector;
import com.q1.mender.loader.IDexLoader;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：Dex的加载与卸载
 *
 */
public class DexLoader implements IDexLoader {
    /**
     * 功能：加载dex
     *
     * @param appContext   应用的上下文
     * @param dexPatchPath dex补丁的路径
     * @return  DexPatchResult 加载dex结果
     */
    @Override
    public DexPatchResult load(Context appContext, String dexPatchPath) {
        DexPatchResult result = new DexPatchResult();
        // Only PathClassLoader is handled because both install routines read its pathList field;
        // any other loader type returns code 16 before any file is touched.
        ClassLoader contextClassLoader = appContext.getClassLoader();
        LogUtils.d("DexLoader:  " + contextClassLoader.getClass().getSimpleName());
        //只支持PathClassLoader
        if (!(contextClassLoader instanceof PathClassLoader)) {
            result.setCode(16);
            return result;
        }
        PathClassLoader pathClassLoader = (PathClassLoader) contextClassLoader;

        File file = new File(dexPatchPath);
        // The opt directory sits two levels above the dex file: for a/patch/dex/classes.dex,
        // patchDir is a/patch and optDir is a/patch/opt.
        File patchDir = file.getParentFile().getParentFile();

        File optDir = new File(patchDir,"opt");
        // The opt directory is deleted and recreated on each load so optimized output left from an
        // earlier patch is not reused for the new file.
        deleteOptDir(optDir);
        MenderFileUtils.createDirIfNotExist(optDir);
        LogUtils.d("optimizedDirectory: " + optDir.getAbsolutePath());
        List<File> dexFiles = new ArrayList<>();
        dexFiles.add(file);
        // Both Exception and Error are caught, including the RuntimeException thrown when the
        // marker check fails, so a failed install always comes back as code 15 instead of
        // propagating to the installer.
        try {
            //执行反射操作进行加载
            SystemClassLoaderAdder.install(pathClassLoader,optDir,dexFiles);
            result.setCode(1);
            LogUtils.d("load dex successful");
        } catch (Exception e) {// 反射时异常
            LogUtils.d("load dex failed with exception");
            e.printStackTrace();
            result.setCode(15);
        } catch (Error e) {// 反射时错误
            LogUtils.d("load dex failed with error");
            e.printStackTrace();
            result.setCode(15);
        }
        return result;
    }

    /**
     * 功能：卸载 Dex
     *
     */
    @Override
    public void unload() {
        // Uses the loader that loaded DexLoader itself rather than a context loader; if that is
        // not a PathClassLoader nothing is removed.
        ClassLoader classLoader = this.getClass().getClassLoader();
        if(!(classLoader instanceof PathClassLoader)) return;
        PathClassLoader pathClassLoader = (PathClassLoader) classLoader;
        try{
            // Removes only the first dexElements entry, which is where install placed the single
            // patch element.
            SystemClassLoaderAdder.uninstallPatchDex(pathClassLoader);
            LogUtils.e(" install successful");
        } catch (Reflector.ReflectedException e){
            LogUtils.e(" install failed");
            e.printStackTrace();
        }

    }

    /**
     * 功能：删除dex缓存
     *
     * @param optDir 指定目录
     */
    private void deleteOptDir(File optDir){
        // The delete result is only logged; the directory is recreated by the caller either way.
        boolean successful = FileUtils.deleteDir(optDir);
        LogUtils.d("deleteOptDir: " + successful);
    }

    /**
     * install dex for SDK >= 19.
     */
    static final class V19 {

        /**
         * 功能：安装
         *
         * @param pathClassLoader   当前程序的 ClassLoader
         * @param additionalClassPathEntries 更新的dex文件的路径
         * @param optimizedDirectory         解压目录
         * @throws Reflector.ReflectedException
         */
        static void install(PathClassLoader pathClassLoader,
                            List<File> additionalClassPathEntries,
                            File optimizedDirectory)
                throws Reflector.ReflectedException {
            // The list collects errors that the hidden method reports without throwing; it is not
            // read afterwards.
            ArrayList<IOException> suppressedExceptions = new ArrayList<>();

            Reflector dexPathList = Reflector.with(Reflector.with(pathClassLoader)
                    .field("pathList")
                    .get());
            // makeDexElements is looked up with ArrayList parameter types, so the entries passed
            // must be an ArrayList at run time, which load provides.
            Object[] patchElements = (Object[]) dexPathList
                    .method("makeDexElements", ArrayList.class, File.class, ArrayList.class)
                    .call(additionalClassPathEntries, optimizedDirectory, suppressedExceptions);

            Reflector reflector = dexPathList.field("dexElements");

            Object[] originElements = (Object[]) reflector.get();
            // The new array takes the component type of the original because the field only
            // accepts its declared element type; e.g. 3 original elements plus 1 patch element
            // give length 4.
            Object[] newElements = (Object[])
                    Array.newInstance(originElements.getClass().getComponentType(),
                            originElements.length + patchElements.length);

            // Patch elements are copied first and the originals after them, since class lookup
            // scans dexElements from index 0 and stops at the first match.
            System.arraycopy(patchElements, 0, newElements, 0, patchElements.length);
            System.arraycopy(originElements, 0, newElements, patchElements.length, originElements.length);

            reflector.set(newElements);
        }
    }

    /**
     * install dex for SDK >= 23.
     */
    static final class V23 {

        /**
         * Same steps as V19, except the hidden method is makePathElements with List parameter
         * types, the form this routine is selected for from API 23 on.
         */
        static void install(PathClassLoader pathClassLoader,
                            List<File> additionalClassPathEntries,
                            File optimizedDirectory)
                throws Reflector.ReflectedException {
            ArrayList<IOException> suppressedExceptions = new ArrayList<>();

            Reflector dexPathList =
                    Reflector.with(Reflector.with(pathClassLoader)
                            .field("pathList")
                            .get());
            Object[] patchElements = (Object[]) dexPathList
                    .method("makePathElements", List.class, File.class, List.class)
                    .call(additionalClassPathEntries, optimizedDirectory, suppressedExceptions);

            Reflector reflector = dexPathList.field("dexElements");
            //获得应用原有的dex文件信息
            Object[] originElements = (Object[]) reflector.get();
            Object[] newElements = (Object[])
                    Array.newInstance(originElements.getClass().getComponentType(),
                            originElements.length + patchElements.length);
            //把要更新的dex文件插入到最前面
            System.arraycopy(patchElements, 0, newElements, 0, patchElements.length);
            System.arraycopy(originElements, 0, newElements, patchElements.length, originElements.length);
            //更新
            reflector.set(newElements);
        }
    }

    /**
     * Inserts patch dex files in front of the dexElements of an existing class loader
     * via reflection, and removes them again if the patch is not valid.
     */
    @SuppressWarnings("unchecked")
    public static final class SystemClassLoaderAdder {

        /**
         * @param pathClassLoader application's class loader
         * @param optimizedDirectory directory for optimized dex output
         * @param additionalClassPathEntries the list of dex files to be added to classpath
         * @throws Reflector.ReflectedException
         */
        static void install(PathClassLoader pathClassLoader,
                            File optimizedDirectory,
                            List<File> additionalClassPathEntries)
                throws Reflector.ReflectedException {
            // From M up V23 is used and from KITKAT up V19; below KITKAT no element is added, but
            // the marker check below still runs.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.M) {
                V23.install(pathClassLoader, additionalClassPathEntries, optimizedDirectory);
            } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                V19.install(pathClassLoader, additionalClassPathEntries, optimizedDirectory);
            }
            //检查补丁是否有效
            if (!checkDexInstall(pathClassLoader)) {
                //把刚刚的dex补丁删除
                uninstallPatchDex(pathClassLoader);
                // Thrown after the patch element has been removed, so load reports code 15 with
                // dexElements back at its former length.
                throw new RuntimeException("mender install patch failed");
            }
        }

        /**
         * 功能：移除 dexElements 中的第一个元素（补丁 dex）
         */
        private static void uninstallPatchDex(PathClassLoader pathClassLoader)
                throws Reflector.ReflectedException {
            // Assumes the patch occupies exactly one element at index 0: with 4 elements the new
            // array has 3 and receives the old indices 1 to 3.
            Object dexPathList = Reflector.with(pathClassLoader).field("pathList").get();
            Object[] dexElements = (Object[]) Reflector.with(dexPathList)
                    .field("dexElements")
                    .get();
            //减去更新的那个dex长度
            int newLength = dexElements.length - 1;
            // An array of one or zero elements is left as it is, so the field is never set to an
            // empty array.
            if (newLength <= 0) {
                return;
            }
            //建立没有更新的dex文件的数组
            Object[] newDexElements = (Object[]) Array.newInstance(
                    dexElements.getClass().getComponentType(), newLength);
            //复制原有的数据到数组
            System.arraycopy(dexElements, 1, newDexElements, 0, newDexElements.length);

            Reflector.with(dexPathList).field("dexElements").set(newDexElements);
        }

        /**
         * 功能：检查dex补丁是否有效
         * 读取 {@link com.q1.mender.loader.MenderTestDexLoad} 的 isPatch 字段判断补丁是否生效
         * @return true 有效
         *          false 无效
         */
        private static boolean checkDexInstall(PathClassLoader classLoader) {
            // The class is resolved through the given loader, so isPatch comes from whichever copy
            // of MenderTestDexLoad sits first in dexElements, which after a successful insert is
            // the patch copy. Any reflection failure leaves false, which counts as an invalid
            // patch.
            boolean isPatch = false;
            try {
                isPatch = (Boolean) Reflector.on("com.q1.mender.loader.MenderTestDexLoad", true, classLoader)
                        .field("isPatch")
                        .get();
            } catch (Reflector.ReflectedException e) {
                // 读取失败视为补丁无效
            }
            LogUtils.w( "checkDexInstall result:" + isPatch);
            return isPatch;
        }
    }
}
