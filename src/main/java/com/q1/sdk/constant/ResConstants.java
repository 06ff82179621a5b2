/*
 * Names the layout, view-id, list-item and colour resources the UI looks up by string. Each value
 * is a bare resource name with no type or package part, so whatever resolves it must supply the
 * type separately. The field prefix shows the group: RES_LAYOUT_ for whole layouts, RES_ID_ for
 * views inside them, RES_ITEM_ for the account-history row and its views, RES_COLOR_ for a colour.
 * In several fields the name and the string disagree, and only the string counts when a resource
 * is resolved.
 */
package com.q1.sdk.constant;

/**
 * All fields are compile-time constants, so the strings are inlined into referencing code;
 * renaming a resource needs this value changed and dependent code compiled again.
 */
public class ResConstants {

    /**
     * The field says FRAGMENT but the layout string is activity_q1_payment, whereas the vest
     * payment entry below really is fragment_payment_vest.
     */
    public static final String RES_LAYOUT_FRAGMENT_Q1PAYMENT = "activity_q1_payment";
    public static final String RES_LAYOUT_FRAGMENT_VEST_PAYMENT = "fragment_payment_vest";
    public static final String RES_LAYOUT_VISITOR_PAY_HINT = "dialog_visitor_pay_hint";
    public static final String RES_LAYOUT_VISITOR_LOGIN_HINT = "dialog_visitor_login_hint";

    /**
     * Dialog layouts; most of these strings start with dialog_, except image_dialog and the two
     * layout_ entries further down.
     */
    public static final String RES_LAYOUT_BINDING_SUCCEED = "dialog_binding_succeed";
    public static final String RES_LAYOUT_LOADING = "dialog_loading";
    public static final String RES_LAYOUT_BINDING = "dialog_binding";
    public static final String RES_LAYOUT_LOGIN = "dialog_login";
    public static final String RES_LAYOUT_IMAGE_DIALOG = "image_dialog";
    public static final String RES_LAYOUT_AUTO_LOGIN = "dialog_auto_login";
    public static final String RES_LAYOUT_PHONE_REGISTER = "dialog_phone_register";
    public static final String RES_LAYOUT_ACCOUNT_REGISTER = "dialog_account_register";
    public static final String RES_LAYOUT_ACCOUNT_REGISTER_SET_PWD = "dialog_account_register_set_pwd";
    public static final String RES_LAYOUT_PHONE_REGISTER_CONFIRM = "dialog_phone_register_confirm";
    public static final String RES_LAYOUT_PHONE_REGISTER_SET_PWD = "dialog_phone_register_set_pwd";
    public static final String RES_LAYOUT_RETRIEVE_PWD = "dialog_retrieve_pwd";
    public static final String RES_LAYOUT_RETRIEVE_PWD_CONFIRM = "dialog_retrieve_pwd_confirm";
    public static final String RES_LAYOUT_BINDING_OLDER_USER_SET_PWD = "dialog_binding_older_user_set_pwd";
    public static final String RES_LAYOUT_RETRIEVE_RESET_PWD = "dialog_retrieve_reset_pwd";
    public static final String RES_LAYOUT_UNABLE_RETRIEVE_PWD = "dialog_unable_retrieve_pwd";
    public static final String RES_LAYOUT_TITLE_VIEW = "layout_title_view";
    public static final String RES_LAYOUT_PASSWORD = "layout_password";
    public static final String RES_LAYOUT_HINT = "dialog_hint";
    public static final String RES_LAYOUT_EXCHANGE_DIALOG = "dialog_exchange";
    public static final String RES_LAYOUT_ACCOUNT_HISTORY = "layout_account_history";

    /**
     * Three separate web layouts; each screen must name its own, because ids inside them can
     * differ.
     */
    public static final String RES_LAYOUT_ACTIVITY_WEB = "activity_web";
    public static final String RES_LAYOUT_ACTIVITY_X5_WEB = "activity_x5_web";
    public static final String RES_LAYOUT_ACTIVITY_GAMES_WEB = "activity_games_web";
    /**
     * The field is PAY_CENTER but the layout string is dialog_free_center.
     */
    public static final String RES_LAYOUT_PAY_CENTER = "dialog_free_center";
    public static final String RES_LAYOUT_PRIVACY_POLICY = "dialog_privacy_policy";
    public static final String RES_LAYOUT_ENTRY = "dialog_entry";
    public static final String RES_LAYOUT_ID_AUTH = "dialog_id_auth";

    public static final String RES_LAYOUT_BINDING_SET_PWD = "dialog_binding_set_pwd";
    public static final String RES_LAYOUT_BINDING_VERIFY_PWD = "dialog_binding_verify_pwd";
    public static final String RES_LAYOUT_BINDING_VERIFY_CAPTCHA = "dialog_binding_verify_captcha";
    public static final String RES_LAYOUT_BINDING_CAPTCHA_ERROR = "dialog_binding_captcha_error_hint";
    /**
     * This confirmation layout is dialog_privacy_confirmation, distinct from dialog_privacy_policy
     * above.
     */
    public static final String RES_LAYOUT_PRIVACY_POLICY_CONFIRMATION = "dialog_privacy_confirmation";

    /**
     * View ids from here on; the same id string can occur in several layouts, so it finds a view
     * only within the layout that was inflated.
     */
    public static final String RES_ID_TV_TITLE = "tv_title";
    public static final String RES_ID_IV_BACK = "iv_back";
    public static final String RES_ID_IV_CLOSE = "iv_close";
    public static final String RES_ID_IV_HISTORY = "iv_history";
    public static final String RES_ID_TV_CONTENT = "tv_content";
    public static final String RES_ID_TITLE_VIEW = "title_view";
    public static final String RES_ID_TV_MESSAGE = "tv_message";
    public static final String RES_ID_BTN_SWITCH = "btn_switch";

    public static final String RES_ID_BTN_LOGIN = "btn_login";
    public static final String RES_ID_BTN_REGISTER = "btn_register";
    public static final String RES_ID_BTN_RETURN = "btn_return";
    public static final String RES_ID_BTN_CANCEL = "btn_cancel";
    public static final String RES_ID_BTN_REQUEST_CAPTCHA = "btn_request_captcha";
    /**
     * Input fields use the et_ prefix here, while the password edits further down use edit_.
     */
    public static final String RES_ID_ET_USERNAME = "et_username";
    public static final String RES_ID_ET_PASSWORD = "et_password";
    public static final String RES_ID_ET_PHONE = "et_phone";
    public static final String RES_ID_ET_NAME = "et_name";
    public static final String RES_ID_ET_ID_CARD = "et_id_card";
    public static final String RES_ID_ET_CAPTCHA = "et_captcha";
    public static final String RES_ID_ET_ACCOUNT = "et_account";

    /**
     * This checkbox id starts with checkbox_, unlike the cb_ prefix of the three below.
     */
    public static final String RES_ID_CB_WEB_AGREE = "checkbox_web_agree";
    public static final String RES_ID_CB_AGREEMENT = "cb_agreement";
    public static final String RES_ID_CB_AGREE_PRI_POLICY = "cb_agree_pri_policy";
    public static final String RES_ID_CB_TOGGLE = "cb_toggle";
    public static final String RES_ID_TV_RETRIEVE_PWD = "tv_retrieve_pwd";
    public static final String RES_ID_BTN_CONFIRM = "btn_confirm";
    public static final String RES_ID_BTN_AGREE = "btn_agree";
    public static final String RES_ID_BTN_REFUSE = "btn_refuse";
    public static final String RES_ID_BTN_QUICK_START = "btn_quick_start";
    public static final String RES_ID_BTN_NEXT = "btn_next";

    public static final String RES_ID_BTN_RESEND_CAPTCHA = "btn_resend_captcha";
    public static final String RES_ID_BTN_UNSET_PWD = "btn_unset_pwd";

    /**
     * Separate ids for the old password, new password and both confirmations; a reset screen needs
     * each one present to read all inputs.
     */
    public static final String RES_ID_EDIT_PASSWORD = "edit_password";
    public static final String RES_ID_EDIT_NEW_PASSWORD = "edit_new_password";
    public static final String RES_ID_EDIT_PASSWORD_CONFIRM = "edit_password_confirm";
    public static final String RES_ID_EDIT_NEW_PASSWORD_CONFIRM = "edit_new_password_confirm";
    public static final String RES_ID_TV_CANCEL = "tv_cancel";
    public static final String RES_ID_TV_LABEL = "tv_label";
    public static final String RES_ID_BTN_OK = "btn_ok";


    /**
     * Same web_content id for the web view in whichever web layout is inflated.
     */
    public static final String RES_ID_WEB_CONTENT = "web_content";

    /**
     * The field says TXT_MSG but the id string is tv_protocol.
     */
    public static final String RES_ID_TXT_MSG = "tv_protocol";

    public static final String RES_ID_TV_ACCOUNT = "tv_account";
    public static final String RES_ID_TV_HINT = "tv_hint";
    public static final String RES_ID_BTN_EXIT = "btn_exit";

    public static final String RES_ID_BTN_RELOGIN = "btn_relogin";
    public static final String RES_ID_TV_TIP = "tv_tip";
    /**
     * The field is BTN_OTHER while the id string is btn_bind_other.
     */
    public static final String RES_ID_BTN_OTHER = "btn_bind_other";

    /**
     * The field name uses lower-case ll; the string is ll_web_protocol.
     */
    public static final String RES_ID_ll_WEB_PROTOCOL = "ll_web_protocol";
    public static final String RES_ID_TV_TERM_OF_SERVICE = "tv_term_of_service";
    public static final String RES_ID_TV_PRI_POLICY = "tv_pri_policy";

    public static final String RES_ID_TV_AGREEMENT = "tv_agreement";

    public static final String RES_ID_BTN_REVOKE_AGREE = "btn_revoke_agree";

    public static final String RES_ID_TV_WEB_PROTOCOL = "tv_web_protocol";

    /**
     * Containers for the two payment-method choices, followed by the web views of the two payment
     * layouts.
     */
    public static final String RES_ID_LL_ALIPAY = "ll_alipay";
    public static final String RES_ID_LL_WECHAT = "ll_wechat";
    public static final String RES_ID_WEB_VEST_PAYMENT = "web_vest_payment";
    public static final String RES_ID_WEB_Q1PAYMENT = "web_q1_payment";

    public static final String RES_ID_TV_PHONE_REGISTER = "tv_phone_register";
    public static final String RES_ID_TV_ACCOUNT_REGISTER = "tv_account_register";

    /**
     * The account-history list row layout, different from layout_account_history above, with the
     * ids of its text and delete views.
     */
    public static final String RES_ITEM_ACCOUNT_HISTORY = "item_account_history";
    public static final String RES_ITEM_TV_ACCOUNT = "item_tv_account";
    public static final String RES_ITEM_IV_DELETE = "item_iv_delete";
    public static final String RES_ID_TV_PAY_MONEY = "tv_pay_money";

    /**
     * Ids for the camera and album choices.
     */
    public static final String RES_ID_TV_CAMERA = "tv_camera";
    public static final String RES_ID_TV_ALBUM = "tv_album";


    public static final String RES_ID_TV_REGISTER = "tv_register";

    public static final String RES_ID_TV_QUICK_START = "tv_quick_start";

    /**
     * A colour resource name, the only RES_COLOR_ entry.
     */
    public static final String RES_COLOR_TRANSPARENT = "transparent";
}
