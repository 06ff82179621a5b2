/*
 * Inner result object of the fetch reply, filled from JSON.
 */
package com.q1.mender.patch.entity;

/**
 * 补丁检查结果：filePath 为补丁包的下载地址
 */
public class FetchResult {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }
}
