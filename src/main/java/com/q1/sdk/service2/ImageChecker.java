package com.q1.sdk.service2;

import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.entity.ImageStatusResult;

/**
 * 图片检查
 */
public interface ImageChecker {
    /**
     * 查询接口 检查图片
     */
    void fetchImageStatus(String imageUrl, IQ1Callback<ImageStatusResult> callback);
}
