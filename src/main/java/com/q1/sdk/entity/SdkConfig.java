/*
 * Holds the settings the SDK is initialized with: logging, environment, callbacks, pid, login and
 * pay types, privacy and hint flags, SDK type and web loading style. The nested Builder writes
 * straight into the fields of a single SdkConfig, and build returns that same object. The public
 * setters can still change it afterwards. Defaults come from the field initializers, for example
 * environment 4; pid, login type and pay type -1; hint shown true; and SDK type Glacier.
 */
package com.q1.sdk.entity;

import com.q1.sdk.callback.Q1Callback;
import com.u8.sdk.platform.U8InitListener;

/**
 * SDK 初始化配置
 */
public class SdkConfig {


    /**
     * 是否打印log
     */
    private boolean mLogcat = false;
    /**
     * 日志级别
     */
    private int logLevel;
    /**
     * 运行环境
     */
    private int mEnvironment = 4;
    /**
     * 回调
     */
    private Q1Callback mCallback;


    private U8InitListener u8InitListener;

    private int mPid = -1;

    /**
     * 是否需要充值检查
     */
    private boolean mNeedToutiao = false;

    /**
     * 是否需要弹出underage
     */
    private boolean mNeedShowHint = true;

    /**
     * 该款游戏：
     * 登录类型 1 账号密码登录 2 手机号登录 3 手机号和账号密码都有
     */
    private int mLoginType = -1;

    /**
     * 不同充值方式:
     * 充值方式 1 微信/支付宝 2 谷歌 3 国内谷歌
     */
    private int mPayType = -1;

    /**
     * 是否是隐私政策
     */
    private boolean mNeedPrivacyPolicy;

    private SdkTypeEnum mSdkTypeEnum = SdkTypeEnum.Glacier; // sdk 的类型

    /**
     *  web页面加载样式
     */
    private int mWebLoadingType = 0;

    public int getPid() {
        return mPid;
    }

    public void setPid(int pid) {
        mPid = pid;
    }

    public U8InitListener getU8InitListener() {
        return u8InitListener;
    }

    public void setU8InitListener(U8InitListener u8InitListener) {
        this.u8InitListener = u8InitListener;
    }

    public int getWebLoadingType() {
        return mWebLoadingType;
    }

    public void setWebLoadingType(int webLoadingType) {
        mWebLoadingType = webLoadingType;
    }

    public boolean isLogcat() {
        return mLogcat;
    }

    public void setLogcat(boolean logcat) {
        this.mLogcat = logcat;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    public void setEnvironment(int environment) {
        // Values outside 0..4 are replaced by 0 rather than rejected: setEnvironment(7) and
        // setEnvironment(-1) both store 0, while setEnvironment(3) stores 3.
        if (environment < 0 || environment > 4) {
            this.mEnvironment = 0;
        } else {
            this.mEnvironment = environment;
        }
    }

    public Q1Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Q1Callback callback) {
        mCallback = callback;
    }

    public boolean isNeedPrivacyPolicy() {
        return mNeedPrivacyPolicy;
    }

    public void setNeedPrivacyPolicy(boolean needPrivacyPolicy) {
        mNeedPrivacyPolicy = needPrivacyPolicy;
    }

    public boolean isNeedToutiao() {
        return mNeedToutiao;
    }

    public void setNeedToutiao(boolean needToutiao) {
        mNeedToutiao = needToutiao;
    }

    public boolean isNeedShowHint() {
        return mNeedShowHint;
    }

    public void setNeedShowHint(boolean needShowHint) {
        mNeedShowHint = needShowHint;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public void setLoginType(int loginType) {
        mLoginType = loginType;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public SdkTypeEnum getSdkTypeEnum() {
        return mSdkTypeEnum;
    }

    public void setSdkTypeEnum(SdkTypeEnum sdkTypeEnum) {
        mSdkTypeEnum = sdkTypeEnum;
    }

    /**
     * Each Builder owns one SdkConfig, created along with the Builder. Every setter-style call
     * changes that object and returns the Builder so calls can be chained.
     */
    public static class Builder{

        SdkConfig mConfig = new SdkConfig();
        public Builder logcat(boolean logcat) {
            mConfig.mLogcat = logcat;
            return this;
        }

        public Builder logLevel(int logLevel) {
            mConfig.logLevel = logLevel;
            return this;
        }

        public Builder environment(int environment) {
            // Writes the field directly, so the 0..4 range rule in setEnvironment does not apply
            // here; environment(7) stores 7.
            mConfig.mEnvironment = environment;
            return this;
        }

        public Builder webLoadingType(int Type){
            mConfig.mWebLoadingType =Type;
            return this;
        }

        public Builder callback(Q1Callback callback) {
            mConfig.mCallback = callback;
            return this;
        }

        public Builder u8InitListener(U8InitListener listener){
            mConfig.u8InitListener = listener;
            return this;
        }

        public Builder isNeedPrivacyPolicy(boolean needPrivacyPolicy) {
            mConfig.mNeedPrivacyPolicy = needPrivacyPolicy;
            return this;
        }

        public Builder sdkType(SdkTypeEnum sdkType){
            mConfig.mSdkTypeEnum = sdkType;
            return this;
        }

        public Builder needToutiao(boolean needToutiao) {
            mConfig.mNeedToutiao = needToutiao;
            return this;
        }

        public Builder payType(int payType) {
            mConfig.mPayType = payType;
            return this;
        }

        public Builder loginType(int loginType) {
            mConfig.mLoginType = loginType;
            return this;
        }

        public Builder pid(int pid) {
            mConfig.mPid = pid;
            return this;
        }

        /**
         * Returns the same instance on every call, not a copy. Calling build twice yields one
         * shared object, and later Builder calls still change a config that was already handed
         * out.
         */
        public SdkConfig build() {
            return mConfig;
        }
    }


}
