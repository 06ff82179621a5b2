/*
 * Fetch reply with getters only, filled from JSON; the message field has no counterpart here, so
 * it is dropped.
 */
package com.q1.mender.patch.entity;

/**
 * 补丁服务器的应答：{"errorCode":1001,"message":"...","result":{"filePath":"https://..."}}。
 * errorCode 1000 卸载旧补丁，1001 下载新补丁，1002 卸载旧补丁并下载新补丁，其余不处理。
 */
public class FetchPatchEntity {

    private int errorCode;
    private FetchResult result;

    public int getErrorCode() {
        return errorCode;
    }

    public FetchResult getResult() {
        return result;
    }
}
