/*
 * Bundles the values reported with a tracking event: user and server identity, role and VIP
 * levels, payment amount, order number and currency, action name, extra text and online times,
 * plus a set of third-party SDK fields. Instances are made only through the nested Builder,
 * because both constructors are private. Its build method fills the common fields together with
 * loginId and userUniqueId, while thirdBuild fills the common fields together with the third-party
 * ones. After construction every field can still be changed through its setter, so one object can
 * be adjusted before it is passed on.
 */
package com.q1.sdk.entity;

public class EventParams {
    private String userId;
    private int serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    /**
     * The amount is kept as a string, unlike totalRevenue, which is an int, so no numeric check or
     * rounding happens here.
     */
    private String amount;
    private String orderNo;
    private String payCurrencyType;
    private String action;
    private String extra;
    private String userUniqueId;
    /**
     * Both online times are boxed Longs, so they stay null unless the builder or a setter supplies
     * them, whereas an int field would default to 0.
     */
    private Long appOnLineTime;
    private Long gameOnlineTime;
    private int totalRevenue; //总充值金额
    private String gameUserId;  //游戏内用户id

    private String thirdsdkName;//三方SDK名
    private String msg;//三方返回参数

    private String thirdAppId; //三方游戏id
    private String thirdAppName; //三方游戏名称
    private String thirdAppSecret; //三方密钥

    private String thirdAppPayNum; //三方游戏自己的充值订单id

    /**
     * Both success flags default to false, so a thirdBuild call that skips them reports neither
     * registration nor login as successful.
     */
    private boolean thirdAppRegisterSuccess;
    private boolean thirdAppLoginSuccess;

    private int thirdAppLevel;//玩家等级

    private String thirdAppRoleName; //角色名称
    private String thirdAppRandomPayNum; //随机订单号

    /**
     * Only the builder's build path sets this; thirdBuild leaves it null.
     */
    private String loginId;

    /**
     * Constructor for thirdBuild. It takes the common fields and every third-party field,
     * including userUniqueId, but not loginId. The argument order differs from the field order
     * (totalRevenue and gameUserId come early, and thirdAppRandomPayNum comes before the two
     * flags), so any new argument must be added here and in thirdBuild at the same position.
     */
    private EventParams(String userId, int serverId, String serverName, int totalRevenue, String roleId, String gameUserId, String roleName, int roleLevel, int vipLevel, String amount, String orderNo, String payCurrencyType, String action, String extra, Long appOnLineTime, Long gameOnlineTime, String thirdsdkName, String thirdAppId, String thirdAppName, String thirdAppSecret, String msg, String userUniqueId, String thirdAppPayNum, String thirdAppRandomPayNum, boolean thirdAppLoginSuccess, boolean thirdAppRegisterSuccess, int thirdAppLevel, String thirdAppRoleName) {
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.totalRevenue = totalRevenue;
        this.roleId = roleId;
        this.gameUserId = gameUserId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.amount = amount;
        this.orderNo = orderNo;
        this.payCurrencyType = payCurrencyType;
        this.action = action;
        this.extra = extra;
        this.appOnLineTime = appOnLineTime;
        this.gameOnlineTime = gameOnlineTime;

        // From here on the third-party values are stored, and loginId is not among them.
        this.thirdsdkName = thirdsdkName;
        this.thirdAppId = thirdAppId;
        this.thirdAppName = thirdAppName;
        this.thirdAppSecret = thirdAppSecret;
        this.msg = msg;
        this.userUniqueId = userUniqueId;
        this.thirdAppPayNum = thirdAppPayNum;
        this.thirdAppLoginSuccess = thirdAppLoginSuccess;
        this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
        this.thirdAppLevel = thirdAppLevel;
        this.thirdAppRoleName = thirdAppRoleName;
        this.thirdAppRandomPayNum = thirdAppRandomPayNum;
    }

    /**
     * Constructor for build: the common fields plus loginId. userUniqueId and all third-party
     * fields are left at their defaults, which is why build sets userUniqueId afterwards.
     */
    private EventParams(String userId, int serverId, String serverName, int totalRevenue, String roleId, String gameUserId, String roleName, int roleLevel, int vipLevel, String amount, String orderNo, String payCurrencyType, String action, String extra, Long appOnLineTime, Long gameOnlineTime, String loginId) {
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.totalRevenue = totalRevenue;
        this.roleId = roleId;
        this.gameUserId = gameUserId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.amount = amount;
        this.orderNo = orderNo;
        this.payCurrencyType = payCurrencyType;
        this.action = action;
        this.extra = extra;
        this.appOnLineTime = appOnLineTime;
        this.gameOnlineTime = gameOnlineTime;
        this.loginId = loginId;
    }

    /**
     * Accessors for the third-party fields. These values are filled at construction only by
     * thirdBuild; otherwise they start null, 0 or false and can be set here.
     */
    public String getThirdsdkName() {
        return thirdsdkName;
    }

    public void setThirdsdkName(String thirdsdkName) {
        this.thirdsdkName = thirdsdkName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public String getThirdAppName() {
        return thirdAppName;
    }

    public void setThirdAppName(String thirdAppName) {
        this.thirdAppName = thirdAppName;
    }

    public String getThirdAppSecret() {
        return thirdAppSecret;
    }

    public void setThirdAppSecret(String thirdAppSecret) {
        this.thirdAppSecret = thirdAppSecret;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    /**
     * No setter checks its argument, so null strings and negative levels are stored as given.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPayCurrencyType(String payCurrencyType) {
        this.payCurrencyType = payCurrencyType;
    }

    /**
     * Both builder paths fill userUniqueId, unlike loginId, which only build fills.
     */
    public String getUserUniqueId() {
        return userUniqueId;
    }

    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    /**
     * Accepts null, which clears a previously built online time.
     */
    public void setAppOnLineTime(Long appOnLineTime) {
        this.appOnLineTime = appOnLineTime;
    }

    public void setGameOnlineTime(Long gameOnlineTime) {
        this.gameOnlineTime = gameOnlineTime;
    }

    public Long getAppOnLineTime() {
        return appOnLineTime;
    }

    public Long getGameOnlineTime() {
        return gameOnlineTime;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserId() {
        return userId;
    }

    public int getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayCurrencyType() {
        return payCurrencyType;
    }

    public String getAction() {
        return action;
    }

    public String getExtra() {
        return extra;
    }

    public String getThirdAppPayNum() {
        return thirdAppPayNum;
    }

    public void setThirdAppPayNum(String thirdAppPayNum) {
        this.thirdAppPayNum = thirdAppPayNum;
    }

    public boolean isThirdAppLoginSuccess() {
        return thirdAppLoginSuccess;
    }

    public void setThirdAppLoginSuccess(boolean thirdAppLoginSuccess) {
        this.thirdAppLoginSuccess = thirdAppLoginSuccess;
    }

    public boolean isThirdAppRegisterSuccess() {
        return thirdAppRegisterSuccess;
    }

    public void setThirdAppRegisterSuccess(boolean thirdAppRegisterSuccess) {
        this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
    }

    public int getThirdAppLevel() {
        return thirdAppLevel;
    }

    public void setThirdAppLevel(int thirdAppLevel) {
        this.thirdAppLevel = thirdAppLevel;
    }

    public String getThirdAppRoleName() {
        return thirdAppRoleName;
    }

    public void setThirdAppRoleName(String thirdAppRoleName) {
        this.thirdAppRoleName = thirdAppRoleName;
    }

    public String getThirdAppRandomPayNum() {
        return thirdAppRandomPayNum;
    }

    public void setThirdAppRandomPayNum(String thirdAppRandomPayNum) {
        this.thirdAppRandomPayNum = thirdAppRandomPayNum;
    }

    /**
     * Null on objects made by thirdBuild unless it is set here.
     */
    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * Mutable staging area for EventParams. Each method stores one value and returns this, so
     * calls can be chained, and unset fields keep Java defaults (null, 0 or false). The same
     * Builder can be finished with either build or thirdBuild. Calling either again after more
     * chained calls yields a new EventParams that reflects the latest values and shares nothing
     * mutable with earlier results.
     */
    public static class Builder {
        private String userId;
        private int serverId;
        private String serverName;
        private String roleId;
        private String roleName;
        private int roleLevel;
        private int vipLevel;
        private String amount;
        private String orderNo;
        private String payCurrencyType;
        private String action;
        private String extra;
        private String userUniqueId;
        private Long appOnLineTime;
        private Long gameOnlineTime;
        private int totalRevenue;
        private String gameUserId;

        private String thirdsdkName;//三方SDK名
        private String msg;//三方返回参数

        private String thirdAppId; //三方游戏id
        private String thirdAppName; //三方游戏名称
        private String thirdAppSecret; //三方密钥
        private String thirdAppPayNum; //充值订单id

        private boolean thirdAppRegisterSuccess;
        private boolean thirdAppLoginSuccess;
        private int thirdAppLevel;//玩家等级

        private String thirdAppRoleName; //角色名称
        private String thirdAppRandomPayNum; //随机订单号

        private String loginId;

        /**
         * Only build passes loginId on; thirdBuild ignores it.
         */
        public Builder loginId(String loginId) {
            this.loginId = loginId;
            return this;
        }

        public Builder thirdSdkName(String thirdsdkName) {
            this.thirdsdkName = thirdsdkName;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder thirdAppId(String thirdAppId) {
            this.thirdAppId = thirdAppId;
            return this;
        }

        public Builder thirdAppName(String thirdAppName) {
            this.thirdAppName = thirdAppName;
            return this;
        }

        public Builder thirdAppSecret(String thirdAppSecret) {
            this.thirdAppSecret = thirdAppSecret;
            return this;
        }

        /**
         * Takes a boxed Long, so passing null or skipping the call leaves the built online time
         * null.
         */
        public Builder appOnLineTime(Long appOnLineTime) {
            this.appOnLineTime = appOnLineTime;
            return this;
        }

        public Builder gameOnlineTime(Long gameOnlineTime) {
            this.gameOnlineTime = gameOnlineTime;
            return this;
        }

        /**
         * Unset numeric values such as serverId, roleLevel, vipLevel and totalRevenue reach the
         * event as 0, which cannot be told apart from an explicit 0.
         */
        public Builder serverId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder vipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder totalRevenue(int revenue) {
            this.totalRevenue = revenue;
            return this;
        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder payCurrencyType(String payCurrencyType) {
            this.payCurrencyType = payCurrencyType;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder gameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * This value reaches the result through both paths: thirdBuild passes it to the
         * constructor, and build sets it with a setter afterwards.
         */
        public Builder userUniqueId(String userUniqueId) {
            this.userUniqueId = userUniqueId;
            return this;
        }

        /**
         * Used only by thirdBuild; build discards thirdAppLevel and the other third-party values
         * set on this builder.
         */
        public Builder thirdAppLevel(int thirdAppLevel) {
            this.thirdAppLevel = thirdAppLevel;
            return this;
        }

        /**
         * The flags are plain booleans, so false is both the default and an explicit value.
         */
        public Builder thirdAppRegisterSuccess(boolean thirdAppRegisterSuccess) {
            this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
            return this;
        }

        public Builder thirdAppLoginSuccess(boolean thirdAppLoginSuccess) {
            this.thirdAppLoginSuccess = thirdAppLoginSuccess;
            return this;
        }

        public Builder thirdAppPayNum(String thirdAppPayNum) {
            this.thirdAppPayNum = thirdAppPayNum;
            return this;
        }

        public Builder thirdAppRandomPayNum(String thirdAppRandomPayNum) {
            this.thirdAppRandomPayNum = thirdAppRandomPayNum;
            return this;
        }

        public Builder thirdAppRoleName(String thirdAppRoleName) {
            this.thirdAppRoleName = thirdAppRoleName;
            return this;
        }

        /**
         * Builds an event that carries the third-party fields. For example,
         * userId("u").thirdAppId("a").loginId("l").thirdBuild() yields userId "u" and thirdAppId
         * "a" but a null loginId, because this constructor has no loginId parameter.
         */
        public EventParams thirdBuild() {
            return new EventParams(userId, serverId, serverName, totalRevenue, roleId, gameUserId, roleName, roleLevel, vipLevel, amount, orderNo, payCurrencyType, action, extra, appOnLineTime, gameOnlineTime, thirdsdkName, thirdAppId, thirdAppName, thirdAppSecret, msg, userUniqueId, thirdAppPayNum,thirdAppRandomPayNum, thirdAppLoginSuccess, thirdAppRegisterSuccess, thirdAppLevel, thirdAppRoleName);
        }

        /**
         * Builds an event with the common fields and loginId, then copies userUniqueId in
         * separately because that constructor lacks it. Third-party values given to the builder,
         * such as thirdAppId or the success flags, are not carried over and read back as null or
         * false.
         */
        public EventParams build() {
            EventParams params = new EventParams(userId, serverId, serverName, totalRevenue, roleId, gameUserId, roleName, roleLevel, vipLevel, amount, orderNo, payCurrencyType, action, extra, appOnLineTime, gameOnlineTime, loginId);
            params.setUserUniqueId(userUniqueId);
            return params;
        }
    }
}
