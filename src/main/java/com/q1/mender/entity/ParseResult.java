/*
 * Immutable pair of a parse result code and the PatchInfo it produced; PatchReceiverImpl passes
 * null info with codes 3 and 17.
 */
package com.q1.mender.entity;

/**
 * 补丁解析结果，code 为 1 表示成功，此时带解析出的 PatchInfo
 */
public class ParseResult {

    private int code;
    private PatchInfo patchInfo;

    public ParseResult(int code, PatchInfo patchInfo) {
        this.code = code;
        this.patchInfo = patchInfo;
    }

    public int getCode() {
        return code;
    }

    public PatchInfo getPatchInfo() {
        return patchInfo;
    }
}
