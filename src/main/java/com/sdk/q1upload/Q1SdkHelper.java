/*
 * A static facade over Q1PlatformSDK that a game calls for setup, lifecycle forwarding, account
 * actions, payment, event tracking and device or config queries. Initialization builds an
 * SdkConfig, either from explicit arguments or from a properties file that is copied from the APK
 * assets into the external cache directory on first launch and read from there afterwards. Payment
 * and tracking methods turn flat argument lists into PayParams or EventParams. The pay-tracking
 * methods also pack the order fields into one semicolon-separated string through wrapperPayExtra.
 * Getters read from the object returned by getConfiguration, and nearly every other method passes
 * its arguments straight through.
 */
package com.sdk.q1upload;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.ObjectUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class Q1SdkHelper {

    private static final String TAG = "Q1SdkHelper";
    /**
     * One name serves as both the asset to copy and the file name inside the external cache
     * directory.
     */
    private static final String FILE_NAME_PROPERTIES = "demo.properties";

    /**
     * Integer codes accepted for the "sdkType" property. Each is mapped to an SdkTypeEnum value in
     * initWithPropertiesFile, and any other number maps to nothing.
     */
    private static final int SDK_TYPE_GLACIER = 1;
    private static final int SDK_TYPE_VEST = 2;
    private static final int SDK_TYPE_CHANNEL = 3;

    /**
     * Builds the SdkConfig entirely from the caller's arguments; no file is read on this path.
     */
    public static void init(Activity activity, Q1Callback callback, SdkTypeEnum sdkType, int environment) {
        SdkConfig config = new SdkConfig.Builder()
                .sdkType(sdkType)
                .environment(environment)
                .callback(callback)
                .build();
        Q1PlatformSDK.init(activity, config);
    }

    /**
     * Defaults to the Glacier type and environment 0, which the setEnvironment comment below lists
     * as production.
     */
    public static void init(Activity activity, Q1Callback callback) {
        init(activity, callback, SdkTypeEnum.Glacier, 0);
    }

    /**
     * 渠道服初始化 可只填写 callback, sdkType 从本地保存的配置文件读取, 环境固定为测试环境
     *
     * @param activity Activity
     * @param callback q1Callback
     */
    public static void initWithPropertiesFile(Activity activity, Q1Callback callback) {
        // The callback goes on the builder before anything can fail, so both the file path and the
        // fallback path keep it.
        SdkConfig.Builder builder = new SdkConfig.Builder();
        builder.callback(callback);
        // Holds the asset stream while copying, then the stream on the cached copy. A null here
        // after the try block means the file could not be opened, and parsing is skipped.
        InputStream is = null;
        // Set only after both properties parse. When it stays false, the Glacier/0 defaults are
        // applied before init.
        boolean sdkTypeInitSuccess = false;
        try {
            File file = new File(activity.getExternalCacheDir(), FILE_NAME_PROPERTIES);
            // The copy runs only when the cached file is absent, so later launches read the cached
            // file and edits made to it outlive the asset.
            if (!file.exists()) {
                Log.d(TAG, "第一次启动，复制 " + FILE_NAME_PROPERTIES);
                is = activity.getAssets().open(FILE_NAME_PROPERTIES);
                FileIOUtils.writeIS(file, is);
            }
            is = new FileInputStream(file);
        } catch (Exception e) {
            // Any failure in the copy or open, such as a missing asset, closes whatever stream
            // exists and nulls it, so the method falls through to the defaults.
            ObjectUtils.closeQuietly(is);
            is = null;
        }

        if (null != is) {
            try {
                Properties properties = new Properties();
                // Properties.load reads key=value lines. A missing key makes getProperty return
                // null, and Integer.parseInt(null) throws NumberFormatException, which lands in
                // the catch below.
                properties.load(is);
                String sdkTypeStr = properties.getProperty("sdkType");
                int sdkType = Integer.parseInt(sdkTypeStr);
                String environmentStr = properties.getProperty("environment");
                // Both numbers are parsed before the builder is touched. If "environment" is
                // missing or non-numeric, the builder gets no sdkType from the file and the
                // defaults apply in full.
                int environment = Integer.parseInt(environmentStr);
                // Example: sdkType=3 selects Channel. sdkType=4 matches no branch, so the builder
                // keeps its own sdkType. The flag is still set to true, so the Glacier default is
                // not applied in that case.
                if (SDK_TYPE_GLACIER == sdkType) {
                    builder.sdkType(SdkTypeEnum.Glacier);
                } else if (SDK_TYPE_VEST == sdkType) {
                    builder.sdkType(SdkTypeEnum.Vest);
                } else if (SDK_TYPE_CHANNEL == sdkType) {
                    builder.sdkType(SdkTypeEnum.Channel);
                }
                // The parsed environment value is only logged; the builder always receives 3 on
                // this path, which the setEnvironment comment lists as test.
                builder.environment(3);
                Log.d(TAG, "配置文件初始化" + ", SDK_TYPE: " + sdkType + ", environment: " + environment);
                sdkTypeInitSuccess = true;
            } catch (Exception e) {
                // fall back to the default configuration below
            } finally {
                // Closes the cached-file stream whether parsing succeeded or threw.
                ObjectUtils.closeQuietly(is);
            }
        }

        // Sets the fallback type and environment on the same builder. The result of this build()
        // call is not kept, and the final init builds again from the builder.
        if (!sdkTypeInitSuccess) {
            builder.sdkType(SdkTypeEnum.Glacier)
                    .environment(0)
                    .build();
            Log.d(TAG, "默认方式初始化");
        }
        // Both paths end in this single init call with whatever the builder holds.
        Q1PlatformSDK.init(activity, builder.build());
    }

    /**
     * Every id getter below reads from the configuration object returned here.
     */
    public static Q1Configuration getConfiguration() {
        return Q1PlatformSDK.getConfiguration();
    }

    /**
     * This and the following lifecycle methods forward the host activity's callbacks unchanged.
     */
    public static void onStart() {
        Q1PlatformSDK.onStart();
    }

    public static void onResume() {
        Q1PlatformSDK.onResume();
    }

    public static void onPause() {
        Q1PlatformSDK.onPause();
    }

    public static void onStop() {
        Q1PlatformSDK.onStop();
    }

    public static void onDestroy() {
        Q1PlatformSDK.onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Copies each argument into the matching PayParams field. The amount travels as a String in
     * the money field.
     */
    public static void pay(int serverId, String roleId, String userId, String orderNo, String money, String orderItem, String orderSign, String currencyType) {
        PayParams payInfo = new PayParams();
        payInfo.serverId = serverId;
        payInfo.orderItem = orderItem;
        payInfo.money = money;
        payInfo.roleId = roleId;
        payInfo.userId = userId;
        payInfo.orderNo = orderNo;
        payInfo.orderSign = orderSign;
        payInfo.currencyType = currencyType;
        Q1PlatformSDK.pay(payInfo);
    }

    public static void login() {
        Q1PlatformSDK.login();
    }

    public static void register() {
        Q1PlatformSDK.register();
    }

    public static void switchAccount() {
        Q1PlatformSDK.switchAccount();
    }

    /**
     * 启动事件 打点
     *
     * @param action 操作
     * @param extra  扩展参数
     */
    public static void trackStartEvent(String action, String extra) {
        // The action and the extra text are passed through as given, with no prefix added.
        EventParams eventParams = new EventParams.Builder()
                .action(action)
                .extra(extra)
                .build();
        Q1PlatformSDK.trackStartEvent(eventParams);
    }

    /**
     * AssetBundle更新开始
     */
    public static void trackUpdateBegin() {
        // Begin and end events carry an empty string; only the error variant sends text.
        Q1PlatformSDK.trackUpdateBegin("");
    }

    /**
     * AssetBundle更新结束
     */
    public static void trackUpdateEnd() {
        Q1PlatformSDK.trackUpdateEnd("");
    }

    /**
     * AssetBundle更新失败
     */
    public static void trackUpdateError(String error) {
        // Error text goes out as "msg=<error>", the same prefix the login, role and pay error
        // events use.
        Q1PlatformSDK.trackUpdateError("msg=" + error);
    }

    /**
     * SDK_登录_成功 打点
     */
    public static void trackSdkLogin(String userId) {
        EventParams eventParams = new EventParams.Builder()
                .userId(userId)
                .build();
        Q1PlatformSDK.trackSdkLogin(eventParams);
    }

    /**
     * SDK_登录_失败 打点
     */
    public static void trackSdkLoginError(String error) {
        // Only the prefixed error text is sent; this event carries no user id.
        EventParams eventParams = new EventParams.Builder()
                .extra("msg=" + error)
                .build();
        Q1PlatformSDK.trackSdkLoginError(eventParams);
    }

    /**
     * 用户登录_开始 打点
     */
    public static void trackUserLogin(String userId) {
        EventParams eventParams = new EventParams.Builder()
                .userId(userId)
                .build();
        Q1PlatformSDK.trackUserLogin(eventParams);
    }

    /**
     * 用户登录_失败 打点
     */
    public static void trackUserLoginError(String userId, String error) {
        // Sends the user id together with the "msg=" error text.
        EventParams eventParams = new EventParams.Builder()
                .userId(userId)
                .extra("msg=" + error)
                .build();
        Q1PlatformSDK.trackUserLoginError(eventParams);
    }

    /**
     * 用户登录_选服 打点
     *
     * @param serverId 服务器ID
     * @param userId   UID
     */
    public static void trackSelectServer(int serverId, String userId) {
        // Sends the server id along with the user id.
        EventParams eventParams = new EventParams.Builder()
                .userId(userId)
                .serverId(serverId)
                .build();
        Q1PlatformSDK.trackSelectServer(eventParams);
    }

    /**
     * 创角_成功 打点
     *
     * @param serverId  服务器ID
     * @param userId    UID
     * @param roleId    角色ID
     * @param roleName  角色名称
     * @param roleLevel 角色等级
     */
    public static void trackCreateRole(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        // Sends server, user and role id, role name and level; the same field set is used for role
        // login and level-up.
        EventParams eventParams = new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build();
        Q1PlatformSDK.trackCreateRole(eventParams);
    }

    /**
     * 用户操作_XXXX 打点
     *
     * @param serverId  服务器ID
     * @param userId    UID
     * @param roleId    角色ID
     * @param roleName  角色名称
     * @param roleLevel 角色等级
     * @param action    操作类型
     * @param opName    操作名称
     */
    public static void trackUserEvent(int serverId, String userId, String roleId, String roleName, int roleLevel, String action, String opName) {
        // The operation name travels in the extra field, while action fills its own field.
        EventParams eventParams = new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .roleName(roleName)
                .action(action)
                .extra(opName)
                .roleLevel(roleLevel)
                .build();
        Q1PlatformSDK.trackUserEvent(eventParams);
    }

    /**
     * 游戏_角色登录_开始 打点
     *
     * @param serverId  服务器ID
     * @param userId    UID
     * @param roleId    角色ID
     * @param roleName  角色名称
     * @param roleLevel 角色等级
     */
    public static void trackRoleLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        EventParams eventParams = new EventParams.Builder()
                .userId(userId)
                .roleId(roleId)
                .serverId(serverId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build();
        Q1PlatformSDK.trackRoleLogin(eventParams);
    }

    /**
     * 游戏_角色登录_失败 打点
     *
     * @param serverId  服务器ID
     * @param userId    UID
     * @param roleId    角色ID
     * @param roleName  角色名称
     * @param roleLevel 角色等级
     * @param error     失败原因
     */
    public static void trackRoleLoginError(int serverId, String userId, String roleId, String roleName, int roleLevel, String error) {
        EventParams eventParams = new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .extra("msg=" + error)
                .build();
        Q1PlatformSDK.trackRoleLoginError(eventParams);
    }

    /**
     * 游戏升级 打点
     *
     * @param serverId  服务器ID
     * @param userId    UID
     * @param roleId    角色ID
     * @param roleName  角色名称
     * @param roleLevel 角色等级
     */
    public static void trackLevelUp(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        EventParams eventParams = new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build();
        Q1PlatformSDK.trackLevelUp(eventParams);
    }

    /**
     * 充值开始 打点
     *
     * @param serverId     服务器ID
     * @param userId       UID
     * @param amount       充值金额
     * @param roleId       角色ID
     * @param roleName     角色名称
     * @param roleLevel    角色等级
     * @param orderNo      订单号
     * @param orderItem    发货物品
     * @param orderSign    外部扩展字段
     * @param currencyType 货币类型
     */
    public static void trackPayBegin(int serverId, String userId, String amount, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType) {
        // The order fields go out twice: amount, orderNo and currencyType as their own EventParams
        // fields, and all of them packed into extra. orderItem, orderSign and the money text
        // appear only inside extra.
        String payInfo = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId);
        EventParams eventParams = new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(amount)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(payInfo)
                .build();
        Q1PlatformSDK.trackPayBegin(eventParams);
    }

    /**
     * 充值结束 打点
     *
     * @param serverId     服务器ID
     * @param userId       UID
     * @param amount       充值金额
     * @param roleId       角色ID
     * @param roleName     角色名称
     * @param roleLevel    角色等级
     * @param orderNo      订单号
     * @param orderItem    发货物品
     * @param orderSign    外部扩展字段
     * @param currencyType 货币类型
     */
    public static void trackPayEnd(int serverId, String userId, String amount, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType) {
        // Same field set and packing as pay begin; only the SDK call differs.
        String payInfo = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId);
        EventParams eventParams = new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(amount)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(payInfo)
                .build();
        Q1PlatformSDK.trackPayEnd(eventParams);
    }

    /**
     * 充值取消 打点
     *
     * @param serverId     服务器ID
     * @param userId       UID
     * @param amount       充值金额
     * @param roleId       角色ID
     * @param roleName     角色名称
     * @param roleLevel    角色等级
     * @param orderNo      订单号
     * @param orderItem    发货物品
     * @param orderSign    外部扩展字段
     * @param currencyType 货币类型
     */
    public static void trackPayCancel(int serverId, String userId, String amount, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType) {
        // Same field set and packing as pay begin; only the SDK call differs.
        String payInfo = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId);
        EventParams eventParams = new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(amount)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(payInfo)
                .build();
        Q1PlatformSDK.trackPayCancel(eventParams);
    }

    /**
     * 充值失败 打点
     *
     * @param serverId     服务器ID
     * @param userId       UID
     * @param amount       充值金额
     * @param roleId       角色ID
     * @param roleName     角色名称
     * @param roleLevel    角色等级
     * @param orderNo      订单号
     * @param orderItem    发货物品
     * @param orderSign    外部扩展字段
     * @param currencyType 货币类型
     * @param error        失败原因
     */
    public static void trackPayError(int serverId, String userId, String amount, String roleId, String roleName, int roleLevel, String orderNo, String orderItem, String orderSign, String currencyType, String error) {
        // The only pay event that passes error into the packed string, where it ends up as a
        // trailing ";msg=" segment.
        String payInfo = wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, amount, serverId, error);
        EventParams eventParams = new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .amount(amount)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .orderNo(orderNo)
                .payCurrencyType(currencyType)
                .extra(payInfo)
                .build();
        Q1PlatformSDK.trackPayError(eventParams);
    }


    /**
     * Passes an empty error, so the packed string ends at the money segment with no msg part.
     */
    private static String wrapperPayExtra(String orderNo, String orderItem, String orderSign, String currencyType, String money, int serverId) {
        return wrapperPayExtra(orderNo, orderItem, orderSign, currencyType, money, serverId, "");
    }


    /**
     * Example: orderNo "A1", orderItem "gem", orderSign "s", currencyType "CNY", money "6",
     * serverId 7 gives "orderNo=A1;orderItem=gem;orderSign=s;currencyType=CNY;serverId=7;money=6".
     * An error "timeout" appends ";msg=timeout".
     */
    private static String wrapperPayExtra(String orderNo, String orderItem, String orderSign, String currencyType, String money, int serverId, String error) {
        StringBuilder stringBuilder = new StringBuilder();
        // Null arguments are written as the text "null", because string concatenation converts
        // them.
        stringBuilder.append("orderNo=" + orderNo + ";");
        stringBuilder.append("orderItem=" + orderItem + ";");
        stringBuilder.append("orderSign=" + orderSign + ";");
        stringBuilder.append("currencyType=" + currencyType + ";");
        stringBuilder.append("serverId=" + serverId + ";");
        stringBuilder.append("money=" + money);
        // TextUtils.isEmpty is true for both null and "", so either value leaves out the msg
        // segment.
        if (!TextUtils.isEmpty(error)) {
            stringBuilder.append(";msg=" + error);
        }
        return stringBuilder.toString();
    }

    public static String getPid() {
        // Concatenating with "" turns the configuration's pid into its text form.
        return getConfiguration().getPid() + "";
    }

    public static String getRadid() {
        // Returns the configuration's value unchanged; the same holds for the getters that follow.
        return getConfiguration().getRadid();
    }

    public static String getRsid() {
        return getConfiguration().getRsid();
    }

    /**
     * 获取设备号
     *
     * @return String
     */
    public static String getUuid() {
        return getConfiguration().getUuid();
    }

    /**
     * 获取IMEI码
     *
     * @return String
     */
    public static String getImei() {
        return getConfiguration().getImei();
    }

    /**
     * 获取IMEI码的Md5值
     *
     * @return String
     */
    public static String getImeiMd5() {
        return getConfiguration().getImeiMd5();
    }

    public static String getAppId() {
        return getConfiguration().getAppId();
    }

    /**
     * check whether the given permissions are held
     *
     * @param permissions permission
     * @return boolean
     */
    public static boolean hasPermission(String... permissions) {
        // The varargs arrive as an array and are passed on as that array.
        return Q1PlatformSDK.hasPermission(permissions);
    }

    /**
     * get write permission of sdcard if need
     */
    public static void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        // Only the callback is passed on; the request and its result are handled by the SDK.
        Q1PlatformSDK.requestSdcardPermissionIfNeed(callback);
    }

    /**
     * get record permission if need
     */
    public static void requestRecordPermissionIfNeed(PermissionCallback callback) {
        Q1PlatformSDK.requestRecordPermissionIfNeed(callback);
    }

    /**
     * get phone state permission if need
     */
    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        Q1PlatformSDK.requestReadPhoneStatePermissionIfNeed(callback);
    }

    /**
     * open application setting
     */
    public static void openPermissionSetting(int requestCode) {
        // The request code is passed on unchanged.
        Q1PlatformSDK.openPermissionSetting(requestCode);
    }

    public static void openLink(String url, boolean isGame) {
        // The url and the isGame flag are passed through unchanged.
        Q1PlatformSDK.openLink(url, isGame);
    }

    public static boolean isSimulator() {
        return Q1PlatformSDK.isSimulator();
    }

    /**
     * 设置当前环境 正式（PROD）[0];测试（TEST）[3]
     *
     * @param environment PROD \ TEST
     */
    public static void setEnvironment(int environment) {
        // Passes the value as given; it is not checked against the 0 and 3 listed above.
        Q1PlatformSDK.setEnvironment(environment);
    }

    /**
     * @return 返回是否已实名认证
     */
    public static boolean isIdAuth() {
        // Any non-zero status counts as authenticated, so a value such as 2 would also return
        // true.
        int idAuth = Q1PlatformSDK.getIdAuth();
        return idAuth != 0;
    }

    /**
     * 调用实名认证界面
     *
     * @param idAuth 未使用
     */
    public static void idAuth(boolean idAuth) {
        // The boolean is ignored; every call opens the authentication screen.
        Q1PlatformSDK.authentication();
    }

    public static boolean shouldShowChannelPrivacyPolicy() {
        // Returns the SDK's answer without changing it.
        return Q1PlatformSDK.shouldShowChannelPrivacyPolicy();
    }

    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback privacyPolicyCallback) {
        // The callback is handed to the SDK unchanged.
        Q1PlatformSDK.showChannelPrivacyPolicy(privacyPolicyCallback);
    }

    /**
     * 显示隐私政策界面
     */
    public static void showPrivacyPolicyView() {
        Q1PlatformSDK.showPrivacyPolicyView();
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Q1PlatformSDK.onWindowFocusChanged(hasFocus);
    }

    public static void logout() {
        Q1PlatformSDK.logout();
    }

    /**
     * 设置Radid和Rsid
     *
     * @param radid Radid
     * @param rsid  Rsid
     */
    public static void setRadidAndRsid(String radid, String rsid) {
        // Both values are passed to the SDK in one call.
        Q1PlatformSDK.setRadidAndRsid(radid, rsid);
    }

    /**
     * 获取实名认证状态, 0-否, 1-是
     *
     * @return int
     */
    public static int getIdAuth() {
        // Returns the raw integer; isIdAuth above reduces it to a boolean.
        return Q1PlatformSDK.getIdAuth();
    }


    /**
     * 窗口附加时转发给SDK
     */
    public void onAttachedToWindow() {
        // Unlike every other member, this is an instance method, so callers need a Q1SdkHelper
        // object, which the implicit default constructor provides.
        Q1PlatformSDK.onAttachedToWindow();
    }

    /**
     * 窗口分离时转发给SDK
     */
    public void onDetachedFromWindow() {
        // Also an instance method, the counterpart of onAttachedToWindow.
        Q1PlatformSDK.onDetachedFromWindow();
    }

}
