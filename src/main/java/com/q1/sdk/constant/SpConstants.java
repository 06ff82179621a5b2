/*
 * Holds key strings, most prefixed q1_, for values saved locally and read back: session and token
 * data, login and register state, privacy-policy consent and version, anti-addiction timing,
 * permission flags, device and network details, per-ad-platform reporting flags, red-packet and
 * VIP state, and UI positions. A few keys have no q1_ prefix, and several strings differ from
 * their field names. Because these strings name stored entries, changing one leaves anything saved
 * under the old string unmatched.
 */
package com.q1.sdk.constant;

/**
 * Compile-time constants: referencing code inlines the string, so a changed key only applies after
 * that code is compiled again.
 */
public class SpConstants {

    public static final String SP_ALIPAY_ID = "q1_alipayapp_id";
    public static final String SP_WEIXIN_ID = "q1_weixinapp_id";
    public static final String FIRST_LOGIN = "q1_first_login";
    public static final String SP_WALLET_TYPE_ID = "q1_wallet_typeid";
    public static final String SP_ONITEMID = "q1_onItemId";

    public static final String CHECK_ID = "q1_check_id";
    public static final String SP_WALLET_MONEY = "q1_wallet_money";


    /**
     * Session, user id and both tokens have separate keys, so each can be cleared or replaced on
     * its own.
     */
    public static final String SP_NAME_SESSION = "q1_session";
    public static final String SP_NAME_USER_ID = "q1_user_id";
    public static final String SP_NAME_ACCESS_TOKEN = "q1_access_token";
    public static final String SP_NAME_REFRESH_TOKEN = "q1_refresh_token";
    public static final String SP_NAME_OPEN_INFO = "q1_open_info";

    public static final String SP_NAME_LOGIN = "q1_login";
    public static final String SP_NAME_LOGIN_PAGE = "q1_login_page";
    public static final String SP_NAME_SAVE_LOGIN_TYPE = "q1_save_login_type";
    public static final String SP_NAME_START_NUM = "q1_start_num";
    public static final String SP_NAME_LOGIN_TIME = "q1_login_time";
    public static final String SP_NAME_TRIAL = "q1_trial";
    public static final String SP_NAME_POLICY = "q1_policy";
    public static final String SP_NAME_REGISTER_ISCHECKED = "q1_register_ischecked";

    public static final String SP_REG_ACCOUNT = "q1_reg_account";
    public static final String SP_REG_PASS = "q1_reg_pass";
    /**
     * Differs from its neighbours: the string is cb_pri_policy, with no q1_ prefix.
     */
    public static final String SP_NAME_CHECKED_PRI_POLICY = "cb_pri_policy";
    public static final String SP_NAME_CHANNEL_PRI_POLICY = "q1_channel_pri_policy";
    public static final String SP_NAME_PRI_POLICY = "q1_pri_policy";
    /**
     * Policy version is a key of its own, next to the policy flag above.
     */
    public static final String SP_NAME_PRI_POLICY_VER = "q1_pri_policy_ver";
    /**
     * The field says APP_VERSION but the key string is q1_protocol_version.
     */
    public static final String SP_APP_VERSION = "q1_protocol_version";
    /**
     * Three separate anti-addiction keys: a login flag plus minute and hour values.
     */
    public static final String SP_ADDICTION_IS_LOGIN = "q1_addiction_is_login";
    public static final String SP_ADDICTION_IS_MINUTES = "q1_addiction_is_minutes";
    public static final String SP_ADDICTION_IS_HOURS = "q1_addiction_is_hours";
    public static final String SP_NAME_OTHER_LOGIN = "q1_other_login";
    public static final String SP_DOMAIN = "q1_save_domain";
    public static final String SP_DEBUG = "q1_debug";
    public static final String SP_NAME_ID_AUTH_STATUS = "q1_id_auth_status";
    public static final String SP_NAME_NEED_ID_AUTH = "q1_need_id_auth";
    //防止沉迷提示
    public static final String AUTH_TIP_STATUS = "q1_auth_tip_status";
    /**
     * The field says FPZ but the string is q1_fzp_state; the click-time key further down follows
     * the same fzp spelling.
     */
    public static final String SP_FPZ_STATE = "q1_fzp_state";
    public static final String SP_NAME_ROLE_ID = "q1_role_id";
    /**
     * Plain hostType with no q1_ prefix.
     */
    public static final String SP_NAME_SAVE_HOST_TYPE = "hostType";
    public static final String SP_USER_CENTER_TAB_INDEX = "q1_tab_index";
    public static final String SP_IS_SHOW_USER_CENTER = "q1_show_user_center";
    public static final String SP_NAME_FIRST_TIME_IMEI = "q1_first_time_get_imei";

    /**
     * Both strings end in adder (q1_local_mac_adder, q1_net_ip_adder), and lookups need that exact
     * spelling.
     */
    public static final String SP_LOCAL_MAC = "q1_local_mac_adder";
    public static final String SP_NET_IP = "q1_net_ip_adder";
    public static final String SP_VIEW_WIDTH = "q1_viewWidth";
    public static final String SP_NAME_SAVE_PHONE = "q1_save_phone";
    public static final String SP_NAME_SAVE_PHONE_NUMBER = "q1_save_phone_number";

    public static final String SP_DEADLINE_TIME = "q1_deadLine_time";

    /**
     * Per-permission keys; the field names are bare permission names but the strings carry q1_ and
     * a _per suffix.
     */
    public static final String EXTERNAL_STORAGE = "q1_read_storage_per";
    public static final String CAMERA = "q1_camera_per";
    public static final String READ_PHONE_STATE = "q1_phone_state_per";
    public static final String RECORD_AUDIO = "q1_record_audio_per";
    public static final String ACCESS_NOTIFICATION_POLICY = "q1_notification_policy_per";

    public static final String SP_DEVICE_ISSIMULATOR = "q1_is_simulator";

    public static final String SP_NET_TYPE = "q1_net_type";

    public static final String AUTH_FORM_TYPE = "q1_auth_form_type";

    public static final String SP_GAME_OPEN_RED_PACKET = "q1_game_red_packet";
    /**
     * One reporting flag per ad platform, matching the five platform id keys, so each platform is
     * recorded on its own.
     */
    public static final String SP_AD_BAIDU_INIT_REPORTER = "q1_ad_baidu_init_reporter";
    public static final String SP_AD_TENCENT_INIT_REPORTER = "q1_ad_tencent_init_reporter";
    public static final String SP_AD_UC_INIT_REPORTER = "q1_ad_uc_init_reporter";
    public static final String SP_AD_KUAISHOU_INIT_REPORTER = "q1_ad_kuaishou_init_reporter";
    public static final String SP_AD_TOUTIAO_INIT_REPORTER = "q1_ad_toutiao_init_reporter";
    public static final String SP_FPZ_CLICK_TIME = "q1_fzp_click_time";

    /**
     * is_reporter_onstart has no q1_ prefix, unlike the keys around it.
     */
    public static final String SP_NAME_IS_REPORTER_ONSTART = "is_reporter_onstart";
    public static final String SP_NAME_RADID = "q1_radid";
    public static final String FIRST_GET_VIP_INFO = "q1_get_vip";
    public static final String SP_NAME_RSID = "q1_rsid";
    public static final String SP_REDPACKET_ID = "q1_redpacket_id";

    public static final String SP_NAME_OAID = "q1_oaid";

    /**
     * Both flash-login keys start with shan_ and have no q1_ prefix.
     */
    public static final String SP_SHANYAN_INIT = "shan_init_state";
    public static final String SP_SHANYAN_PHONE_INFO = "shan_phone_info_state";

    public static final String SP_NAME_NEED_MENDER = "q1_need_mender_flag";

    public static final String SP_VISITOR_BIND_PHONE = "q1_visitor_bind_phone";

    public static final String SP_NAME_ONEKEY_LOGIN = "q1_onekey_login";

    public static final String SP_NAME_REGISTER = "q1_login_register";

    public static final String SP_SHOW_FLOAT = "q1_show_float";

    /**
     * The string reverses the field's word order: q1_edit_save.
     */
    public static final String SP_SAVE_EDIT = "q1_edit_save";
}
