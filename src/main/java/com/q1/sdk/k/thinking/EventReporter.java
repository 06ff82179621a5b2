/*
 * Sends SDK analytics logs to two report endpoints: lifecycle and start events through sendLocal,
 * and role and account events through sendRemote and sendBackup. Each send builds a map of device
 * and identity fields and adds an MD5 "Sign" over selected fields plus the app log key.
 * Semicolon-separated "key=value" extras become an AES-encrypted "ExtInfo" JSON, and the result is
 * queued as a ReportTask. sendRemote also changes shared SDK state for some actions (role login
 * flags, caches, ad callbacks, dialogs). For some actions it also sends a nested "reportError"
 * event when required ids are missing.
 */
package com.q1.sdk.k.thinking;

import android.app.Application;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.DigestUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.analytics2.EventSink;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.network.ApiUrls;
import com.q1.sdk.network.ReportTask;
import com.q1.sdk.network.RequestQueue;
import com.q1.sdk.service.ServiceFactory;
import com.q1.sdk.utils.PopUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动与角色日志上报
 */
public class EventReporter implements EventSink {

    /**
     * Builds the start-log signature from the fields that buildCommonParams puts in the map.
     * OLD_UUID, Location, ConnType, oaid, imei1, android_id, ActorID, action and ExtInfo are not
     * covered.
     */
    private static String startSign(Map<String, Object> data) {
        String key = Q1Utils.appLogKey();
        Object pid = data.get("PID");
        Object appId = data.get("APPID");
        Object os = data.get("OS");
        Object mod = data.get("MOD");
        Object ver = data.get("VER");
        Object mac = data.get("MAC");
        Object uuid = data.get("UUID");
        Object radid = data.get("RADID");
        Object rsid = data.get("RSID");
        Object startTime = data.get("StartTime");


        // The order of this array is part of the signature: the app log key comes last, and moving
        // any entry changes the digest.
        Object[] allParams = {
                pid,
                appId, os,
                mod, ver, mac,
                uuid, radid,
                rsid, startTime,
                key
        };

        // Joins the values with underscores, for example "P_A_Android_M_V_MAC_U_R_S_T_K", and the
        // MD5 of that string is returned.
        String join = TextUtils.join("_", allParams);

        return DigestUtils.getMD5(join);
    }

    /**
     * Builds the role-log signature over the fields from buildRoleParams. It uses LoginTime and
     * ServerID in place of the start fields and leaves out PID, OS, MOD and VER.
     */
    private static String loginSign(Map<String, Object> data) {
        String key = Q1Utils.appLogKey();
        Object appId = data.get("APPID");
        Object mac = data.get("MAC");
        Object uuid = data.get("UUID");
        Object radid = data.get("RADID");
        Object rsid = data.get("RSID");
        Object loginTime = data.get("LoginTime");
        Object serverid = data.get("ServerID");

        // Field order is fixed here too, with the key last; ActorID, User and ExtInfo are not
        // signed.
        Object[] allParams = {
                appId, mac,
                uuid, radid,
                rsid, loginTime,
                serverid, key
        };

        String join = TextUtils.join("_", allParams);

        return DigestUtils.getMD5(join);
    }

    /**
     * 日志输出时隐藏第三方 appSecret 的值
     */
    private static String maskSecret(String text) {
        // Replaces everything from "<secret key>=" up to the next ";" or the end of the text with
        // "***". For example "<secret key>=abc;x=1" becomes "<secret key>=***;x=1". The key and
        // the replacement are quoted, so regex characters in them are matched and inserted
        // literally.
        String prefix = ActionConstants.Q1_THIRD_APP_SECRET + "=";
        return text.replaceAll(Pattern.quote(prefix) + "[^;]*", Matcher.quoteReplacement(prefix + "***"));
    }

    /**
     * Returns false when either side is null or empty, so an empty action never matches any name
     * in the case-insensitive action lists.
     */
    private boolean equalsIgnoreCase(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        }

        return str.toLowerCase().equals(str2.toLowerCase());
    }

    /**
     * Case-sensitive counterpart of equalsIgnoreCase; an empty or null action never matches, so it
     * passes every "not one of these" check and gets fromGame=1.
     */
    private boolean isSameString(String str1, String str2) {
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            return false;
        }

        return str1.equals(str2);
    }

    /**
     * Sends a start-type event to LOG_START. The Sign is computed on the common fields plus action
     * before ExtInfo is added, and the adinfo text is then built from a start count,
     * action-specific pairs, a fromGame flag and the caller's extra.
     */
    @Override
    public void sendLocal(EventParams params) {
        Map<String, Object> allParams = buildCommonParams();
        String action = params.getAction();
        allParams.put("action", action);
        // Sign must be set before putExtInfo, which only adds ExtInfo; startSign reads none of the
        // later keys, so the digest would not change either way.
        allParams.put("Sign", startSign(allParams));
        // Every start event carries the stored launch counter as its first pair, so ExtInfo always
        // has a "startNum" entry.
        StringBuilder adinfo = new StringBuilder();
        adinfo.append("startNum=" + Q1SpUtils.getStartNum()).append(";");

        // Feedback events also go to ReportHelper as a map parsed from the extra; the normal start
        // log below is still sent.
        if ("feedback".equals(action)) {
            Q1LogUtils.d("feedback:" + parseExtras(params.getExtra()));
            ReportHelper.reportEventWithParams("feedback", parseExtras(params.getExtra()));
        }

        // On "onCreate", appends one "name=value;" pair for each name in the configured start
        // report list, with values looked up against the current activity.
        if ("onCreate".equals(params.getAction())) {
            for (String param : Q1Utils.getStartReportList()) {
                String lookupKey = param;
                // The value for "model" is looked up under "userPhoneName", but it is still
                // written under the name "model".
                if (param.equals("model")) {
                    lookupKey = "userPhoneName";
                }

                adinfo.append(param + "=" + Q1Utils.getParamValueForKey(Q1Sdk.getInstance().getActivity(),
                        lookupKey) + ";");
            }
            Q1LogUtils.d("onCreate" + adinfo.toString());
        }

        // Third-party init results carry the third SDK name, always written even when null.
        // Message, app id, app name, secret and user unique id are only written when non-empty.
        if (ActionConstants.Q1_THIRD_INIT_SUC.equals(params.getAction()) ||
                ActionConstants.Q1_THIRD_INIT_FAILED.equals(params.getAction())) {
            adinfo.append(ActionConstants.Q1_THIRD_SDK_NAME + "=");
            adinfo.append(params.getThirdsdkName());
            adinfo.append(";");

            String msg = params.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                adinfo.append(ActionConstants.Q1_THIRD_MSG + "=");
                adinfo.append(msg);
                adinfo.append(";");
            }

            String third_appid = params.getThirdAppId();
            if (!TextUtils.isEmpty(third_appid)) {
                adinfo.append(ActionConstants.Q1_THIRD_APP_ID + "=");
                adinfo.append(third_appid);
                adinfo.append(";");
            }

            String third_name = params.getThirdAppName();
            if (!TextUtils.isEmpty(third_name)) {
                adinfo.append(ActionConstants.Q1_THIRD_APP_NANE + "=");
                adinfo.append(third_name);
                adinfo.append(";");
            }

            // The secret goes into adinfo and then into the encrypted ExtInfo; putExtInfo's debug
            // log prints a masked copy.
            String third_secret = params.getThirdAppSecret();
            if (!TextUtils.isEmpty(third_secret)) {
                adinfo.append(ActionConstants.Q1_THIRD_APP_SECRET + "=");
                adinfo.append(third_secret);
                adinfo.append(";");
            }

            String third_userUniqueId = params.getUserUniqueId();
            if (!TextUtils.isEmpty(third_userUniqueId)) {
                adinfo.append(ActionConstants.Q1_THIRD_USERUNIQUEID + "=");
                adinfo.append(third_userUniqueId);
                adinfo.append(";");
            }
        }

        // Actions outside this list of SDK lifecycle and internal actions are marked fromGame=1.
        // Matching is case-sensitive, so "oncreate" would be marked.
        if (!isSameString(params.getAction(), "openSdk") && !isSameString(params.getAction(), "openSdkError") && !isSameString(params.getAction(), "adCheck") && !isSameString(params.getAction(), "onCreate")
                && !isSameString(params.getAction(), "onStart") && !isSameString(params.getAction(), "onResume")
                && !isSameString(params.getAction(), "onPause") && !isSameString(params.getAction(),
                "privacyAgree") && !isSameString(params.getAction(), "privacyNotAgree")
                && !isSameString(params.getAction(), "getConfigSuc") && !isSameString(params.getAction(), "initThinkingData")
                && !isSameString(params.getAction(), "httpError")
                && !isSameString(params.getAction(), ActionConstants.Q1_THIRD_INIT_FAILED)
                && !isSameString(params.getAction(), ActionConstants.Q1_THIRD_INIT_SUC)
                && !isSameString(params.getAction(), "reportError")) {
            adinfo.append("fromGame=1;");

        }

        // The caller's extra is appended last. Because JSONObject.put replaces values, an extra
        // key that repeats one written above wins in ExtInfo.
        adinfo.append(params.getExtra());

        // ExtInfo is added after Sign, so it is sent but not signed.
        putExtInfo(allParams, adinfo.toString());
        sendToEndpoint(ApiUrls.ApiEndpoint.LOG_START, allParams);

    }

    /**
     * Sends a role or account event to LOG_LOGIN. It first applies the side effects tied to the
     * action and checks for missing ids, which may send a separate reportError. It then builds
     * ExtInfo from fromGame, third-party fields and the extra, and signs and queues the map.
     */
    @Override
    public void sendRemote(EventParams params) {

        // The map is built before the empty-action check; when the action is empty it is dropped
        // and nothing is sent.
        Map<String, Object> allParams = buildRoleParams(
                params.getServerId(),
                params.getServerName(),
                params.getRoleId(),
                params.getRoleName(),
                params.getRoleLevel(),
                params.getUserId(),
                params.getAction(),
                params.getExtra()
        );

        // An empty or null action stops here, before any side effect or validation, because the
        // checks below call methods on the action.
        if (TextUtils.isEmpty(params.getAction())) {
            return;
        }

        // "offline" is matched case-insensitively, unlike the exact matches below. It resets
        // online time, clears both role flags and removes the stored role info.
        if (params.getAction().toLowerCase().equals("offline")) {
            ServiceLocator.getOnlineTimeManager().resetOnlineTime();
            Q1Sdk.getInstance().setRoleLogin(false);
            Q1Sdk.getInstance().setRoleActive(false);
            ReportSpUtils.clearRoleInfo();
        }

        // Each branch below reports its own analytics event and may cache the params in Q1Sdk
        // under an action-specific key; the log is still sent at the end.
        if (params.getAction().equals("selectServer")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_SELECT_SERVER);
            Q1Sdk.getInstance().putCache(CommConstants.U8_SELECT_SERVER, params);
            ServiceFactory.getRedPacketService().refresh();
        }

        // Role creation is forwarded to Advertiser with only the role name set in AdParams.
        if (params.getAction().equals("create")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_CREATE_ROLE);
            Q1Sdk.getInstance().putCache(CommConstants.U8_CREATE_ROLE, params);
            AdParams adParams = new AdParams();
            adParams.roleName = params.getRoleName();
            Advertiser.getInstance().createRole(adParams);
        }

        // Logout does the same reset as "offline", with an extra report and a state log; the
        // stored role info is cleared before the final log is built.
        if (params.getAction().equals("logout")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_ROLE_LOGOUT);
            ServiceLocator.getOnlineTimeManager().resetOnlineTime();
            Q1Sdk.getInstance().setRoleLogin(false);
            Q1Sdk.getInstance().setRoleActive(false);
            ReportSpUtils.clearRoleInfo();
            Log.e("isRoleLogin:", "" + Q1Sdk.getInstance().isRoleLogin());
        }

        // Role login sets the login flag. The re-auth tip is shown only if the config enables it,
        // user info exists, its status is 3 and Q1SpUtils reports no earlier tip.
        if (params.getAction().equals("login")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_ROLE_LOGIN);
            Q1Sdk.getInstance().setRoleLogin(true);

            if (ServiceLocator.getConfigService().isReAuthTipEnabled()) {//如果配置重新实名认证提示为true
                UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
                if (userInfo != null) {//且UserInfo不为空
                    if (userInfo.getReadNameStatus() == 3) {//实名状态为 3
                        if (Q1SpUtils.hasAuthTipStatus() == false) {//尚未显示过提示
                            Log.e("RoleLogin:", "显示重新实名认证提示");
                            ServiceLocator.getViewManager().showAuthTipDialog();
                        }
                    }
                }
            }
        }

        if (params.getAction().equals("upgrade")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_ROLE_LEVEL_UP);
            Q1Sdk.getInstance().putCache(CommConstants.U8_ROLE_LEVEL_UP, params);
            AdParams adParams = new AdParams();
            adParams.level = params.getRoleLevel();
            Advertiser.getInstance().levelUp(adParams);
        }

        // Account login caches params under U8_ROLE_LOGIN and closes the QR-code effect and the
        // age popup.
        if (params.getAction().equals("userLogin")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_GET_USER_INFO_SUC);
            Q1Sdk.getInstance().putCache(CommConstants.U8_ROLE_LOGIN, params);

            PopUtils.closeQrCodeEffect();
            PopUtils.closeAgePop();
        }

        if (params.getAction().equals("userLoginError")) {
            ReportHelper.reportEventNoParams(ReportConstants.Q1_GET_USER_INFO_FAILED);
        }


        // Holds the third-party fields. It stays empty unless the action starts with the
        // third-party prefix.
        StringBuilder adinfo = new StringBuilder();

        // Third-party actions carry the SDK name, written even when null, and the optional
        // strings, each written only when non-empty.
        if (params.getAction().startsWith(ActionConstants.Q1_THIRD_ACTION_PRE)) {
            adinfo.append(ActionConstants.Q1_THIRD_SDK_NAME + "=");
            adinfo.append(params.getThirdsdkName());
            adinfo.append(";");

            String msg = params.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                adinfo.append(ActionConstants.Q1_THIRD_MSG + "=");
                adinfo.append(msg);
                adinfo.append(";");
            }

            String third_appid = params.getThirdAppId();
            if (!TextUtils.isEmpty(third_appid)) {
                adinfo.append(ActionConstants.Q1_THIRD_APP_ID + "=");
                adinfo.append(third_appid);
                adinfo.append(";");
            }

            String third_name = params.getThirdAppName();
            if (!TextUtils.isEmpty(third_name)) {
                adinfo.append(ActionConstants.Q1_THIRD_APP_NANE + "=");
                adinfo.append(third_name);
                adinfo.append(";");
            }

            String third_secret = params.getThirdAppSecret();
            if (!TextUtils.isEmpty(third_secret)) {
                adinfo.append(ActionConstants.Q1_THIRD_APP_SECRET + "=");
                adinfo.append(third_secret);
                adinfo.append(";");
            }

            String third_userUniqueId = params.getUserUniqueId();
            if (!TextUtils.isEmpty(third_userUniqueId)) {
                adinfo.append(ActionConstants.Q1_THIRD_USERUNIQUEID + "=");
                adinfo.append(third_userUniqueId);
                adinfo.append(";");
            }

            String third_payNum = params.getThirdAppPayNum();
            if (!TextUtils.isEmpty(third_payNum)) {
                adinfo.append(ActionConstants.Q1_THIRD_PAYNUM + "=");
                adinfo.append(third_payNum);
                adinfo.append(";");
            }

            String third_random_payNum = params.getThirdAppRandomPayNum();
            if (!TextUtils.isEmpty(third_random_payNum)) {
                adinfo.append(ActionConstants.Q1_THIRD_RANDOM_PAYNUM + "=");
                adinfo.append(third_random_payNum);
                adinfo.append(";");
            }

            String third_roleName = params.getThirdAppRoleName();
            if (!TextUtils.isEmpty(third_roleName)) {
                adinfo.append(ActionConstants.Q1_THIRD_ROLE_NAME + "=");
                adinfo.append(third_roleName);
                adinfo.append(";");
            }

            // Success flags are written only when true, as "=true;"; false leaves them out.
            if (params.isThirdAppLoginSuccess()) {
                adinfo.append(ActionConstants.Q1_THIRD_LOGIN_SUCCESS + "=");
                adinfo.append(true);
                adinfo.append(";");
            }

            if (params.isThirdAppRegisterSuccess()) {
                adinfo.append(ActionConstants.Q1_THIRD_REGISTER_SUCCESS + "=");
                adinfo.append(true);
                adinfo.append(";");
            }

            // The level is written for every third-party action, including 0 when unset.
            int third_level = params.getThirdAppLevel();
            adinfo.append(ActionConstants.Q1_THIRD_LOGIN_LEVEL + "=");
            adinfo.append(third_level);
            adinfo.append(";");

        }

        // Account events need a user id in the params or from Q1Utils. When both are empty, a
        // "reportError" event with message "<action>缺失userId" is sent before this event's own log.
        // "reportError" matches none of the checks, so the nested call does not send another
        // error.
        String action = params.getAction();
        if ((equalsIgnoreCase(action,
                "sdkRegister") || equalsIgnoreCase(action, "sdkLogin") || equalsIgnoreCase(action,
                "realNameBegin") || equalsIgnoreCase(action,
                "userLogin"))
                && (TextUtils.isEmpty(params.getUserId()) &&
                TextUtils.isEmpty(Q1Utils.getUserId()))) {
            //上报事件缺失必要的参数

            sendRemote(new EventParams.Builder()
                    .action("reportError")
                    .extra("msg=" + action + "缺失userId;")
                    .build());

        }

        // selectServer needs a positive server id in the params or in stored role info; otherwise
        // a missing-serverId error is reported.
        if (equalsIgnoreCase(action,
                "selectServer") && params.getServerId() <= 0 && ReportSpUtils.serverId() <= 0) {
            //上报事件缺失必要的参数
            sendRemote(new EventParams.Builder()
                    .action("reportError")
                    .extra("msg=" + action + "缺失serverId;")
                    .build());
        }

        // For payBegin, up to three missing items are collected into one message. With only roleId
        // and orderNo missing, the message is "payBegin缺失roleId,orderId".
        if (equalsIgnoreCase(action, "payBegin")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            if (TextUtils.isEmpty(params.getUserId()) &&
                    TextUtils.isEmpty(Q1Utils.getUserId())) {

                spannableStringBuilder.append(action + "缺失");

                spannableStringBuilder.append("userId");
            }
            // The prefix "<action>缺失" is added only for the first missing item; later items are
            // joined with commas.
            if (TextUtils.isEmpty(params.getRoleId()) &&
                    TextUtils.isEmpty(ReportSpUtils.id())) {
                if (TextUtils.isEmpty(spannableStringBuilder)) {
                    spannableStringBuilder.append(action + "缺失");
                } else {
                    spannableStringBuilder.append(",");
                }
                spannableStringBuilder.append("roleId");

            }

            // The order number is checked only in the params, with no stored fallback, and it is
            // named "orderId" in the message.
            if (TextUtils.isEmpty(params.getOrderNo())) {
                if (TextUtils.isEmpty(spannableStringBuilder)) {
                    spannableStringBuilder.append(action + "缺失");
                } else {
                    spannableStringBuilder.append(",");
                }
                spannableStringBuilder.append("orderId");

            }


            // At most one error event is sent per payBegin, however many items are missing.
            if (!TextUtils.isEmpty(spannableStringBuilder)) {
                //上报事件缺失必要的参数
                sendRemote(new EventParams.Builder()
                        .action("reportError")
                        .extra("msg=" + spannableStringBuilder + ";")
                        .build());
            }
        }

        // Role-bound actions need a user id and a role id, each with a stored fallback, and are
        // reported the same way as payBegin, without the order check.
        if (equalsIgnoreCase(action,
                "create")
                || equalsIgnoreCase(action,
                "login") || equalsIgnoreCase(action,
                "loginError")
                || equalsIgnoreCase(action,
                "logout") || equalsIgnoreCase(action,
                "offline")
                || equalsIgnoreCase(action,
                "upgrade") || equalsIgnoreCase(action,
                "payEnd")
                || equalsIgnoreCase(action,
                "payError") || equalsIgnoreCase(action,
                "payCancel")
                || equalsIgnoreCase(action,
                "selectActor")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            if (TextUtils.isEmpty(params.getUserId()) &&
                    TextUtils.isEmpty(Q1Utils.getUserId())) {

                spannableStringBuilder.append(action + "缺失");

                spannableStringBuilder.append("userId");
            }
            if (TextUtils.isEmpty(params.getRoleId()) &&
                    TextUtils.isEmpty(ReportSpUtils.id())) {
                if (TextUtils.isEmpty(spannableStringBuilder)) {
                    spannableStringBuilder.append(action + "缺失");
                } else {
                    spannableStringBuilder.append(",");
                }
                spannableStringBuilder.append("roleId");

            }

            if (!TextUtils.isEmpty(spannableStringBuilder)) {
                //上报事件缺失必要的参数
                sendRemote(new EventParams.Builder()
                        .action("reportError")
                        .extra("msg=" + spannableStringBuilder + ";")
                        .build());
            }
        }

        // fromGame=1 is added unless the action is in this exact-match list of SDK account,
        // payment, third-party and internal actions.
        String fromgame = "";

        if (!isSameString(params.getAction(), "sdkLogin") && !isSameString(params.getAction(), "sdkLoginError") && !isSameString(params.getAction(), "simulatorLoginError")
                && !isSameString(params.getAction(), "payBegin") && !isSameString(params.getAction(), "payEnd")
                && !isSameString(params.getAction(), "onlineTime") && !isSameString(params.getAction(), "payCancel")
                && !isSameString(params.getAction(), "payError") && !isSameString(params.getAction(), "sdkRegister")
                && !isSameString(params.getAction(), "realNameBegin") && !isSameString(params.getAction(),
                ActionConstants.Q1_THIRD_REGISTER)
                && !isSameString(params.getAction(), "httpError")
                && !isSameString(params.getAction(), ActionConstants.Q1_THIRD_LOGIN) && !isSameString(params.getAction(), ActionConstants.Q1_THIRD_CREATE_ROLE) && !isSameString(params.getAction(), ActionConstants.Q1_THIRD_LEVEL_UP) && !isSameString(params
                .getAction(), ActionConstants.Q1_THIRD_PURCHASE) && !isSameString(params.getAction(), ActionConstants.Q1_THIRD_USER_UNIQUE_ID)
                && !isSameString(params.getAction(), "reportError")
                && !isSameString(params.getAction(), "appletLogin")) {
            fromgame = "fromGame=1;";

        }

        // ExtInfo text order: fromGame, then third-party fields, then the caller's extra.
        StringBuilder adinfo_sb = new StringBuilder();

        Q1LogUtils.d("trackStartEvent fromGame:" + fromgame);

        if (!TextUtils.isEmpty(fromgame)) {
            adinfo_sb.append(fromgame);
        }

        Q1LogUtils.d("trackStartEvent adinfo:" + maskSecret(adinfo.toString()));

        // adinfo either ends in ";" or is empty, so the extra appended next starts a new pair.
        if (!TextUtils.isEmpty(adinfo)) {
            adinfo_sb.append(adinfo);
        }
        // A non-empty extra gets a trailing ";" if it lacks one, for example "a=1" becomes "a=1;".
        // That keeps the pairs split correctly if more text is ever appended.
        if (!TextUtils.isEmpty(params.getExtra())) {
            String ext = params.getExtra().substring(params.getExtra().length() - 1);
            if (!TextUtils.isEmpty(ext) && !ext.equals(";")) {
                Q1LogUtils.d("trackStartEvent ext:" + ext);
                adinfo_sb.append(params.getExtra() + ";");
            } else {
                adinfo_sb.append(params.getExtra());
            }
        }
        Q1LogUtils.d("trackStartEvent action:" + params.getAction() + ",rep:" + params.getExtra());

        // ExtInfo is added before Sign here, but loginSign does not read it, so the digest does
        // not depend on the order.
        putExtInfo(allParams, adinfo_sb.toString());
        allParams.put("Sign", loginSign(allParams));
        sendToEndpoint(ApiUrls.ApiEndpoint.LOG_LOGIN, allParams);

    }

    /**
     * Queues the signed map for the endpoint's full URL. The only filter is that nothing is sent
     * when the host domain is empty and the environment is 0.
     */
    private void sendToEndpoint(ApiUrls.ApiEndpoint endpoint, Map<String, Object> allParams) {
        String domain = ServiceLocator.getConfigService().getHostDomain();
        Q1LogUtils.d("reportAppData domain:" + domain);

        SdkConfig sdkConfig = Q1Sdk.getInstance().getConfig();
        // With no SdkConfig loaded, the environment check is skipped and the report is queued even
        // without a domain.
        if (sdkConfig != null) {
            if (TextUtils.isEmpty(domain) && sdkConfig.getEnvironment() == 0) {
                return; // environment 为 0 且没有配置域名时不上报
            }
        }

        String url = ApiUrls.getFullUrl(endpoint);

        // Sending is left to RequestQueue; this method returns before the request runs and sees no
        // result.
        RequestQueue.getInstance().enqueue(new ReportTask(url, allParams));
    }

    /**
     * Adds an ExtInfo that holds only the fixed device and SDK fields, with no caller pairs.
     */
    private void putDefaultExtInfo(Map<String, Object> allParams) {
        putExtInfo(allParams, null);
    }

    /**
     * Parses "k=v;k=v" extras into a JSON object, adds fixed device and SDK fields, and stores the
     * AES-encrypted JSON text under "ExtInfo". Nothing is added when there is no Application or
     * when a JSONException occurs.
     */
    private void putExtInfo(Map<String, Object> allParams, String extras) {
        // Without an Application no ExtInfo is added, but the caller still signs and sends the
        // map.
        if (Q1Sdk.getInstance().getApplication() == null) {
            return;
        }
        JSONObject extInfoJson = new JSONObject();

        try {

            // A pair is kept only if splitting on "=" gives exactly two parts. "a=1" is kept; "a="
            // and "a=b=c" are dropped; "=v" is kept with an empty key.
            if (!TextUtils.isEmpty(extras)) {
                String[] paramsArray = extras.split(";");
                for (String param : paramsArray) {
                    if (param != null) {
                        String[] keyValue = param.split("=");
                        if (keyValue.length == 2) {
                            String key = keyValue[0];
                            String value = keyValue[1];
                            if (key != null && value != null) {
                                extInfoJson.put(key, value);
                            }
                        }
                    }
                }
            }

            // The fixed fields are written after the parsed pairs, so an extra named "userId",
            // "sdkver" and so on is replaced by the SDK's own value.
            extInfoJson.put("isSimulator", Q1Utils.isSimulator());
            extInfoJson.put("sdkver", Q1Utils.getVersion());
            extInfoJson.put("packageName", Q1Utils.getPackName());
            extInfoJson.put("_androidid", AesCipher.encryptWithKey(Q1Utils.androidId(),
                    AesCipher.getPidKey()));
            extInfoJson.put("userId", Q1Utils.getUserId());
            extInfoJson.put("sdkType", "main");
            extInfoJson.put("ConnType", Q1Utils.connectionType());

            // The host URL, game name and SDK levels are added only when a check id is stored.
            if (!TextUtils.isEmpty(Q1SpUtils.getCheckId())) {
                extInfoJson.put("checkid", Q1SpUtils.getCheckId());
                extInfoJson.put("hostUrl", Q1MetaUtils.hostProUrl());
                extInfoJson.put("gameName", Q1Utils.getApplicationName());
                Application app = Q1Sdk.getInstance().getApplication();
                if (app != null) {
                    // ApplicationInfo.minSdkVersion exists only from API 24, so older devices
                    // report just targetSdkVersion.
                    if (Build.VERSION.SDK_INT >= 24) {
                        extInfoJson.put("minSdkVersion", app.getApplicationInfo().minSdkVersion);
                    }

                    extInfoJson.put("targetSdkVersion", app.getApplicationInfo().targetSdkVersion);
                }
            }

            String extInfoText = extInfoJson.toString();
            // 日志中不输出 appSecret
            String logStr = extInfoText;
            // The debug log prints a copy with the secret replaced by "***"; the encrypted ExtInfo
            // below keeps the real value.
            if (extInfoJson.has(ActionConstants.Q1_THIRD_APP_SECRET)) {
                JSONObject logJson = new JSONObject(extInfoText);
                logJson.put(ActionConstants.Q1_THIRD_APP_SECRET, "***");
                logStr = logJson.toString();
            }
            Q1LogUtils.d("repParams:" + allParams + "\n,startExtras:" + logStr);

            // The full JSON, secret included, is encrypted with the pid key before it goes into
            // the request map.
            allParams.put("ExtInfo", AesCipher.encryptWithKey(extInfoText, AesCipher.getPidKey()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报 start 的参数
     */
    private Map<String, Object> buildCommonParams() {
        // Common start fields: app and device identity, timestamp, location and connection type.
        // oaid, IMEI and Android id are encrypted with the pid key, and ActorID comes from the
        // stored role.
        Map<String, Object> start = new HashMap<>();

        start.put("APPID", Q1Utils.getAppId());
        start.put("OS", "Android");
        start.put("MOD", Q1Utils.getModel());
        start.put("VER", Build.VERSION.RELEASE);
        start.put("UUID", Q1Utils.uuid());
        start.put("OLD_UUID", Q1Utils.oldUuid());
        start.put("RADID", Q1Utils.radid());
        start.put("RSID", Q1Utils.rsid());
        start.put("PID", Q1Utils.getPid());
        start.put("StartTime", TimeUtils.getNowTimeStamp());
        start.put("MAC", Q1Utils.getLocalMac());
        start.put("Location", Q1Utils.location());

        start.put("ConnType", Q1Utils.connectionType());
        // These three ids are encrypted before sending, while UUID, RADID, RSID and MAC go in as
        // returned by Q1Utils.
        start.put("oaid", AesCipher.encryptWithKey(Q1Utils.getOaid(), AesCipher.getPidKey()));
        start.put("imei1", AesCipher.encryptWithKey(Q1Utils.imei(), AesCipher.getPidKey()));
        start.put("android_id", AesCipher.encryptWithKey(Q1Utils.androidId(), AesCipher.getPidKey()));
        // The stored role id is read at send time, so after logout or offline clears role info
        // later events take what ReportSpUtils.id() then returns.
        start.put("ActorID", ReportSpUtils.id());

        return start;
    }


    /**
     * 上报 role 的参数
     */
    private Map<String, Object> buildRoleParams(int serverId,
                                                String serverName,
                                                String roleId,
                                                String roleName,
                                                int roleLevel,
                                                String userId,
                                                String action,
                                                String extras) {
        // Role fields prefer the caller's values and fall back to stored role info or the SDK user
        // id. For example, serverId 0 takes ReportSpUtils.serverId(), and an empty roleName takes
        // ReportSpUtils.name().
        Map<String, Object> role = new HashMap<>();
        role.put("APPID", Q1Utils.getAppId());
        role.put("OS", "Android");
        role.put("MOD", Q1Utils.getModel());
        role.put("VER", Build.VERSION.RELEASE);
        // Zero and negative ids or levels count as missing; only positive values from the caller
        // are used.
        role.put("ServerID", serverId > 0 ? serverId : ReportSpUtils.serverId());
        role.put("ActorID", TextUtils.isEmpty(roleId) ? ReportSpUtils.id() : roleId);
        role.put("ActorName", TextUtils.isEmpty(roleName) ? ReportSpUtils.name() : roleName);
        role.put("ActorLevel", roleLevel > 0 ? roleLevel : ReportSpUtils.level());
        role.put("User", TextUtils.isEmpty(userId) ? Q1Utils.getUserId() : userId);

        role.put("PID", Q1Utils.getPid());
        role.put("MAC", Q1Utils.getLocalMac());
        role.put("UUID", Q1Utils.uuid());
        role.put("OLD_UUID", Q1Utils.oldUuid());
        role.put("RADID", Q1Utils.radid());
        role.put("RSID", Q1Utils.rsid());
        role.put("LoginTime", TimeUtils.getNowTimeStamp());
        role.put("Action", action);

        return role;
    }

    /**
     * Parses extras into a map with the same pair rules as putExtInfo. It returns null, not an
     * empty map, when there is no Application, and an empty map for empty extras.
     */
    private Map<String, Object> parseExtras(String extras) {
        if (Q1Sdk.getInstance().getApplication() == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();

        try {
            if (!TextUtils.isEmpty(extras)) {
                String[] paramsArray = extras.split(";");
                for (String param : paramsArray) {
                    if (param != null) {
                        String[] keyValue = param.split("=");
                        if (keyValue.length == 2) {
                            String key = keyValue[0];
                            String value = keyValue[1];
                            if (key != null && value != null) {
                                map.put(key, value);
                            }
                        }
                    }
                }
            }

        } catch (Exception ee) {
            ee.printStackTrace();
        }

        return map;
    }

    /**
     * Sends a role-shaped log tagged TypeName=SdkDataLog, with no side effects, validation,
     * fromGame flag or third-party fields. The extra is passed to putExtInfo as is.
     */
    @Override
    public void sendBackup(EventParams params) {
        Map<String, Object> allParams = buildRoleParams(
                params.getServerId(),
                params.getServerName(),
                params.getRoleId(),
                params.getRoleName(),
                params.getRoleLevel(),
                params.getUserId(),
                params.getAction(),
                params.getExtra()
        );

        allParams.put("TypeName", "SdkDataLog");

        // The extra is passed without the trailing ";" normalization done in sendRemote;
        // putExtInfo's split works either way.
        putExtInfo(allParams, params.getExtra());
        allParams.put("Sign", loginSign(allParams));
        sendToEndpoint(ApiUrls.ApiEndpoint.LOG_LOGIN, allParams);
    }

}
