/*
 * Holds the string names used as report event identifiers, plus the keys for the parameters
 * attached to those events. The names are grouped by screen or flow: privacy consent, the login
 * variants, password recovery, phone and account binding, real-name checks, red packets,
 * withdrawals, runtime permissions and push. The class has no methods and no state beyond its
 * static fields, so other code reads the fields directly and there is no call order to respect.
 * Many event values follow a visible pattern: a show_ prefix with a _ui suffix for a displayed
 * screen, an infix _click_ for a button press, and a request_ prefix ending in _suc or _failed for
 * the two outcomes of a call. Plain keys such as orderNo, account_id or msg name parameters rather
 * than events.
 */
package com.q1.sdk.constant;

/**
 * Every member is static and there is no explicit constructor, so the compiler supplies a public
 * no-argument one. The class can therefore be instantiated, but an instance carries nothing that
 * the class itself does not already expose.
 */
public class ReportConstants {

   /**
    * This is the only field declared final. Because it is a static final String set from a
    * literal, it is a compile-time constant: javac copies "feedback" into each class that reads
    * it, so changing it requires recompiling those callers. Every other field here is a plain
    * public static String, read at run time, and any code can reassign it; a reassignment changes
    * the value seen by all later readers in the same class loader.
    */
   public static final String FEEDBACK = "feedback";
   //---------------------------第一次打开app弹不同意协议弹窗流程---------------P---------
   /**
    * 显示第一次SDK的用户隐私协议
    */
   public static String SHOW_FIRST_PRI_UI = "show_first_pri_ui";
   /**
    * 点击[同意并继续]按钮
    */
   public static String PRI_CLICK_AGREEMENT_AGREE = "pri_click_agreement_agree";
   /**
    * 点击[不同意并退出]按钮
    */
   public static String PRI_CLICK_AGREEMENT_REFUSE = "pri_click_agreement_refuse";


   //-----------------------------子游戏启动后逻辑-------------------------------------
   /**
    * 显示二次确认用户隐私协议政策弹窗
    */
   public static String SHOW_CONFIRM_PRIVACY_POLICY_UI = "show_confirmrefuse_agreement_ui";
   /**
    * 点击[确认并同意]按钮
    */
   public static String PRI_CLICK_AGREEMENT_CONFIRM = "confirmrefuse_click_confirm_agreement";

   /**
    * 点击[确认并取消]按钮
    */
   public static String PRI_CLICK_AGREEMENT_CANCEL = "confirmrefuse_click_cancel_agreement";

   //-----------------------信息查看界面------------------------------
   /**
    * 信息弹窗展示（私享列表弹窗）
    */
   public static String SHOW_PERSON_INFO_LIST_UI = "show_person_info_list_ui";

   /**
    * 分享账号弹窗展示
    */
   public static String SHOW_PERSON_INFO_LIST_SHARE_UI = "show_person_info_list_share_ui";
   /**
    * 信息弹窗上点击用户协议
    */
   public static String PRI_CLICK_USER_AGREEMENT = "pri_click_user_agreement";
   /**
    * 信息弹窗上点击隐私政策
    */
   public static String PRI_CLICK_PRIVACY_POLICY = "pri_click_privacy_policy";
   /**
    * 信息弹窗上点击儿童隐私协议
    */
   public static String PRI_CLICK_CHILDREN_POLICY = "pri_click_children_privacy";

   /**
    * 控制台 用户协议界面
    */
   public static String SHOW_USER_AGREEMENT_UI = "show_user_agreement_ui";
   /**
    * 控制台 隐私政策
    */
   public static String SHOW_PRIVACY_POLICY_UI = "show_privacy_policy_ui";
   /**
    * 控制台 未成年人隐私政策
    */
   public static String SHOW_CHILDREN_UI = "show_children_privacy_ui";


   //-----------------------------third----------------------------------
   /**
    * 第三方登陆
    */
   public static String SHOW_THIRD_LOGIN_UI = "show_third_login_ui";
   /**
    * 关闭第三方登陆
    */
   public static String THIRD_CLICK_CLOSE = "third_click_close";
   /**
    * 第三方登陆点击返回
    */
   public static String THIRD_CLICK_BACK = "third_click_back";

   /**
    * 第三方登陆点击微信登陆
    */
   public static String THIRD_CLICK_WX_LOGIN = "third_click_wx_login";

   /**
    * "第三方登陆点击QQ登陆"
    */
   public static String THIRD_CLICK_QQ_LOGIN = "third_click_qq_login";

   //---------------------------other登录-------------------------------------------
   /**
    * 控制台登陆
    */
   public static String SHOW_OTHER_LOGIN_UI = "show_other_login_ui";
   /**
    * 登陆界面点击关闭
    */
   public static String OTHER_CLICK_CLOSE = "other_click_close";
   /**
    * 点击手机号登陆
    */
   public static String OTHER_CLICK_PHONE_LOGIN = "other_click_phone_login";
   /**
    * 点击账号登陆
    */
   public static String OTHER_CLICK_ACCOUNT_LOGIN = "other_click_account_login";

   /**
    * 点击游客登陆
    */
   public static String OTHER_CLICK_VISITOR_LOGIN = "other_click_visitor_login";
   /**
    * 登陆界面点击微信
    */
   public static String OTHER_CLICK_WX_LOGIN = "other_click_wx_login";
   /**
    * 登陆界面点击QQ
    */
   public static String OTHER_CLICK_QQ_LOGIN = "other_click_qq_login";
   /**
    * 点击快速体验
    */
   public static String OTHER_CLICK_QUICK_LOGIN = "other_click_quick_login";

//---------------------------一键登录-------------------------------------------

   /**
    * 一键登录
    */
   public static String SHOW_ONEKEY_LOGIN_UI = "show_onekey_login_ui";
   /**
    * 一键登陆界面点击关闭
    */
   public static String ONEKEY_CLICK_CLOSE_UI = "onekey_click_close_ui";

   /**
    * 点击一键登录按钮
    */
   public static String ONEKEY_CLICK_ONEKEY_LOGIN = "onekey_click_onekey_login";

   /**
    * 点击使用手机号登录
    */
   public static String ONEKEY_CLICK_MOBILE_LOGIN = "onekey_click_mobile_login";

   /**
    * 点击使用账号登录
    */
   public static String ONEKEY_CLICK_ACCOUNT_LOGIN = "onekey_click_account_login";

   /**
    * 点击游客登录
    */
   public static String ONEKEY_CLICK_VISITOR_LOGIN = "onekey_click_visitor_login";

   /**
    * 一键登陆界面点击微信
    */
   public static String ONEKEY_CLICK_WX_LOGIN = "onekey_click_wx_login";
   /**
    * 一键登陆界面点击QQ
    */
   public static String ONEKEY_CLICK_QQ_LOGIN = "onekey_click_qq_login";
   /**
    * 点击快速体验
    */
   public static String ONEKEY_CLICK_QUICK_LOGIN = "onekey_click_quick_login";

   /**
    * 点击运营商协议
    */
   public static String ONEKEY_CLICK_OPERATOR_AGREEMENT = "onekey_click_operator_agreement";
   /**
    * 一键登录请求成功
    */
   public static String REQUEST_ONE_KEY_LOGIN_SUC = "request_onekey_login_suc";
   /**
    * 一键登录请求失败
    */
   public static String REQUEST_ONE_KEY_LOGIN_FAILED = "request_onekey_login_failed";

   //---------------------------develop阶段聚合上报--------------------------begin
   /**
    * 防成瘾请求token
    */
   public static String PREVENT_ADDICTION_REQUEST = "preventAddiction_request";
   /**
    * 防成瘾请求token失败
    */
   public static String PREVENT_ADDICTION_REQUEST_FAILED = "preventAddiction_request_failed";
   /**
    * 用户当前未实名
    */
   public static String PREVENT_ADDICTION_REALNAME_FAILED = "preventAddiction_realname_failed";

   /**
    * 未成年人登陆限制成功  （只登陆，暂不实名）
    */
   public static String PREVENT_ADDICTION_USER_LIMITED_TRUE = "preventAddiction_user_limited_true";

   /**
    * 未成年人登陆限制失败 （只登陆，暂不实名）
    */
   public static String PREVENT_ADDICTION_USER_LIMITED_FALSE = "preventAddiction_user_limited_false";

   /**
    * 未成年人实名
    */
   public static String SHOW_UPGRADE_FROM_ADDICTION_UI = "show_upgrade_from_preventAddiction_ui";

   /**
    * 未成年人休息
    */
   public static String PREVENT_ADDICTION_TIME_REST_HOUR = "preventAddiction_time_rest_hour";

   /**
    * 未成年人每日时限提醒
    */
   public static String PREVENT_ADDICTION_TIME_REST_HALF_HOUR = "preventAddiction_time_rest_halfhour";

   /**
    * 未成年人每日时限
    */
   public static String PREVENT_ADDICTION_TIME_LIMIT = "preventAddiction_time_limit";

   /**
    * 未成年人休息时间限制
    */
   public static String PREVENT_ADDICTION_TIME_NOT_ALLOWED = "preventAddiction_time_not_allowed";

   /**
    * 未成年人用户二次确认
    */
   public static String PREVENT_ADDICTION_USER_ENSURE_EXIT = "preventAddiction_user_ensure_exit";

   /**
    * 使用支付券失败
    */
   public static String PREVENT_USE_PAY_COUPONS_FAILED = "request_use_pay_coupons_failed";

   /**
    * 使用支付券成功
    */
   public static String PREVENT_USE_PAY_COUPONS_SUC = "request_use_pay_coupons_suc";

   /**
    * 使用余额失败
    */
   public static String PREVENT_USE_PAY_BALANCE_FAILED = "request_use_pay_coupons_failed";

   /**
    * 使用余额成功
    */
   public static String PREVENT_USE_PAY_BALANCE_SUC = "request_use_pay_coupons_suc";

   /**
    * 查询支付券成功
    */
   public static String REQUEST_QUERY_COUPONS_SUC = "request_query_coupons_suc";
   /**
    * 查询支付券失败
    */
   public static String REQUEST_QUERY_COUPONS_FAILED = "request_query_coupons_failed";
   /**
    * 查询余额成功
    */
   public static String REQUEST_QUERY_BALANCE_SUC = "request_query_balance_suc";
   /**
    * 查询余额失败
    */
   public static String REQUEST_QUERY_BALANCE_FAILED = "request_query_balance_failed";

   /**
    * The field is named ORDER_NUM but the string it holds is payNum. Whoever reads this field gets
    * payNum, so look for that string, not the field name, when tracing the key through stored or
    * transmitted data.
    */
   public static String ORDER_NUM = "payNum";
   /**
    * Order parameter keys use camelCase strings (orderNo, orderSign, couponID, deductionAmount),
    * unlike the snake_case event names. When adding a sibling key, match the exact spelling and
    * capitalisation of the value, because a Java String comparison is case-sensitive: for example
    * couponID and couponId are different keys.
    */
   public static String ORDER_NO = "orderNo";
   public static String ORDER_SIGN = "orderSign";
   /**
    * The value ends in an upper-case ID (couponID), while USERID further down holds userId. The
    * two capitalisation styles sit side by side and must not be normalised without checking every
    * reader.
    */
   public static String COUPON_ID = "couponID";
   /**
    * This is a parameter key, not an event name. It has no show_, click or request_ shape, and
    * nothing in this class pairs it with a _suc or _failed variant.
    */
   public static String DEDUCTION_AMOUNT = "deductionAmount";

   /**
    * This parameter key is written in snake_case (device_id), unlike the camelCase order keys just
    * above. The class has no single naming convention for parameter keys.
    */
   public static String DEVICE_ID = "device_id";

   /**
    * Holds the parameter key string mob_rid. The field name is used here as it stands.
    */
   public static String MOB_RID = "mob_rid";

   /**
    * These two antifraud click events have no Javadoc, unlike most events in the class. Their
    * values share the antifraud_click_ prefix, so they belong with the show_anti_fraud_ui screen
    * event declared later under SHOW_ANTI_FRAUD_UI.
    */
   public static String ANTIFRAUD_CLICK_CLOSE_UI = "antifraud_click_close_ui";
   /**
    * The value uses week_noshow, with no separator between no and show, while the field name
    * splits it into WEEK_NO_SHOW. Match the value, not the field name, when searching for this
    * key.
    */
   public static String ANTIFRAUD_CLICK_WEEK_NO_SHOW = "antifraud_click_week_noshow";

   /**
    * Unlike the request_ events, this value has no _suc or _failed suffix and no counterpart in
    * the class. It is a single event name with no outcome pair.
    */
   public static String UPGRADE_GAME_REFRESH_TOKEN = "upgrade_game_refresh_token";

   /**
    * 是否同意本机号码一键登陆
    */
   public static String IS_SELECT = "isSelect";
   /**
    * Parameter keys sit between the one-key login Javadoc for IS_SELECT and the next section.
    * Their styles are mixed: random_account and is_visitor use snake_case, while isNewUser and
    * isSelect use camelCase.
    */
   public static String RANDOM_ACCOUNT = "random_account";
   /**
    * Holds isNewUser, in camelCase. The neighbouring IS_VISITOR holds is_visitor, in snake_case.
    * The two flags must be written with different casing.
    */
   public static String IS_NEW_USER = "isNewUser";
   /**
    * Holds is_visitor, in snake_case. The request_visitor_login events elsewhere are event names,
    * while this string is a parameter key.
    */
   public static String IS_VISITOR = "is_visitor";

   //-------------------------Q1功能--------------------------------------
   /**
    * 拦截弹窗点击[我已知晓]
    */
   public static String BLOCK_CLICK_CONFIRM = "block_click_got_it";
   /**
    * 拦截弹窗点击[帮助]
    */
   public static String BLOCK_CLICK_HELP = "block_click_help";
   /**
    * 快速登录界面点击关闭
    */
   public static String SHOW_QUICK_CLICK_CLOSE = "quick_click_close";

   /**
    * 显示拦截弹窗
    */
   public static String SHOW_BLOCK_UI = "show_block_ui";

   /**
    * 游戏状态：initSdk   游戏中 创建角色，登录，注销，升级，选择服务器等时间
    */
   public static String Q1_INIT_SDK = "q1_init_sdk";
   /**
    * q1SDK初始化出现异常
    */
   public static String Q1_INIT_SDK_ERROR = "q1_init_sdk_error";
   /**
    * 游戏状态：小游戏启动
    */
   public static String Q1_GAME_START = "q1_game_start";
   /**
    * 游戏状态：小游戏恢复
    */
   public static String Q1_RESUME = "q1_resume";
   /**
    * 游戏状态：小游戏重启动
    */
   public static String Q1_RESTART = "q1_restart";
   /**
    * 游戏状态：小游戏暂停
    */
   public static String Q1_PAUSE = "q1_pause";
   /**
    * 游戏状态：小游戏执行updateSdk操作
    */
   public static String Q1_UPDATE_BEGIN = "q1_update_begin";
   /**
    * 热更新完成
    */
   public static String Q1_UPDATE_END = "q1_update_end";
   /**
    * 热更新失败
    */
   public static String Q1_UPDATE_ERROR = "q1_update_error";
   /**
    * 调用Q1GetPayToken上报接口
    */
   public static String Q1_PAY_BEGIN = "q1_pay_begin";
   /**
    * 调用登录接口
    */
   public static String Q1_CALL_LOGIN = "q1_call_login";
   /**
    * 自动登录
    */
   public static String Q1_AUTO_LOGIN = "q1_auto_login";
   /**
    * 获取当前用户信息 suc
    */
   public static String Q1_GET_USER_INFO_SUC = "q1_get_user_info_suc";
   /**
    * 获取当前用户信息 failed
    */
   public static String Q1_GET_USER_INFO_FAILED = "q1_get_user_info_failed";
   /**
    * 用户状态登录suc
    */
   public static String Q1_USER_LOGIN_SUC = "q1_user_login_suc";
   /**
    * 用户已注册
    */
   public static String Q1_USER_REGISTER_SUC = "q1_user_register_suc";
   /**
    * 自动登录成功
    */
   public static String Q1_USER_AUTO_SUC = "q1_auto_login_suc";

   /**
    * 用户状态登录failed
    */
   public static String Q1_USER_LOGIN_FAIL = "q1_user_login_fail";
   /**
    * q1SDK登陆时出现异常
    */
   public static String Q1_LOGIN_ERROR = "q1_login_error";
   /**
    * 首次登录q1 SDK的设备
    */
   public static String Q1_FIRST_DEVICE_ADD = "first_device_add";

   /**
    * 模拟器登录异常
    */
   public static String Q1_SIMULATOR_LOGIN_ERROR = "q1_simulator_login_error";

   /**
    * 角色登录
    */
   public static String Q1_ROLE_LOGIN = "q1_role_login";
   /**
    * 主动调用SDK注销接口
    */
   public static String Q1_LOGOUT = "q1_logout";
   /**
    * 角色登出
    */
   public static String Q1_ROLE_LOGOUT = "q1_role_logout";
   /**
    * 角色等级提升
    */
   public static String Q1_ROLE_LEVEL_UP = "q1_role_level_up";
   /**
    * 选择服务器
    */
   public static String Q1_SELECT_SERVER = "q1_select_server";
   /**
    * 创建角色
    */
   public static String Q1_CREATE_ROLE = "q1_create_role";
   /**
    * app签名错误
    */
   public static String APK_SIGN_INVALID = "apk_sign_invalid";

   //---------------------------来自游戏的实名认证--------------------
   /**
    * 显示来自游戏的实名认证界面
    */
   public static String SHOW_UPGRADE_FROM_GAME_UI = "show_upgrade_from_game_ui";
   /**
    * 未成年人用户开始实名认证 suc
    */
   public static String USER_REAL_AUTH_SUC = "user_real_auth_suc";
   /**
    * 未成年人用户开始实名认证 ing
    */
   public static String USER_REAL_AUTH_ING = "user_real_auth_ing";
   /**
    * 未成年人用户开始实名认证 failed
    */
   public static String USER_REAL_AUTH_FAILED = "user_real_auth_failed";
   /**
    * 登陆成功后显示实名认证界面
    */
   public static String SHOW_UPGRADE_UI = "show_upgrade_ui";
   /**
    * 显示实名认证界面
    */
   public static String SHOW_AUTH_UI = "show_auth_ui";
   /**
    * 显示未绑定手机提示
    */
   public static String SHOW_NOBIND_PHONE_ALERT = "show_nobing_phone_alert";
   /**
    * 显示红包主界面
    */
   public static String SHOW_REDPACKET_MAIN_UI = "show_redpacket_main_ui";
   /**
    * 显示红包规则界面
    */
   public static String SHOW_REDPACKET_MAIN_RULE_UI = "show_redpacket_main_rule_ui";
   /**
    * 显示提现界面
    */
   public static String SHOW_WITHDRAWAL_UI = "show_withdrawal_ui";
   /**
    * 显示注册成功界面
    */
   public static String SHOW_REGISTER_SUC_UI = "show_register_suc_ui";
   /**
    * 实名认证状态
    */
   public static String REAL_NAME_STATUS = "realname_status";
   /**
    * 实名场景首次登录时间
    */
   public static String FIRST_LOGIN_TIME = "first_login_time";
   /**
    * 实名场景前一次登录时间
    */
   public static String LAST_LOGIN_TIME = "last_login_time";
   /**
    * 实名场景前一次登录IP地址
    */
   public static String LAST_IPAddress = "last_ipaddress";
   /**
    * 实名场景用户注册来源
    */
   public static String FIRST_USER_FROM = "first_user_from";


   //-----------------------微信相关----------------------------------------------

   /**
    * 微信拉去auth
    */
   public static String REQUEST_WX_AUTH_SUC = "request_wx_auth_suc";
   /**
    * 微信拉去auth 失败
    */
   public static String REQUEST_WX_AUTH_FAILED = "request_wx_auth_failed";
   /**
    * 微信登陆
    */
   public static String REQUEST_WX_LOGIN_SUC = "request_wx_login_suc";
   /**
    * 微信登陆 失败
    */
   public static String REQUEST_WX_LOGIN_FAILED = "request_wx_login_failed";

   //-------------------QQ登录---------------------------
   /**
    * QQ拉去auth
    */
   public static String REQUEST_QQ_AUTH_SUC = "request_qq_auth_suc";
   /**
    * QQ拉去auth 失败
    */
   public static String REQUEST_QQ_AUTH_FAILED = "request_qq_auth_failed";
   /**
    * QQ登陆
    */
   public static String REQUEST_QQ_LOGIN_SUC = "request_qq_login_suc";
   /**
    * QQ登陆 失败
    */
   public static String REQUEST_QQ_LOGIN_FAILED = "request_qq_login_failed";

   //-------------------忘记密码----------------------------------
   /**
    * 忘记密码------忘记账号界面展示
    */
   public static String SHOW_SELECT_FIND_ACCOUNT_TYPE_UI = "show_select_findacc_type_ui";
   /**
    * 忘记密码------忘记账号界面，通过服务客服点击
    */
   public static String FIND_ACCOUNT_CLICK_WITH_SERVICE = "findacc_click_with_service";
   /**
    * 忘记密码------忘记账号界面，通过本地登陆点击
    */
   public static String FIND_ACCOUNT_CLICK_WITH_lOCAL_LOGIN = "findacc_click_with_locallogin";
   /**
    * 忘记密码------忘记账号界面，通过绑定点击
    */
   public static String FIND_ACCOUNT_CLICK_WITH_PHONE = "findacc_click_with_phone";

   /**
    * 忘记密码------绑定手机号后忘记密码界面展示
    */
   public static String SHOW_FIND_ACCOUNT_WITH_PHONE_UI = "show_findacc_withphone_ui";

   /**
    * 忘记密码--搜索本地账号失败
    */
   public static String REQUEST_SEARCH_LOCAL_LOGIN_WITH_IDCAD_FAILED = "request_search_locallogin_withidcad_failed";


   /**
    * 忘记密码–搜索本地账号成功
    */
   public static String REQUEST_SEARCH_LOCAL_LOGIN_WITH_IDCAD_SUC = "request_search_locallogin_withidcad_suc";

   /**
    * 忘记密码–搜索本地账号界面展示
    */
   public static String SHOW_SEARCH_LOCAL_LOGIN_WITH_IDCAD_UI = "show_search_locallogin_withidcad_ui";
   /**
    * 忘记密码–搜索本地账号界面点击[搜索]
    */
   public static String SEARCH_LOCAL_LOGIN_WITH_IDCAD_CLICK_SEARCH = "search_locallogin_withidcad_click_search";
   /**
    * 忘记密码–搜索本地账号界面点击[需要帮助]
    */
   public static String SEARCH_LOCAL_LOGIN_WITH_IDCAD_CLICK_NEED_HELP = "search_locallogin_withidcad_click_need_help";
   /**
    * 忘记密码------搜索账号结果界面展示
    */
   public static String SHOW_SEARCH_ACCOUNT_UI = "show_search_account_ui";
   /**
    * 忘记密码------搜索账号结果界面点击[登录]
    */
   public static String SEARCH_ACCOUNT_CLICK_LOGIN = "search_account_click_login";
   /**
    * 忘记密码------搜索账号结果界面点击[重置密码]
    */
   public static String SEARCH_ACCOUNT_CLICK_RESET_PWD = "search_account_click_resetpwd";
   /**
    * 忘记密码------绑定手机号后忘记密码界面点击[点击获取验证码]
    */
   public static String FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA = "findacc_withphone_click_get_captcha";
   /**
    * 忘记密码------绑定手机号后忘记密码界面点击[搜索账号]
    */
   public static String FIND_ACCOUNT_WITH_PHONE_CLICK_SEARCH_ACCOUNT = "findacc_withphone_click_search_account";
   /**
    * 忘记密码------绑定手机号后忘记密码界面点击[需要帮助]
    */
   public static String FIND_ACCOUNT_WITH_PHONE_CLICK_NEED_HELP = "findacc_withphone_click_need_help";
   /**
    * 忘记密码------获取短信验证码成功
    */
   public static String REQUEST_FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA_SUC = "request_findacc_withphone_getcapatcha_suc";
   /**
    * 忘记密码------获取短信验证码失败
    */
   public static String REQUEST_FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA_FAILED = "request_findacc_withphone_getcapatcha_failed";
   /**
    * 忘记密码------搜索帐号成功
    */
   public static String REQUEST_RECOMMEND_ACCOUNT_SUC = "request_recommend_account_suc";
   /**
    * 忘记密码------搜索帐号失败
    */
   public static String REQUEST_RECOMMEND_ACCOUNT_FAILED = "request_recommend_account_failed";

   /**
    * 验证码登录校验成功
    */
   public static String REQUEST_CHECK_CAPTCHA_LOGIN_SUC = "request_check_captcha_login_suc";
   /**
    * 设置账号成功
    */
   public static String REQUEST_SET_ACCOUNT_SUC = "request_set_account_suc";
   /**
    * 设置账号失败
    */
   public static String REQUEST_SET_ACCOUNT_FAILED = "request_set_account_failed";
   /**
    * 验证码登录校验失败
    */
   public static String REQUEST_CHECK_CAPTCHA_LOGIN_FAILED = "request_check_captcha_login_failed";
   /**
    * 埋点uuid
    */
   public static String UUID = "uuid";
   /**
    * 上次修改密码时间
    */
   public static String LATEST_APPENDTIME = "latest_appendtime";
   /**
    * 上次修改密码的修改方式pid
    */
   public static String LATEST_PID = "latest_pid";
   /**
    * 修改密码的修改方式
    */
   public static String PID = "pid";
   /**
    * 链接地址
    */
   public static String URL = "url";
   /**
    * 请求结果
    */
   public static String RESULT = "result";
   /**
    * Holds resultCode, in camelCase. It sits beside RESULT, which holds the different key result,
    * so an event may carry both keys at once without one overwriting the other.
    */
   public static String RESULT_CODE = "resultCode";
   /**
    * Holds msg. MESSAGE, declared later, holds the separate string message, so the two fields are
    * distinct keys and cannot be swapped for one another.
    */
   public static String MSG = "msg";

   //---------------------------独立域名----------------------------------------
   /**
    * 独立域名地址获取成功
    */
   public static String REQUEST_GET_CONFIG_SUC = "request_get_config_suc";
   /**
    * 独立域名地址获取失败
    */
   public static String REQUEST_GET_CONFIG_FAILED = "request_get_config_failed";

   //------------------------一键领取--------------------------------------------
   /**
    * 一键领取请求成功
    */
   public static String REQUEST_ONEKEY_RECEIVE_SUC = "request_onekey_receive_suc";
   /**
    * 一键领取请求失败
    */
   public static String REQUEST_ONEKEY_RECEIVE_FAILED = "request_onekey_receive_failed";

   //-------------------------短信验证码---------------------------------------------
   /**
    * 请求发送验证码成功
    */
   public static String REQUEST_PHONE_CAPTCHA_SUC = "request_phone_captcha_suc";
   /**
    * 请求发送验证码失败
    */
   public static String REQUEST_PHONE_CAPTCHA_FAILED = "request_phone_captcha_failed";

   /**
    * 短信验证码界面 点击验证码登录
    */
   public static String PHONE_CLICK_LOGIN = "phone_click_login";

   /**
    * 短信验证码登陆点击获取验证码
    */
   public static String PHONE_CLICK_CAPTCHA = "phone_click_captcha";
   /**
    * 短信登陆，点击跳转返回一键登陆
    */
   public static String PHONE_CLICK_BACK_ONEKEY = "phone_click_back_onekey";
   /**
    * 本机号码与绑定号码不一致提示
    */
   public static String SHOW_MOBILE_DIFF_BINDPHONE_ALERT = "show_mobile_diff_bingphone_alert";

   /**
    * 显示短信验证码登录界面
    */
   public static String SHOW_PHONE_LOGIN_UI = "show_phone_login_ui";
   /**
    * 点击关闭
    */
   public static String PHONE_CLICK_CLOSE = "phone_click_close";
   /**
    * 短信验证码登陆请求成功
    */
   public static String REQUEST_PHONE_LOGIN_SUC = "request_phone_login_suc";
   /**
    * 短信验证码登陆请求失败
    */
   public static String REQUEST_PHONE_LOGIN_FAILED = "request_phone_login_failed";


   //----------------------账号密码登录----------------------------------------------
   /**
    * 展示账号密码登录界面
    */
   public static String SHOW_ACCOUNT_LOGIN_UI = "show_account_login_register_ui";
   /**
    * 账号密码登录点击关闭
    */
   public static String ACCOUNT_CLICK_CLOSE = "account_click_close";
   /**
    * 账号密码登录点击登录
    */
   public static String ACCOUNT_CLICK_LOGIN = "account_click_login_register";
   /**
    * 账号密码登陆点击忘记密码
    */
   public static String ACCOUNT_CLICK_FORGER_PW = "account_click_forget_pw";
   /**
    * 显示客服中心界面
    */
   public static String SHOW_CUSTOMER_SERVICE_UI = "show_customer_service_center_ui";

   /**
    * 账号密码登录点击跳转返回一键登录
    */
   public static String ACCOUNT_CLICK_BACK_ONEKEY = "account_click_back_onekey";
   /**
    * 账号密码登陆请求登陆成功
    */
   public static String REQUEST_ACCOUNT_LOGIN_SUC = "request_account_login_register_suc";
   /**
    * 账号密码登录请求登录失败
    */
   public static String REQUEST_ACCOUNT_LOGIN_FAILED = "request_account_login_register_failed";
   /**
    * 游客登陆请求成功
    */
   public static String REQUEST_VISITOR_LOGIN_SUC = "request_visitor_login_suc";
   /**
    * 游客登陆请求失败
    */
   public static String REQUEST_VISITOR_LOGIN_FAILED = "request_visitor_login_failed";


   //------------------------快速登录-------------------------------------
   /**
    * 显示快速登录界面
    */
   public static String SHOW_QUICK_LOGIN_UI = "show_quick_login_ui";

   /**
    * 注册成功界面点击登录
    */
   public static String REGISTER_SUC_CLICK_LOGIN = "register_suc_click_login";
   /**
    * 检查账号是否存在
    */
   public static String REQUEST_CHECK_ACCOUNT_EXIST_SUC = "request_check_accountexist_suc";
   /**
    * This is the failure partner of REQUEST_CHECK_ACCOUNT_EXIST_SUC just above. Both values spell
    * accountexist as one word, while the field names split it into ACCOUNT_EXIST.
    */
   public static String REQUEST_CHECK_ACCOUNT_EXIST_FAILED = "request_check_accountexist_failed";
   /**
    * The field name starts with REQUEST_, but the value starts with register_click_. By the
    * value's shape it is a click event and not a request outcome, so it has no _suc or _failed
    * pair.
    */
   public static String REQUEST_CLICK_ACCOUNT_EXIST = "register_click_account_exist";
   //--------------------------------------绑定手机号、找回密码---------------------------------
   /**
    * 获取绑定手机号验证码成功
    */
   public static String REQUEST_BIND_GET_CAPTCHA_SUC = "request_bind_get_captcha_suc";
   /**
    * 获取绑定手机号验证码失败
    */
   public static String REQUEST_BIND_GET_CAPTCHA_FAILED = "request_bind_get_captcha_failed";
   /**
    * 点击[获取验证码]按钮
    */
   public static String BIND_PHONE_CLICK_GET_CAPTCHA = "bind_phone_click_get_captcha";
   /**
    * 显示绑定手机号界面
    */
   public static String SHOW_BIND_PHONE_UI = "show_bind_phone_ui";
   /**
    * 点击[确定]
    */
   public static String BIND_PHONE_CLICK_CONFIRM = "bind_phone_click_confirm";
   /**
    * 点击[下次再说]
    */
   public static String BIND_PHONE_CLICK_NEXT_TIME = "bind_phone_click_next_time";
   /**
    * 点击[取消]按钮
    */
   public static String BIND_CLICK_NEXT_TIME = "bind_click_next_time";
   /**
    * 点击[下一步]按钮
    */
   public static String BIND_CLICK_NEXT_STEP = "bind_click_next_step";
   /**
    * 提交绑定成功
    */
   public static String REQUEST_BIND_SUBMIT_SUC = "request_bind_submit_suc";
   /**
    * 提交绑定失败
    */
   public static String REQUEST_BIND_SUBMIT_FAILED = "request_bind_submit_failed";
   /**
    * 验证绑定验证码
    */
   public static String REQUEST_BIND_SECURITY_PHONE_SUC = "request_bind_security_phone_suc";
   /**
    * 验证绑定验证码失败
    */
   public static String REQUEST_BIND_SECURITY_PHONE_FAILED = "request_bind_security_phone_failed";
   /**
    * 绑定手机号重置密码成功
    */
   public static String REQUEST_RESTPWD_CONFIRM_SUC = "request_resetpw_confirm_suc";
   /**
    * 绑定手机号重置密码失败
    */
   public static String REQUEST_RESTPWD_CONFIRM_FAILED = "request_resetpw_confirm_failed";
   /**
    * 显示重置密码界面
    */
   public static String SHOW_RESTPWD_UI = "show_resetpw_ui";
   /**
    * 修改密码点击[确定]
    */
   public static String CHANGE_PWD_CLICK_CONFIRM = "change_pwd_click_confirm";

   /**
    * 重置密码点击[确定]
    */
   public static String RESTPWD_CLICK_CONFIRM = "resetpw_click_confirm";
   /**
    * 获取找回密码验证码成功
    */
   public static String REQUEST_FINDPW_CAPTCHA_SUC = "request_findpw_captcha_suc";
   /**
    * 获取找回密码验证码失败
    */
   public static String REQUEST_FINDPW_CAPTCHA_FAILED = "request_findpw_captcha_failed";
   /**
    * 找回密码成功
    */
   public static String REQUEST_FINDPW_SUC = "request_findpw_suc";
   /**
    * 找回密码失败
    */
   public static String REQUEST_FINDPW_FAILED = "request_findpw_failed";
   /**
    * 显示忘记密码界面
    */
   public static String SHOW_FORGOT_PASSWORD_UI = "show_forgot_password_ui";
   /**
    * 点击[确定]按钮
    */
   public static String FINDPW_CLICK_CONFIRM = "findpw_click_confirm";
   /**
    * 点击[获取验证码]按钮
    */
   public static String FINDPW_CLICK_GETCAPTCHA = "findpw_click_get_captcha";
   /**
    * 点击[忘记账号]按钮
    */
   public static String FINDPW_CLICK_FOTGET_ACCOUNT = "findpw_click_fotget_account";
   /**
    * 点击[需要帮助]按钮
    */
   public static String FINDPW_CLICK_NEED_HELP = "findpw_click_need_help";
   /**
    * 设置密码界面展示
    */
   public static String SHOW_SET_PW_UI = "show_set_password_ui";
   /**
    * 点击设置密码界面[提交]按钮
    */
   public static String SETTING_PW_CLICK_SUBMIT = "setting_pw_click_submit";
   /**
    * 设置密码界面[下次再说]
    */
   public static String SETTING_PW_NEXT_TIME = "setting_pw_next_time";
   /**
    * 设置密码接口成功
    */
   public static String REQUEST_SETTING_PW_SUC = "request_setting_pw_suc";
   /**
    * 设置密码接口失败
    */
   public static String REQUEST_SETTING_PW_FAILED = "request_setting_pw_failed";
   /**
    * 显示设置账号界面
    */
   public static String SHOW_SET_ACCOUNT_UI = "show_set_account_ui";
   /**
    * 点击设置游客账号界面[确定]按钮
    */
   public static String SET_ACCOUNT_CLICK_CONFIRM = "set_account_click_confirm";
   /**
    * 闪验初始化成功
    */
   public static String REQUEST_SHANYAN_INIT_SUC = "request_shanyan_init_suc";
   /**
    * 闪验初始化失败
    */
   public static String REQUEST_SHANYAN_INIT_FAILED = "request_shanyan_init_failed";
   /**
    * 闪验获取授权成功
    */
   public static String REQUEST_SHANYAN_GETAUTH_SUC = "request_shanyan_getauth_suc";
   /**
    * 闪验获取授权失败
    */
   public static String REQUEST_SHANYAN_GETAUTH_FAILED = "request_shanyan_getauth_failed";
   /**
    * 闪验预取号
    */
   public static String REQUEST_SHANYAN_PERGET_FAILED = "request_shanyan_preget_failed";
   /**
    * This is the success partner of REQUEST_SHANYAN_PERGET_FAILED above. The Javadoc over that
    * field covers this pair. Both values spell the step preget, while the field names spell it
    * PERGET.
    */
   public static String REQUEST_SHANYAN_PERGET_SUC = "request_shanyan_preget_suc";
   /**
    * 闪验授权失败
    */
   public static String REQUEST_SHANYAN_AUTH_FAILED = "request_shanyan_auth_failed";

   /**
    * 点击[确定修改]按钮
    */
   public static String CHANGE_PWD_WITH_OLD_PWD_CLICK_CONFIRM = "changepwd_witholdpwd_click_confirm";
   /**
    * 点击[绑定手机号修改]按钮
    */
   public static String CHANGE_PWD_WITH_OLD_PWD_CLICK_BIND_PHONE = "changepwd_witholdpwd_click_bindphone";
   /**
    * 校验原密码成功
    */
   public static String REQUEST_CHANGE_PWD_WITH_OLD_PWD_SUC = "request_check_oldpwd_suc";
   /**
    * 校验原密码失败
    */
   public static String REQUEST_CHANGE_PWD_WITH_OLD_PWD_FAILED = "request_check_oldpwd_failed";
   /**
    * 显示通过原密码修改密码界面
    */
   public static String SHOW_CHANGE_PWD_WITH_OLD_PWD_UI = "show_changepwd_witholdpwd_ui";
   /**
    * 点击[确定修改]按钮
    */
   public static String CHANGE_PWD_WITH_BIND_PHONE_CLICK_CONFIRM = "changepwd_withbindphone_click_confirm";
   /**
    * 点击[获取验证码] 改动时获取验证码
    */
   public static String CHANGE_PWD_WITH_BIND_PHONE_CLICK_GET_CAPTCHA = "changepwd_withbindphone_click_getcaptcha";
   /**
    * 校验绑定手机号修改密码成功
    */
   public static String REQUEST_CHANGE_PWD_WITH_BIND_PHONE_SUC = "request_changepwd_withbindphone_suc";
   /**
    * 校验绑定手机号修改密码失败
    */
   public static String REQUEST_CHANGE_PWD_WITH_BIND_PHONE_FAILED = "request_changepwd_withbindphone_failed";
   /**
    * 显示绑定手机号验证界面
    */
   public static String SHOW_CHANGE_PWD_WITH_BIND_PHONE_UI = "show_changepwd_withbindphone_ui";
   /**
    * 点击[输入原密码修改]按钮
    */
   public static String SELECT_CHANGE_PWD_TYPE_CLICK_OLD_PWD = "select_changepwd_type_click_oldpwd";
   /**
    * 点击[绑定手机号修改]
    */
   public static String SELECT_CHANGE_PWD_TYPE_CLICK_BIND_PHONE = "select_changepwd_type_click_bindphone";
   /**
    * 显示选择修改方式界面
    */
   public static String SHOW_SELECT_CHANGE_PWD_TYPE_UI = "show_select_changepwd_type_ui";

   /**
    * 显示修改密码界面
    */
   public static String SHOW_CHANGE_PWD_UI = "show_change_pwd_ui";
   /**
    * A block of parameter keys with no Javadoc. Their styles are mixed: camelCase for pushId,
    * userId, loginType and codeNumber, and snake_case for account_id and role_name. Each value is
    * the literal key, so keep the spelling when adding neighbours.
    */
   public static String NONEKID = "nonekid";
   /**
    * Holds pushId. It is a parameter key, distinct from the push_ event names declared in the push
    * section further down.
    */
   public static String PUSH_ID = "pushId";
   public static String CAPTCHA = "captcha";
   /**
    * Holds message, which is a different key from msg, held by MSG. Both fields exist side by side
    * and point at separate keys.
    */
   public static String MESSAGE = "message";
   /**
    * Holds the bare key time. The login-related time keys FIRST_LOGIN_TIME and LAST_LOGIN_TIME,
    * and REGISTER_TIME at the end of the class, are separate snake_case strings and do not share
    * this value.
    */
   public static String TIME = "time";
   /**
    * Three account-related keys with different strings: account, account_id and userId. An event
    * can carry all three at once, because none of the values collide.
    */
   public static String ACCOUNT = "account";
   public static String ACCOUNT_ID = "account_id";
   /**
    * The field name has no separator (USERID), but the value is camelCase userId.
    */
   public static String USERID = "userId";
   public static String ROLE_NAME = "role_name";
   /**
    * Holds loginType, in camelCase. REGISTER_TYPE at the end of the class follows the same style
    * with registerType.
    */
   public static String LOGIN_TYPE = "loginType";
   public static String CODE_NUMBER = "codeNumber";
   public static String REMARK = "remark";
   /**
    * Holds mobile. No other field in the class uses this string, so it stays a separate key from
    * any phone_ event names.
    */
   public static String MOBILE = "mobile";


   //----------------------实名认证--------------------------------
   /**
    * 显示适龄提示界面
    */
   public static String SHOW_AGE_APPROPRIATE_UI = "show_age_appropriate_ui";
   /**
    * 实名认证请求成功
    */
   public static String REQUEST_REAL_AUTH_SUC = "request_real_auth_suc";
   /**
    * 实名认证请求失败
    */
   public static String REQUEST_REAL_AUTH_FAILED = "request_real_auth_failed";
   //----------------------红包详情弹窗---------------------------------
   /**
    * 防诈骗提示弹窗
    */
   public static String SHOW_ANTI_FRAUD_UI = "show_anti_fraud_ui";
   /**
    * 显示红包详情
    */
   public static String SHOW_REDPACKET_DETAILS_UI = "show_redpacket_details_ui";
   /**
    * 请求红包详情成功
    */
   public static String REQUEST_REDPACKET_DETAILS_SUC = "request_redpacket_details_suc";

   /**
    * 请求红包详情失败
    */
   public static String REQUEST_REDPACKET_DETAILS_FAILED = "request_redpacket_details_failed";

   //----------------------红包主界面---------------------------------
   /**
    * 请求红包主界面成功
    */
   public static String REQUEST_REDPACKET_MAIN_SUC = "request_redpacket_main_suc";
   /**
    * 请求红包主界面失败
    */
   public static String REQUEST_REDPACKET_MAIN_FAILED = "request_redpacket_main_failed";
   /**
    * 红包主界面点击[领取]
    */
   public static String REDPACKET_MAIN_CLICK_RECEIVE = "redpacket_main_click_receive";
   /**
    * 红包主界面点击[一键领取]
    */
   public static String REDPACKET_MAIN_CLICK_ONEKEY_RECEIVE = "redpacket_main_click_onekey_receive";
   /**
    * 红包主界面点击[规则]
    */
   public static String REDPACKET_MAIN_CLICK_RULE = "redpacket_main_click_rule";
   /**
    * 红包主界面点击[提现]
    */
   public static String REDPACKET_MAIN_CLICK_WITHDRAWAL = "redpacket_main_click_withdrawal";
   /**
    * 红包主界面点击提现金额
    */
   public static String REDPACKET_MAIN_CLICK_WITHDRAWAL_AMOUNT = "redpacket_main_click_withdrawal_amount";
   /**
    * 领取请求成功
    */
   public static String REQUEST_RECEIVE_SUC = "request_receive_suc";
   /**
    * 领取请求失败
    */
   public static String REQUEST_RECEIVE_FAILED = "request_receive_failed";
   /**
    * This parameter key (prizePool) sits among the red-packet main-screen events. It is camelCase,
    * like the withdrawal keys declared under AILPAY_ACCOUNT.
    */
   public static String PRIZE_POOL = "prizePool";

   //----------------提现弹窗--------------------------------------------
   /**
    * 显示提现主界面
    */
   public static String SHOW_WITHDRAWAL_MAIN_UI = "show_withdrawal_main_ui";
   /**
    * 请求提现成功
    */
   public static String REQUEST_WITHDRAWAL_MAIN_SUC = "request_withdrawal_main_suc";
   /**
    * 请求提现失败
    */
   public static String REQUEST_WITHDRAWAL_MAIN_FAILED = "request_withdrawal_main_failed";
   /**
    * 显示提现记录
    */
   public static String SHOW_WITHDRAWAL_RECORD_UI = "show_withdrawal_record_ui";
   /**
    * 请求提现记录成功
    */
   public static String REQUEST_WITHDRAWAL_RECORD_SUC = "request_withdrawal_record_suc";
   /**
    * 请求提现记录失败
    */
   public static String REQUEST_WITHDRAWAL_RECORD_FAILED = "request_withdrawal_record_failed";

   /**
    * 提现主界面点击 提现记录
    */
   public static String WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_RECORD = "withdrawal_main_click_withdrawal_record";
   /**
    * 提现主界面点击 支付宝绑定
    */
   public static String WITHDRAWAL_MAIN_CLICK_ALIPAY_BIND = "withdrawal_main_click_alipay_bind";
   /**
    * 提现主界面点击 支付宝修改
    */
   public static String WITHDRAWAL_MAIN_CLICK_ALIPAY_MODIFY = "withdrawal_main_click_alipay_modify";
   /**
    * 提现主界面点击 立即提现
    */
   public static String WITHDRAWAL_MAIN_CLICK_WITHDRAWAL = "withdrawal_click_withdrawal";
   /**
    * 提现主界面点击 金额
    */
   public static String WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_AMOUNT = "withdrawal_click_withdrawal_amount";
   /**
    * This value starts with withdrawal_main_click_. The two fields above it share the
    * WITHDRAWAL_MAIN_CLICK_ prefix in their names, but their values start with withdrawal_click_,
    * so grouping by field name does not match grouping by value.
    */
   public static String WITHDRAWAL_MAIN_CLICK_ALIPAY_WITHDRAWAL = "withdrawal_main_click_alipay_withdrawal";

   /**
    * 支付宝绑定成功
    */
   public static String REQUEST_ALIPAY_BIND_SUC = "request_alipay_bind_suc";
   /**
    * 支付宝绑定失败
    */
   public static String REQUEST_ALIPAY_BIND_FAILED = "request_alipay_bind_failed";

   /**
    * 支付宝提现成功
    */
   public static String REQUEST_WITHDRAWAL_ALIPAY_SUC = "request_withdrawal_alipay_suc";
   /**
    * 支付宝提现失败
    */
   public static String REQUEST_WITHDRAWAL_ALIPAY_FAILED = "request_withdrawal_alipay_failed";
   /**
    * 请求提现模板成功
    */
   public static String REQUEST_WITHDRAWAL_TEMPLATE_SUC = "request_withdrawal_template_suc";
   /**
    * 请求提现模板失败
    */
   public static String REQUEST_WITHDRAWAL_TEMPLATE_FAILED = "request_withdrawal_template_failed";
   /**
    * The field name is used here as it stands. The string it holds is alipayAccount, and that
    * value is what readers of the field receive.
    */
   public static String AILPAY_ACCOUNT = "alipayAccount";
   /**
    * Together with AILPAY_ACCOUNT and WITHDRAWAL_TYPE, these are camelCase parameter keys for
    * withdrawal events, not event names. They have no _suc or _failed variants.
    */
   public static String WITHDRAWAL_AMOUNT = "withdrawalAmount";
   /**
    * Holds withdrawalType. No value constraint is declared here; the class stores only the key
    * name.
    */
   public static String WITHDRAWAL_TYPE = "withdrawalType";

   //-----------------------游客云验证----------------------------------------------
   /**
    * 显示游客云验证弹窗
    */
   public static String SHOW_UPGRADE_BIND_PHONE_UI = "show_upgrade_bind_phone_ui";
   /**
    * 显示游客云验证弹窗点击取消按钮
    */
   public static String UPGRADE_BIND_PHONE_CLICK_NEXT_TIME = "upgrade_bind_phone_click_next_time";
   /**
    * 显示游客云验证弹窗点击确定按钮
    */
   public static String UPGRADE_BIND_PHONE_CLICK_BIND = "upgrade_bind_phone_click_bind";
   /**
    * 显示游客云验证弹窗点击获取验证码按钮
    */
   public static String UPGRADE_BIND_PHONE_CLICK_CAPTCHA = "upgrade_bind_phone_click_captcha";
   /**
    * 显示游客云验证绑定手机成功
    */
   public static String REQUEST_UPGRADE_BIND_PHONE_SUC = "request_upgrade_bind_phone_suc";
   /**
    * 显示游客云验证绑定手机失败
    */
   public static String REQUEST_UPGRADE_BIND_PHONE_FAILED = "request_upgrade_bind_phone_failed";
   /**
    * 显示游客云验证获取验证码成功
    */
   public static String REQUEST_UPGRADE_BIND_CAPTCHA_SUC = "request_upgrade_bind_captcha_suc";
   /**
    * 显示游客云验证获取验证码失败
    */
   public static String REQUEST_UPGRADE_BIND_CAPTCHA_FAILED = "request_upgrade_bind_captcha_failed";

   //-----------------------升级弹窗----------------------------------------------
   /**
    * 显示升级弹窗
    */
   public static String SHOW_UPGRADE_REGISTER_ACCOUNT_UI = "show_upgrade_register_account_ui";
   /**
    * 显示升级弹窗点击绑定手机号
    */
   public static String UPGRADE_CLICK_BIND_PHONE = "upgrade_click_bind_phone";
   /**
    * 显示升级弹窗点击绑定账号
    */
   public static String UPGRADE_CLICK_BIND_ACCOUNT = "upgrade_click_bind_account";
   /**
    * 显示升级弹窗点击下次再说
    */
   public static String UPGRADE_CLICK_NEXT_TIME = "upgrade_click_next_time";
   /**
    * 显示升级弹窗上点击注册账号
    */
   public static String UPGRADE_REGISTER_CLICK_REG_BIND = "upgrade_register_click_regbind";

   /**
    * 注册账号请求成功
    */
   public static String REQUEST_UPGRADE_REGISTER_ACCOUNT_SUC = "request_upgrade_register_account_suc";
   /**
    * 注册账号请求失败
    */
   public static String REQUEST_UPGRADE_REGISTER_ACCOUNT_FAILED = "request_upgrade_register_account_failed";
   //-----------------------audio-----------------------------------------------------------
   /**
    * 显示 点击麦克风权限
    */
   public static String SHOW_AUDIO_PERMISSION_UI = "show_audio_permission_ui";
   /**
    * 麦克风同意
    */
   public static String AUDIO_PERMISSION_CLICK_AGREE = "audio_permission_click_agree";
   /**
    * 麦克风拒绝
    */
   public static String AUDIO_PERMISSION_CLICK_CANCEL = "audio_permission_click_cancel";
   /**
    * 麦克风允许
    */
   public static String REQUEST_AUDIO_PERMISSION_GRANTED = "request_audio_permission_granted";
   /**
    * 麦克风未允许
    */
   public static String REQUEST_AUDIO_PERMISSION_DENIED = "request_audio_permission_denied";
   /**
    * 麦克风未允许且不在显示
    */
   public static String REQUEST_AUDIO_PERMISSION_DENIED_PERMANENTLY = "request_audio_permission_denied_permanently";
   //-----------------------camera-----------------------------------------------------------
   /**
    * 显示 点击相机权限
    */
   public static String SHOW_CAMERA_PERMISSION_UI = "show_camera_permission_ui";
   /**
    * 相机同意
    */
   public static String CAMERA_PERMISSION_CLICK_AGREE = "camera_permission_click_agree";
   /**
    * 相机拒绝
    */
   public static String CAMERA_PERMISSION_CLICK_CANCEL = "camera_permission_click_cancel";
   /**
    * 相机允许
    */
   public static String REQUEST_CAMERA_PERMISSION_GRANTED = "request_camera_permission_granted";
   /**
    * 相机未允许
    */
   public static String REQUEST_CAMERA_PERMISSION_DENIED = "request_camera_permission_denied";
   /**
    * 相机未允许且不在显示
    */
   public static String REQUEST_CAMERA_PERMISSION_DENIED_PERMANENTLY = "request_camera_permission_denied_permanently";

   //-----------------------绑定账号--------------------------------------------
   /**
    * 显示绑定账号，输入验证码
    */
   public static String SHOW_BIND_ACCOUNT_CAPTCHA_UI = "show_bind_account_captcha_ui";
   /**
    * 获取验证码成功
    */
   public static String REQUEST_BIND_ACCOUNT_GETECAPTCHA_SUC = "request_bind_account_getcaptcha_suc";
   /**
    * 获取验证码失败
    */
   public static String REQUEST_BIND_ACCOUNT_GETECAPTCHA_FAILED = "request_bind_account_getcaptcha_failed";
   /**
    * 展示绑定账号密码
    */
   public static String SHOW_BIND_ACCOUNT_PW_UI = "show_bind_account_pw_ui";
   /**
    * 点击绑定验证码
    */
   public static String BIND_ACCOUNT_CAPTCHA_CLICK_IND = "bindaccount_captcha_click_bind";

   /**
    * 绑定验证码成功
    */
   public static String REQUEST_BIND_ACCOUNT_CAPTCHA_SUC = "request_bind_account_captcha_suc";
   /**
    * 绑定验证码失败
    */
   public static String REQUEST_BIND_ACCOUNT_CAPTCHA_FAILED = "request_bind_account_captcha_failed";
   /**
    * 绑定验证码点击重新发验证码
    */
   public static String BIND_ACCOUNT_CAPTCHA_CLICK_CAPTCHA = "bindaccount_captcha_click_captcha";
   /**
    * 点击绑定账号密码
    */
   public static String BIND_ACCOUNT_PW_CLICK_BIND = "bindaccount_pw_click_bind";
   /**
    * 绑定密码成功
    */
   public static String REQUEST_BIND_ACCOUNT_PW_SUC = "request_bind_account_pw_suc";
   /**
    * 绑定密码失败
    */
   public static String REQUEST_BIND_ACCOUNT_PW_FAILED = "request_bind_account_pw_failed";
   /**
    * 显示绑定账号弹窗
    */
   public static String SHOW_BIND_ACCOUNT_UI = "show_bindaccount_ui";

   //-----------------------过期验证----------------------------------------------
   /**
    * 显示过期验证弹窗
    */
   public static String SHOW_PASTDUE_CAPTCHA_PWD_UI = "show_pastdue_captcha_pwd_ui";
   /**
    * 点击获取验证码
    */
   public static String PASTDUE_CAPTCHA_PWD_CLICK_GET_CAPTCHA = "pastdue_captcha_pwd_click_getcaptha";
   /**
    * 点击确定校验
    */
   public static String PASTDUE_CAPTCHA_PWD_CLICK_CONFIRM = "pastdue_captcha_pwd_click_confirm";
   /**
    * 过期获取验证码成功
    */
   public static String REQUEST_PASTDUE_CAPTCHA_PWD_SUC = "request_pastdue_captcha_pwd_suc";
   /**
    * 过期获取验证码失败
    */
   public static String REQUEST_PASTDUE_CAPTCHA_PWD_FAILED = "request_pastdue_captcha_pwd_failed";
   //-----------------------验证码验证----------------------------------------------
   /**
    * 显示验证码验证弹窗
    */
   public static String SHOW_CHECK_CAPTCHA_PWD_UI = "show_check_captcha_pwd_ui";
   /**
    * 点击验证
    */
   public static String CHECK_CAPTCHA_PWD_CLICK_SUBMIT = "check_captchas_pwd_click_submit";

   /**
    * 获取账号列表成功
    */
   public static String REQUEST_CHECK_CAPTCHA_ACCOUNT_LIST_SUC = "request_check_captchas_accountlist_suc";
   /**
    * This is the failure partner of REQUEST_CHECK_CAPTCHA_ACCOUNT_LIST_SUC. Both values use
    * check_captchas with a trailing s, while REQUEST_CHECK_CAPTCHA_PWD_SUC below uses
    * check_captcha without it, so the two families do not share a prefix.
    */
   public static String REQUEST_CHECK_CAPTCHA_ACCOUNT_LIST_FAILED = "request_check_captchas_accountlist_failed";

   /**
    * 校验验证码成功
    */
   public static String REQUEST_CHECK_CAPTCHA_PWD_SUC = "request_check_captcha_pwd_suc";
   /**
    * This is the failure partner of REQUEST_CHECK_CAPTCHA_PWD_SUC just above. It keeps the
    * request_ prefix with a _failed ending.
    */
   public static String REQUEST_CHECK_CAPTCHA_PWD_FAILED = "request_check_captcha_pwd_failed";
   //-----------------------更新旧密码----------------------------------------------

   /**
    * 更新旧密码成功
    */
   public static String REQUEST_UPDATE_OLD_PWD_SUC = "request_update_oldpwd_suc";
   /**
    * This is the failure partner of REQUEST_UPDATE_OLD_PWD_SUC. Both values spell oldpwd as one
    * word.
    */
   public static String REQUEST_UPDATE_OLD_PWD_FAILED = "request_update_oldpwd_failed";

   //-----------------------sd-----------------------------------------------------------
   /**
    * 显示 点击存储权限
    */
   public static String SHOW_SD_PERMISSION_UI = "show_sd_permission_ui";
   /**
    * 存储同意
    */
   public static String SD_PERMISSION_CLICK_AGREE = "sd_permission_click_agree";
   /**
    * 存储拒绝
    */
   public static String SD_PERMISSION_CLICK_CANCEL = "sd_permission_click_cancel";
   /**
    * 存储允许
    */
   public static String REQUEST_SD_PERMISSION_GRANTED = "request_sd_permission_granted";
   /**
    * 存储未允许
    */
   public static String REQUEST_SD_PERMISSION_DENIED = "request_sd_permission_denied";
   /**
    * 存储未允许且不在显示
    */
   public static String REQUEST_SD_PERMISSION_DENIED_PERMANENTLY = "request_sd_permission_denied_permanently";

   //-----------------------INFO-----------------------------------------------------------
   /**
    * 实名认证点击[确认]
    */
   public static String AUTH_CLICK_AUTH_CONFIRM = "auth_click_auth_confirm";
   /**
    * 实名认证点击[下次再说]
    */
   public static String AUTH_CLICK_NEXT_TIME = "auth_click_next_time";
   /**
    * 实名认证姓名输入变化
    */
   public static String AUTH_NAME_TEXT_CHANGE = "auth_name_text_change";
   /**
    * 实名认证身份证号输入变化
    */
   public static String AUTH_ID_TEXT_CHANGE = "auth_id_text_change";
   /**
    * 刷新会话成功
    */
   public static String REQUEST_REFRESH_SESSION_SUC = "request_refresh_session_suc";
   /**
    * 刷新会话失败
    */
   public static String REQUEST_REFRESH_SESSION_FAILED = "request_refresh_session_failed";


   //--------------------------------------推送------------------------------------
   /**
    * 极光id注册成功
    */
   public static String PUSH_REGISTER_SUC = "push_register_suc";

   /**
    * 极光id注册失败
    */
   public static String PUSH_REGISTER_FAIL = "push_register_fail";
   /**
    * 推送被点击
    */
   public static String PUSH_IS_CLICKED = "push_is_clicked";

   /**
    * 自定义消息
    */
   public static String PUSH_WILL_SHOW = "push_will_show";
   /**
    * 极光请求权限
    */
   public static String PUSH_REQUEST_AUTH = "push_request_auth";
   /**
    * 同意极光权限
    */
   public static String PUSH_USER_ALLOW = "push_user_allow";
   /**
    * 拒绝极光权限
    */
   public static String PUSH_USER_DENY = "push_user_deny";

   /**
    * 红包 请求新人红包按钮展示条件
    */
   public static String REQUEST_REDPACKET_EXIST_SUC = "request_redpacket_exist_suc";
   /**
    * This is the failure partner of REQUEST_REDPACKET_EXIST_SUC just above, and it has no Javadoc
    * of its own.
    */
   public static String REQUEST_REDPACKET_EXIST_FAILED = "request_redpacket_exist_failed";
   /**
    * The notification permission flow uses the same six-event shape as the audio, camera and sd
    * groups. The six events are show_..._permission_ui, ..._permission_click_agree,
    * ..._permission_click_cancel, and request_..._permission_granted, _denied and
    * _denied_permanently. A new permission flow that follows the pattern would declare all six.
    */
   public static String SHOW_NOTIFICATION_PERMISSION_UI = "show_notification_permission_ui";
   public static String NOTIFICATION_PERMISSION_CLICK_AGREE = "notification_permission_click_agree";
   public static String NOTIFICATION_PERMISSION_CLICK_CANCEL = "notification_permission_click_cancel";
   /**
    * Holds the three request_ outcomes for the notification permission. A single permission
    * request maps to exactly one of them: granted, denied, or denied_permanently.
    */
   public static String REQUEST_NOTIFICATION_PERMISSION_GRANTED = "request_notification_permission_granted";
   public static String REQUEST_NOTIFICATION_PERMISSION_DENIED = "request_notification_permission_denied";
   public static String REQUEST_NOTIFICATION_PERMISSION_DENIED_PERMANENTLY = "request_notification_permission_denied_permanently";
   /**
    * The phone-status permission group repeats the six-event permission pattern. The only change
    * is the phone_status_ segment in each value.
    */
   public static String SHOW_PHONE_STATUS_PERMISSION_UI = "show_phone_status_permission_ui";
   public static String PHONE_STATUS_PERMISSION_CLICK_AGREE = "phone_status_permission_click_agree";
   public static String PHONE_STATUS_PERMISSION_CLICK_CANCEL = "phone_status_permission_click_cancel";
   /**
    * Holds the three request_ outcomes for the phone-status permission, with the same granted,
    * denied and denied_permanently split as the other permission groups.
    */
   public static String REQUEST_PHONE_STATUS_PERMISSION_GRANTED = "request_phone_status_permission_granted";
   public static String REQUEST_PHONE_STATUS_PERMISSION_DENIED = "request_phone_status_permission_denied";
   public static String REQUEST_PHONE_STATUS_PERMISSION_DENIED_PERMANENTLY = "request_phone_status_permission_denied_permanently";
   /**
    * Holds rewardId and orderItem, which are camelCase parameter keys. They are distinct from the
    * order keys declared under ORDER_NUM (payNum, orderNo, orderSign).
    */
   public static String REWARD_ID = "rewardId";
   public static String ORDER_ITEM = "orderItem";

   /**
    * This group mixes casing: registerType is camelCase, while register_time, total_login_success
    * and total_login_fail are snake_case.
    */
   public static String REGISTER_TYPE = "registerType";
   public static String REGISTER_TIME = "register_time";
   /**
    * These two counters use the words success and fail, not the suc and failed endings used by the
    * request_ events. A search for _suc or _failed will not find them.
    */
   public static String TOTAL_LOGIN_SUCCESS = "total_login_success";
   public static String TOTAL_LOGIN_FAIL = "total_login_fail";
   /**
    * Holds the bare key amount. It differs from deductionAmount and withdrawalAmount, declared
    * under DEDUCTION_AMOUNT and WITHDRAWAL_AMOUNT, so all three can appear on one event without
    * colliding.
    */
   public static String AMOUNT = "amount";
}
