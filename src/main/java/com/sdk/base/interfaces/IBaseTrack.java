/*
 * Tracking hooks a game calls to report events: user and role login and their failures, role
 * creation and level-up, each payment stage, server choice, update stages, SDK login, generic
 * start and user events, and a purchase statistic. Every event method takes its data as a
 * JSONObject, and updateName takes only a role name. In this document Q1Sdk supplies the
 * implementation, whose setPurchase forwards the amount to the ad SDK.
 */
package com.sdk.base.interfaces;

import com.alibaba.fastjson.JSONObject;

public interface IBaseTrack {

    /**
     * 上报名称
     */
    void updateName(String roleName);

    /**
     * Unlike the other methods it takes no arguments, so anything it reports must come from the
     * implementation's own state.
     */
    void setReporterInfo();

    /**
     * app 用户登录成功
     */
    void trackUserLogin(JSONObject params);

    /**
     * 新增角色
     */
    void trackCreateRole(JSONObject params);


    /**
     * 用户登陆失败
     */
    void trackUserLoginError(JSONObject params);

    /**
     * 角色登陆
     */
    void trackRoleLogin(JSONObject params);

    /**
     * 角色登陆失败
     */
    void trackRoleLoginError(JSONObject params);


    /**
     * 角色升级
     */
    void trackLevelUp(JSONObject params);


    /**
     * 设置充值信息
     */
    void trackPayBegin(JSONObject params);

    /**
     * 取消充值
     */
    void trackPayCancel(JSONObject params);

    /**
     * 充值失败
     */
    void trackPayError(JSONObject params);

    /**
     * 充值结束
     */
    void trackPayEnd(JSONObject params);


    /**
     * 服务器/频道选择
     */
    void trackSelectServer(JSONObject params);

    /**
     * 更新开始
     */
    void trackUpdateBegin(JSONObject params);

    /**
     * 更新失败
     */
    void trackUpdateError(JSONObject params);


    /**
     * 更新成功
     */
    void trackUpdateEnd(JSONObject params);

    /**
     * sdk/平台登陆开始
     */
    void trackSdkLogin(JSONObject params);

    /**
     * sdk/平台登录失败
     */
    void trackSdkLoginError(JSONObject params);

    /**
     * 开始事件
     */
    void trackStartEvent(JSONObject params);

    /**
     * 用户事件
     */
    void trackUserEvent(JSONObject params);

    /**
     * 数据上报
     */
    void dataReport(JSONObject params);

    /**
     * 数据统计-支付成功
     */
    void setPurchase(JSONObject params);
}
