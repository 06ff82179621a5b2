package com.q1.sdk.analytics2;

import android.content.Context;

import com.q1.sdk.entity.EventParams;

import org.json.JSONObject;

/**
 * 分析追踪器接口
 * 定义统一的第三方统计平台接入规范
 */
public interface AnalyticsTracker {
    /**
     * 初始化追踪器
     */
    void initialize(Context context, TrackerConfig config);

    /**
     * App 启动时调用
     */
    void onAppCreate();

    /**
     * 设置用户 ID
     */
    void setUserId(String userId);

    /**
     * 设置账户信息
     */
    void setAccountId(String accountId);

    /**
     * 设置字符串属性
     */
    void setStringProperty(String key, String value, boolean once);

    /**
     * 设置字符串值（登录 ID）
     */
    void setStringValue(String value);

    /**
     * 设置整型值
     */
    void setIntValue(int value);

    /**
     * 设置整型设置项
     */
    void setIntSetting(int value);

    /**
     * 设置长整型值
     */
    void setLongValue(long value);

    /**
     * 设置长整型属性（自定义 key）
     */
    void setLongProperty(String key, long value);

    /**
     * 设置对象属性
     */
    void setObjectProperty(String key, Object value);

    /**
     * 设置对象属性（单次）
     */
    void setObjectPropertyOnce(String key, Object value);

    /**
     * 设置对象属性（全部）
     */
    void setObjectPropertyAll(String key, Object value);

    /**
     * 设置 JSON 属性
     */
    void setJsonProperty(String key, JSONObject attributes);

    /**
     * 追踪事件
     */
    void track(EventParams params);

    /**
     * 登录事件
     */
    void trackLogin(EventParams params);

    /**
     * 自定义事件
     */
    void trackCustomEvent(String eventName);

    /**
     * 登出
     */
    void logout();

    /**
     * 清除数据
     */
    void clearData();

    /**
     * 设置 Player ID
     */
    void onPlayerIdSet(String playerId);

    /**
     * 页面恢复
     */
    void onResume();

    /**
     * 页面暂停
     */
    void onPause();
}
