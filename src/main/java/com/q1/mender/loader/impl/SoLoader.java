/*
 * Makes a patch folder of native libraries visible to the app's class loader by putting it ahead
 * of the existing native-library search entries of its hidden DexPathList. load checks its inputs,
 * takes the first reported CPU ABI, resolves that ABI's subfolder of the patch directory and hands
 * it to SoPatcher. SoPatcher chooses the V26, V24, V23 or V19 routine by SDK level, since the
 * hidden fields and the makePathElements signature differ between these releases. unload does
 * nothing, so an added folder stays in the search path for the life of the process.
 */
package com.q1.mender.loader.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.q1.mender.entity.SoPatchResult;
import com.q1.mender.helper.Reflector;
import com.q1.mender.loader.ISoLoader;
import com.q1.mender.util.LogUtils;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：加载Native库
 *
 */
public class SoLoader implements ISoLoader {
    /**
     * 功能：加载so文件
     *
     * @param appContext   应用的上下文
     * @param soPatchDir so补丁所在文件夹
     * @return SoPatchResult 加载so结果
     */
    @Override
    public SoPatchResult load(Context appContext,String soPatchDir) {
        SoPatchResult result = new SoPatchResult();
        // Input checks run in a fixed order, each with its own code: empty folder path 19, null
        // context 20, no ABI found 21, missing ABI subfolder 22.
        if(TextUtils.isEmpty(soPatchDir)){
            result.setCode(19);
            return result;
        }
        if(appContext == null){
            result.setCode(20);
            return result;
        }
        // Only the first ABI is tried; later entries, such as the second fallback value from
        // getCpuAbis, are never searched.
        String[] cpuAbis = getCpuAbis(appContext);
        //先获取主流的一个cpu对应的so文件
        if(cpuAbis.length <= 0){
            result.setCode(21);
            return result;
        }
        //（真正的补丁文件所在位置：补丁根目录 + cpu指令类型的文件夹）
        File soPatchFileByAbi = getSoPatchFileByAbi(soPatchDir, cpuAbis[0]);
        if(soPatchFileByAbi == null || !soPatchFileByAbi.exists()){
            result.setCode(22);
            return result;
        }

        //真正开始加载文件
        LogUtils.d("load so file: " + soPatchFileByAbi.getAbsolutePath());
        ClassLoader contextClassLoader = appContext.getClassLoader();
        PathClassLoader pathClassLoader = (PathClassLoader) contextClassLoader;

        try{
            // The ABI folder itself, not a library file inside it, is added as a search directory,
            // so libraries placed in it can be found by later System.loadLibrary calls.
            List<File> soDirs = new ArrayList<>();
            soDirs.add(soPatchFileByAbi);
            SoPatcher.install(pathClassLoader,soDirs,new ArrayList<IOException>());
            result.setCode(1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 功能：获取补丁文件所在位置：补丁文件的根目录 + cpu指令类型的文件夹
     *
     * @param soPatchDir so补丁文件所在的根目录
     * @param cpuAbi cpu指令类型
     */
    private File getSoPatchFileByAbi(String soPatchDir, String cpuAbi) {
        File soPatchFileDir = new File(soPatchDir, cpuAbi);

        if (soPatchFileDir.exists()) {
            return soPatchFileDir;
        } else {
            return null;
        }
    }

    /**
     * 功能：获取cpu指令
     *
     *  Application Binary Interface
     *
     */
    private String[] getCpuAbis(Context context) {
        // Starts as an empty array, which load turns into code 21 if nothing below replaces it.
        String[] abis = new String[0];
        try {
            PackageManager pm =context.getPackageManager();
            // From API 21 the hidden primaryCpuAbi field of the package's ApplicationInfo is read
            // reflectively, giving a single-entry array.
            if (Build.VERSION.SDK_INT >= 21 && pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                String primaryCpuAbi = (String) Reflector.with(appInfo).field("primaryCpuAbi").get();
                abis = new String[]{primaryCpuAbi};
            }
            // Below API 21, or when the field is null or empty, the device-wide Build.CPU_ABI and
            // CPU_ABI2 values are used instead.
            if (abis.length <= 0 || TextUtils.isEmpty(abis[0])) {//有些手机这个字段为空
                abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return abis;
    }

    /**
     * 功能：卸载so文件，当前不做任何处理
     *
     */
    @Override
    public void unload() {
    }

    /**
     * install native binaries for SDK >= 19.
     */
    static final class V19 {

        static void install(BaseDexClassLoader dexClassLoader,
                            List<File> additionalLibraryPathEntries, List<IOException> suppressedExceptions)
                throws Exception {

            // On this routine nativeLibraryDirectories is read as an array, so the patch folders
            // are copied in front of it directly without building wrapper elements.
            Object dexPathList =
                    Reflector.with(dexClassLoader)
                            .field("pathList")
                            .get();

            Reflector reflector = Reflector.with(dexPathList).field("nativeLibraryDirectories");

            Object[] originElements = (Object[]) reflector.get();

            Object[] additional = additionalLibraryPathEntries.toArray();
            // toArray yields Object[], so the new array takes the original component type instead;
            // e.g. 2 original directories plus 1 patch folder give an array of 3 with the patch
            // folder first.
            Object[] newElements = (Object[])
                    Array.newInstance(originElements.getClass().getComponentType(),
                            originElements.length + additional.length);

            System.arraycopy(additional, 0, newElements, 0, additional.length);
            System.arraycopy(originElements, 0, newElements, additional.length, originElements.length);

            reflector.set(newElements);
        }
    }

    /**
     * install native binaries for SDK >= 23.
     */
    static final class V23 {

        @SuppressWarnings("unchecked")
        static void install(BaseDexClassLoader dexClassLoader,
                            List<File> additionalLibraryPathEntries, List<IOException> suppressedExceptions)
                throws Exception {
            //BaseDexClassLoader.pathList
            Object dexPathList =
                    Reflector.with(dexClassLoader)
                            .field("pathList")
                            .get();
            //dexPathList.nativeLibraryDirectories
            List<File> nativeLibraryDirectories = (List<File>) Reflector.with(dexPathList).field("nativeLibraryDirectories").get();
            // Here nativeLibraryDirectories is read as a List and the folders are appended at its
            // end, while the element array handled next receives them at the front.
            nativeLibraryDirectories.addAll(additionalLibraryPathEntries);
            // makePathElements is called below with null as its File argument, so the new elements
            // are built from the folders alone.
            Reflector reflector = Reflector.with(dexPathList).field("nativeLibraryPathElements");
            Object[] originElements = (Object[]) reflector.get();
            /**
             * 产生so库元素数组
             */
            Object[] additional =(Object[]) Reflector.with(dexPathList).method("makePathElements", List.class, File.class,
                            List.class)
                    .call(additionalLibraryPathEntries, null, suppressedExceptions);

            Object[] newElements = (Object[])
                    Array.newInstance(originElements.getClass().getComponentType(),
                            originElements.length + additional.length);

            System.arraycopy(additional, 0, newElements, 0, additional.length);
            System.arraycopy(originElements, 0, newElements, additional.length, originElements.length);

            reflector.set(newElements);
            // get(0) relies on a non-empty list, which load always supplies with exactly one
            // folder.
            LogUtils.d("files : "+additionalLibraryPathEntries.get(0));
            for(Object o : newElements){
                LogUtils.d(""+o);
            }
        }
    }

    /**
     * install native binaries for SDK >= 26.
     */
    static final class V26 {

        static void install(BaseDexClassLoader dexClassLoader,
                            List<File> additionalLibraryPathEntries, List<IOException> suppressedExceptions)
                throws Exception {

            Object dexPathList =
                    Reflector.with(dexClassLoader)
                            .field("pathList")
                            .get();

            // From API 26 makePathElements takes only the list; nativeLibraryDirectories is not
            // changed and suppressedExceptions is not used on this routine.
            Reflector reflector = Reflector.with(dexPathList).field("nativeLibraryPathElements");

            Object[] originElements = (Object[]) reflector.get();
            /**
             * 产生so库元素数组
             */
            Object[] additional =(Object[]) Reflector.with(dexPathList)
                    .method("makePathElements", List.class)
                    .call(additionalLibraryPathEntries);

            Object[] newElements = (Object[])
                    Array.newInstance(originElements.getClass().getComponentType(),
                            originElements.length + additional.length);

            System.arraycopy(additional, 0, newElements, 0, additional.length);
            System.arraycopy(originElements, 0, newElements, additional.length, originElements.length);

            reflector.set(newElements);
        }
    }

    /**
     * install native binaries for SDK >= 24.
     */
    static final class V24 {

        static void install(BaseDexClassLoader dexClassLoader,
                            List<File> additionalLibraryPathEntries, List<IOException> suppressedExceptions)
                throws Exception {
            Object dexPathList =
                    Reflector.with(dexClassLoader)
                            .field("pathList")
                            .get();
            // The API 24 form of makePathElements takes the folder list, the suppressed-exception
            // list and the class loader; as in the other routines, the new elements are placed in
            // front of nativeLibraryPathElements.
            Reflector reflector = Reflector.with(dexPathList).field("nativeLibraryPathElements");

            Object[] originElements = (Object[]) reflector.get();

            /**
             * 产生so库元素数组
             */
            Object[] additional = (Object[]) Reflector.with(dexPathList)
                    .method("makePathElements", List.class, List.class, ClassLoader.class)
                    .call(additionalLibraryPathEntries, suppressedExceptions, dexClassLoader);

            Object[] newElements = (Object[])
                    Array.newInstance(originElements.getClass().getComponentType(),
                            originElements.length + additional.length);

            System.arraycopy(additional, 0, newElements, 0, additional.length);
            System.arraycopy(originElements, 0, newElements, additional.length, originElements.length);

            reflector.set(newElements);
        }
    }

    @SuppressWarnings("unchecked")
    public static final class SoPatcher {

        /**
         * Installing extracted native lib dir into the class loader
         *
         * @param dexClassLoader            ClassLoader
         * @param additionalLibraryPathEntries extracted native libs dir mapping 'lib' dir
         * @throws Exception
         */
        static void install(BaseDexClassLoader dexClassLoader,
                            List<File> additionalLibraryPathEntries, List<IOException> suppressedExceptions)
                throws Exception {

            // Levels are tested from the newest down so each device takes the first matching
            // routine, e.g. API 25 is below O but at least N and uses V24; below KITKAT none of
            // the routines runs.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.O) {
                V26.install(dexClassLoader, additionalLibraryPathEntries, suppressedExceptions);
            } else if (sdkInt >= Build.VERSION_CODES.N) {
                V24.install(dexClassLoader, additionalLibraryPathEntries, suppressedExceptions);
            } else if (sdkInt >= Build.VERSION_CODES.M) {
                V23.install(dexClassLoader, additionalLibraryPathEntries, suppressedExceptions);
            } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                V19.install(dexClassLoader, additionalLibraryPathEntries, suppressedExceptions);
            }
        }
    }


}
