/*
 * Result codes the SDK hands back for visitor binding, permission prompts, payment, login and
 * real-name checks, held as static final ints with no methods.
 */
package com.q1.sdk.constant;

public class CommResultCode {

    //访客绑定结果
    public static final int RESULT_OK = 0; //绑定成功

    /**
     * The refusal outcomes are 1 to 3, alongside cancel 5 and the permission misses 6 (storage,
     * below) and 7 (camera); no constant here has the value 4.
     */
    public static final int RESULT_REFUSE = 1; //拒绝
    public static final int RESULT_REFUSE_FOREVER = 2; //永久拒绝
    public static final int RESULT_REFUSE_CANCEL_PERMISSION = 3; //权限弹窗取消

    public static final int RESULT_NO_CAMERA_PERMISSION = 7;

    public static final int RESULT_CANCEL = 5; //取消

    public static final int RESULT_NO_BIND = -1; //没有绑定

    //=====================PayResultCode start=================//
    public static final int RESULT_FREE_CANCEL = 1001;
    /**
     * 1002 is also RESULT_NOT_BIND_PHONE further down, so a caller that receives 1002 must know
     * which flow it came from.
     */
    public static final int RESULT_FREE_ERROR = 1002;
    public static final int RESULT_FREE_ORDER_SIGN_ERROR = 1003;
    public static final int RESULT_FREE_FINISH = 1004;
    public static final int RESULT_REDPACKET_NOEXIST = 1072;
    public static final int RESULT_REDPACKET_EXIST = 1073;
    public static final int RESULT_ADDICTION_GRAND_TOTAL = 1080;
    public static final int RESULT_ADDICTION_NOT_GAME = 1081;
    public static final int RESULT_NO_LOGIN = -2; //没有登陆
    public static final int RESULT_SUPPORT_REGISTER = 1006;
    public static final int RESULT_NO_SD_PERMISSION = 6;
    public static final int RESULT_LOGIN_CANCEL = 1000;
    public static final int RESULT_LOGIN_PASSWORD_ERROR = 10001;
    /**
     * The negative codes in this class (-1, -2, -1051, -1056, -1058, -1062) never clash with the
     * positive success, cancel and error codes.
     */
    public static final int RESULT_NOT_lOGIN = -1062; //游戏方检测到未登录
    public static final int RESULT_NOT_BIND_PHONE = 1002;
    public static final int RESULT_NOT_BIND_ACCOUNT = -1056;//未绑定账号
    public static final int RESULT_ADDICTION_AUTH_FAIL = -1058;//实名认证失败
    public static final int RESULT_ACCOUNT_NOT_EXIST = -1051;//账号不存在
    public static final int RESULT_AUTH_FAIL = 1122;

    //=====================PayResultCode end=================//

}
