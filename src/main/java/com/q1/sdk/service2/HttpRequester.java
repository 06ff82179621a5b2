package com.q1.sdk.service2;

import android.app.Dialog;

import com.q1.sdk.entity.HttpUploadEntity;

import java.util.Map;

/**
 * 页面行为与请求信息 上报
 */
public interface HttpRequester {


    /**
     * 添加 用户点击行为
     */
    void report(String code);

    /**
     * 添加 本地提示
     */
    void recordError(String code);

    /**
     * 上报 收集的行为 (用户行为 或 本地提示)
     */
    void report(int eventType);

    /**
     * 获取 接口编号表
     */
    Map<String, String> getActionCodeMap();

    /**
     * 获取 本地提示编号表
     */
    Map<String, String> getErrorMessageMap();

    /**
     * Uploads one request's timing, described by an upload entity.
     */
    void uploadReport(HttpUploadEntity uploadEntity);

    /**
     * 获取 url 的接口编号
     */
    String getApiName(String url);

    /**
     * 获取 本地提示 的上报编号
     */
    String getErrorCode(String pageCode, String errMsg);

    /**
     * Small dialogs are identified by class, so show and dismiss must pass the same type.
     */
    void reportSmallDialogShow(Class<? extends Dialog> dialogType);

    void reportDialogDismiss(Class<? extends Dialog> dialogType);

    /**
     * 获取 当前页面编号
     */
    String getCurrentCode();

    void reportDialogShow(Class<? extends Dialog> dialogType, String pageId);
}
