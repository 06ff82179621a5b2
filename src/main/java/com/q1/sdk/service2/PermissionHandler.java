package com.q1.sdk.service2;

import android.content.Intent;

import com.q1.sdk.callback.InnerPermissionCallback;

/**
 * 权限管理
 */
public interface PermissionHandler {

    /**
     * 请求权限
     */
    void requestPermissions(String[] permissions, InnerPermissionCallback handler);

    /**
     * 请求权限 任务标识
     */
    void requestPermissions(String info, String[] permissions, InnerPermissionCallback handler);

    /**
     * 是否已授权
     */
    boolean hasPermissions(String[] permissions);

    /**
     * 授权结果
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 授权结果 意图
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
