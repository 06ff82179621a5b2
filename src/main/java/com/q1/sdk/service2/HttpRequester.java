package com.q1.sdk.service2;

import android.app.Dialog;

import com.q1.sdk.entity.HttpUploadEntity;

import java.util.Map;

/**
 * request service 请求处理者
 */
public interface HttpRequester {


    /**
     * 执行请求
     */
    String execute(String url, String data);

    /**
     * 设置 响应 基地址
     */
    void setBaseUrl(String baseUrl);

    /**
     * 获取 响应 基地址
     */
    String getBaseUrl();

    /**
     * 获取 请求头
     */
    Map<String, String> getHeaders();

    /**
     * 获取 请求参数
     */
    Map<String, String> getParams();

    /**
     * Uploads described by an upload entity instead of a string body.
     */
    void upload(HttpUploadEntity uploadEntity);

    void setToken(String token);

    void setTimeout(int timeout);

    /**
     * Loading dialogs are identified by class, so show and dismiss must pass the same type.
     */
    void showDialog(Class<? extends Dialog> dialogType);

    void dismissDialog(Class<? extends Dialog> dialogType);

    /**
     * Resolves a relative url against the base url.
     */
    String buildUrl(String url);

    void showDialog(Class<? extends Dialog> dialogType, String message);
}
