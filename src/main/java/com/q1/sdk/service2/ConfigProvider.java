package com.q1.sdk.service2;

import com.q1.sdk.entity.AuthEntity;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.PayRechargeEntity;
import com.q1.sdk.entity.TouTiaoReportEntity;
import com.q1.sdk.entity.VipEntity;

import java.util.List;

/**
 * 配置服务
 */
public interface ConfigProvider {
    /**
     * 请求配置
     */
    void reload();

    /**
     * 设置 配置 信息对象
     */
    void setConfig(ConfigEntity config);

    /**
     * 查询 配置 信息对象
     */
    ConfigEntity getConfig();

    /**
     * 是否调试 模式
     */
    boolean isDebug();

    /**
     * 是否启用 调试环境
     */
    boolean isSandbox();


    /**
     * 获取配置 API接口地址
     */
    String getServerUrl();

    /**
     * 获取页面 H5 接口 地址
     */
    String getH5Url();

    /**
     * 获取防沉迷引导 H5
     */
    String getThinkUrl();

    /**
     * 获取 隐私协议引导 H5
     */
    String getPrivacyUrl();

    /**
     * 获取 渠道标识
     */
    String getChannelName();

    /**
     * 是否启用 登录
     */
    boolean isLoginEnabled();

    /**
     * 获取 页面资源图片 资源包url
     */
    String getResUrl();

    /**
     * get auth list 获取登录标识列表
     */
    List<AuthEntity.AuthBean> getAuthList();

    /**
     * 获取充值地址
     */
    String getPayUrl();

    /**
     * Server callback address for payment results.
     */
    String getPayNotifyUrl();

    PayRechargeEntity getPayRecharge();

    /**
     * Recharge rules taken from getPayRecharge().
     */
    List<PayRechargeEntity.RulesBean> getRechargeRules();

    /**
     * Toutiao reporting settings from the config.
     */
    List<TouTiaoReportEntity> getTouTiaoReports();


    /**
     * 是否启用目前手机登录
     */
    boolean isPhoneLoginEnabled();


    /**
     * 是否启用 目前邮箱登录
     */
    boolean isEmailLoginEnabled();

    /**
     * 获取 登录方式
     */
    int getLoginType();


    /**
     * 设置 vip信息
     */
    void setVipInfo(VipEntity.ResultBean vipInfo);


    /**
     * 获取会员信息
     */
    VipEntity.ResultBean getVipInfo();


    /**
     * 获取防沉迷 label标签 名
     */
    String getAppName();

    /**
     * 获取 防沉迷 key
     */
    String getAppKey();

    /**
     * 投放服务器日志接口地址
     */
    String getLogUrl();

    /**
     * 测试账号
     */
    boolean isTestMode();

    /**
     * 强制 升级
     */
    boolean isForceUpdate();

    /**
     * 是否启用回归拉回
     */
    boolean isRefreshEnabled();

    /**
     * 获取回归拉回 地址
     */
    String getRefreshUrl();

    /**
     * 是否启用 升级
     */
    boolean isUpgradeEnabled();

    /**
     * 是否启用防沉迷
     */
    boolean isAntiFraudEnabled();


    /**
     * 是否启用VIP 凭证码中心
     */
    boolean isVipEnabled();


    /**
     * 是否启用订阅中心
     */
    boolean isSubscribeEnabled();


    /**
     * 获取会员折扣率
     */
    double getDiscountRate();

    /**
     * 获取 优惠券地址
     */
    String getCouponUrl();

    /**
     * 优惠券独立购买 按钮值
     */
    String getCouponTip();

    /**
     * 是否启用 优惠券
     */
    boolean isCouponEnabled();


    //////////////////////////////////////////////////////////////////////////////////
    int getResourcePolicy();

    /**
     * 获取 屏幕方向
     */
    int getScreenOrientation();

    /**
     * 是否启用 游客试玩回显
     */
    boolean isVisitorEnabled();

    /**
     * 是否需要 实名认证
     */
    boolean isRealNameRequired();


    String getBindPhoneUrl();

    boolean isAdEnabled();

    boolean isVideoAdEnabled();

    boolean isBannerEnabled();

    boolean isInterstitialEnabled();

    boolean isAutoLoginEnabled();

    /**
     * 获取 通知
     */
    boolean isTipEnabled();

    /**
     * 无前置阅读
     */
    boolean isSilentMode();

    /**
     * 短信广告 含账号/手机号
     */
    boolean isSmsEnabled();

    String getSmsUrl();

//////////////////////////////////////////////////////////////////////////////////////////

    boolean isQrPayEnabled();

    boolean isQrEnabled();

    /**
     * 是否启用H5
     */
    boolean isH5Enabled();


/////////////////////////////////////////////////////////////////////////////////////////////////


    boolean isAutoClose();

    boolean isAllowExit();

    boolean isFullScreen();

    boolean isStatusBarHidden();

    /**
     * 获取语言
     */
    String getLanguage();

    boolean isNightMode();

    /**
     * Numeric id lists from the remote config.
     */
    List<Integer> getIdList1();

    /**
     * Secret key from the config. Do not log it.
     */
    String getSecretKey();

    List<Integer> getIdList2();

    String getCdnUrl();

    boolean isCompressEnabled();

    /**
     * 是否 启用日志
     */
    boolean isLogEnabled();

    /**
     * 是否启用 数据跟踪上报
     */
    boolean isTrackEnabled();

    boolean isShowSplash();

    boolean isVoiceEnabled();

    /**
     * Cache time as configured by the server.
     */
    int getCacheTime();

    boolean isPermissionRequired();

    boolean isFloatEnabled();

    boolean isVerticalLayout();

    boolean isHorizontalLayout();

    boolean isNoticeEnabled();

    boolean isUnbindEnabled();

    boolean isBindEnabled();

    boolean isGiftEnabled();

    boolean isChatEnabled();

   /**
    * These feature switches all come from the loaded config, so they are only meaningful after
    * reload() has completed.
    */
   boolean isRankEnabled();

    boolean isFeedbackEnabled();

    boolean isSearchEnabled();

    boolean isMenuEnabled();

    List<Integer> getIdList3();

    boolean isAgeCheckEnabled();


    boolean isAgeChecked();

    String getVersionName();

    int getVersionCode();

    boolean isMaintenance();

    boolean isWarningEnabled();

    int getWarningLevel();

    /**
     * The log level used when logging is enabled.
     */
    int getLogLevel();
/////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取 重试 url
     */
    String getRetryUrl();


    /**
     * Server addresses for the register and gift code pages.
     */
    String getRegisterUrl();


    String getGiftCodeUrl();

    /**
     * 获取网络超时
     */
    int getTimeout();

    /**
     * 是否启用加密
     */
    boolean isEncryptEnabled();

    boolean isPayEnabled();

    boolean isShareEnabled();

    String getShareUrl();

    boolean isCollectEnabled();

    boolean isLockEnabled();

    boolean isSafeEnabled();

    boolean isPushEnabled();

    boolean isScoreEnabled();


    /**
     * Age limit used by the age check.
     */
    int getAgeLimit();

//////////////////////////////////////////////////////////////////////////////////////////////

    int getDialogStyle();


    /**
     * How many times a review prompt may be shown.
     */
    int getReviewTimes();



    /**
     * Chooses how account binding is offered; getBindUrl and getUnbindUrl give the pages.
     */
    int getBindPolicy();


    String getBindUrl();

    String getUnbindUrl();

    /**
     * 是否启用 自动注册
     */
    boolean isAutoRegisterEnabled();


    /**
     * 是否启用 版本更新
     */
    boolean isUpgradeEnable();


    /**
     * Help and download page addresses from the config.
     */
    String getHelpUrl();

    String getDownloadUrl();


    /**
     * 是否启用 子弹屏
     */
    boolean isBarrageEnabled();

    /**
     * 刷新会话后 是否以文字提示代替欢迎窗口
     */
    boolean isWelcomeMessageEnabled();

}
