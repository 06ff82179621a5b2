/*
 * Mutable public fields, passed as they are to every PatchReporter stage.
 */
package com.q1.mender.patch.entity;

/**
 * 上报参数
 */
public class ReportParams {

    public String menderId;

    public int code;
}
