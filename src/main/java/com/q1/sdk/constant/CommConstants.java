/*
 * Gathers the SDK's shared numbers and names: request and result codes, server config bit flags,
 * login, bind and verification modes, page and protocol ids, permission ids with their Android
 * permission arrays, file names and property keys. Codes are grouped only by position and
 * comments, and many groups reuse the same values (1, 2 and 4 recur often), so a number has
 * meaning only within the group it was read for. The only behaviour is two process-wide boolean
 * jump flags with getters, setters and clearJumpState, which resets both. Fields not marked final
 * can be reassigned by any code at run time.
 */
package com.q1.sdk.constant;

import android.Manifest;

/**
 * SDK常量
 */
public class CommConstants {

	/**
	 * All seven key values are different, so no two of these keys name the same entry in one
	 * store.
	 */
	public static final String KEY_SHARED_PARAMS_ACCOUNT = "account";
	public static final String KEY_SHARED_PARAMS_BIND = "isBind";
	public static final String KEY_SHARED_PARAMS_FREE = "freeParams";
	public static final String KEY_SHARED_PARAMS_REPORT_FREE_INFO = "reportFreeParamsInfo";
	public static final String KEY_SHARED_REJECT_PERMISSION = "reject_permission";
	public static final String KEY_FREE_BO = "q1_free_bo";
	public static final String KEY_FREE_URL = "q1_free_url";

	// ===========================================================================
	// 请求时长
	// ===========================================================================

	public static final int GET_CODE_FAIL = 11223344;
	/**
	 * Together with the 1000 ms step below, a full countdown gives 60000 / 1000 = 60 ticks.
	 */
	public static final long TOTAL_COUNTDOWN_TIME = 60 * 1000; // 总时长,60秒
	/**
	 * This is a step in milliseconds, not a count of seconds: 1 * 1000 = 1000.
	 */
	public static final long TOTAL_COUNTDOWN_SECOND = 1 * 1000; // 1秒之一变化通知
	/**
	 * Request codes 1024, 1025 and 60001 are distinct, so a result handler can tell the general
	 * permission, notification permission and web page results apart; all three are below 65536.
	 */
	public static final int REQUEST_CODE_PERMISSION = 1024;

	public static final int REQUEST_CODE_NOTIFICATION_PERMISSION = 1025;

	public static final int GAMES_WEB_REQUEST_CODE = 60001;

	/**
	 * Method names are lower-case strings, so an exact equals test against "POST" would not match
	 * METHOD_POST.
	 */
	public static final String METHOD_POST = "post";
	public static final String METHOD_GET = "get";
	public static final String METHOD_PATCH = "patch";

	/**
	 * -1 stays apart from REQUEST_CODE_SUCCESS, which is 0.
	 */
	public static final int RESULTS_ERROR_CODE = -1;
	public static final int JUMP_SCAN_CODE = 1123;

	// ===========================================================================
	// 返回码
	// ===========================================================================
	public static final int REQUEST_CODE_SUCCESS = 0x00000000; // 请求成功
	// ===========================================================================

	// ===========================================================================
	// 后台配置
	// ===========================================================================

	// 是否有优惠比如是否满足新用户优惠
	public static final int CONFIG_OPEN = 1; // 表示可以生成
	/**
	 * CONFIG_OPEN 1 and CONFIG_CLOSE 0 are plain on/off values, not bits. The config flags that
	 * follow are single bits: REG_PHONE 1, REG_ACCOUNT 2, SWITCH_ACCOUNT 4, PHONE 8, AUTH 16,
	 * SERVER 32, SERVER_CENTER 64, SETTING 128, GUEST 256, FIND_PASS 512. For example, a mask of
	 * 0x301 (769 = 256 + 512 + 1) has guest mode, password reset and phone registration set.
	 */
	public static final int CONFIG_CLOSE = 0; // 表示关闭

	// 优惠券url
	public static final int CONFIG_COUPON = 1;

	// HTML
	public static final int CONFIG_HTML = 2;

	// VIP
	public static final int CONFIG_VIP = 4;

	// 是否开启游客模式
	public static final int CONFIG_GUEST = 1 << 8;

	// 是否支持重置密码
	public static final int CONFIG_FIND_PASS = 1 << 9;

	// 服务器配置
	public static final int CONFIG_SERVER = 1 << 5;

	// 客服中心配置
	public static final int CONFIG_SERVER_CENTER = 1 << 6;

	// 设置
	public static final int CONFIG_SETTING = 1 << 7;

	// 认证（是否为青少年）
	public static final int CONFIG_AUTH = 1 << 4;

	// 是否通过手机绑定
	public static final int CONFIG_PHONE = 1 << 3;

	// 手机号码注册(1是后台支持; 0是没有)
	public static final int CONFIG_REG_PHONE_PAGE = 1 << 0;
	// 账户注册(1是后台支持; 0是没有)
	public static final int CONFIG_REG_ACCOUNT_PAGE = 1 << 1;

	// 账号+手机注册
	public static final int CONFIG_REG_ALL = (CONFIG_REG_ACCOUNT_PAGE | CONFIG_REG_PHONE_PAGE);

	// 认证模式 0 - 关闭 ; 1 - 简单强度, 2 - 严格强度
	public static final int CONFIG_MANGER = 1 << (1);

	// 修改密码方式,1是旧密码,3是手机验证码
	public static final int CONFIG_PASS = 0x00000001; // 修改密码时旧密码
	/**
	 * CONFIG_PASS above and UPDATE_OLD_PASS are both 1. CONFIG_MANGER above is 1 << 1 = 2, equal
	 * to CONFIG_REG_ACCOUNT_PAGE, and CONFIG_REG_ALL is 2 | 1 = 3, both registration bits at once.
	 * CONFIG_COUPON, CONFIG_HTML and CONFIG_VIP use 1, 2 and 4, the same bits as the registration
	 * and switch-account flags, so they cannot share one mask with those without colliding.
	 */
	public static final int UPDATE_OLD_PASS = 1;

	// 账户切换功能
	public static final int CONFIG_SWITCH_ACCOUNT = 1 << 2;
	/**
	 * The password-change methods use 1 (old password), 3 (phone code) and FIND_PASSWORD 4, and no
	 * constant in this set is 2. CONFIG_SWITCH_ACCOUNT just above is 1 << 2 = 4, equal to
	 * FIND_PASSWORD, but it belongs to the config mask.
	 */
	public static final int UPDATE_PHONE_CAPTCHA_PASS = 3; // 修改密码时手机验证码

	// 忘记密码
	public static final int FIND_PASSWORD = 4;

	// ===========================================================================
	// 普通请求接口
	// ===========================================================================

	// 设置屏幕横竖屏状况
	public static final int LANDSCAPE = 0; // 横屏

	/**
	 * The orientation codes are LANDSCAPE 0, PORTRAIT 1 and AUTO_SCREEN 2; AUTO_SCREEN has the
	 * same value as OPTION.
	 */
	public static final int PORTRAIT = 1; // 竖屏

	public static final int AREA_ID = 100;

	public static final int OPTION = 2; // 根据用户情况来判断

	public static final int AUTO_SCREEN = 2; // 自动适配

	// 设置客户端

	public static final int CLIENT_TYPE = 2; // Android

	public static final String FREE_EVENT = "pay";

	public static final int NONE = 1; // 不需要转跳

	public static final int FORCE = 3; // 强制

	// ===========================================================================
	// 登录模式
	// ===========================================================================
	// 1.手机
	public static final int LOGIN_FOR_PHONE = 1;

	// 2.账号
	public static final int LOGIN_FOR_ACCOUNT = 2;

	// 3.一键登录
	public static final int LOGIN_FOR_ONE_KEY = 3;

	// 4.微信
	public static final int LOGIN_FOR_WX = 7;

	// 5.QQ
	public static final int LOGIN_FOR_QQ = 8;

	// 6.游客
	public static final int LOGIN_FOR_GUEST_LOGIN = 4;

	// 6.微信登录
	public static final int LOGIN_FOR_WX_TYPE = 4;

	// 7.QQ登录
	public static final int LOGIN_FOR_QQ_TYPE = 5;

	// 8.注册
	public static final int LOGIN_FOR_REGISTER = 5;

	// 9.随机号注册
	public static final int LOGIN_FOR_RANDOM_REGISTER = 6;


	/**
	 * The login mode values do not follow the numbering in the comments above: WX is 7 and QQ is
	 * 8. Value 4 is shared by LOGIN_FOR_GUEST_LOGIN and LOGIN_FOR_WX_TYPE, and value 5 by
	 * LOGIN_FOR_QQ_TYPE and LOGIN_FOR_REGISTER, so neither pair can be told apart by value alone.
	 * This cancel code is negative, so it equals none of the modes.
	 */
	public static final int LOGIN_FOR_QQ_CANCEL = -12345;


	/**
	 * These register callback values, 1 and 2, are also the values of LOGIN_FOR_PHONE and
	 * LOGIN_FOR_ACCOUNT, so they are only meaningful inside the callback.
	 */
	public static final int LOGIN_CALLBACK_REGISTER = 1;
	public static final int LOGIN_CALLBACK_REGISTER_BIND = 2;
	// ===========================================================================
	// 登录模式(end)
	// ===========================================================================

	// ===========================================================================
	// 平台
	// ===========================================================================
	// 支付宝
	public static final String PAY_ALIPAY = "1";
	// 微信
	public static final String PAY_WEIXIN = "2";

	// ===========================================================================
	// 绑定
	// ===========================================================================
	public static final int NO_BING_PHONE = -1;
	/**
	 * The bind upgrade choices are 1 and 2; NO_BING_PHONE -1 above sits outside them.
	 */
	public static final int UPGRADE_BIND_PHONE = 1;
	public static final int UPGRADE_PERSONALITY = 2;
	// ===========================================================================
	// 绑定(end)
	// ===========================================================================
	// ===========================================================================
	// 账号查询方式
	// ===========================================================================

	// 1.通过验证码账号查询
	public static final int BIND_ACCOUNT_FOR_CAPTCHA = 0;

	// 2.通过密码登录
	public static final int BIND_ACCOUNT_FOR_PW = 1;

	// 3.绑定账号
	public static final int BIND_ACCOUNT = 3;

	// 3.绑定手机号
	public static final int BIND_PHONE = 5;

	/**
	 * ACCOUNT_REGISTER fills value 2 in the account query series, which runs 0, 1, 2, 3 and 5,
	 * with no constant for 4.
	 */
	public static final int ACCOUNT_REGISTER = 2;

	// 是否为新用户
	public static final int NOT_AUTHENTICATION = 0; // 要看验证码返回

	/**
	 * With NOT_AUTHENTICATION 0, the verification outcomes run 0, 1 (passed), 2
	 * (AUTHENTICATION_IMMATURITY) and 3 (AUTHENTICATION_FAIL). BIND_PHONE_CODE_PASS is also 2.
	 */
	public static final int AUTHENTICATION_PASSED = 1; // 验证码通过为新用户

	// ===========================================================================
	// 绑定(end)
	// ===========================================================================

	// 短信验证码返回
	public static final int BIND_PHONE_CODE_PASS = 2; //验证码可以直接使用

	public static final int AUTHENTICATION_IMMATURITY = 2; // 未成年

	public static final int AUTHENTICATION_FAIL = 3; // 认证失败

	// 验证码返回结果

	public static final int CODE_OWN_NUMBER = 1; // 拥有号码

	public static final int CODE_NOT_OWN_NUMBER = 0; // 不拥有号码

	/**
	 * The OWN_NUMBER pair holds the opposite values of the CODE_ pair (0/1 versus 1/0), so
	 * converting between them swaps 0 and 1; for example, CODE_OWN_NUMBER 1 corresponds to
	 * OWN_NUMBER 0.
	 */
	public static final int OWN_NUMBER = 0;

	public static final int NOT_OWN_NUMBER = 1;

	// ===========================================================================
	// 登录成功对应返回值
	// ===========================================================================

	// 访客登录绑定账号，不允许登陆，提示用户需要重试，会重置SDK状态为重启
	public static final int VISITOR_LOGIN_BIND_ACCOUNT = 0x00000000;

	// 通过验证码进行账号查询，手机号未绑定，提示用户未绑定
	public static final int REQUEST_ERROR_NOT_BIND_PHONE = 0x00000002;
	// 通过验证码进行账号查询，手机号和账号没绑定，提示用户重试
	public static final int REQUEST_ERROR_ACCOUNT_BIND_PHONE_NOT_MATCH = 0x00000003;

	// 免费次数绑定账号，存在绑定过账号的用户点免费次数，提示已绑定
	public static final int VISITOR_FREE_BIND_ACCOUNT = 0x0000000B;
	// ===========================================================================
	// 绑定(end)
	// ===========================================================================

	// ===========================================================================
	// 登录(end)
	// ===========================================================================

	// ===========================================================================

	// 还需要查询
	public static final int RETRIEVE_FORM_CAPTCHA = 0x00000001;

	// 本地
	public static final int RETRIEVE_FORM_LOCAL_SD = 0x00000002;

	// 表示不需要进行去重操作
	public static final int RETRIEVE_FORM_LOCAL_HTTP = 0x00000003;

	// ===========================================================================
	// 验证码返回结果
	// ===========================================================================

	// ===========================================================================
	// 加密方式
	// ===========================================================================

	// 不使用加密
	public static final int FLAG_ENCRYPT_NOT = 0;

	// 使用AES
	public static final int FLAG_ENCRYPT_AES = 4;

	/**
	 * The encryption flags are 0, 4 and 32; 4 and 32 are separate bits, so none of the three
	 * equals another.
	 */
	public static final int FLAG_ENCRYPT_AES_AND_SHA256 = 32;

	public static final String PRIVATE_FILE_NAME = "q1sdk";


	// 提示
	public static final int CODE_LOGIN_FAILURE = 1002;
	/**
	 * Prompt codes 1002 to 1004 follow CODE_LOGIN_CANCEL 1001 below. CODE_LOGIN_FAILURE 1002 also
	 * equals CommResultCode.RESULT_FREE_ERROR.
	 */
	public static final int CODE_BIND_ACCOUNT_FAILURE = 1003;
	public static final int CODE_CAPTCHA_FAILURE = 1004;

	// ===========================================================================
	// 修改密码获取验证码请求
	// ===========================================================================

	// 忘记密码
	public static final int FIND_ACCOUNT_AND_RESET_PWD = 7;

	// ===========================================================================

	public static final int CODE_LOGIN_CANCEL = 1001;

	/**
	 * 401, 403 and 500 are the standard HTTP status numbers for unauthorized, forbidden and
	 * internal server error; here they are named login expired, refresh session and server error.
	 */
	public static final int CODE_LOGIN_EXPIRED = 401;

	public static final int CODE_REFRESH_SESSION = 403;

	public static final int CODE_SERVER_ERR = 500;

	/**
	 * 7 is also the value of FIND_ACCOUNT_AND_RESET_PWD, so the two can only be told apart by
	 * context.
	 */
	public static final int CODE_LOGIN_PASSWORD_ERROR = 7;

	public static final int GET_TOKEN_SUCCESS = 2000;

	//跳转选择
	public static final int GO_ONE_KEY_LOGIN = 2;

	/**
	 * The jump targets 0 and 1 complete the set together with GO_ONE_KEY_LOGIN 2.
	 */
	public static final int PHONE_LOGIN_JUMP_ACCOUNT_LOGIN = 0;
	public static final int PHONE_LOGIN_JUMP_ACCOUNT_CENTER = 1;

	// ================================页面跳转参数===================================
	// ================================页面跳转参数===================================
	// ================================页面跳转参数===================================
	// ================================页面跳转参数===================================
	// 页面来源结束返回跳转
	// 找回密码
	public static final int PAGE_FROM_FIND_PASS = 111;
	// SDK验证页面
	public static final int PAGE_FROM_SDK_AUTH = 112;
	// 防沉迷验证页面
	public static final int PAGE_FROM_ADDICTION_AUTH = 114;
	// 游戏自己调用的防沉迷验证页面
	public static final int PAGE_FROM_GAME_AUTH = 113;
	// SDK游客绑定
	public static final int PAGE_FROM_SDK_VISITOR = 115;
	// 游戏调用游客绑定
	public static final int PAGE_FROM_GAME_VISITOR = 116;
	// 防沉迷游客绑定
	public static final int PAGE_FROM_ADDICTION_VISITOR = 117;
	// 游戏调用高实名
	public static final int PAGE_FROM_UPlEVEL_AUTH = 118;



	// ================================ VI ===================================
	// ================================ VI ===================================
	// ================================ VI ===================================
	// ================================ VI ===================================
	// 页码,代表隐私协议
	public static final int PROTOCOL_PAGE_PRIVACY = 1;

	// 页码,代表登录页面
	public static final int PROTOCOL_PAGE_LOGIN = 2;

	// 页码,代表注册页面
	public static final int PROTOCOL_PAGE_REG = 3;
	// 协议编号,用户协议
	public static final int PROTOCOL_CODE_BINCHUAN = 0;

	// 协议编号,隐私政策
	public static final int PROTOCOL_CODE_PRIVACY = 1;

	// 协议编号,用户协议
	public static final int PROTOCOL_CODE_USER_PRIVACY  = 2;

	// 协议编号,儿童隐私协议
	public static final int PROTOCOL_CODE_CHILD_PRIVACY = 3;

	// 协议编号,个人信息收集清单
	public static final int PROTOCOL_CODE_PERSON_INFO_LIST = 4;

	// 协议编号,第三方信息共享清单
	public static final int PROTOCOL_CODE_PERSON_INFO_LIST_SHARE = 5;

	/**
	 * Protocol codes run 0 to 6 in order; this one comes after the third-party sharing list, which
	 * is 5.
	 */
	public static final int PROTOCOL_PRIVACY_ABSTRACT = 6;

	/**
	 * These agreement kinds are 0 and 1. PRIVACY_AGREEMENT 0 differs from PROTOCOL_CODE_PRIVACY 1,
	 * so the two series are not interchangeable.
	 */
	public static final int PRIVACY_AGREEMENT = 0;
	public static final int GLACIER_AGREEMENT = 1;

	/**
	 * The SHANYAN_ group mixes result codes (1000 for success, 1011, 1022) with small click,
	 * action and checkbox ids. Values 0 to 3 repeat across fields; for example, 2 is both
	 * SHANYAN_CLICK_PROTOCOL_PRIVACY and SHANYAN_ACTION_ID_CHECKBOX.
	 */
	public static final int SHANYAN_AUTH_SUCCESS = 1000; // 成功
	public static final int SHANYAN_CLICK_PROTOCOL_PRIVACY = 2;
	public static final int SHANYAN_CLICK_TYPE = 1;
	public static final int SHANYAN_ACTION_ID_CHECKBOX = 2;
	public static final int SHANYAN_ACTION_CHECKBOX_UNSELECTED = 0;
	public static final int SHANYAN_GET_PHONE_INFO = 1022;
	public static final int SHANYAN_BACK_CODE = 1011;
	public static final int SHANYAN_CLICK_OPERATOR_AGREEMENT = 0;
	public static final int SHANYAN_CLICK_USER_AGREEMENT = 1;
	public static final int SHANYAN_CLICK_CHILD_AGREEMENT = 3;
	public static final int SHANYAN_CLICK_TYPE_LOGIN = 3;

	/**
	 * Both are 1, so phone register-login and phone login share one value.
	 */
	public static final int PHONE_REGISTER_LOGIN = 1;
	public static final int PHONE_LOGIN = 1;

	public static final int STATUS_AGREE = 1;



	/**
	 * This is a process-wide flag: it starts false, changes through setGameJumpVisitorState, and
	 * every caller in the process sees the current value until it is reset.
	 */
	public static boolean IS_GAME_JUMP_VISITOR_PAGE = false;

	/**
	 * The game stage codes run 1 to 5 in the order select server, create role, role login, level
	 * up, leave game. They are not final.
	 */
	public static int U8_SELECT_SERVER = 1;
	public static int U8_CREATE_ROLE = 2;
	public static int U8_ROLE_LOGIN = 3;
	public static int U8_ROLE_LEVEL_UP = 4;
	public static int U8_OUT_GAME = 5;

	public static void setGameJumpVisitorState(boolean state){
		IS_GAME_JUMP_VISITOR_PAGE = state;
	}

	public static boolean getGameJumpVisitorState(){
		return IS_GAME_JUMP_VISITOR_PAGE;
	}

	/**
	 * A second process-wide flag, for the auth page, handled the same way as the visitor flag
	 * above.
	 */
	public static boolean IS_GAME_JUMP_AUTH_PAGE = false;
	public static void setJumpAuthState(boolean state){
		IS_GAME_JUMP_AUTH_PAGE =state;
	}

	public static boolean getJumpAuthState(){
		return IS_GAME_JUMP_AUTH_PAGE;
	}

	/**
	 * Sets both jump flags back to false, their starting value, through the setters; afterwards
	 * both getters return false.
	 */
	public static void clearJumpState(){
		CommConstants.setGameJumpVisitorState(false);
		CommConstants.setJumpAuthState(false);
	}



	/**
	 * The permission type ids 4 and 10 to 14 are all distinct. The result ids 1 to 3 and the click
	 * ids 5 and 6 share no value.
	 */
	public static final int PERMISSION_READ_PHONE_STATE = 12;
	public static final int PERMISSION_RECORD = 11;
	public static final int PERMISSION_SDCARD = 10;
	public static final int PERMISSION_SHOW_UI = 4;
	public static final int PERMISSION_NOTIFICATION = 14;
	public static final int PERMISSION_CAMERA = 13;
	public static final int PERMISSION_RESULT_GRANTED = 1;
	public static final int PERMISSION_RESULT_DENIED = 2;
	public static final int PERMISSION_RESULT_DENIED_PERMANENTLY = 3;
	public static final int PERMISSION_CLICK_CANCEL = 5;
	public static final int PERMISSION_CLICK_AGREE = 6;
	public static final int PERMISSION_REJECT_TIME = 2;

	/**
	 * The external storage pair is written as raw strings, while the other arrays use
	 * Manifest.permission constants. final fixes only the array reference: its entries can still
	 * be overwritten, and every reader would see the change.
	 */
	public static final String[] PERMISSIONS_ARR_SDCARD = new String[]{
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE",
	};

	public static final String[] PERMISSIONS_ARR_READ_PHONE_STATE = new String[]{
			Manifest.permission.READ_PHONE_STATE,
	};

	public static final String[] PERMISSIONS_ARR_RECORD_AUDIO = new String[]{
			Manifest.permission.RECORD_AUDIO,
	};

	public static final String[] PERMISSIONS_ARR_CAMERA = new String[]{
			Manifest.permission.CAMERA,
	};


	public static final String[] PERMISSIONS_ARR_NOTIFICATION = new String[]{
			Manifest.permission.ACCESS_NOTIFICATION_POLICY,
	};

	/**
	 * FILE_NAME_ACCOUNT_HISTORY "account" equals KEY_SHARED_PARAMS_ACCOUNT, so the two stay apart
	 * only when used in different stores.
	 */
	public static final String FILE_NAME_CONFIG = "config.cache";
	public static final String FILE_NAME_PACKNAME_INFO = "packinfo";
	public static final String FILE_NAME_REDPACKET_HISTORY = "redpacket";
	public static final String FILE_NAME_PAY_REPORT_HISTORY = "payreport";
	// 用来存储当前使用的账号密码（此账号密码和渠道账号无关，是我们平台账号密码）
	public static final String FILE_NAME_ACCOUNT_HISTORY = "account";
	// 用户数据
	public static final String USER_INFO_FILE = "userinfo.cache";

	/**
	 * 游戏跳转登录，设置密码方式
	 * 	1，SDK设置密码
	 * 	2，游戏设置密码
	 */
	public static int UPDATE_PASS_FORM_SDK = 0;
	/**
	 * Going by the code, the values are 0 for the SDK and 1 for the game, whatever the numbering
	 * in the note above says.
	 */
	public static int UPDATE_PASS_FORM_GAME = 1;


	public static int AUTH_FAIL_CLICK_NOT = 0;
	public static int AUTH_FAIL_CLICK_AUTH = 1;

	public static String REPORT_KEY  = "YOUR_REPORT_KEY";

	/**
	 *
	 * 防沉迷状态，
	 * 		1,防沉迷关闭
	 * 		2，激活未实名（未注册）
	 * 		3，激活未实名（已注册未完善）
	 * 		4，激活已实名
	 */

	public static int FANG_HAO_STATUES = 1;

	//===========url 地址=====================
	public static String URL_WEB_FULL_TYPE = "fullScreenUrl:";
	/**
	 * Each URL type prefix ends in a colon and none is the start of another; for example, "url:"
	 * does not begin "fullScreenUrl:". A case-sensitive startsWith test therefore matches exactly
	 * one type.
	 */
	public static String URL_WEB_EXTERNAL_TYPE = "externalBrowser:";
	public static String URL_WEB_TYPE = "url:";
	public static String URL_APP_TYPE = "applink:";
	public static String URL_SDK_TYPE = "sdk:";

	//==================显示游戏的提示==============
	public static int SHOW_VIEW_LESS = 1;
	/**
	 * The comparison kinds run 1 to 8: less, greater, equal, not equal, contains, not contains,
	 * null, not null.
	 */
	public static int SHOW_VIEW_GREATER = 2;
	public static int SHOW_VIEW_EQUAL = 3;
	public static int SHOW_VIEW_NO_EQUAL = 4;
	public static int SHOW_VIEW_CONTAIN = 5;
	public static int SHOW_VIEW_NO_CONTAIN = 6;
	public static int SHOW_VIEW_NULL = 7;
	public static int SHOW_VIEW_NOT_NULL = 8;
	public static String SDK_Q1_PACK_NAME = "com.q1.sdk";




	/////////////////////===================== 游戏参数配置 start ==================///////////////////

	public static int Q1_DEBUG = 3;

	/**
	 * The jump source is 1 for the user center and 0 for the SDK.
	 */
	public static int USER_CENTER_JUMP_UI = 1;
	public static int SDK_JUMP_UI = 0;

	//ACTION
	public static int USER_ACTION_CODE = 1;
	/**
	 * These int codes share their names with the action strings in ActionConstants:
	 * USER_ACTION_CODE 1 ("userAction"), LOCAL_ACTION_CODE 2 and REQUEST_INFO_CODE 3.
	 */
	public static int LOCAL_ACTION_CODE = 2;
	public static int REQUEST_INFO_CODE = 3;



	/**
	 * A count of logcat lines (10000), not a byte size.
	 */
	public static final int SAVE_MAX_LOGCAT_LINE = 10000;

	/**
	 * The default level is held as the String "1024", the form a properties file value takes, so
	 * it has to be parsed before any numeric use.
	 */
	public static final String PROPERTIES_DEFAULT_LOG_LEVEL = "1024";

	public static final String PROPERTIES_LOG_LEVEL = "q1sdk_log_level";

	public static final String PROPERTIES_ENABLE_TRACK_LOG = "q1sdk_enable_track_log";


	// 日志等级
	public static final int LOG_LEVEL_NONE = 0;


	public static final String THINKING_APP_ID = "";
	public static final String THINKING_SERVER_URL = "";

	/**
	 * Both names are "q1sdk.properties", so the log level key and the other property keys live in
	 * the same file.
	 */
	public static final String FILE_NAME_LOG_LECEL = "q1sdk.properties";
	public static final String FILE_NAME_PROPERTIES = "q1sdk.properties";

	public static final int SECURITY_VERIFICARION = 6;

	/////////////////////===================== 游戏参数配置 ==================///////////////////
	
}
