/*
 * Shared integer codes and JSON key names for messages between the page and the native side,
 * grouped into nested classes that hold only constants. Numbers repeat across groups, so the group
 * must be known from context: 6 is PAY in UserEvent but VIPLevelUp in AnalyticsEvent.
 */
package com.sdk.sdkbasepro.base;

public class SDKDef {

    /**
     * Result codes fall in three bands: 0 to 3, 1001 to 1005, and 10001.
     */
    public class CommResultCode {
        public static final int RESULT_OK = 0;
        public static final int RESULT_REFUSE = 1;
        public static final int RESULT_REFUSE_FOREVER = 2;
        public static final int RESULT_REFUSE_CANCEL_PERMISSION = 3;
        public static final int RESULT_FREE_CANCEL = 1001;
        public static final int RESULT_FREE_ERROR = 1002;
        public static final int RESULT_FREE_ORDER_SIGN_ERROR = 1003;
        public static final int RESULT_FREE_FINISH = 1004;
        public static final int RESULT_FREE_AUDIT = 1005;

        public static final int RESULT_LOGIN_PASSWORD_ERROR = 10001;
    }

    /**
     * These numbers run without gaps from 0 to 13.
     */
    public class UserEvent {
        public static final int LOGIN = 0;
        public static final int LOGOUT = 1;
        public static final int OTHER_LOGIN = 2;
        public static final int ACCOUNT = 3;
        public static final int INFO = 4;
        public static final int REAL_NAME = 5;
        public static final int PAY = 6;
        public static final int HTTP_GET = 7;
        public static final int HTTP_POST = 8;
        public static final int TRACK = 9;

        public static final int IOS_SHOW_LOG = 10;
        public static final int EXIT_APP = 11;
        public static final int START_UPLOAD = 12;
        public static final int UPDATE_ROLE_NAME = 13;
    }

    /**
     * These numbers run without gaps from 0 to 11.
     */
    public class AnalyticsEvent {
        public static final int RoleLogin = 0;          // 登录游戏
        public static final int RoleCreate = 1;         // 创建游戏角色
        public static final int Pay = 2;                // 游戏支付
        public static final int LevelUp = 3;            // 游戏升级
        public static final int StartEvent = 4;         // 启动事件
        public static final int UserEvent = 5;          // 用户自定义事件
        public static final int VIPLevelUp = 6;         // VIP升级
        public static final int TotalRevenue = 7;       // 累计充值
        public static final int ProfileAppend = 8;      // 向 list 属性中添加一条数据
        public static final int ProfileSetOnce = 9;     // 对一个属性进行初始化设置，设置成功后不可更改
        public static final int ProfileSet = 10;        // 设置属性
        public static final int TrackEvent = 11;        // 跟踪事件
    }

    /**
     * handleMessage reads the "tag" key to pick the handler and the "eventID" key for the number
     * it passes on.
     */
    public static final String EVENT_TAG = "tag";
    public static final String EVENT_ID = "eventID";
    public static final String EVENT_FUNC_NAME = "funcname";
}
