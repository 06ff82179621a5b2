/*
 * Holds one view id string, reachable both as a public field and through its getter and setter.
 */
package com.q1.sdk.entity;

/**
 * 上报步骤实体类
 *
 */
public class UploadActionEntity {

    public String viewID;

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }
}
