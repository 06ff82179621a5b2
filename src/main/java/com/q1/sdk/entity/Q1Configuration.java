/*
 * Collects the common parameters sent to the backend in one object: device identifiers, metadata
 * values and two base URLs. Every field is read once in the constructor from Q1Utils, Q1MetaUtils
 * and the config service that ServiceLocator returns. The stored values are therefore a snapshot,
 * and they change later only through the setters. getEnvironment works differently: it stores
 * nothing and asks the SDK's current configuration on every call.
 */
package com.q1.sdk.entity;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

/**
 * 配置类，在该类中统一管理传给后台的一些公共参数数据
 */

public class Q1Configuration {

    /**
     * 数据上报地址前缀
     */
    private String mThinking = "https://data.";
    /**
     * 设备 imei 信息
     */
    private String mImei ;
    /**
     * md5 后的 imei
     */
    private String mImeiMd5 ;
    /**
     * 设备 uuid
     */
    private String mUuid ;
    /**
     * 元数据中配置的 pid
     */
    private String mPid ;
    /**
     * 元数据中配置的应用id
     */
    private String mAppId ;
    private String mRadid ;
    private String mRsid ;
    /**
     * 元数据中配置的 appkey
     */
    private String mAppKey ;
    /**
     * 设备 oaid
     */
    private String mOaid ;
    /**
     * 数据上报地址   https://data.xxxx
     */
    private String mThinkUrl;
    /**
     *  主机地址   https://xxxx
     */
    private String mHostUrl;

    /**
     * 运行环境
     * @return int 类型
     */
    public int getEnvironment(){
        // Not cached in a field, so the result reflects whatever SdkConfig Q1Sdk returns at the
        // moment of the call.
        return Q1Sdk.getInstance().getConfig().getEnvironment();
    }

    public Q1Configuration() {
        mImei =  Q1Utils.imei();
        mImeiMd5 = Q1Utils.imeiMD5();
        mUuid = Q1Utils.uuid();
        mPid = Q1MetaUtils.pid();
        mAppId = Q1MetaUtils.appId();
        mRadid = Q1Utils.radid();
        mRsid = Q1Utils.rsid();
        mAppKey = Q1MetaUtils.appKey();
        mOaid = Q1Utils.oaid();
        // The report URL is the mThinking prefix joined directly to the host domain with no
        // separator. mHostUrl below keeps the bare domain, and the config service is asked for the
        // domain twice.
        mThinkUrl = mThinking + ServiceLocator.getConfigService().getHostDomain();
        mHostUrl = ServiceLocator.getConfigService().getHostDomain();
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public String getImei() {
        return mImei;
    }

    public void setImei(String imei) {
        mImei = imei;
    }

    public String getImeiMd5() {
        return mImeiMd5;
    }

    public void setImeiMd5(String imeiMd5) {
        mImeiMd5 = imeiMd5;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public String getPid() {
        return mPid;
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    public String getRadid() {
        return mRadid;
    }

    public void setRadid(String radid) {
        mRadid = radid;
    }

    public String getRsid() {
        return mRsid;
    }

    public void setRsid(String rsid) {
        mRsid = rsid;
    }

    public String getThinkUrl() {
        return mThinkUrl;
    }

    public void setThinkUrl(String thinkUrl) {
        mThinkUrl = thinkUrl;
    }

    public String getHostUrl() {
        return mHostUrl;
    }

    /**
     * Changes only mHostUrl; mThinkUrl keeps the value built from the domain in the constructor.
     */
    public void setHostUrl(String hostUrl) {
        mHostUrl = hostUrl;
    }

    public String getmOaid() {
        return mOaid;
    }

    public void setmOaid(String mOaid) {
        this.mOaid = mOaid;
    }
}
