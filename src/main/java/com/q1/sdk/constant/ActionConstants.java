/*
 * Names the string keys and event names the SDK uses when it tags and reports actions: lifecycle
 * steps, login, role, payment, update and HTTP error events, plus the names of their data fields.
 * The class has only static string fields and no methods. Fields up to Q1_OFF_LINE are final. The
 * later third-party group is plain static, so any code can reassign those values at run time, and
 * every reader then sees the new value.
 */
package com.q1.sdk.constant;

public class ActionConstants {

	public static final String TYPE_NAME = "TypeName";
	public static final String EVENT_TYPE = "eventType";
	public static final String SDK_DATA = "sdkdata";

	public static final String OPEN_SDK = "openSdk";
	public static final String INIT_THINKING_DATA = "initThinkingData";
	public static final String Q1ADS_SESSION_LOGIN = "q1ads_session_login";
	public static final String Q1ADS_SEND_USERINFO = "q1ads_send_userinfo";
	public static final String Q1ADS_RECEIVE_USERINFO = "q1ads_receive_userinfo";
	public static final String SDK_DATA_LOG = "SdkDataLog";
	public static final String Q1ADS_BIND_SERVICE_SUC = "q1ads_bind_service_suc";
	public static final String ONLINE_TIME = "onlineTime";

	public static final String OPEN_SDK_ERROR = "openSdkError";

	public static final String SDK_REGISTER = "sdkRegister";
	public static final String SDK_LOGIN = "sdkLogin";
	public static final String SDK_LOGIN_ERROR = "sdkLoginError";
	public static final String SIMULATOR_LOGIN_ERROR = "simulatorLoginError";
	public static final String USER_LOGIN = "userLogin";
	public static final String USER_LOGIN_ERROR = "userLoginError";
	public static final String LOGIN_BEGIN = "loginBegin";
	public static final String APP_LET_LOGIN = "appletLogin";
	public static final String H5_LOADING_FAIL = "h5LoadingFail";
	public static final String H5_OPEN = "h5Open";

	/**
	 * Role events use short bare verbs ("login", "create", "upgrade"), so ROLE_LOGIN "login" never
	 * equals the account-level SDK_LOGIN "sdkLogin" or USER_LOGIN "userLogin".
	 */
	public static final String ROLE_LOGIN = "login";
	public static final String CREATE_ROLE = "create";
	public static final String LEVEL_UP = "upgrade";

	public static final String PAY_BEGIN = "payBegin";
	public static final String PAY_END = "payEnd";
	public static final String PAY_ORDER_OK = "payOrderOk";
	public static final String PAY_ERROR = "payError";
	public static final String PAY_CANCEL = "payCancel";

	/**
	 * The role logout and role login error values differ from USER_LOGIN_ERROR "userLoginError"
	 * and SDK_LOGIN_ERROR "sdkLoginError", so each login failure keeps its own name.
	 */
	public static final String ROLE_LOGOUT = "logout";
	public static final String ROLE_LOGIN_ERROR = "loginError";
	public static final String SELECT_SERVER = "selectServer";

	public static final String AD_CHECK = "adCheck";
	public static final String PRIVACY_AGREE = "privacyAgree";
	public static final String PRIVACY_NOT_AGREE = "privacyNotAgree";

	public static final String REAL_NAME_BEGIN = "realNameBegin";
	public static final String REPORT_ERROR = "reportError";

	/**
	 * The values copy the Android Activity callback names, so a lifecycle step matches its event
	 * by the same text; for example, RESUME is "onResume".
	 */
	public static final String START = "onStart";
	public static final String CREATE = "onCreate";
	public static final String PAUSE = "onPause";
	public static final String RESUME = "onResume";
	public static final String CHANGE_UUID = "onChangeUuid";
	public static final String UPDATE_BEGIN = "updateBegin";
	public static final String UPDATE_ERROR = "updateError";
	public static final String UPDATE_END = "updateEnd";
	public static final String HTTP_ERROR = "httpError";
	/**
	 * Unlike HTTP_ERROR, these three values carry no error-event prefix: "errorCode", "errorMsg"
	 * and "urlStr" are plain field names.
	 */
	public static final String HTTP_ERROR_CODE = "errorCode";
	public static final String HTTP_ERROR_MSG = "errorMsg";
	public static final String HTTP_ERROR_URL_STR = "urlStr";
	public static final String REQUEST_INFO = "requestInfo";

	/**
	 * CommConstants holds int codes with matching names: USER_ACTION_CODE 1, LOCAL_ACTION_CODE 2
	 * and REQUEST_INFO_CODE 3.
	 */
	public static final String USER_ACTION = "userAction";
	public static final String LOCAL_ACTION = "localAtion";

	public static final String Q1_GET_CONFIG_SUC = "getConfigSuc";
	public static final String Q1_OFF_LINE = "offline";

	/**
	 * Each third-party name is Q1_THIRD_ACTION_PRE plus a short suffix; for example,
	 * "q1_thirdsdk_" + "baidu" gives Q1_NAME_BAIDU. The init, login, role, purchase and register
	 * events below use the same prefix.
	 */
	public static String Q1_NAME_BAIDU = "q1_thirdsdk_baidu";
	public static String Q1_NAME_KUAISHOU = "q1_thirdsdk_kuaishou";
	public static String Q1_NAME_GDT = "q1_thirdsdk_gdt";
	public static String Q1_NAME_TOUTIAO = "q1_thirdsdk_toutiao";
	public static String Q1_NAME_UC = "q1_thirdsdk_uc";

	/**
	 * These two init results start with "q1_thinking_", not "q1_thirdsdk_", so a prefix test on
	 * Q1_THIRD_ACTION_PRE does not match them.
	 */
	public static String Q1_THINKING_INIT_SUC = "q1_thinking_init_suc";
	public static String Q1_THINKING_INIT_FAILED = "q1_thinking_init_failed";

	public static String Q1_THIRD_ACTION_PRE = "q1_thirdsdk_";
	public static String Q1_THIRD_MSG = "msg";

	public static String Q1_THIRD_INIT_SUC = "q1_thirdsdk_init_suc";
	public static String Q1_THIRD_INIT_FAILED = "q1_thirdsdk_init_failed";
	public static String Q1_THIRD_LOGIN = "q1_thirdsdk_login";
	public static String Q1_THIRD_CREATE_ROLE = "q1_thirdsdk_create_role";
	public static String Q1_THIRD_LEVEL_UP = "q1_thirdsdk_level_up";
	public static String Q1_THIRD_PURCHASE = "q1_thirdsdk_purchase";
	public static String Q1_THIRD_REGISTER = "q1_thirdsdk_register";
	public static String Q1_THIRD_USER_UNIQUE_ID = "q1_thirdsdk_user_uniqueid";
	/**
	 * From here the values are camelCase field names without the "q1_thirdsdk_" prefix, such as
	 * "thirdAppId" and "thirdsdkPayNum", so a prefix test on Q1_THIRD_ACTION_PRE does not match
	 * them.
	 */
	public static String Q1_THIRD_APP_NANE = "thirdAppName";
	public static String Q1_THIRD_APP_ID = "thirdAppId";
	public static String Q1_THIRD_SDK_NAME = "thirdsdkName";
	public static String Q1_THIRD_APP_SECRET = "thirdAppSecret";
	public static String Q1_THIRD_LOGIN_SUCCESS = "thirdsdkLoginSuccess";
	/**
	 * "userUniqueId" is a different value from Q1_THIRD_USER_UNIQUE_ID "q1_thirdsdk_user_uniqueid"
	 * above, despite the near-identical names, so pick between them by value.
	 */
	public static String Q1_THIRD_USERUNIQUEID = "userUniqueId";
	public static String Q1_THIRD_ROLE_NAME = "thirdsdkRoleName";
	public static String Q1_THIRD_LOGIN_LEVEL = "thirdsdkLevel";
	public static String Q1_THIRD_PAYNUM = "thirdsdkPayNum";
	public static String Q1_THIRD_REGISTER_SUCCESS = "thirdsdkRegisterSuccess";
	public static String Q1_THIRD_RANDOM_PAYNUM = "thirdAppRandomPayNum";

	public static String THIRD_EXTINFO = "thirdExtInfo";
}
