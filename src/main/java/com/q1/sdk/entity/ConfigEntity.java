/*
 * Holds one channel configuration template as a mutable, serializable bean. Each field is one
 * setting, mostly an integer code whose meanings are listed in its field comment, plus URLs, paths
 * and raw text. Most fields start from a declared default, so a new instance already answers every
 * getter before any values are copied in; fields with no initializer start as null, 0 or false.
 * Getters and setters read and write the fields directly, with no range checks, no copying and no
 * synchronization, so an instance shared across threads needs outside coordination. toString
 * builds a one-line dump for logs.
 */
package com.q1.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 渠道配置类
 */
public class ConfigEntity implements Serializable {

    /**
     * Fixed id for Java serialization: keeping it lets stored instances be read back while
     * existing field names and types stay the same. When a stream lacks a field added later, that
     * field comes back as 0, false or null, not as the initializer written here, because
     * deserialization does not run field initializers for this class.
     */
    private static final long serialVersionUID = 6709023610341020272L;

    /**
     * 模板参数 id
     */
    private String id;
    /**
     * 模板参数 名
     */
    private String name = "移动端方案";
    /**
     * 模板参数 是否是默认模板
     */
    private boolean isDefault = true;
    /**
     * 控制隐私政策协议
     * 1 是
     * 0 否
     */
    private int isPrivacyPolicy = 1;
    /**
     * 实名认证 是否显示
     * 2 显示
     * 1 不显示
     */
    private int realName = 2;
    /**
     * 是否允许游客帮玩（允许屏显）
     * 1 是
     * 0 否
     */
    private int visitorPay = 1;

    /**
     * 游客支付是否授权
     * 1 超过400屏蔽支付按钮 屏显提示授权
     * 0 不做鉴权（直接支付）
     */
    private int payAuthenticate = 1;
    /**
     * Logo 是否显示
     * 2 显示
     * 1 不显示
     */
    private int logoDisplay = 2;
    /**
     * 是否显示游客注册
     * 1 否
     * 2 是
     */
    private int isCustomerRegister = 1;
    /**
     * 是否游客注册绑手机号
     * 2 是
     * 1 否
     */
    private int cusRegisterBindMoblie = 2;
    /**
     * 手机号注册、登录
     * 2 是
     * 1 否
     */
    private int mobileRegister = 2;
    /**
     * 主登录页面配置
     */
    private int loginMainPage = 5;
    /**
     * 是否允许游客登录
     * 1 是
     * 0 否
     */
    private int isVisitorLogin = 1;
    /**
     * 游客登录后是否可以注册、绑定手机号
     * 1 否
     * 0 是
     */
    private int isVisitorRegisterUpdate = 1;
    /**
     * 充值页面配置
     * 1 上海家园充值 充值时优先选择用户点击的那个
     * 2 聚合支付 支付时固定选择聚合支付
     * 3 大厅充值 第一次只会进入大厅充值，关闭后再点充值
     */
    private int payPage = 3;
    /**
     * 首页推荐渲染
     * 2 是
     * 1 否
     */
    private int recommendPay = 2;
    /**
     * 是否展示合理消费条
     * 1 是
     * 0 否
     */
    private int isRationalPay = 1;
    /**
     * 更新是否可以取消
     * 2 否
     * 1 是
     */
    private int isCheckUpdate = 1;
    /**
     * 控制童协议
     */
    private int isChildPrivacyPolicy = 1;
    /**
     * 包名（相对路径）
     */
    private String relativePath;
    /**
     * 包名绝对路径 默认下载图片地址 （绝对路径）
     */
    private String imagesPath;
    /**
     * 更新时间
     */
    private String updateTime;
    /**
     * 操作人员
     */
    private Object operator;
    /**
     * 是否绑定 默认 false
     */
    private boolean isBind;
    /**
     * 二级登录
     * 1：一次性登录
     * 2：明显二级登录
     * 3：模糊二级登录
     * 4: 自动登录
     * 5: 快速点击按钮登录注册（little three）
     */
    private List<Integer> loginLogic = new ArrayList<>();
    /**
     * 童协议路径
     */
    private String childPolicyprotocalUrl;
    /**
     * 隐私协议
     */
    private String privacyPolicyprotocalUrl;
    /**
     * 个人协议
     */
    private String protocalUrl;

    /**
     * Kept as an opaque string: nothing here parses it, and it stays null until setPersonInfoList
     * runs.
     */
    private String personInfoList;
    /**
     * Handled like personInfoList: no default and no parsing, and toString prints it as 'null'
     * while it is unset.
     */
    private String personInfoListShare;
    /**
     * 协议更新时间
     */
    private long protocolVersion = 0;
    /**
     * 协议版本需要更新的情况 0-不需要更新 1-需要更新
     */
    private int policyAgreementStatus;
    /**
     * 手机绑定弹框
     * 0 不弹
     * 1 弹
     */
    private int mobileBindPopUp = 0;
    /**
     * 实名认证失败提示
     */
    private int realNameFailPrompt = 0;
    /**
     * 优惠券悬浮小球
     */
    private int couponFlag;
    /**
     * 用户中心
     */
    private String userCenter = "https://support.example/index.html";
    /**
     * 运营商：暂无用处
     */
    private String company = "示例公司";
    /**
     * 是否使用用户中心功能
     */
    private int isUserCenterFeature = 0;
    /**
     * 用户中心入口配置
     */
    private int userCenterEntrance = 1023;
    /**
     * 日志级别
     */
    private int sdkLogLevel = 1;
    /**
     * 游客注册入口
     */
    private int customerRegisterEntrance;
    /**
     * 游客注册是否使用随机密码
     */
    private int fillRandomPassword = 1;
    /**
     * 客服热线
     */
    private String customerServiceContact;

    /**
     * 防沉迷
     */
    private int antiFraudPropaganda = 0;

    /**
     * 未成年充值 从此地获取额度配置
     */
    private int preventionAddiction = 0;

    /**
     * Const.FORMAT_PATH
     * 修改密码、基本信息
     */
    private String changePwdPath;
    /**
     * Const.FORMAT_PATHREALNAME
     * 实名认证
     */
    private String realNamePath;
    /**
     * Const.FORMAT_PATHCUSTOMERSERVICE
     * 客服
     */
    private String customerServicePath;
    /**
     * Const.FORMAT_PATHSECURITYMOBILE
     * 安全手机绑定认证
     */
    private String securityMobilePath;
    /**
     * Const.FORMAT_PATHFINDPASSWORD
     * 找回密码
     */
    private String findPwdPath;
    /**
     * Const.FORMAT_PATHDEVICEMANAGER
     * 设备管理
     */
    private String deviceManagerPath;
    /**
     * Const.FORMAT_PATHDESTROYACCOUNT
     * 注销账号
     */
    private String destroyAccountPath;
    /**
     * 实名认证说明文本内容
     */
    private String realNameContent;
    /**
     * 域名
     */
    private String domain = "";
    /**
     * 用户中心入口独立
     * 0：原布局
     * 1：带 黑圈叉 的入口
     */
    private int independentEntrance = 0;

    /**
     * 隐私协议文本
     */
    private String privacyPolicyprotocalText;
    /**
     * 二级登录
     * 1：显示
     * 2：不显示
     */
    private int loginSecondPage = 1;
    /**
     * 年龄适当 开关
     * 0：关
     * 1：开
     */
    private int ageAppropriate = 0;
    /**
     * 年龄适当浮标位置
     * 1：左上
     * 2：右上
     * 3：左下
     * 4：右下
     */
    private int ageAppropriatePosition = 3;
    /**
     * 年龄适当 适配 h5链接地址
     */
    private String ageAppropriateUrl;

    /**
     * 在线支付上报
     * Const.EVENT_PAY_CP_ONLINE_REPORT
     */
    private String payReport = "";
    /**
     * 额外的协议地址
     * 格式  [{"key":"用户协议","details":"xxxxx.xxx"}]
     * 中间用“:”隔开 字段说明:对象组成的数组 key：标题  details：url地址(仅支持https)
     * key,details均不能为空
     */
    private String extKeys = "";
    /**
     * 登录页面是否可以关闭
     * 1：不可以
     * 0：可以
     * 未下发为 不可以
     */
    private int loginPageCanBeClose = 1;
    /**
     * 是否拦截模拟器注册
     * 0：拦截
     * 1：不拦截
     */
    private int simulatorRegister = 1;
    /**
     * 是否拦截模拟器登录
     * 0：拦截
     * 1：不拦截
     */
    private int simulatorLogin = 1;
    /**
     * 指定登录的模拟器版本
     * 支持以逗号分割开的简称
     * 优于 登录/注册，判断逻辑：1 先判断 开关 是不是拦截了所有模拟器，若是，不管指定的模拟器版本号是什么都不允许登录。
     * 若都不拦截，则判断 指定模拟器 版本 是不是拦截模拟器，如果开关放开的模拟器，但用户使用的模拟器恰好在版本号中，则不允许进行登录/注册
     */
    private String simulatorLoginVersion = "";
    /**
     * Register-side counterpart of simulatorLoginVersion. It also starts as an empty string rather
     * than null, so an untouched instance returns "" from its getter, although the setter still
     * accepts null.
     */
    private String simulatorRegisterVersion = "";

    /**
     * 隐私协议 摘要
     */
    private String privacyPolicyprotocalDigest;

    /**
     * 奖励方案 目前先使用到 分享
     */
    private String rewardSchemes;

    /**
     * 三方登录
     * 主页面可选支持
     * [0,1,2,3,4]
     * 0:游客不显示
     * 1：微信
     * 2：支付宝
     * 3：qq
     * 4：google
     */
    private List<Integer> loginMainPageThirdParty = new ArrayList<>();
    /**
     * 二级登录页面可选支持
     * [0,1,2,3]
     * 0:不显示游客
     * 1：微信
     * 2：支付宝
     * 3：qq
     */
    private List<Integer> loginSecondPageThirdParty = new ArrayList<>();

    /**
     * 申请子账号额度转子账号时 的限制方案
     */
    private int payMode = 0;

    /**
     * 用户中心 更换手机号 是否拦截 0 不拦截 1 拦截
     */
    private int isRecommendPay = 0;

    /**
     * Starts as an empty string and is kept exactly as given, with no splitting or trimming here.
     */
    private String ruleOutAndroidIds = "";

    /**
     * Integer switch that starts at 0. It is paired with signatures below, and toString prints
     * neither of them.
     */
    private int signatureIsOpen = 0;

    /**
     * Has no initializer, so it is null until setSignatures runs.
     */
    private String signatures;

    /**
     * 扩展字段----》loginpageswitch 值：（0、1）
     * 是否开启快速登录
     * 0：不开启
     * 1：开启
     */
    private int loginQuickSwitchOpen = 0;

    /**
     * 扩展字段----》vipswitch 值：（0、1）
     * 是否开启会员卡信息
     * 0：不开启
     * 1：开启
     */
    private int vipIsOpen = 0;

    /**
     * 扩展字段----》payswitch 值：（0、1）
     * 优惠券
     * 0“浮球不展示”
     * 1，展示 “浮球展示”
     */
    private int floatBtnFlag;
    /**
     * 扩展字段----》payswitch 值：（0、1）
     * 优惠券
     * “浮球点击变为H5页面母地址”
     */
    private String floatBtnH5Url;
    /**
     * 扩展字段----》payswitch 值：（0、1）
     * 优惠券
     * 方案id
     * “浮球悬浮出当前分享到qq泰版的方案”
     */
    private String floatBtnSchemeId;
    /**
     * 扩展字段----》payswitch 值：（0、1）
     * 优惠券
     * 百分比
     */
    private int floatBtnPercentage;
    /**
     * host类型
     * 为0 代表国内，为非0代表国外
     */
    private int hostType;

    /**
     * 我要充值能否呼出商城 0 关闭 1 打开
     */
    private int internalTest = 1;
    /**
     * Returns 1 for a new instance because of the field initializer; any int written through the
     * setter comes back unchanged.
     */
    public int getLoginSecondPage() {
        return loginSecondPage;
    }

    /**
     * No check limits the value to 1 or 2, so a 0 or a 3 is stored and later returned as is.
     */
    public void setLoginSecondPage(int loginSecondPage) {
        this.loginSecondPage = loginSecondPage;
    }

    /**
     * Returns "" until it is set, because the field starts empty.
     */
    public String getSimulatorLoginVersion() {
        return simulatorLoginVersion;
    }

    /**
     * Accepts null, which replaces the empty-string default, so a reader that relied on "" would
     * then get null.
     */
    public void setSimulatorLoginVersion(String simulatorLoginVersion) {
        this.simulatorLoginVersion = simulatorLoginVersion;
    }

    public String getSimulatorRegisterVersion() {
        return simulatorRegisterVersion;
    }

    public void setSimulatorRegisterVersion(String simulatorRegisterVersion) {
        this.simulatorRegisterVersion = simulatorRegisterVersion;
    }

    /**
     * couponFlag has no initializer, so a new instance returns 0 here.
     */
    public int getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(int couponFlag) {
        this.couponFlag = couponFlag;
    }

    /**
     * Returns 0 until setSignatureIsOpen stores another value.
     */
    public int getSignatureIsOpen() {
        return signatureIsOpen;
    }

    public void setSignatureIsOpen(int signatureIsOpen) {
        this.signatureIsOpen = signatureIsOpen;
    }

    public String getSignatures() {
        return signatures;
    }

    public void setSignatures(String signatures) {
        this.signatures = signatures;
    }

    /**
     * Returns "" for a new instance and otherwise the exact string last set.
     */
    public String getRuleOutAndroidIds() {
        return ruleOutAndroidIds;
    }

    public void setRuleOutAndroidIds(String ruleOutAndroidIds) {
        this.ruleOutAndroidIds = ruleOutAndroidIds;
    }

    public String getRealNameContent() {
        return realNameContent;
    }

    public void setRealNameContent(String realNameContent) {
        this.realNameContent = realNameContent;
    }

    /**
     * Returns 1 by default; the value is a plain int and is not mapped to any logging call in this
     * class.
     */
    public int getSdkLogLevel() {
        return sdkLogLevel;
    }

    public void setSdkLogLevel(int sdkLogLevel) {
        this.sdkLogLevel = sdkLogLevel;
    }

    public String getDestroyAccountPath() {
        return destroyAccountPath;
    }

    public void setDestroyAccountPath(String destroyAccountPath) {
        this.destroyAccountPath = destroyAccountPath;
    }

    /**
     * Returns the raw JSON-array text described on the field, starting as "". Nothing here checks
     * that it is valid JSON, that key and details are non-empty, or that the urls are https, so
     * any string that was set comes back unchanged.
     */
    public String getExtKeys() {
        return extKeys;
    }

    public void setExtKeys(String extKeys) {
        this.extKeys = extKeys;
    }

    /**
     * Has no initializer, so it returns 0 until set.
     */
    public int getCustomerRegisterEntrance() {
        return customerRegisterEntrance;
    }

    public void setCustomerRegisterEntrance(int customerRegisterEntrance) {
        this.customerRegisterEntrance = customerRegisterEntrance;
    }

    /**
     * Returns 1 for a new instance, from the field initializer.
     */
    public int getFillRandomPassword() {
        return fillRandomPassword;
    }

    public void setFillRandomPassword(int fillRandomPassword) {
        this.fillRandomPassword = fillRandomPassword;
    }

    public String getChangePwdPath() {
        return changePwdPath;
    }

    public void setChangePwdPath(String changePwdPath) {
        this.changePwdPath = changePwdPath;
    }

    public String getRealNamePath() {
        return realNamePath;
    }

    public void setRealNamePath(String realNamePath) {
        this.realNamePath = realNamePath;
    }

    public String getCustomerServicePath() {
        return customerServicePath;
    }

    public void setCustomerServicePath(String customerServicePath) {
        this.customerServicePath = customerServicePath;
    }

    /**
     * Returns 0 until set; callers reading a quota switch from it get 0 on a fresh instance.
     */
    public int getPreventionAddiction() {
        return preventionAddiction;
    }

    public void setPreventionAddiction(int preventionAddiction) {
        this.preventionAddiction = preventionAddiction;
    }

    public String getSecurityMobilePath() {
        return securityMobilePath;
    }

    public void setSecurityMobilePath(String securityMobilePath) {
        this.securityMobilePath = securityMobilePath;
    }

    public String getFindPwdPath() {
        return findPwdPath;
    }

    public void setFindPwdPath(String findPwdPath) {
        this.findPwdPath = findPwdPath;
    }

    public String getDeviceManagerPath() {
        return deviceManagerPath;
    }

    public void setDeviceManagerPath(String deviceManagerPath) {
        this.deviceManagerPath = deviceManagerPath;
    }

    /**
     * Returns 0 by default.
     */
    public int getIsUserCenterFeature() {
        return isUserCenterFeature;
    }

    public void setIsUserCenterFeature(int isUserCenterFeature) {
        this.isUserCenterFeature = isUserCenterFeature;
    }

    /**
     * Returns 1023 for a new instance; the setter stores any int without checking it.
     */
    public int getUserCenterEntrance() {
        return userCenterEntrance;
    }

    public void setUserCenterEntrance(int userCenterEntrance) {
        this.userCenterEntrance = userCenterEntrance;
    }

    public int getIsChildPrivacyPolicy() {
        return isChildPrivacyPolicy;
    }

    public void setIsChildPrivacyPolicy(int isChildPrivacyPolicy) {
        this.isChildPrivacyPolicy = isChildPrivacyPolicy;
    }

    public String getChildPolicyprotocalUrl() {
        return childPolicyprotocalUrl;
    }

    public void setChildPolicyprotocalUrl(String childPolicyprotocalUrl) {
        this.childPolicyprotocalUrl = childPolicyprotocalUrl;
    }

    public String getPrivacyPolicyprotocalUrl() {
        return privacyPolicyprotocalUrl;
    }

    public void setPrivacyPolicyprotocalUrl(String privacyPolicyprotocalUrl) {
        this.privacyPolicyprotocalUrl = privacyPolicyprotocalUrl;
    }

    public String getProtocalUrl() {
        return protocalUrl;
    }

    public void setProtocalUrl(String protocalUrl) {
        this.protocalUrl = protocalUrl;
    }

    /**
     * Returns the non-null default text until setCompany replaces it.
     */
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Returns 1 by default. Its setter is declared further down, after the isCheckUpdate pair.
     */
    public int getVisitorPay() {
        return visitorPay;
    }

    /**
     * Returns 1 for a new instance, which the field comment lists as the value that lets an update
     * be cancelled.
     */
    public int getIsCheckUpdate() {
        return isCheckUpdate;
    }

    public void setIsCheckUpdate(int isCheckUpdate) {
        this.isCheckUpdate = isCheckUpdate;
    }

    public void setVisitorPay(int visitorPay) {
        this.visitorPay = visitorPay;
    }

    /**
     * 支付是否授权
     *
     * @return 授权状态 {@link com.q1.sdk.constants.Const.Auth}
     */
    public int getPayAuthenticate() {
        // Returns 1 for a new instance because of the field initializer, whatever the linked
        // constant holds.
        return payAuthenticate;
    }

    /**
     * 设置支付授权
     *
     * @param payAuthenticate {@link com.q1.sdk.constants.Const.Auth}
     */
    public void setPayAuthenticate(int payAuthenticate) {
        // Stores the int as given; no check ties it to the values of the linked constant.
        this.payAuthenticate = payAuthenticate;
    }

    /**
     * Starts as a non-null default address, so unlike most string fields it is not null on a fresh
     * instance.
     */
    public String getUserCenter() {
        return userCenter;
    }

    public void setUserCenter(String userCenter) {
        this.userCenter = userCenter;
    }

    /**
     * id has no initializer, so it is null until setId runs.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the non-null default name until setName replaces it.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Bean-style getter built from the full field name isDefault; it returns true for a new
     * instance.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    /**
     * Stores the flag directly, overwriting the true default.
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Returns 1 by default.
     */
    public int getIsPrivacyPolicy() {
        return isPrivacyPolicy;
    }

    public void setIsPrivacyPolicy(int isPrivacyPolicy) {
        this.isPrivacyPolicy = isPrivacyPolicy;
    }

    /**
     * Returns 2 for a new instance, the code the field comment lists as shown.
     */
    public int getRealName() {
        return realName;
    }

    public void setRealName(int realName) {
        this.realName = realName;
    }

    /**
     * Returns 2 by default.
     */
    public int getLogoDisplay() {
        return logoDisplay;
    }

    public void setLogoDisplay(int logoDisplay) {
        this.logoDisplay = logoDisplay;
    }

    /**
     * Returns 1 for a new instance, the code listed as not shown.
     */
    public int getIsCustomerRegister() {
        return isCustomerRegister;
    }

    public void setIsCustomerRegister(int isCustomerRegister) {
        this.isCustomerRegister = isCustomerRegister;
    }

    public int getCusRegisterBindMoblie() {
        return cusRegisterBindMoblie;
    }

    public void setCusRegisterBindMoblie(int cusRegisterBindMoblie) {
        this.cusRegisterBindMoblie = cusRegisterBindMoblie;
    }

    public int getMobileRegister() {
        return mobileRegister;
    }

    public void setMobileRegister(int mobileRegister) {
        this.mobileRegister = mobileRegister;
    }

    /**
     * Returns 5 for a new instance. The field comment gives no code table, and the setter stores
     * any int.
     */
    public int getLoginMainPage() {
        return loginMainPage;
    }

    public void setLoginMainPage(int loginMainPage) {
        this.loginMainPage = loginMainPage;
    }

    public int getIsVisitorLogin() {
        return isVisitorLogin;
    }

    public void setIsVisitorLogin(int isVisitorLogin) {
        this.isVisitorLogin = isVisitorLogin;
    }

    public int getIsVisitorRegisterUpdate() {
        return isVisitorRegisterUpdate;
    }

    public void setIsVisitorRegisterUpdate(int isVisitorRegisterUpdate) {
        this.isVisitorRegisterUpdate = isVisitorRegisterUpdate;
    }

    /**
     * Returns 3 for a new instance. Because setPayPage does no range check, a value outside 1 to 3
     * reaches callers unchanged.
     */
    public int getPayPage() {
        return payPage;
    }

    public void setPayPage(int payPage) {
        this.payPage = payPage;
    }

    public int getRecommendPay() {
        return recommendPay;
    }

    public void setRecommendPay(int recommendPay) {
        this.recommendPay = recommendPay;
    }

    public int getIsRationalPay() {
        return isRationalPay;
    }

    public void setIsRationalPay(int isRationalPay) {
        this.isRationalPay = isRationalPay;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Typed as Object, so callers must cast to use it; toString prints it through its own
     * toString, or as null.
     */
    public Object getOperator() {
        return operator;
    }

    public void setOperator(Object operator) {
        this.operator = operator;
    }

    /**
     * Bean-style getter for isBind; it returns false for a new instance because the field has no
     * initializer.
     */
    public boolean isIsBind() {
        return isBind;
    }

    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    /**
     * Returns the list held by the entity, not a copy, so adding to or clearing the result changes
     * this configuration. A new instance returns an empty list rather than null.
     */
    public List<Integer> getLoginLogic() {
        return loginLogic;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list show
     * through the getter. Passing null replaces the empty default and makes the getter return
     * null.
     */
    public void setLoginLogic(List<Integer> loginLogic) {
        this.loginLogic = loginLogic;
    }

    public String getCustomerServiceContact() {
        return customerServiceContact;
    }

    public void setCustomerServiceContact(String customerServiceContact) {
        this.customerServiceContact = customerServiceContact;
    }

    /**
     * Has no initializer, so it returns 0 until set.
     */
    public int getPolicyAgreementStatus() {
        return policyAgreementStatus;
    }

    public void setPolicyAgreementStatus(int policyAgreementStatus) {
        this.policyAgreementStatus = policyAgreementStatus;
    }

    public int getAntiFraudPropaganda() {
        return antiFraudPropaganda;
    }

    public void setAntiFraudPropaganda(int antiFraudPropaganda) {
        this.antiFraudPropaganda = antiFraudPropaganda;
    }

    /**
     * A long that starts at 0, so a fresh instance reports version 0 until a value is set.
     */
    public long getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(long protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getPrivacyPolicyprotocalText() {
        return privacyPolicyprotocalText;
    }

    public void setPrivacyPolicyprotocalText(String privacyPolicyprotocalText) {
        this.privacyPolicyprotocalText = privacyPolicyprotocalText;
    }

    /**
     * Returns "" for a new instance, not null.
     */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getIndependentEntrance() {
        return independentEntrance;
    }

    public void setIndependentEntrance(int independentEntrance) {
        this.independentEntrance = independentEntrance;
    }

    /**
     * Returns the live list, which starts empty; toString does not print it.
     */
    public List<Integer> getLoginMainPageThirdParty() {
        return loginMainPageThirdParty;
    }

    /**
     * Stores the reference as given, and null is accepted.
     */
    public void setLoginMainPageThirdParty(List<Integer> loginMainPageThirdParty) {
        this.loginMainPageThirdParty = loginMainPageThirdParty;
    }

    /**
     * Returns the live list, which starts empty and is not printed by toString.
     */
    public List<Integer> getLoginSecondPageThirdParty() {
        return loginSecondPageThirdParty;
    }

    /**
     * Keeps the caller's list, so later changes to it show through the getter.
     */
    public void setLoginSecondPageThirdParty(List<Integer> loginSecondPageThirdParty) {
        this.loginSecondPageThirdParty = loginSecondPageThirdParty;
    }

    /**
     * Returns 1 by default.
     */
    public int getLoginPageCanBeClose() {
        return loginPageCanBeClose;
    }

    public void setLoginPageCanBeClose(int loginPageCanBeClose) {
        this.loginPageCanBeClose = loginPageCanBeClose;
    }

    public int getAgeAppropriate() {
        return ageAppropriate;
    }

    public void setAgeAppropriate(int ageAppropriate) {
        this.ageAppropriate = ageAppropriate;
    }

    /**
     * Returns 3 for a new instance; values outside 1 to 4 are stored unchanged.
     */
    public int getAgeAppropriatePosition() {
        return ageAppropriatePosition;
    }

    public void setAgeAppropriatePosition(int ageAppropriatePosition) {
        this.ageAppropriatePosition = ageAppropriatePosition;
    }

    public String getAgeAppropriateUrl() {
        return ageAppropriateUrl;
    }

    public void setAgeAppropriateUrl(String ageAppropriateUrl) {
        this.ageAppropriateUrl = ageAppropriateUrl;
    }

    public int getMobileBindPopUp() {
        return mobileBindPopUp;
    }

    public void setMobileBindPopUp(int mobileBindPopUp) {
        this.mobileBindPopUp = mobileBindPopUp;
    }

    public int getRealNameFailPrompt() {
        return realNameFailPrompt;
    }

    public void setRealNameFailPrompt(int realNameFailPrompt) {
        this.realNameFailPrompt = realNameFailPrompt;
    }

    /**
     * Returns "" until set.
     */
    public String getPayReport() {
        return payReport;
    }

    public void setPayReport(String payReport) {
        this.payReport = payReport;
    }

    public String getPersonInfoList() {
        return personInfoList;
    }

    public void setPersonInfoList(String personInfoList) {
        this.personInfoList = personInfoList;
    }

    public String getPersonInfoListShare() {
        return personInfoListShare;
    }

    public void setPersonInfoListShare(String personInfoListShare) {
        this.personInfoListShare = personInfoListShare;
    }

    /**
     * Returns 1 by default; the field comment lists 0 as the blocking code.
     */
    public int getSimulatorRegister() {
        return simulatorRegister;
    }

    public void setSimulatorRegister(int simulatorRegister) {
        this.simulatorRegister = simulatorRegister;
    }

    /**
     * Returns 1 for a new instance.
     */
    public int getSimulatorLogin() {
        return simulatorLogin;
    }

    public void setSimulatorLogin(int simulatorLogin) {
        this.simulatorLogin = simulatorLogin;
    }

    public String getRewardSchemes() {
        return rewardSchemes;
    }

    public void setRewardSchemes(String rewardSchemes) {
        this.rewardSchemes = rewardSchemes;
    }

    /**
     * Returns 0 by default.
     */
    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public int getIsRecommendPay() {
        return isRecommendPay;
    }

    public void setIsRecommendPay(int isRecommendPay) {
        this.isRecommendPay = isRecommendPay;
    }

    public int getVipIsOpen() {
        return vipIsOpen;
    }

    public void setVipIsOpen(int vipIsOpen) {
        this.vipIsOpen = vipIsOpen;
    }

    /**
     * Has no initializer, so it returns 0 until set.
     */
    public int getFloatBtnFlag() {
        return floatBtnFlag;
    }

    public void setFloatBtnFlag(int floatBtnFlag) {
        this.floatBtnFlag = floatBtnFlag;
    }

    public String getFloatBtnH5Url() {
        return floatBtnH5Url;
    }

    public void setFloatBtnH5Url(String floatBtnH5Url) {
        this.floatBtnH5Url = floatBtnH5Url;
    }

    public String getFloatBtnSchemeId() {
        return floatBtnSchemeId;
    }

    public void setFloatBtnSchemeId(String floatBtnSchemeId) {
        this.floatBtnSchemeId = floatBtnSchemeId;
    }

    /**
     * Plain int that starts at 0; no bounds check keeps it between 0 and 100.
     */
    public int getFloatBtnPercentage() {
        return floatBtnPercentage;
    }

    public void setFloatBtnPercentage(int floatBtnPercentage) {
        this.floatBtnPercentage = floatBtnPercentage;
    }

    /**
     * Returns 0 for a new instance, which the field note treats as domestic; every non-zero value
     * counts as the other case.
     */
    public int getHostType() {
        return hostType;
    }

    public void setHostType(int hostType) {
        this.hostType = hostType;
    }

    /**
     * Has no initializer, so it returns null until set, and toString does not print it.
     */
    public String getPrivacyPolicyprotocalDigest() {
        return privacyPolicyprotocalDigest;
    }

    public void setPrivacyPolicyprotocalDigest(String privacyPolicyprotocalDigest) {
        this.privacyPolicyprotocalDigest = privacyPolicyprotocalDigest;
    }

    public int getLoginQuickSwitchOpen() {
        return loginQuickSwitchOpen;
    }

    public void setLoginQuickSwitchOpen(int loginQuickSwitchOpen) {
        this.loginQuickSwitchOpen = loginQuickSwitchOpen;
    }

    /**
     * Returns 1 for a new instance, from the field initializer.
     */
    public int getInternalTest() {
        return internalTest;
    }

    public void setInternalTest(int internalTest) {
        this.internalTest = internalTest;
    }

    @Override
    public String toString() {
        // Concatenates fields in declaration order up to ruleOutAndroidIds. String fields are
        // wrapped in single quotes, so an unset one prints as 'null', and lists print in List
        // form, for example loginLogic=[] on a new instance. The fields declared after
        // ruleOutAndroidIds, the digest and the two third-party lists are not included, so a newly
        // added field also has to be appended here to appear in logs.
        return "ConfigEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isDefault=" + isDefault +
                ", isPrivacyPolicy=" + isPrivacyPolicy +
                ", realName=" + realName +
                ", visitorPay=" + visitorPay +
                ", payAuthenticate=" + payAuthenticate +
                ", logoDisplay=" + logoDisplay +
                ", isCustomerRegister=" + isCustomerRegister +
                ", cusRegisterBindMoblie=" + cusRegisterBindMoblie +
                ", mobileRegister=" + mobileRegister +
                ", loginMainPage=" + loginMainPage +
                ", isVisitorLogin=" + isVisitorLogin +
                ", isVisitorRegisterUpdate=" + isVisitorRegisterUpdate +
                ", payPage=" + payPage +
                ", recommendPay=" + recommendPay +
                ", isRationalPay=" + isRationalPay +
                ", isCheckUpdate=" + isCheckUpdate +
                ", isChildPrivacyPolicy=" + isChildPrivacyPolicy +
                ", relativePath='" + relativePath + '\'' +
                ", imagesPath='" + imagesPath + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", operator=" + operator +
                ", isBind=" + isBind +
                ", loginLogic=" + loginLogic +
                ", childPolicyprotocalUrl='" + childPolicyprotocalUrl + '\'' +
                ", privacyPolicyprotocalUrl='" + privacyPolicyprotocalUrl + '\'' +
                ", protocalUrl='" + protocalUrl + '\'' +
                ", personInfoList='" + personInfoList + '\'' +
                ", personInfoListShare='" + personInfoListShare + '\'' +
                ", protocolVersion=" + protocolVersion +
                ", policyAgreementStatus=" + policyAgreementStatus +
                ", mobileBindPopUp=" + mobileBindPopUp +
                ", realNameFailPrompt=" + realNameFailPrompt +
                ", couponFlag=" + couponFlag +
                ", userCenter='" + userCenter + '\'' +
                ", company='" + company + '\'' +
                ", isUserCenterFeature=" + isUserCenterFeature +
                ", userCenterEntrance=" + userCenterEntrance +
                ", sdkLogLevel=" + sdkLogLevel +
                ", customerRegisterEntrance=" + customerRegisterEntrance +
                ", fillRandomPassword=" + fillRandomPassword +
                ", customerServiceContact='" + customerServiceContact + '\'' +
                ", antiFraudPropaganda=" + antiFraudPropaganda +
                ", preventionAddiction=" + preventionAddiction +
                ", changePwdPath='" + changePwdPath + '\'' +
                ", realNamePath='" + realNamePath + '\'' +
                ", customerServicePath='" + customerServicePath + '\'' +
                ", securityMobilePath='" + securityMobilePath + '\'' +
                ", findPwdPath='" + findPwdPath + '\'' +
                ", deviceManagerPath='" + deviceManagerPath + '\'' +
                ", destroyAccountPath='" + destroyAccountPath + '\'' +
                ", realNameContent='" + realNameContent + '\'' +
                ", domain='" + domain + '\'' +
                ", independentEntrance=" + independentEntrance +
                ", loginSecondPage=" + loginSecondPage +
                ", ageAppropriate=" + ageAppropriate +
                ", ageAppropriatePosition=" + ageAppropriatePosition +
                ", ageAppropriateUrl='" + ageAppropriateUrl + '\'' +
                ", payReport='" + payReport + '\'' +
                ", extKeys='" + extKeys + '\'' +
                ", loginPageCanBeClose=" + loginPageCanBeClose +
                ", simulatorRegister=" + simulatorRegister +
                ", simulatorLogin=" + simulatorLogin +
                ", simulatorLoginVersion='" + simulatorLoginVersion + '\'' +
                ", simulatorRegisterVersion='" + simulatorRegisterVersion + '\'' +
                ", privacyPolicyprotocalText='" + privacyPolicyprotocalText + '\'' +
                ", rewardSchemes='" + rewardSchemes + '\'' +
                ", payMode=" + payMode +
                ", isRecommendPay=" + isRecommendPay +
                ", ruleOutAndroidIds='" + ruleOutAndroidIds + '\'' +
                '}';
    }
}
