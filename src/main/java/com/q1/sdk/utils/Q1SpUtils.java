/*
 * Persists login state, consent flags, channel ids and report bookkeeping in SpUtils's
 * preferences. Each value is written by a save method and read back by its getter under the same
 * key. Getters pass no default, except the first-login and channel-policy flags, which default to
 * true so a fresh install starts in that state. The ad init-state pair lets a caller report an ad
 * platform's init state only when it changes.
 */
package com.q1.sdk.utils;

import android.content.Context;

import com.q1.common.util.SpUtils;
import com.q1.sdk.constant.SpConstants;

/**
 * The SDK's stored values, each under its key in SpConstants.
 */
public class Q1SpUtils {

    public static void saveAccessToken(String token) {
        // Access and refresh tokens sit under separate keys, and each is saved on its own.
        SpUtils.putString(SpConstants.SP_NAME_ACCESS_TOKEN, token);
    }

    public static String getAccessToken() {
        return SpUtils.getString(SpConstants.SP_NAME_ACCESS_TOKEN);
    }

    public static void saveRefreshToken(String token) {
        SpUtils.putString(SpConstants.SP_NAME_REFRESH_TOKEN, token);
    }

    public static String getRefreshToken() {
        return SpUtils.getString(SpConstants.SP_NAME_REFRESH_TOKEN);
    }

    public static void saveUserId(String userId) {
        SpUtils.putString(SpConstants.SP_NAME_USER_ID, userId);
    }

    public static String getUserId() {
        return SpUtils.getString(SpConstants.SP_NAME_USER_ID);
    }

    public static void saveDomain(String domain) {
        SpUtils.putString(SpConstants.SP_DOMAIN, domain);
    }

    public static String getDomain() {
        return SpUtils.getString(SpConstants.SP_DOMAIN);
    }

    public static void saveHostType(int hostType) {
        SpUtils.putInt(SpConstants.SP_NAME_SAVE_HOST_TYPE, hostType);
    }

    public static int getHostType() {
        return SpUtils.getInt(SpConstants.SP_NAME_SAVE_HOST_TYPE);
    }

    public static void saveCheckId(String checkId) {
        SpUtils.putString(SpConstants.CHECK_ID, checkId);
    }

    public static String getCheckId() {
        return SpUtils.getString(SpConstants.CHECK_ID);
    }

    /**
     * The start count is kept by ReportSpUtils, which the start tracking increments.
     */
    public static int getStartNum() {
        return ReportSpUtils.getStartNum();
    }

    public static void saveLoginType(int loginType) {
        SpUtils.putInt(SpConstants.SP_NAME_SAVE_LOGIN_TYPE, loginType);
    }

    public static int getLoginType() {
        return SpUtils.getInt(SpConstants.SP_NAME_SAVE_LOGIN_TYPE);
    }

    public static void saveFirstLogin(boolean firstLogin) {
        SpUtils.putBoolean(SpConstants.FIRST_LOGIN, firstLogin);
    }

    public static boolean getFirstLogin() {
        // True until saveFirstLogin(false) is stored, so a fresh install or cleared data counts as
        // a first login.
        return SpUtils.getBoolean(SpConstants.FIRST_LOGIN, true);
    }

    public static void savePolicy(boolean checked) {
        SpUtils.putBoolean(SpConstants.SP_NAME_POLICY, checked);
    }

    public static boolean hasPolicy() {
        // This key is separate from the privacy-policy agreement below; the two flags are stored
        // and read independently.
        return SpUtils.getBoolean(SpConstants.SP_NAME_POLICY);
    }

    public static void saveRegisterIsChecked(boolean checked) {
        SpUtils.putBoolean(SpConstants.SP_NAME_REGISTER_ISCHECKED, checked);
    }

    public static void saveAgreePrivacyPolicy(boolean agreed) {
        SpUtils.putBoolean(SpConstants.SP_NAME_PRI_POLICY, agreed);
    }

    public static boolean hasAgreePrivacyPolicy() {
        return SpUtils.getBoolean(SpConstants.SP_NAME_PRI_POLICY);
    }

    public static void saveShouldShowChannelPriPolicy(boolean show) {
        SpUtils.putBoolean(SpConstants.SP_NAME_CHANNEL_PRI_POLICY, show);
    }

    public static boolean shouldShowChannelPriPolicy() {
        // Defaults to true, so the channel privacy policy shows until
        // saveShouldShowChannelPriPolicy(false) is stored.
        return SpUtils.getBoolean(SpConstants.SP_NAME_CHANNEL_PRI_POLICY, true);
    }

    public static void saveAppVersion(long version) {
        SpUtils.putLong(SpConstants.SP_APP_VERSION, version);
    }

    public static long getAppVersion() {
        // Read with SpUtils's default for a long when no version was ever saved.
        return SpUtils.getLong(SpConstants.SP_APP_VERSION);
    }

    public static void saveAuthTipStatus(boolean shown) {
        SpUtils.putBoolean(SpConstants.AUTH_TIP_STATUS, shown);
    }

    public static boolean hasAuthTipStatus() {
        return SpUtils.getBoolean(SpConstants.AUTH_TIP_STATUS);
    }

    public static void savePhone(String phone) {
        SpUtils.putString(SpConstants.SP_NAME_SAVE_PHONE, phone);
    }

    public static String getSavePhone() {
        return SpUtils.getString(SpConstants.SP_NAME_SAVE_PHONE);
    }

    public static void saveBindPhoneNumber(int number) {
        SpUtils.putInt(SpConstants.SP_NAME_SAVE_PHONE_NUMBER, number);
    }

    public static int getBindPhoneNumber() {
        return SpUtils.getInt(SpConstants.SP_NAME_SAVE_PHONE_NUMBER);
    }

    public static void saveRadid(String radid) {
        SpUtils.putString(SpConstants.SP_NAME_RADID, radid);
    }

    public static String getRadid() {
        // The value saved at run time, kept apart from the radid that Q1MetaUtils.radid() reads
        // from the manifest; the rsid pair below works the same way.
        return SpUtils.getString(SpConstants.SP_NAME_RADID);
    }

    public static void saveRsid(String rsid) {
        SpUtils.putString(SpConstants.SP_NAME_RSID, rsid);
    }

    public static String getRsid() {
        return SpUtils.getString(SpConstants.SP_NAME_RSID);
    }

    public static void saveOaid(String oaid) {
        SpUtils.putString(SpConstants.SP_NAME_OAID, oaid);
    }

    public static String getOaid() {
        return SpUtils.getString(SpConstants.SP_NAME_OAID);
    }

    public static void saveNeedMender(boolean needMender) {
        SpUtils.putBoolean(SpConstants.SP_NAME_NEED_MENDER, needMender);
    }

    public static void saveReporterOnStartState(boolean reported) {
        SpUtils.putBoolean(SpConstants.SP_NAME_IS_REPORTER_ONSTART, reported);
    }

    /**
     * Whether an ad platform's init state differs from the one last reported under key
     * (one of the SpConstants.SP_AD_*_INIT_REPORTER keys).
     */
    public static boolean isNeedReporterADInitState(String key, String state, Context context) {
        // String.valueOf turns a null state into the text "null", which is then compared as that
        // text. Example: a saved "1" with state "1" gives false, and state "0" gives true. The new
        // state is then saved through saveReporterAdInitState with the same key.
        return !String.valueOf(state).equals(SpUtils.getString(key));
    }

    public static void saveReporterAdInitState(String key, String state) {
        // The key is used as given, so it must be the one passed to isNeedReporterADInitState.
        SpUtils.putString(key, state);
    }
}
