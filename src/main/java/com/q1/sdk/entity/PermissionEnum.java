/*
 * Maps SDK permission strings to short page id strings through four enum constants, each of which
 * holds its own id.
 */
package com.q1.sdk.entity;

import com.q1.sdk.constant.CommConstants;

import java.util.Arrays;

/**
 * 权限类型
 */
public enum PermissionEnum {
    PERMISSION_SDCARD("CC"),//SD卡权限
    PERMISSION_RECORD("AU"),//麦克风权限
    PERMISSION_READ_PHONE_STATE("SB"),//获取手机状态权限
    PERMISSION_CAMERA("CR");//手机摄像头权限

    private final String permissionPageId;

    PermissionEnum(String permissionPageId) {
        this.permissionPageId = permissionPageId;
    }

    public String getPageId() {
        return this.permissionPageId;
    }

    /**
     * 获取权限类型Id
     *
     * @param permission    sdk权限信息
     * @return      返回权限类型Id
     */
    public static String getPageId(String permission){
        // Only this check uses contains rather than equals, and it runs first. Any permission
        // string that includes the first entry of the storage array therefore matches here. Each
        // check takes element 0 of a CommConstants array, so an empty array throws
        // IndexOutOfBoundsException, and a null permission throws NullPointerException on this
        // line.
        if(permission.contains(Arrays.asList(CommConstants.PERMISSIONS_ARR_SDCARD).get(0))){
            return PERMISSION_SDCARD.getPageId();
        }
        if(permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO).get(0))){
            return PERMISSION_RECORD.getPageId();
        }
        if(permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE).get(0))){
            return PERMISSION_READ_PHONE_STATE.getPageId();
        }
        if(permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_CAMERA).get(0))){
            return PERMISSION_CAMERA.getPageId();
        }
        // Reached when none of the four checks match; callers get an empty string, not null.
        return "";
    }
}
