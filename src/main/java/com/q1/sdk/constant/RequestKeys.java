/*
 * Defines the parameter names placed into request payloads: app id, signature, account and
 * password fields, tokens, payment and order fields, identity data, role and server ids, and
 * timestamps. Several names differ only in letter case, and a few constants share one string, so
 * the constant chosen decides the exact key that is sent.
 */
package com.q1.sdk.constant;

public class RequestKeys {

    public static final String APP_ID = "appid";
    public static final String JSON = "json";
    public static final String SIGN = "sign";
    public static final String CAPTCHATYPE = "captchatype";
    public static final String MOBILE = "mobile";
    public static final String ACCOUNT = "account";

    /**
     * PWD and REWARD_UPDATE_PASSWORD below both hold password, so either one yields the same key.
     */
    public static final String PWD = "password";
    public static final String CAPTCHA = "captcha";

    public static final String SESSION = "session";
    public static final String ISBIND = "isbind";

    public static final String VERSION = "version";
    public static final String ACCESSTOKEN = "accesstoken";
    public static final String REFRESHTOKEN = "refreshtoken";

    /**
     * PID, P_ID and PID_ give pid, pId and PID: three distinct strings, so use the one whose case
     * the target request expects.
     */
    public static final String PID = "pid";
    public static final String P_ID = "pId";
    public static final String REFRESH = "refresh";


    /**
     * gameId here and GAMEID below (GameID) are different keys that differ only in case.
     */
    public static final String GAME_ID = "gameId";
    public static final String IDENTITYNUMBER = "identitynumber";
    public static final String REALNAME = "realname";
    public static final String WITHDRAW_TYPE = "withdrawtype";
    public static final String DEDUCTION_AMOUNT = "deductionAmount";
    public static final String DEDUCTION_TYPE = "deductionType";
    public static final String ALIPAY = "alipay";
    public static final String WEIXIN = "weixin";

    public static final String AMOUNT = "amount";
    public static final String NOTIFYURL = "notifyurl";
    /**
     * Capitalised GameID, as opposed to gameId above.
     */
    public static final String GAMEID = "GameID";
    public static final String REDPACKET_ID = "redpacketid";
    public static final String BANKCODE = "bankcode";
    public static final String ORDERITEM = "OrderItem";
    public static final String BODY = "body";
    public static final String COUPON_ID = "couponID";
    public static final String CLIENTTYPE = "clienttype";


    public static final String PAYNUM = "PayNum";
    /**
     * UserId here, USER_ID (UserID) and USER_ID_ (userId) below are three different strings.
     */
    public static final String USERID = "UserId";
    public static final String PID_ = "PID";
    public static final String ORDERNO = "OrderNO";
    public static final String ORDERSIFN = "OrderSign";
    public static final String MACCOUNT = "Account";
    /**
     * ACTORID and ACTOR_ID both hold actorid, so they produce the same key.
     */
    public static final String ACTORID = "actorid";
    public static final String SERVERID = "serverid";
    public static final String ACTOR_ID = "actorid";
    public static final String WORLD_ID = "worldid";

    public static final String USER_ID = "UserID";
    public static final String USER_ID_ = "userId";
    public static final String UUID = "uuid";
    public static final String ID_VERSION = "idCardLockedVersion";
    public static final String CODE = "code";
    /**
     * isencrypt and encryptflag are separate keys, not spellings of one.
     */
    public static final String IS_ENCRYPT = "isencrypt";
    public static final String ENCRYPTFLAG = "encryptflag";
    public static final String RTYPE = "rtype";
    public static final String JSONCALLBACK = "jsoncallback";


    /**
     * The field is in mixed case but the string starts lower-case: developerPayload.
     */
    public static final String DeveloperPayload = "developerPayload";


    public static final String TIME = "time";
    public static final String TIMESTAMP = "timestamp";
    /**
     * Starts with a capital A, unlike the lower-case token key below it.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String TOKEN = "token";

    /**
     * Holds the same string as PWD, and REWARD_IDENTITY_NUMBER below holds the same string as
     * IDENTITYNUMBER, so each pair writes to one key.
     */
    public static final String REWARD_UPDATE_PASSWORD = "password";//更新密码
    public static final String REWARD_OLD_PASSWORD = "oldpassword";//旧密码
    public static final String REWARD_IDENTITY_NUMBER = "identitynumber";//身份证号码
    public static final String REWARD_ID_LIST = "rewardidlist";//领取成功的券List

    /**
     * The string keeps the spelling isCustumerRegister; the key matches only when spelled exactly
     * so.
     */
    public static final String ISCUSTUMER_REGISTER = "isCustumerRegister";
}
