/*
 * Maps each API endpoint to a complete request URL. ApiEndpoint holds only the relative path,
 * getBaseUrl picks a host from the endpoint's group and an environment number, and getFullUrl
 * joins the two. The environment comes from manifest metadata unless the SDK already holds a
 * config, which overrides it. Production bases are passed through String.format with the
 * configured host domain from getDomain, which also warns the user when that domain is empty. Some
 * groups have no base for certain environments, and then the base is null.
 */
package com.q1.sdk.network;

import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

public class ApiUrls {

    /**
     * Base URLs for the app-data log host, one per environment. Like every constant below, each is
     * concatenated once when the class is first loaded. The resource strings are read at that
     * moment and must be resolvable then, and later changes to them do not reach these values. The
     * local variants use plain HTTP on port 800.
     */
    private static final String appDataLocalUrl    = "http://data-local." + ResUtils.getString( R.string.q1_url_cn ) +  ".example:800/api/";
    private static final String appDataReviewUrl   = "https://data-review." + ResUtils.getString( R.string.q1_url_cn ) + ".example/api/";
    private static final String appDataSaUrl       = "https://data-sa." + ResUtils.getString( R.string.q1_url_cn ) + ".example/api/";
    private static final String appDataEaUrl       = "https://data-ea." + ResUtils.getString( R.string.q1_url_cn ) + ".example/api/";
    private static final String appDataUrl         = "https://data." + ResUtils.getString( R.string.q1_domain) + ".example/api/";

    /**
     * Payment host bases used only by the FREE endpoint. They do not end in a slash because FREE
     * has an empty path, so the full URL is the base alone.
     */
    private static final String mpayLocalUrl       = "http://pay-local." + ResUtils.getString( R.string.q1_url_cn ) + ".example:800";
    private static final String mpayReviewUrl      = "https://pay-review." + ResUtils.getString( R.string.q1_url_cn ) + ".example";
    private static final String mpayUrl            = "https://pay." + ResUtils.getString( R.string.q1_domain) + ".example";

    /**
     * Order host bases carry the v2 prefix and end in a slash, so paths such as order/add are
     * appended directly.
     */
    private static final String pmLocalUrl         = "http://orders-local." + ResUtils.getString( R.string.q1_url_cn ) + ".example:800/v2/api/";
    private static final String pmReviewUrl        = "https://orders-review." + ResUtils.getString( R.string.q1_url_cn ) + ".example/v2/api/";
    private static final String pmUrl              = "https://orders." + ResUtils.getString( R.string.q1_domain) + ".example/v2/api/";

    /**
     * Default host bases, used by every endpoint that has no specific case in getBaseUrl.
     */
    private static final String sdkApiLocalUrl     = "http://sdk-local." + ResUtils.getString( R.string.q1_url_cn ) + ".example:800/api/sdk/v2/";
    private static final String sdkApiReviewUrl    = "https://sdk-review." + ResUtils.getString( R.string.q1_url_cn ) + ".example/api/sdk/v2/";
    private static final String sdkApiUrl          = "https://sdk." + ResUtils.getString( R.string.q1_domain) + ".example/api/sdk/v2/";

    /**
     * Image upload hosts. bulletinUrl serves only the local environment (4), and opsUrl serves
     * every other value, including unknown ones.
     */
    private static final String bulletinUrl        = "http://bulletin-test." + ResUtils.getString( R.string.q1_url_cn ) + ".example/api/";
    private static final String opsUrl             = "https://ops." + ResUtils.getString( R.string.q1_url_cn ) + ".example/api/";
    /**
     * Relative request paths. Each constant's path is appended to the base chosen in getBaseUrl.
     * The constant also decides its host group there, so a new constant with no new case is routed
     * to the sdk API hosts.
     */
    public enum ApiEndpoint {
        GET_APPSETTING( "appsetting" ),
        GET_VIP_APPSETTING( "appsetting/GetVipConcactInfo" ),
        //游客登录
        GUEST_LOGIN( "accounts/action/login/visitor" ),
        //帐号密码登录
        ACCOUNT_LOGIN( "accounts/action/login/account" ),
        //手机密码登录
        PHONE_LOGIN( "accounts/action/login/mobile" ),
        //帐号注册
        ACCOUNT_REGISTER( "accounts/action/register/account" ),
        //获取验证码
        REQUEST_CAPTCHA( "captchas/action/send" ),
        //校验绑定状态
        BINDING_CHECK( "profile/bind/check" ),
        //快速登录
        PHONE_QUICKLY_LOGIN( "accounts/action/login/quickly" ),
        // 绑定实名
        REAL_NAME( "profile/bind/realname" ),
        //找回密码首页
        FIND_PWD( "profile/find/pwd" ),
        //修改密码
        CHANGE_PWD( "profile/change/pwd" ),
        //绑定手机号
        BIND_MOBILE( "profile/bind/mobile" ),
        //启动日志上报
        LOG_START( "AppLog/AddAppStartLog" ),
        //登录日志上报
        LOG_LOGIN( "AppLog/AddAppLoginLog" ),
        //绑定密码
        BIND_PWD( "profile/bind/pwd" ),
        //帐号绑定短信（账号注册的时候第一个图形验证码）
        BIND_CAPTCHA( "profile/bind/captcha" ),
        //滑块成功后校验验证码
        CHECK_CAPTCHAS( "captchas/action/check" ),
        //帐号注册（ 第二个图形验证码）
        SEND_CAPTCHA( "captchas/action/send/account" ),
        //手机号校验
        CHECK_MOBILE( "accounts/action/mobile/validate" ),
        //刷新token
        REFRESH_TAKENS( "tokens/action/refresh" ),
        //帐号是否存在
        ACCOUNT_EXIST("accounts/action/exist"),
        /***********************************************************************************
         *                                mpay
         *
         * **********************************************************************************/
        FREE( "" ),
        /**
         * pm /order/add
         */
        ORDER( "order/add" ),
        /**
         * pm/qrcode/create
         */
        CREATE_CODE( "qrcode/create" ),

        /***********************************************************************************
         *                                sdkapi
         ***********************************************************************************/
        /**
         *  VIP信息查询
         */
        USERINFO( "profile/detail" ),
        /**
         *   sdkapi/profile/bind/mobile/account/set
         */
        SET_ACCOUNT( "profile/bind/mobile/account/set" ),
        //红包是否有效
        REDPACKET_ISEXIST("redpacket/verify/isexist"),
        //红包明细主页
        REDPACKET_MAIN("redpacket/main"),
        //查询红包详情
        REDPACKET_MAIN_TASK_DETAILS("redpacket/taskdetails"),
        //获取提现记录
        REDPACKET_WITHDRAW_RECORD("redpacket/withdraw/record"),
        //余额变动记录
        REDPACKET_WALLET_RECORD("redpacket/wallet/record"),
        //提现首页
        REDPACKET_WITHDRAW_MAIN("redpacket/withdraw/main"),
        //提现
        REDPACKET_WITHDRAW("redpacket/withdraw"),
        //余额转换
        REDPACKET_WALLET_RECEIVE("redpacket/wallet/receive"),
        //绑定支付宝
        REDPACKET_BIND_ALIPAY("redpacket/bind/alipay"),
        //绑定微信
        REDPACKET_BIND_WXCHAT("redpacket/bind/wechat"),
        //查询提现模板
        REDPACKET_WITHDRAW_TEMPLATE("redpacket/withdraw/template"),
        //查询推广账号
        ACCOUNT_RECOMMEND("accounts/recommend"),
        //注册登录
        REG_LOGIN("accounts/action/registerlogin/account"),
        //第三方注册登录
        OPEN_USER_LOGIN("accounts/action/registerlogin/openuser"),
        //防沉迷校验
        ADDICATION("profile/prevent/addiction"),

    /***********************************************************************************
     *                                coupon
     ***********************************************************************************/
     //返利额度查询
    GET_COUPON_BALANCE("coupon/userrebate"),
    //返利列表
    COUPONLIST("coupon/list"),
    //兑换优惠码
    GET_COUPON_CODE("coupon/exchange"),
    //订单状态查询
    GET_ORDER_STATUS("order/status"),

    /***********************************************************************************
     *                                bulletin
     ***********************************************************************************/
     //上传图片
    UPLOAD_IMAGE("bulletin/photo/upload"),
    //上传图片
    UPLOAD_IMAGE_BY_ID("bulletin/photo/upload/imageId"),
    //查询图片是否审核
    GET_IMAGE_REVIEW_STATUS("bulletin/photo/status/single"),
    //服务器当前时间
    GET_TIME("accounts/date"),
    //校验旧密码
    CHECK_OLD_PWD("profile/action/check/oldpwd"),
    //修改旧密码
    UPDATE_OLD_PWD("profile/action/update/oldpwd"),
    //登录态中忘记密码的帐号列表
    RETRIEVE_ACCOUNT_FOR_CAPTCHA("accounts/action/accountlist"),
    //登录态中忘记密码验证完短的帐号列表
    RETRIEVE_ACCOUNT_FOR_CAPTCHA_LIST("accounts/action/check/captchas/accountlist"),
    //登录态中忘记密码验证短信码登录
    RETRIEVE_ACCOUNT_CHECK_CAPTCHA_LOGIN("accounts/action/check/captchas/login"),
    //登录态中忘记密码设置新密码
    RETRIEVE_ACCOUNT_PWD("accounts/action/check/captchas/pwd"),
    // 未登录态 用身份证找回密码
    RETRIEVE_ACCOUNT_ID_CARD_ACCOUNTLIST("accounts/action/idcard/accountlist"),
    // 圆形新UI视窗菜单
    HOST_MENU_URL("levitatedsphere/appsettings"),
    //菜单二次请求
    MENU_SECOND_REQUEST("levitatedsphere/customizeforward");

        /**
         * Relative path with no leading slash, because every base it is joined to ends with one.
         * The only exception is the payment bases, which are paired with the empty FREE path.
         */
        private String path;

        ApiEndpoint( String path ) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }



    }

    /**
     * Resolves the environment first, then picks the base by endpoint group. In metadata, -1 means
     * unset and becomes 0. A non-null SdkConfig replaces the metadata value entirely: for example,
     * metadata 3 with a config reporting 0 yields 0. Returns null when the endpoint's group has no
     * base for the resolved environment.
     */
    public static String getBaseUrl( ApiEndpoint endPoint ) {
        SdkConfig config = Q1Sdk.getInstance().getConfig();

        int environment = 0;
        if( Q1MetaUtils.getEnvironment() == -1 ) {
            environment = 0;
        } else {
            environment = Q1MetaUtils.getEnvironment();
        }

        // The config value wins whenever Q1Sdk already holds a config, even if metadata named a
        // different environment.
        if( config != null ) {
            environment = config.getEnvironment();
        }

        Q1LogUtils.d( "environment：" + environment );

        String baseUrl = null;

        // environment: 4 本地, 3 审核, 2 SA, 1 EA, 0 正式
        switch( endPoint ) {
            // Log reports are the only group with EA (1) and SA (2) hosts. Those take a host from
            // metadata first and fall back to the built-in constant when it is null or empty.
            case LOG_START:
            case LOG_LOGIN:
                if( environment == 4 ) {
                    baseUrl = appDataLocalUrl;
                } else if( environment == 3 ) {
                    baseUrl = appDataReviewUrl;
                } else if( environment == 2 ) {
                    baseUrl = Q1MetaUtils.hostAppDataSA();
                    Q1LogUtils.d( "hostAppDataSA:" + baseUrl );
                    if( TextUtils.isEmpty( baseUrl ) ) baseUrl = appDataSaUrl;
                } else if( environment == 1 ) {
                    baseUrl = Q1MetaUtils.hostAppDataEA();
                    Q1LogUtils.d( "hostAppDataEA:" + baseUrl );
                    if( TextUtils.isEmpty( baseUrl ) ) baseUrl = appDataEaUrl;
                } else if( environment == 0 ) {
                    // The production template is formatted with the configured domain as its
                    // argument. getDomain runs on every such call, so an empty domain raises its
                    // toast each time a production URL is built.
                    baseUrl = String.format( appDataUrl, getDomain() );
                }
                break;
            // The payment group has no SA or EA base. Environments 1 and 2, or any value outside 0
            // to 4, leave baseUrl null.
            case FREE:
                if( environment == 4 ) {
                    baseUrl = mpayLocalUrl;
                } else if( environment == 3 ) {
                    baseUrl = mpayReviewUrl;
                }else if( environment == 0 ) {
                    baseUrl = String.format( mpayUrl, getDomain() );
                }
                break;
            // Order, coupon and code-creation endpoints share the order host. Like the payment
            // group, they have no base for environments 1 and 2.
            case ORDER:
            case COUPONLIST:
            case GET_COUPON_CODE:
            case GET_ORDER_STATUS:
            case CREATE_CODE:
            case GET_COUPON_BALANCE:
                if( environment == 4 )
                    baseUrl = pmLocalUrl;
                else if( environment == 3 )
                    baseUrl = pmReviewUrl;
                else if( environment == 0 )
                    baseUrl = String.format( pmUrl, getDomain() );

                break;

            // Image endpoints distinguish only environment 4, so production, review, SA and EA all
            // use opsUrl.
            case UPLOAD_IMAGE:
            case UPLOAD_IMAGE_BY_ID:
            case GET_IMAGE_REVIEW_STATUS:
                if( environment == 4 )
                    baseUrl = bulletinUrl;
                else
                    baseUrl = opsUrl;

                break;
            // Everything else goes to the sdk API host, again with no base for environments 1 and
            // 2.
            default:
                if( environment == 4 )
                    baseUrl = sdkApiLocalUrl;
                else if( environment == 3 )
                    baseUrl = sdkApiReviewUrl;
                else if( environment == 0 )
                    baseUrl = String.format( sdkApiUrl, getDomain() );

                break;

        }
        return baseUrl;
    }
    
    /**
     * Joins base and path by plain concatenation. When getBaseUrl returns null, the result starts
     * with the text null, because Java string concatenation renders a null reference that way.
     * Example: ORDER in environment 3 gives pmReviewUrl followed by order/add.
     */
    public static String getFullUrl( ApiEndpoint endPoint ) {
        String baseUrl = getBaseUrl( endPoint );
        return baseUrl + endPoint.getPath();
    }

    private static String getDomain() {
        // The domain is read from the config service on every call, so a domain set after startup
        // is used by the next production URL.
        String domain = ServiceLocator.getConfigService().getHostDomain();

        Log.d( "Router", "getDomain:" + domain );

        // An empty domain shows a toast on the UI thread (once an activity is attached: reports sent
        // before init2 have none), and the empty value is still returned.
        if( TextUtils.isEmpty( domain ) && Q1Sdk.getInstance().getActivity() != null ) {
            // The toast is posted to the activity's UI thread, so it is shown correctly whichever
            // thread is building the URL.
            Q1Sdk.getInstance().getActivity().runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    Q1ToastUtils.showTips( ResUtils.getString( R.string
                                                                                           .q1_not_find_domain_tips ) );
                }
            } );
        }

        return domain;
    }
}
