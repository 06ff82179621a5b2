/*
 * Holds the flag that a loaded dex patch flips; this copy must stay false.
 */
package com.q1.mender.loader;

/**
 * dex 补丁是否生效的标记：应用里为 false，每个 dex 补丁带一份为 true 的同名类。
 * DexLoader 装入补丁后经由应用的 ClassLoader 读这个值。
 */
public class MenderTestDexLoad {

    public static boolean isPatch = false;
}
