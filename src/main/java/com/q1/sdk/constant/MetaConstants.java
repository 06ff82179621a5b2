/*
 * Collects the key names, all beginning with Q1_, under which per-build settings are read:
 * environment, app id and key, channel, retry and debug switches, reporting hosts, third-party app
 * ids and secrets, payment ids, analytics endpoints and ad or paste behaviour flags. The class
 * holds only the names, never the values they map to.
 */
package com.q1.sdk.constant;

/**
 * Every field is a compile-time constant, so referencing code gets the string inlined; a changed
 * value only reaches code compiled again against this class.
 */
public class MetaConstants {
    public static final String KEY_ENVIRONMENT = "Q1_ENVIRONMENT";

    public static final String KEY_APPID = "Q1_APPID";
    public static final String KEY_APPKEY = "Q1_APPKEY";
    public static final String KEY_CHANNEL = "Q1_CHANNEL";
    public static final String KEY_H5_GAMES_URL = "Q1_H5_GAMES_URL";


    /**
     * These three use mixed case (Q1_Rsid, Q1_Pid, Q1_Radid) unlike the upper-case keys around
     * them; string matching is case-sensitive, so that exact spelling must be kept.
     */
    public static final String KEY_RSID = "Q1_Rsid";
    public static final String KEY_PID = "Q1_Pid";
    public static final String KEY_RADID = "Q1_Radid";


    /**
     * 是否关闭初始化重试弹框
     */
    public static final String CLOSE_INIT_RETRY_DIALOG = "Q1_CLOSE_INIT_RETRY_DIALOG";
    /**
     * 是否关闭初始化重试
     */
    public static final String CLOSE_INIT_RETRY = "Q1_CLOSE_INIT_RETRY";


    /**
     * 当前渠道专用port地址
     */
    public static final String HOST_PRO_URL = "Q1_HOST_PRO_URL";

    /**
     * The field name ends in DEBUG_KEY but the string is Q1_UPLOAD_IMAGE_KEY; lookups use the
     * string, so renaming the field changes nothing at runtime.
     */
    public static final String KEY_UPLOAD_DEBUG_KEY = "Q1_UPLOAD_IMAGE_KEY";
    /**
     * 日志开关
     */
    public static final String KEY_DEBUG = "Q1_DEBUG";
    /**
     * * 统一上报的域名
     */
    public static final String KEY_HOST_APPDATA_EA = "Q1_HOST_APPDATA_EA";
    /**
     * Pairs with the EA host key above; the two strings differ only in their last two letters.
     */
    public static final String KEY_HOST_APPDATA_SA = "Q1_HOST_APPDATA_SA";

    /**
     * 百度appid
     */
    public static final String KEY_BAIDU_SET_ID = "Q1_BAIDU_SET_ID";
    /**
     * Each platform's id and secret are two separate keys, so one can be present without the
     * other.
     */
    public static final String KEY_BAIDU_APP_SECRET = "Q1_BAIDU_APP_SECRET";

    /**
     * 腾讯appid
     */
    public static final String KEY_TENCENT_SET_ID = "Q1_TENCENT_SET_ID";
    public static final String KEY_TENCENT_APP_SECRET = "Q1_TENCENT_APP_SECRET";

    /**
     * UC appid
     */
    public static final String KEY_UC_APPID = "Q1_UC_APPID";
    public static final String KEY_UC_APPNAME = "Q1_UC_APPNAME";

    /**
     * 快手appid
     */
    public static final String KEY_KUAISHOU_APPID = "Q1_KUAISHOU_APPID";
    public static final String KEY_KUAISHOU_APPNAME = "Q1_KUAISHOU_APPNAME";

    /**
     * 头条appid
     */
    public static final String KEY_TOUTIAO_APPID = "Q1_TOUTIAO_APPID";

    /**
     * Key for a visitor-upgrade setting, set apart from the third-party ids around it.
     */
    public static final String KEY_VISITOR_UPGRADE = "Q1_VISITOR_UPGRADE";


    /**
     * 微信支付 APP_ID
     */
    public static final String KEY_WEIXIN_APPID = "Q1_WEIXIN_APPID";
    public static final String KEY_WEIXIN_SECRET = "Q1_WEIXIN_SECRET";

    /**
     * 支付宝支付 APP_ID
     */
    public static final String KEY_ALIPAY_APPID = "Q1_ALIPAY_APPID";

    /**
     * QQ APP_ID
     */
    public static final String KEY_QQ_APPID = "Q1_QQ_APPID";

    /**
     * Two separate permission keys: one for a status value and one for whether the permission
     * prompt is suppressed.
     */
    public static final String KEY_PERMISSION_STATUS = "Q1_PERMISSION_STATUS";
    public static final String KEY_NO_SHOW_PERMISSION = "Q1_NO_SHOW_PERMISSION";

    /**
     * 神策埋点信息 Key
     */
    public static final String KEY_SENSORS_SERVER_URL = "Q1_SENSORS_SERVER_URL";


    /**
     * ThinkingData
     */
    public static final String KEY_THINKING_IDENTIFY = "Q1_THINKING_IDENTIFY";
    public static final String KEY_THINKING_URL = "Q1_THINKING_URL";
    public static final String KEY_THINKING_APPID = "Q1_THINKING_APPID";


    /**
     * The field name repeats KEY, but the string itself is Q1_COUPON_KEY.
     */
    public static final String KEY_COUPON_KEY = "Q1_COUPON_KEY";
    /**
     * true: 延迟弹出广告页面
     * false: 即时显示广告页面
     */
    public static final String DELAY_AD_STATUS = "Q1_DELAY_AD_STATUS";
    /**
     * true: 启用自动开始粘贴助手
     * false: 不启用
     */
    public static final String OPEN_PASTE = "Q1_OPEN_PASTE";
}
