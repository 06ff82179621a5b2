/*
 * Builds, signs and sends the SDK's HTTP requests for configuration, login and registration,
 * captchas, account binding and retrieval, payment orders, coupons, red packets and image uploads,
 * and hands each result to a callback from the caller. Most calls start from buildBaseParams and
 * sign the sorted parameters, plus any JSON body, with signWithBody. They then either pass the
 * parameters to a GET helper, or fold them into the URL with buildUrl for a POST or PATCH whose
 * body goes out as JSON. A static headers map is shared by every call: setBearerToken,
 * applySimulatorFlags and the login-type methods write entries into it, and each helper that sends
 * headers transmits whatever it holds at that moment. Coupon, order, upload and image-status calls
 * skip this pipeline and sign in their own way or not at all.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.callback.UploadCallback;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.HttpUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.BindingEntity;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.CouponBalanceResponse;
import com.q1.sdk.entity.CouponListEntity;
import com.q1.sdk.entity.GameUserInfo;
import com.q1.sdk.entity.ImageStatusEntity;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.OrderEntity;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.entity.Response;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.entity.TextListEntity;
import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.VipEntity;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.entity.redpacket.WalletRecordEntity;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.network.ApiUrls;
import com.q1.sdk.network.RequestCallback;
import com.q1.sdk.payment.PayTypes;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.utils.TimeUtils;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Request methods take two shapes. GET calls pass the signed parameter map to HttpUtils beside a
 * bare endpoint URL. POST and PATCH calls put the signed parameters into the URL with buildUrl and
 * send a separate body map as JSON, so the same signature covers both the query and the body.
 */
public class ApiClient {

    /**
     * DEBUG_ON is a constant true, so whenever fetchAppSettings adds isInternalTest the value sent
     * is 1.
     */
    private static final boolean DEBUG_ON = true;
    private static final boolean DEBUG_OFF = false;

    // Shared request headers: authorization, version and simulator flags
    private static final Map<String, Object> headers = new HashMap<>();
    // Value handed to every request callback builder
    private static String appKey = "";

    /**
     * Set the value handed to every request callback builder.
     */
    public static void setAppKey(String key) {
        // The key is stored unchanged and read by buildCallback each time a callback is built, so
        // only requests made after this call see the new value; earlier ones carry the empty
        // string.
        appKey = key;
    }

    /**
     * Build signed parameters that include a JSON-serialized "body" field.
     * The body is not URL-encoded in the signature source; the params (including the sign) are URL-encoded.
     *
     * @param params base query parameters (will receive "sign" field)
     * @param body   request body (gson will serialize, will not be encoded by URLEncoder), may be null
     * @return the sign string
     */
    private static String signWithBody(Map<String, Object> params, Map<String, Object> body) {
        // String.compareTo is case-sensitive, so an uppercase key would sort before every
        // lowercase one; the keys from buildBaseParams are all lowercase.
        Map<String, Object> sorted = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        // Copying into a separate sorted map lets the signature source include a "body" entry
        // without that entry ever being added to the query map that buildUrl later turns into the
        // URL.
        sorted.putAll(params);
        // A null or empty body adds no "body" entry, so GET callers passing null sign only their
        // query params. Example: base keys plus body {account, password} sort as appid, body,
        // clienttype, encryptflag, pid, timestamp, uuid, with body holding the Gson JSON of the
        // map.
        if (body != null && body.size() > 0) {
            sorted.put("body", GsonUtils.toJson(body));
        }
        // The HMAC-SHA256 is computed over the raw, not yet URL-encoded values, keyed by
        // Q1MetaUtils.appKey(); the server has to rebuild the same sorted string from decoded
        // values to match it.
        String sign = DigestUtils2.hmacSha256(StringUtil.convertMap2String(sorted), Q1MetaUtils.appKey());
        // The sign is added only after hashing, so it never takes part in its own source.
        // encodeValues then URL-encodes every value including the sign, and buildUrl places them
        // in the URL without encoding again.
        params.put("sign", sign);
        encodeValues(params);
        return sign;
    }

    /**
     * Sign params sorted case-insensitively; the key, if given, is appended to the
     * signature source before it is lower-cased.
     *
     * @param params query parameters (will receive "sign" field)
     * @param key    secondary key appended to signature source (may be null)
     */
    public static void signLowerCase(Map<String, Object> params, String key) {
        // Keys are compared case-insensitively, so two keys differing only in case count as one
        // TreeMap key: the later value replaces the earlier one under the first spelling. Example
        // from fetchCouponList: actorid, amount, gameId, payType, pId, time, useCond, userId.
        Map<String, Object> sorted = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.toLowerCase().compareTo(o2.toLowerCase());
            }
        });
        sorted.putAll(params);
        String signString = StringUtil.convertMap2String(sorted);
        // The key is appended after the sorted pairs, for example "&key=" plus the coupon key from
        // the coupon callers. It takes part in the hash but is never added to params and is never
        // sent.
        if (key != null && !key.isEmpty()) {
            signString = signString + key;
        }
        // The whole source, values included, is lower-cased before MD5, so "ABC" and "abc" sign
        // alike. Unlike the HMAC helpers, the params are not URL-encoded afterwards, and only the
        // TreeMap copy is sorted; the caller's map keeps its own order.
        String sign = DigestUtils2.md5(signString.toLowerCase());
        params.put("sign", sign);
    }

    /**
     * Build signed parameters that include a JSON-serialized "body" field.
     * Body is URL-encoded in the signature, params values are URL-encoded.
     *
     * @param params base query parameters (will receive "sign" field)
     * @param body   request body
     * @return the sign string
     */
    private static String signWithEncodedBody(Map<String, Object> params, Map<String, Object> body) {
        Map<String, Object> sorted = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        sorted.putAll(params);
        if (body != null && body.size() > 0) {
            // This is the one difference from signWithBody: the JSON body is URL-encoded before it
            // enters the signature source, while the body sent on the wire stays plain JSON.
            // verifyRealName is the only caller.
            sorted.put("body", URLEncoder.encode(GsonUtils.toJson(body)));
        }
        String sign = DigestUtils2.hmacSha256(StringUtil.convertMap2String(sorted), Q1MetaUtils.appKey());
        params.put("sign", sign);
        encodeValues(params);
        return sign;
    }

    /**
     * URL-encode all values in the params map.
     */
    private static void encodeValues(Map<String, Object> params) {
        try {
            // Putting to an existing key replaces the value without changing the map's structure,
            // so the iteration keeps going. A null value throws on toString; the catch below stops
            // the loop and leaves later entries unencoded.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                params.put(entry.getKey(), URLEncoder.encode(entry.getValue().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Build the common base params (pid, appid, uuid, clienttype, timestamp, encryptflag).
     * Returns a sorted TreeMap.
     */
    private static Map<String, Object> buildBaseParams() {
        // The map is returned as a TreeMap so that the query string built later and the signature
        // source both list keys in the same sorted order.
        Map<String, Object> params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        params.put("pid", Q1MetaUtils.pid());
        params.put("appid", Q1MetaUtils.appId());
        params.put("uuid", ServiceLocator.getDeviceManager().getUuid());
        params.put("clienttype", CommConstants.CLIENT_TYPE);
        // The timestamp is read when the map is built, so each request signs a fresh value, and
        // two maps built in one call can each hold their own reading.
        params.put("timestamp", TimeUtils.getNowTimeStamp());
        // phoneLogin overwrites this default with its own encryptFlag before signing, so the
        // caller's value is both signed and sent.
        params.put("encryptflag", CommConstants.FLAG_ENCRYPT_AES);
        return params;
    }

    /**
     * Build URL: endpoint URL + "?" + query string.
     */
    private static String buildUrl(ApiUrls.ApiEndpoint path, Map<String, Object> params) {
        // A "?" is always appended, even for an empty map. The params are expected to be signed
        // and encoded already, because the query text comes straight from
        // StringUtil.convertMap2String.
        String url = ApiUrls.getFullUrl(path) + "?";
        url += StringUtil.convertMap2String(params);
        return url;
    }

    /**
     * Set the Authorization bearer token.
     */
    public static void setBearerToken(String token) {
        // The token stays in the shared headers, so every later patchJson, postJson or
        // getWithHeaders call carries it until it is replaced; nothing here removes the
        // Authorization entry.
        headers.put("Authorization", "Bearer " + token);
    }

    /**
     * Set or clear the simulator login/registration flags in the request headers.
     */
    public static void applySimulatorFlags() {
        // Both flags are read fresh on each call. A flag that is on puts a header with value 0; a
        // flag that is off removes the header, so a value from an earlier call never lingers.
        boolean isSimLogin = Q1Sdk.getInstance().isSimulatorLogin();
        if (isSimLogin) {
            headers.put("simulatorLogin", 0);
            Q1LogUtils.d("http 不允许登录" + headers.keySet());
        } else {
            headers.remove("simulatorLogin");
        }
        boolean isSimRegister = Q1Sdk.getInstance().isSimulatorRegister();
        if (isSimRegister) {
            headers.put("simulatorRegister", 0);
            Q1LogUtils.d("http 不允许注册" + headers.keySet());
        } else {
            headers.remove("simulatorRegister");
        }
    }

    // ==================== Configuration ====================

    /**
     * Fetch application settings (AppSetting).
     */
    public static void fetchAppSettings(final InnerCallback<ConfigEntity> callback) {
        Map<String, Object> params = buildBaseParams();
        // isInternalTest is only added when the debug preference is set, and it is added before
        // signing, so the signature covers it.
        if (SpUtils.getBoolean(SpConstants.SP_DEBUG)) {
            params.put("isInternalTest", DEBUG_ON ? 1 : 0);
        }
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.GET_APPSETTING);
        signWithBody(params, null);
        getRequest(url, false, params, callback);
    }

    /**
     * Fetch VIP settings (AppSetting/VIP).
     */
    public static void fetchVipSettings(final InnerCallback<VipEntity.ResultBean> callback) {
        UserInfo user = ServiceLocator.getUserManager().getUserInfo();
        // A missing user maps to "", so both a null user and an empty id fall into the same
        // early-exit check below.
        String uniqueId = user != null ? user.getUserId() : "";
        if (TextUtils.isEmpty(uniqueId)) {
            Q1LogUtils.d("get vip info userId is null:" + uniqueId);
            // Returning here never calls the callback, so a caller waiting on it gets neither
            // success nor failure.
            return;
        }
        Q1LogUtils.d("get user vip:" + uniqueId);
        Map<String, Object> params = buildBaseParams();
        // The Boolean is put as an object; encodeValues turns it into the text "true" or "false",
        // and the signature uses the same text through convertMap2String.
        params.put("isemulator", Q1Sdk.getInstance().isSimulator());
        params.put("channeluserid", uniqueId);
        params.put("version", Q1Utils.getVersion());
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.GET_VIP_APPSETTING);
        signWithBody(params, null);
        getRequest(url, false, params, callback);
    }

    /**
     * Fetch server time.
     */
    public static void fetchServerTime(final InnerCallback<Long> callback) {
        Map<String, Object> params = buildBaseParams();
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.GET_TIME);
        signWithBody(params, null);
        getRequest(url, false, params, callback);
    }

    // ==================== User Identity ====================

    /**
     * Verify real name and identity number.
     */
    public static void verifyRealName(String realName, String identityNumber,
            final InnerCallback<String> callback) {
        // LinkedTreeMap keeps insertion order, so the JSON serializes realname before
        // identitynumber both in the signature source and in the body sent.
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("realname", realName);
        body.put("identitynumber", identityNumber);

        Map<String, Object> params = buildBaseParams();
        // Signing has to come before buildUrl, because buildUrl reads the sign and the encoded
        // values that signWithEncodedBody writes back into params.
        signWithEncodedBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.REAL_NAME, params);
        patchJson(url, true, body, callback);
    }

    // ==================== Authentication ====================

    /**
     * Guest (anonymous) login.
     */
    public static void guestLogin(final InnerCallback<LoginEntity> callback) {
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, null);
        String url = buildUrl(ApiUrls.ApiEndpoint.GUEST_LOGIN, params);
        // The version header is written into the shared map before the request and stays there, so
        // later header-carrying requests also send it.
        headers.put("idCardLockedVersion", Q1Utils.getVersion());
        applySimulatorFlags();
        // Guest login has no body: the signature covers only the base params, and the POST sends a
        // null JSON body.
        postJson(url, false, null, callback);
    }

    /**
     * Account/password login.
     */
    public static void accountLogin(String account, String password,
            final InnerCallback<LoginEntity> callback) {
        Map<String, Object> params = buildBaseParams();
        // isencrypt is added before signing so that it appears in both the signature source and
        // the query string.
        params.put("isencrypt", 1);
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", password);
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.ACCOUNT_LOGIN, params);
        headers.put("idCardLockedVersion", Q1Utils.getVersion());
        applySimulatorFlags();
        postJson(url, true, body, callback);
    }

    /**
     * Account registration.
     */
    public static void accountRegister(String account, String password, boolean isbind,
            final InnerCallback<LoginEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", password);
        // The boolean isbind is serialized by Gson as a JSON true or false, in the signed body
        // string and in the sent body alike.
        body.put("isbind", isbind);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.ACCOUNT_REGISTER, params);
        headers.put("idCardLockedVersion", Q1Utils.getVersion());
        applySimulatorFlags();
        postJson(url, true, body, callback);
    }

    /**
     * Fast quick registration (快速注册).
     */
    public static void regLogin(String account, String password,
            final InnerCallback<LoginEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", password);
        Map<String, Object> params = buildBaseParams();
        params.put("isencrypt", 1);
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.REG_LOGIN, params);
        headers.put("idCardLockedVersion", Q1Utils.getVersion());
        applySimulatorFlags();
        postJson(url, true, body, callback);
    }

    // ==================== Captcha ====================

    /**
     * Request a captcha via mobile number.
     */
    public static void requestCaptcha(String mobile, int captchatype,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", mobile);
        body.put("captchatype", captchatype);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.REQUEST_CAPTCHA, params);
        // Types 1 and 4 are sent without the shared headers
        if (captchatype == 1 || captchatype == 4) {
            postJsonWithoutHeaders(url, true, body, callback);
        } else {
            // Every other captcha type goes through postJson, which attaches the shared headers
            // (bearer token, version and simulator flags) left by earlier calls.
            postJson(url, true, body, callback);
        }
    }

    /**
     * Send a captcha via account instead of mobile.
     */
    public static void sendCaptcha(String account, int captchatype,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("captchatype", captchatype);
        Map<String, Object> params = buildBaseParams();
        params.put("isencrypt", 1);
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.SEND_CAPTCHA, params);
        // Unlike requestCaptcha, this always uses the header-less helper, whatever the captcha
        // type.
        postJsonWithoutHeaders(url, true, body, callback);
    }

    /**
     * Check a mobile number together with a token.
     */
    public static void checkMobile(String token, String mobile,
            final InnerCallback<Integer> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("token", token);
        body.put("mobile", mobile);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.CHECK_MOBILE, params);
        // No loading indicator is requested, and no shared headers are sent.
        postJsonWithoutHeaders(url, false, body, callback);
    }

    /**
     * Check whether an account already exists.
     */
    public static void checkAccountExists(String account,
            final InnerCallback<Boolean> callback) {
        Map<String, Object> params = buildBaseParams();
        params.put("account", account);
        params.put("isencrypt", 1);
        // For this GET the account travels as a query parameter, marked with isencrypt, and is
        // signed with the base params instead of a body.
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.ACCOUNT_EXIST);
        signWithBody(params, null);
        getRequest(url, false, params, callback);
    }

    // ==================== Menu & Navigation ====================

    /**
     * Fetch the user center menu.
     */
    public static void fetchUserCenterMenu(final InnerCallback<UserCenterMenuEntity> callback,
            boolean isShowLoading) {
        Map<String, Object> params = buildBaseParams();
        // getAdId is called twice, once for the error-level log and once for the parameter; both
        // read the config service at this moment.
        Q1LogUtils.e("广告ID:" + ServiceLocator.getConfigService().getAdId());
        params.put("id", ServiceLocator.getConfigService().getAdId());
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.HOST_MENU_URL);
        signWithBody(params, null);
        getRequest(url, isShowLoading, params, callback);
    }

    /**
     * Fetch a second-level menu page.
     *
     * @param enumCode enum code
     * @param body            optional extra body fields
     */
    public static void fetchSecondMenu(int enumCode, Map<String, Object> body,
            final InnerCallback<TextListEntity> callback) {
        Map<String, Object> params = buildBaseParams();
        Map<String, Object> jsonBody = new LinkedTreeMap<>();
        params.put("enumcode", enumCode);
        params.put("id", ServiceLocator.getConfigService().getAdId());
        // The caller's map is copied into a fresh LinkedTreeMap and is never altered. A null or
        // empty map leaves an empty JSON object, and signWithBody then signs no "body" entry.
        if (body != null && body.size() > 0) {
            jsonBody.putAll(body);
        }
        signWithBody(params, jsonBody);
        String url = buildUrl(ApiUrls.ApiEndpoint.MENU_SECOND_REQUEST, params);
        postJsonWithoutHeaders(url, false, jsonBody, callback);
    }

    // ==================== Orders & Payment ====================

    /**
     * Create a payment order.
     */
    public static void createOrder(String payType, int serverId, String roleId,
            String userId, String totalFee, String productId, String orderNo, String sign,
            String developerPayload, String notifyurl,
            final ResponseCallback<OrderEntity> callback) {

        // The default coupon arguments are -1L, "" and a null pay method; because the method is
        // null, createOrderWithCoupon adds none of the coupon fields.
        createOrderWithCoupon(payType, serverId, roleId, userId, totalFee, productId,
                orderNo, sign, developerPayload, notifyurl, -1L, "", null, callback);
    }

    /**
     * Create a payment order with optional coupon.
     */
    public static void createOrderWithCoupon(String payType, int serverId, String roleId,
            String userId, String totalFee, String productId, String orderNo, String sign,
            String developerPayload, String notifyurl,
            long couponId, String couponUseCond, PayTypes.PayMethod payMethodType,
            final ResponseCallback<OrderEntity> callback) {

        // This request uses a plain HashMap with no base params and no signWithBody; the only
        // signature sent is the OrderSign the caller supplies, and the mixed-case keys go out as
        // written.
        Map<String, Object> params = new HashMap<>();
        params.put("GameID", Q1MetaUtils.appId());
        params.put("PID", Q1MetaUtils.pid());
        params.put("uuid", Q1Utils.uuid());
        params.put("UserID", userId);
        params.put("PayNum", totalFee);

        // Only the weixin constant maps to "weixin"; the alipay constant, any other value and a
        // null payType all become "alipay". Calling equals on the constant means a null payType
        // falls into the else branch without throwing.
        if (CommConstants.PAY_WEIXIN.equals(payType)) {
            params.put("bankcode", "weixin");
        } else if (CommConstants.PAY_ALIPAY.equals(payType)) {
            params.put("bankcode", "alipay");
        } else {
            params.put("bankcode", "alipay");
        }
        params.put("actorid", roleId);
        params.put("jsoncallback", "json");
        params.put("OrderItem", productId);
        params.put("OrderNO", orderNo);
        params.put("OrderSign", sign);
        params.put("serverid", serverId);
        params.put("developerPayload", developerPayload);
        params.put("time", TimeUtils.getNowTimeStamp());

        if (!TextUtils.isEmpty(notifyurl)) {
            params.put("notifyurl", notifyurl);
        }

        // Whether coupon fields are sent depends only on payMethodType. For example, couponId 12
        // with a null method sends nothing, while a non-null method with couponId -1 sends
        // couponID -1.
        if (payMethodType != null) {
            params.put("couponID", couponId);
            params.put("deductionAmount", couponUseCond);
            params.put("deductionType", payMethodType.getValue());
        }

        // This goes straight to HttpUtils.get with the caller's ResponseCallback, so there is no
        // RequestCallback wrapping, no loading flag and no shared headers.
        HttpUtils.get(ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.ORDER), params, callback);
    }

    // ==================== Phone Login / Binding ====================

    /**
     * Phone number login.
     */
    public static void phoneLogin(String mobile, String captcha, boolean isbind,
            int encryptFlag, final InnerCallback<LoginEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        body.put("isbind", isbind);
        Map<String, Object> params = buildBaseParams();
        // This replaces the encryptflag default from buildBaseParams before signing, so the URL
        // and the signature both carry the caller's value.
        params.put("encryptflag", encryptFlag);
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.PHONE_LOGIN, params);
        postJson(url, true, body, callback);
    }

    /**
     * Check account binding status.
     */
    public static void checkBinding(String mobile, final InnerCallback<BindingEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        // The mobile argument is sent under the key "account".
        body.put("account", mobile);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.BINDING_CHECK, params);
        postJson(url, true, body, callback);
    }

    /**
     * Bind an account with a password.
     */
    public static void bindPassword(String account, String newPassword,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", newPassword);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.BIND_PWD, params);
        postJson(url, true, body, callback);
    }

    /**
     * Bind an account via captcha.
     */
    public static void bindCaptcha(String originalAccount, String captcha,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", originalAccount);
        body.put("captcha", captcha);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.BIND_CAPTCHA, params);
        postJson(url, true, body, callback);
    }

    // ==================== Token Refresh ====================

    /**
     * Refresh the access token.
     */
    public static void refreshTokens(final InnerCallback<LoginEntity> callback,
            boolean refresh) {
        UserSessionManager manager = ServiceLocator.getUserManager();
        Map<String, Object> body = new LinkedTreeMap<>();
        // Both tokens are read from the session manager at call time. When refresh is true, a
        // random UUID field makes every signed body unique, even for identical tokens.
        body.put("refreshtoken", manager.getRefreshToken());
        body.put("accesstoken", manager.getSession());
        if (refresh) {
            body.put("refresh", UUID.randomUUID().toString());
        }
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        // The headers are not part of the URL or the signature, so setting them before buildUrl
        // only has to happen ahead of postJson.
        headers.put("idCardLockedVersion", Q1Utils.getVersion());
        applySimulatorFlags();
        String url = buildUrl(ApiUrls.ApiEndpoint.REFRESH_TAKENS, params);
        // The refresh runs with no loading indicator, while the login calls show one.
        postJson(url, false, body, callback);
    }

    // ==================== Account Properties ====================

    /**
     * Set (bind) an account.
     */
    public static void setAccount(String account, String password, String captcha,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("captcha", captcha);
        body.put("password", password);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.SET_ACCOUNT, params);
        patchJson(url, true, body, callback);
    }

    /**
     * Find/retrieve password via captcha.
     */
    public static void findPassword(String account, String oldPassword, String captcha,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("password", oldPassword);
        body.put("captcha", captcha);
        Map<String, Object> params = buildBaseParams();
        params.put("isencrypt", 1);
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.FIND_PWD, params);
        patchJson(url, true, body, callback);
    }

    /**
     * Change password for a logged-in user.
     */
    public static void changePassword(String newPassword,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("password", newPassword);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.CHANGE_PWD, params);
        patchJson(url, true, body, callback);
    }

    /**
     * Bind phone number via captcha.
     */
    public static void bindMobile(String mobile, String captcha, boolean isbind,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        // The isbind argument is sent under the key isCustumerRegister, spelled exactly as the
        // body field expects.
        body.put("isCustumerRegister", isbind);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.BIND_MOBILE, params);
        patchJson(url, true, body, callback);
    }

    /**
     * Quick phone login (快速手机号登录).
     */
    public static void phoneQuickLogin(String token, boolean isbind,
            final InnerCallback<LoginEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("token", token);
        body.put("isbind", isbind);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.PHONE_QUICKLY_LOGIN, params);
        headers.put("idCardLockedVersion", Q1Utils.getVersion());
        applySimulatorFlags();
        postJson(url, true, body, callback);
    }

    /**
     * Validate captcha code.
     */
    public static void checkCaptchas(String account, String captcha, int captchatype,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("account", account);
        body.put("captcha", captcha);
        body.put("captchatype", captchatype);
        Map<String, Object> params = buildBaseParams();
        params.put("isencrypt", 1);
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.CHECK_CAPTCHAS, params);
        postJsonWithoutHeaders(url, true, body, callback);
    }

    /**
     * Fetch anti-addiction (防沉迷) settings.
     */
    public static void fetchAddiction(final InnerCallback<AddictionEntity> callback) {
        // The stored access token is read again and overwrites the Authorization header before the
        // request, so this call and every later header-carrying call use the stored token.
        setBearerToken(Q1SpUtils.getAccessToken());
        Map<String, Object> params = buildBaseParams();
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.ADDICATION);
        signWithBody(params, null);
        // The "version" header is separate from the idCardLockedVersion header written by the
        // login calls; both stay in the shared map once set.
        headers.put("version", Q1Utils.getVersion());
        applySimulatorFlags();

        // The preference defaults to false, so with no saved value isLogin is false and the
        // loading indicator is shown; a stored true suppresses it.
        boolean isLogin = SpUtils.getBoolean(SpConstants.SP_ADDICTION_IS_LOGIN, false);
        Q1LogUtils.d("getAddiction isLogin:" + isLogin);
        getWithHeaders(url, !isLogin, params, callback);
    }

    // ==================== Red Packet ====================

    /**
     * Check if a red packet exists for the given world.
     */
    public static void checkRedPacketExists(int worldId,
            final InnerCallback<String> callback) {
        // Unlike the other red packet reads, this one uses getRequest, so no bearer token or other
        // shared header is sent.
        Map<String, Object> params = buildBaseParams();
        params.put("worldid", worldId);
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.REDPACKET_ISEXIST);
        signWithBody(params, null);
        getRequest(url, false, params, callback);
    }

    /**
     * Fetch red packet main info.
     */
    public static void fetchRedPacketMain(String roleId, int worldId, boolean isShowLoading,
            final InnerCallback<RedPacketEntity> callback) {
        Map<String, Object> params = buildBaseParams();
        params.put("actorid", roleId);
        params.put("worldid", worldId);
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.REDPACKET_MAIN);
        signWithBody(params, null);
        // Sent with the shared headers, so the Authorization token set by fetchAddiction or
        // setBearerToken reaches this endpoint.
        getWithHeaders(url, isShowLoading, params, callback);
    }

    /**
     * Fetch red packet task details.
     */
    public static void getRedPacketMainTask(String roleId, int worldId, long redPacketId,
            int typeid, long deadlinetime,
            final InnerCallback<List<RedPacketTaskDetailEntity>> callback) {
        Map<String, Object> params = buildBaseParams();
        params.put("actorid", roleId);
        params.put("worldid", worldId);
        params.put("redpacketid", redPacketId);
        params.put("typeid", typeid);
        params.put("deadlinetime", deadlinetime);
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.REDPACKET_MAIN_TASK_DETAILS);
        signWithBody(params, null);
        getWithHeaders(url, false, params, callback);
    }

    /**
     * Fetch red packet withdrawal main.
     */
    public static void fetchWithdrawMain(long redPacketId, long actorid,
            final InnerCallback<WalletWayEntity> callback) {
        Map<String, Object> params = buildBaseParams();
        params.put("redpacketid", redPacketId);
        params.put("actorid", actorid);
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.REDPACKET_WITHDRAW_MAIN);
        signWithBody(params, null);
        // Here loading is always shown, while the record and template reads below always pass
        // false.
        getWithHeaders(url, true, params, callback);
    }

    /**
     * Fetch withdrawal records.
     */
    public static void fetchWithdrawRecords(String actorid, long redPacketId,
            final InnerCallback<List<WithdrawalRecordEntity>> callback) {
        Map<String, Object> params = buildBaseParams();
        // actorid is a String here and a long in fetchWithdrawMain; after encodeValues both become
        // the same query text.
        params.put("actorid", actorid);
        params.put("redpacketid", redPacketId);
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.REDPACKET_WITHDRAW_RECORD);
        signWithBody(params, null);
        getWithHeaders(url, false, params, callback);
    }

    /**
     * Fetch wallet records.
     */
    public static void fetchWalletRecords(String actorid, long redPacketId,
            final InnerCallback<List<WalletRecordEntity>> callback) {
        Map<String, Object> params = buildBaseParams();
        params.put("actorid", actorid);
        params.put("redpacketid", redPacketId);
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.REDPACKET_WALLET_RECORD);
        signWithBody(params, null);
        getWithHeaders(url, false, params, callback);
    }

    /**
     * Fetch withdrawal templates.
     */
    public static void fetchWithdrawTemplates(long redPacketId, int typeid,
            final InnerCallback<List<WithdrawTemplateEntity>> callback) {
        Map<String, Object> params = buildBaseParams();
        params.put("redpacketid", redPacketId);
        params.put("typeid", typeid);
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.REDPACKET_WITHDRAW_TEMPLATE);
        signWithBody(params, null);
        getWithHeaders(url, false, params, callback);
    }

    /**
     * Withdraw a red packet.
     */
    public static void withdrawRedPacketWithServer(String account, int typeid, int worldid,
            long redPacketId, int amount, int withdrawtype, final InnerCallback<Integer> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("redpacketid", redPacketId);
        body.put("amount", amount);
        body.put("withdrawtype", withdrawtype);
        body.put("typeid", typeid);
        Map<String, Object> params = buildBaseParams();
        // actorid and worldid go in the query, while the amount fields go in the JSON body; one
        // signature covers both parts through the body entry.
        params.put("actorid", account);
        params.put("worldid", worldid);
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.REDPACKET_WITHDRAW, params);
        postJson(url, false, body, callback);
    }

    /**
     * Receive wallet rewards.
     */
    public static void receiveWalletReward(long redPacketId, int typeid,
            Integer[] rewardsid, final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        // The Integer array is serialized by Gson as a JSON array, in the signed body string and
        // in the sent body alike.
        body.put("rewardidlist", rewardsid);
        body.put("redpacketid", redPacketId);
        body.put("typeid", typeid);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.REDPACKET_WALLET_RECEIVE, params);
        postJson(url, true, body, callback);
    }

    /**
     * Bind Alipay to red packet account.
     */
    public static void bindAlipay(String authCode, long redPacketId,
            final InnerCallback<String> callback) {
        // The auth code travels as a query parameter, so the POST has a null body and the
        // signature covers only the params.
        Map<String, Object> params = buildBaseParams();
        params.put("code", authCode);
        params.put("redpacketid", redPacketId);
        signWithBody(params, null);
        String url = buildUrl(ApiUrls.ApiEndpoint.REDPACKET_BIND_ALIPAY, params);
        postJson(url, true, null, callback);
    }

    /**
     * Bind WxChat to red packet account.
     */
    public static void bindWxChat(String code, long redPacketId,
            final InnerCallback<String> callback) {
        Map<String, Object> params = buildBaseParams();
        params.put("code", code);
        params.put("redpacketid", redPacketId);
        signWithBody(params, null);
        String url = buildUrl(ApiUrls.ApiEndpoint.REDPACKET_BIND_WXCHAT, params);
        postJson(url, true, null, callback);
    }

    // ==================== Account Recommend ====================

    /**
     * Fetch recommended accounts for registration.
     *
     * @param callback result entity
     */
    public static void fetchRecommendAccounts(
            final InnerCallback<RegAccountsEntity> callback) {
        Map<String, Object> params = buildBaseParams();
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.ACCOUNT_RECOMMEND);
        signWithBody(params, null);
        getWithHeaders(url, false, params, callback);
    }

    /**
     * Second entry point that fetches recommended accounts the same way.
     */
    public static void fetchRecommendAccountsAlt(
            final InnerCallback<RegAccountsEntity> callback) {
        Map<String, Object> params = buildBaseParams();
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.ACCOUNT_RECOMMEND);
        signWithBody(params, null);
        getWithHeaders(url, false, params, callback);
    }

    // ==================== Coupons ====================

    /**
     * Fetch the coupon list for a user.
     */
    public static void fetchCouponList(long userId, long actorId, int num, String succType,
            final InnerCallback<List<CouponListEntity>> callback) {
        // The coupon service signs differently: camelCase keys in a HashMap, with no base params,
        // signed by signLowerCase with the coupon key and sent without shared headers.
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.COUPONLIST);
        Map<String, Object> params = new HashMap<>();
        // If any parse throws, for example a timestamp outside int range, the catch logs it and
        // the request below still goes out with only the entries put before the failure and no
        // sign.
        try {
            params.put("gameId", Integer.parseInt(Q1MetaUtils.appId()));
            params.put("pId", Integer.parseInt(Q1MetaUtils.pid()));
            params.put("userId", userId);
            params.put("time", Integer.parseInt(TimeUtils.getNowTimeStamp()));
            params.put("actorid", actorId);
            params.put("amount", num);
            params.put("payType", succType);
            // useCond is always sent as "1"; it is not a parameter of this method.
            params.put("useCond", "1");
            // The "&key=" prefix makes the key follow the last sorted pair in the source;
            // signLowerCase lower-cases the key along with everything else before hashing.
            signLowerCase(params, "&key=" + Q1MetaUtils.couponKey());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            Q1LogUtils.e(error);
        }
        getRequest(url, false, params, callback);
    }

    /**
     * Fetch a coupon code.
     */
    public static void fetchCouponCode(String userId, String couponId,
            final ResponseCallback<Response<Object>> callback) {
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.GET_COUPON_CODE);
        // This request has no signature, base params or headers; the try block only wraps the two
        // puts.
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("userId", userId);
            params.put("codeKey", couponId);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            Q1LogUtils.e(error);
        }
        HttpUtils.get(url, params, callback);
    }

    /**
     * Fetch coupon balance.
     */
    public static void fetchCouponBalance(String userId, int amount,
            final InnerCallback<CouponBalanceResponse> callback) {
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.GET_COUPON_BALANCE);
        Map<String, Object> params = new HashMap<>();
        // These values stay strings, unlike the parsed ints in fetchCouponList; the signature text
        // is the same either way because signLowerCase converts every value to text.
        params.put("gameId", Q1MetaUtils.appId());
        params.put("pid", Q1MetaUtils.pid());
        params.put("userId", userId);
        params.put("amount", amount);
        params.put("time", TimeUtils.getNowTimeStamp());
        signLowerCase(params, "&key=" + Q1MetaUtils.couponKey());
        // The balance query shows the loading indicator and, like the coupon list, skips the
        // shared headers.
        getRequest(url, true, params, callback);
    }

    // ==================== WeChat Auth ====================

    /**
     * Fetch WeChat OAuth access token.
     */
    public static void fetchWeixinAccessToken(String wxAppId, String wxAppSecret, String code,
            final ResponseCallback<ThirdEntity> callback) {
        // A standard OAuth 2.0 authorization-code exchange against WeChat's public endpoint, sent
        // as query parameters with no signing and no headers.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
        Map<String, Object> params = new HashMap<>();
        params.put("appid", wxAppId);
        params.put("secret", wxAppSecret);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        HttpUtils.get(url, params, callback);
    }

    // ==================== Image Upload ====================

    /**
     * Upload a screenshot/image.
     */
    public static void uploadImage(String gameId, String channelUserId, String serverId,
            String account, String roleName, String path,
            final InnerCallback<UploadEntity> callback) {
        // Passing an empty imageId makes uploadImageWithId use the plain upload endpoint with no
        // imageId field.
        uploadImageWithId(gameId, channelUserId, serverId, account, roleName, "", path, callback);
    }

    /**
     * Upload an image with an optional image ID.
     */
    public static void uploadImageWithId(String gameId, String channelUserId,
            String serverId, String account, String roleName, String imageId,
            String path, final InnerCallback<UploadEntity> callback) {
        Map<String, Object> params = new HashMap<>();
        String key = Q1MetaUtils.uploadImageKey();
        // The pieces are joined without separators in this fixed order. roleName is still raw
        // here, so the signature covers the unencoded name while the body below carries the
        // encoded one.
        String source = gameId + serverId + account + roleName + channelUserId + key;
        String signature = DigestUtils2.sha256(source);
        params.put("sign", signature);

        try {
            // If encoding throws, the empty catch leaves the raw name in place and the upload
            // continues.
            roleName = URLEncoder.encode(roleName, "UTF-8");
        } catch (Exception e) {
        }

        // The body is not part of the signature, so a HashMap with no fixed order is enough here.
        Map<String, Object> body = new HashMap<>();
        body.put("gameId", gameId);
        body.put("worldId", serverId);
        body.put("actorId", account);
        body.put("actorName", roleName);
        body.put("channelId", channelUserId);
        Q1LogUtils.i("sign:" + signature);
        Q1LogUtils.i("path:" + path);

        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.UPLOAD_IMAGE);
        // A non-empty imageId both adds the field and switches to the by-id endpoint; the
        // signature source stays the same because imageId is not part of it.
        if (!TextUtils.isEmpty(imageId)) {
            body.put("imageId", imageId);
            url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.UPLOAD_IMAGE_BY_ID);
        }
        HttpUtils.upload(url, path, params, body, new UploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgressUpload(int position) {
            }

            @Override
            public void onSuccess(Object object) {
                // The result object is cast to UploadEntity, and its msg is passed to the callback
                // as the second argument.
                handleSuccess((UploadEntity) object);
            }

            public void handleSuccess(UploadEntity entity) {
                callback.onSuccess(entity, entity.getMsg());
            }

            @Override
            public void onFailure(int statusCode, Throwable e) {
                Q1LogUtils.e("onFailure:" + statusCode);
                // A null or empty exception message falls back to the localized upload-failure
                // string, so the callback always gets some text.
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = ResUtils.getString(R.string.q1_upload_image_fail);
                }
                callback.onFailure(statusCode, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Get the review status of an uploaded image.
     */
    public static void fetchImageReviewStatus(String imageId,
            final InnerCallback<ImageStatusEntity> callback) {
        Map<String, Object> params = new HashMap<>();
        String key = Q1MetaUtils.uploadImageKey();
        String timestamp = TimeUtils.getNowTimeStamp();
        // The same timestamp string is hashed here and sent below as time, so the signed value and
        // the sent value match.
        String source = timestamp + key;
        String signature = DigestUtils2.sha256(source);
        Q1LogUtils.i("signParams end:" + signature);
        params.put("sign", signature);
        Q1LogUtils.i("getImageReviewStatus" + imageId);
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("imageId", imageId);
        body.put("time", timestamp);
        // The imageId and time map is passed as the second argument and the sign map as the third.
        HttpUtils.get(ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.GET_IMAGE_REVIEW_STATUS),
                body, params, new DefaultResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                handleSuccess((ImageStatusEntity) object);
            }

            public void handleSuccess(ImageStatusEntity entity) {
                callback.onSuccess(entity, entity.getMsg());
            }

            @Override
            public void onFailure(int statusCode, Throwable e) {
                Q1LogUtils.e("onFailure:" + statusCode);
                // A null or empty message is replaced by the localized review-status failure
                // string before the callback.
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = ResUtils.getString(R.string.q1_review_status_fail);
                }
                callback.onFailure(statusCode, msg);
            }
        });
    }

    // ==================== Utilities ====================

    /**
     * Check if the app is debuggable (flag 2 is ApplicationInfo.FLAG_DEBUGGABLE).
     */
    private static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            // A clear FLAG_DEBUGGABLE bit yields the false default; any exception, such as from a
            // null context, is caught and also gives false.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? true : debuggable;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fetch user account info (session passed as URL param).
     */
    public static void fetchUserInfo() {
        // This call is unsigned and has no base params: only the session and the response type are
        // sent.
        Map<String, Object> params = new LinkedTreeMap<>();
        Q1LogUtils.d("get userInfo");
        // The session is read from the user manager at call time, so calling before login sends
        // whatever the manager holds then.
        params.put("session", ServiceLocator.getUserManager().getSession());
        params.put("rtype", "json");
        HttpUtils.get(ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.USERINFO),
                params, new DefaultResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleSuccess((GameUserInfo) object);
                    }

                    public void handleSuccess(GameUserInfo info) {
                        // The result is not used
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable e) {
                        // Failures are ignored
                    }
                });
    }

    /**
     * Verify old password (check by oldpassword).
     */
    public static void checkOldPassword(String oldPassword,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("oldpassword", oldPassword);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        // Like the other password calls, the old password goes in the signed JSON body and not in
        // the query.
        String url = buildUrl(ApiUrls.ApiEndpoint.CHECK_OLD_PWD, params);
        postJson(url, true, body, callback);
    }

    /**
     * Update password using old password verification.
     */
    public static void updateOldPassword(String oldPassword, String newPassword,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("oldpassword", oldPassword);
        body.put("password", newPassword);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.UPDATE_OLD_PWD, params);
        postJson(url, true, body, callback);
    }

    // ==================== Account Retrieval ====================

    /**
     * Start account retrieval for a mobile number.
     */
    public static void retrieveAccountForCaptcha(String mobile,
            final InnerCallback<Response> callback) {
        Map<String, Object> params = buildBaseParams();
        params.put("mobile", mobile);
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.RETRIEVE_ACCOUNT_FOR_CAPTCHA);
        signWithBody(params, null);
        // The mobile number travels in the signed query of a GET, with loading shown and no shared
        // headers.
        getRequest(url, true, params, callback);
    }

    /**
     * Clear cached network IP address.
     */
    public static void clearNetIp() {
        // The stored IP is emptied before getHostAddress(true) runs, so that call does not see the
        // previous cached value.
        SpUtils.putString(SpConstants.SP_NET_IP, "");
        Q1Utils.getHostAddress(true);
    }

    /**
     * Retrieve account list matching mobile + captcha.
     */
    public static void retrieveAccountList(String mobile, String captcha,
            int captchatype, final InnerCallback<List<RetrieveAccountEntity>> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        body.put("captchatype", captchatype);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.RETRIEVE_ACCOUNT_FOR_CAPTCHA_LIST, params);
        postJson(url, true, body, callback);
    }

    /**
     * Login via retrieved account (after captcha verification).
     */
    public static void retrieveAccountLogin(int userId, String username,
            String mobile, String captcha, int captchatype,
            final InnerCallback<LoginEntity> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        // The capitalized keys UserId and Account are sent as written, beside the lowercase
        // captcha fields.
        body.put("UserId", userId);
        body.put("Account", username);
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        body.put("captchatype", captchatype);
        Map<String, Object> params = buildBaseParams();
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.RETRIEVE_ACCOUNT_CHECK_CAPTCHA_LOGIN, params);
        // Like the other login calls, this writes the version header and refreshes the simulator
        // flags before posting.
        headers.put("idCardLockedVersion", Q1Utils.getVersion());
        applySimulatorFlags();
        postJson(url, true, body, callback);
    }

    /**
     * Reset password for a retrieved account.
     */
    public static void retrieveAccountPassword(int userId, String username,
            String mobile, String captcha, int captchatype, String newPassword,
            final InnerCallback<String> callback) {
        Map<String, Object> body = new LinkedTreeMap<>();
        body.put("UserId", userId);
        body.put("Account", username);
        body.put("mobile", mobile);
        body.put("captcha", captcha);
        body.put("captchatype", captchatype);
        body.put("password", newPassword);
        Map<String, Object> params = buildBaseParams();
        params.put("isencrypt", 1);
        signWithBody(params, body);
        String url = buildUrl(ApiUrls.ApiEndpoint.RETRIEVE_ACCOUNT_PWD, params);
        postJson(url, true, body, callback);
    }

    // ==================== Open Platform Login ====================

    /**
     * Open user login (第三方平台登录).
     */
    public static void openUserLogin(String openappid, int usertype, String token,
            String openid, final InnerCallback<LoginEntity> callback) {
        // Two separate base maps are built. This one gains the open-platform fields and the radid
        // and rsid values and becomes the JSON body; the second one stays plain and becomes the
        // signed query. The body therefore repeats the base fields.
        Map<String, Object> params = buildBaseParams();
        params.put("openappid", openappid);
        params.put("usertype", usertype);
        params.put("token", token);
        params.put("openid", openid);
        params.put("formadid", Q1Utils.radid());
        params.put("fromrsid", Q1Utils.rsid());
        Map<String, Object> body = buildBaseParams();
        // The argument roles are swapped compared with other calls: the plain base map is the one
        // that receives the sign and gets URL-encoded, and the extended map is signed as "body"
        // and sent unencoded as JSON.
        signWithBody(body, params);
        String url = buildUrl(ApiUrls.ApiEndpoint.OPEN_USER_LOGIN, body);
        postJson(url, true, params, callback);
    }

    /**
     * Retrieve account by ID card.
     */
    public static void retrieveAccountByIdCard(String idCard,
            final InnerCallback<List<RetrieveAccountEntity>> callback) {
        Map<String, Object> params = buildBaseParams();
        params.put("identitynumber", idCard);
        String url = ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.RETRIEVE_ACCOUNT_ID_CARD_ACCOUNTLIST);
        signWithBody(params, null);
        // The identity number travels in the signed query of a GET that shows loading and sends
        // the shared headers.
        getWithHeaders(url, true, params, callback);
    }

    /**
     * Build QR code URL (no network call).
     */
    public static String buildQrCodeUrl(String data) {
        // data is appended as-is with no encoding, so reserved characters in it change the query;
        // the rest is a fixed suffix of rendering options ending with an empty l.
        return ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.CREATE_CODE) + "?data=" + data
                + "&size=16&w=256&c=black&b=white&bw=4&bs=4&bc=orange&t=0&l=";
    }

    /**
     * Fetch order status by order number.
     */
    public static void fetchOrderStatus(String gameId, String orderNo,
            DefaultResponseCallback<Integer> callback) {
        // This request is unsigned and sends no shared headers; the caller's callback is passed
        // directly instead of being wrapped.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("orderNo", orderNo);
        HttpUtils.get(ApiUrls.getFullUrl(ApiUrls.ApiEndpoint.GET_ORDER_STATUS), params, callback);
    }

    // ==================== HTTP Helpers ====================

    public static <T> void patchJson(String url, boolean isShowLoading,
            Map<String, Object> params, final InnerCallback<T> callback) {
        // Despite the name, params is the JSON body here; the shared headers go with it, and the
        // same map is also handed to the callback builder.
        HttpUtils.patchJson(url, params, headers,
                buildCallback(url, isShowLoading, CommConstants.METHOD_PATCH, params, callback));
    }

    /**
     * Nothing from the shared headers map is attached, so the bearer token, version and simulator
     * flags are all left off.
     */
    public static <T> void postJsonWithoutHeaders(String url, boolean isShowLoading,
            Map<String, Object> jsonBody, final InnerCallback<T> callback) {
        HttpUtils.postJson(url, jsonBody,
                buildCallback(url, isShowLoading, CommConstants.METHOD_POST, jsonBody, callback));
    }

    public static <T> void postJson(String url, boolean isShowLoading,
            Map<String, Object> jsonBody, final InnerCallback<T> callback) {
        // This helper sends whatever the shared headers map holds at this moment, including values
        // left by earlier login or addiction calls.
        HttpUtils.postJson(url, jsonBody, headers,
                buildCallback(url, isShowLoading, CommConstants.METHOD_POST, jsonBody, callback));
    }

    public static <T> void getRequest(String url, boolean isShowLoading,
            Map<String, Object> jsonBody, final InnerCallback<T> callback) {
        // The signed map goes to HttpUtils as parameters, with no shared headers; callers pass a
        // bare endpoint URL, not one from buildUrl.
        HttpUtils.get(url, jsonBody,
                buildCallback(url, isShowLoading, CommConstants.METHOD_GET, jsonBody, callback));
    }

    public static <T> void getWithHeaders(String url, boolean isShowLoading,
            Map<String, Object> jsonBody, final InnerCallback<T> callback) {
        // Only header names are logged, not their values.
        Q1LogUtils.d("getJsonWithHeaders to url:" + url + ", mHeaders: " + headers.keySet());
        HttpUtils.get(url, jsonBody, headers,
                buildCallback(url, isShowLoading, CommConstants.METHOD_GET, jsonBody, callback));
    }

    /**
     * Build a RequestCallback with common parameters.
     */
    private static <T> ResponseCallback<Response<Object>> buildCallback(String url,
            boolean isShowLoading, String methodName, Map<String, Object> jsonBody,
            final InnerCallback<T> callback) {
        // Each request gets its own builder. appKey is read when the callback is built, and the
        // same map used for the request is handed over as params.
        return new RequestCallback.RequestCallbackBuilder<T>()
                .setUrl(url)
                .setShowLoading2(isShowLoading)
                .setMethod(methodName)
                .setCallback(callback)
                .setViewId(appKey)
                .setParams(jsonBody)
                .build();
    }
}
