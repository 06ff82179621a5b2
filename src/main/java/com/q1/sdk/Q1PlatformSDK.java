/*
 * Static facade the game calls for nearly every SDK feature. Almost every method forwards straight
 * to the Q1Sdk singleton, to the AnalyticsManager singleton for tracking events, or to services
 * obtained from ServiceLocator, and adds no logic of its own. The only state held here is
 * webFragment: the H5 game fragment that the Activity-based openH5Games creates and that
 * hideH5Games and showH5Games later hide or show. The lifecycle methods mirror the host activity's
 * callbacks of the same names, and the game is meant to call them from there.
 */
package com.q1.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.ClickCallback;
import com.q1.sdk.callback.H5Callback;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AdClickParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.ImageStatusResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.utils.Q1HttpUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResTransManager;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.GamesWebFragment;
import com.q1.sdk.webview.JsBridge;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

/**
 * Q1 SDK 对外暴露的 API，包含几乎所有的功能。
 */
public class Q1PlatformSDK {
    /**
     * Set only by openH5Games(Activity, String, boolean, H5Callback) when the url is non-empty,
     * and stays null until then. Each such call replaces the reference, so hideH5Games and
     * showH5Games act on the most recently opened fragment.
     */
    public static GamesWebFragment webFragment;

    public static void init(Activity activity, SdkConfig config) {
        // Requested before Q1Sdk.init2, which receives the activity and config exactly as passed
        // in. No other method in this class calls init2.
        ResTransManager.getInstance().initInBackground();
        Q1Sdk.getInstance().init2(activity, config);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1Sdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions, int[] grantResults) {
        Q1Sdk.getInstance().onRequestPermissionsResult2(requestCode, permissions, grantResults);
    }

    public static void onRestart() {
        Q1Sdk.getInstance().onRestart();
    }

    public static void onStart() {
        Q1Sdk.getInstance().onStart();
    }

    public static void onResume() {
        // Each resume also calls showFloatView, so a floating view removed by hideFloatBall or
        // onDestroy is requested again on the next resume.
        Q1Sdk.getInstance().onResume2();
        Q1Sdk.getInstance().showFloatView();
    }

    public static void onPause() {
        Q1Sdk.getInstance().onPause2();
    }

    public static void onStop() {
        Q1Sdk.getInstance().onStop();
    }

    public static void onDestroy() {
        // Q1Sdk handles its own destroy first, and only then is the floating view removed,
        // mirroring the showFloatView call in onResume.
        Q1Sdk.getInstance().onDestroy2();
        Q1Sdk.getInstance().removeFloatView();
    }

    public static void setU8InitListener(U8InitListener u8InitListener){
        Q1Sdk.getInstance().setU8InitListener(u8InitListener);
    }

    public static void hideFloatBall() {
        // Uses the same removeFloatView call as onDestroy. Because onResume calls showFloatView,
        // the hidden ball is requested again at the next resume.
        Q1Sdk.getInstance().removeFloatView();
    }

    /**
     * 是否为渠道 SDK 登录
     *
     * @return boolean，是否渠道 SDK 登录
     */
    public static boolean isChannelSDK() {
        return Q1Sdk.getInstance().isChannelMode();
    }

    public static String sdkVersion() {
        return Q1Sdk.getInstance().getSdkVersion();
    }

    /** 是否有权限
     * @return boolean，是否有权限
     */

    public static boolean hasPermission(String... permissions) {
        // The varargs arrive as one array and are passed to Q1Sdk.hasPermissions unchanged; what
        // counts as granted is decided there.
        return Q1Sdk.getInstance().hasPermissions(permissions);
    }

    /** 是否又拒绝过请求权限
     *
     * @return boolean，是否又拒绝过请求权限
     */

    public static boolean hasRefusalPermission(String... permissions) {
        return  Q1Sdk.getInstance().hasRefusedPermission(permissions);
    }

    public static void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        Q1Sdk.getInstance().requestPermissions(permissions,callback);
    }

    /**
     * 游戏在 onNewIntent 回调时调用
     *
     * @param intent intent
     */
    public static void onNewIntent(Intent intent) {
        Q1Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * 游戏在 onConfigurationChanged 回调时调用
     *
     * @param newConfig new Configuration
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        Q1Sdk.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 游戏在 onWindowFocusChanged 回调时调用
     *
     * @param hasFocus    是否有焦点
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        // Hands the focus flag to Q1Sdk.setDebugEnabled, so every focus gain or loss reported by
        // the game sets that value to true or false.
        Q1Sdk.getInstance().setDebugEnabled(hasFocus);
    }

    /**
     * 游戏在 onAttachedToWindow 回调时调用
     */
    public static void onAttachedToWindow() {

    }

    /**
     * 游戏在 onDetachedFromWindow 回调时调用
     */
    public static void onDetachedFromWindow() {

    }

    /**
     * 打开修改密码窗口
     */
    public static void showChangeAccountPassword() {
        Q1Sdk.getInstance().openUpdatePassword();
    }

    /**
     * 登录
     */
    public static void login() {
        Q1Sdk.getInstance().login();
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        Q1Sdk.getInstance().switchAccount();
    }

    /**
     * 打开注册窗口
     */
    public static void register() {
        Q1Sdk.getInstance().openAccountCenter();
    }

    /**
     * 打开认证
     */
    public static void authentication() {
        Q1Sdk.getInstance().openModifyPassword();
    }

    /**
     * 实名认证状态
     *
     * @return int，实名认证状态
     */
    public static int getIdAuth() {
        // Returns the int from Q1Sdk.getAgeStatus. getRealNameStatus below reads a separate Q1Sdk
        // value.
        return Q1Sdk.getInstance().getAgeStatus();
    }

    /**
     * 实名认证状态
     *
     * @return int，实名认证状态
     */
    public static int getRealNameStatus() {
        return Q1Sdk.getInstance().getRealNameStatus();
    }

    /**
     * 显示用户管理窗口
     */
    public static void showUserCenter() {
        Q1Sdk.getInstance().openBindAccount();
    }

    /**
     * 注销
     */
    public static void logout() {
        Q1Sdk.getInstance().logout();
    }

    /**
     * 游客账号转正
     */
    public static void visitorUpgrade() {
        Q1Sdk.getInstance().upgradeVisitor();
    }

    /**
     * 是否为游客账号登录
     *
     * @return boolean，是否为游客账号登录
     */
    public static boolean isVisitor() {
        return Q1Sdk.getInstance().isVisitor();
    }

    /**
     * 上传图片
     *
     * @param path 图片路径
     * @param uid 用户ID
     * @param level 实时等级
     * @param realName 真实姓名
     * @param idcard 身份证
     * @param type 类型
     */
    public static void uploadImage(String path, String uid, String level, String realName, String idcard, int type) {
        // Delegates to Q1Sdk.submitPayOrder with an empty extraData string. This behaves the same
        // as the seven-argument overload called with "".
        Q1Sdk.getInstance().submitPayOrder(path, uid, level, realName, idcard, type, "");

    }

    /**
     * 上传图片
     *
     * @param path 图片路径
     * @param uid 用户ID
     * @param level 实时等级
     * @param realName 真实姓名
     * @param idcard 身份证
     * @param type 类型
     */
    public static void uploadImage(String path, String uid, String level, String realName, String idcard, int type, String extraData) {
        Q1Sdk.getInstance().submitPayOrder(path, uid, level, realName, idcard, type, extraData);

    }

    public static void getImageReviewStatus(String uid, IQ1Callback<ImageStatusResult> callback) {
        Q1Sdk.getInstance().getImageReviewStatus(uid, callback);
    }

    /**
     * 充值
     *
     * @param params 支付参数
     */
    public static void pay(PayParams params) {
        // Routes to Q1Sdk.pay. channelPay further down goes to payU8 instead, so the game chooses
        // the path by which method it calls.
        Q1Sdk.getInstance().pay(params);
    }

    /**
     * 开始热更新
     */
    public static void trackUpdateBegin(String content) {
        AnalyticsManager.getInstance().trackUpdateBegin(content);
    }

    /**
     * 上传结束热更新
     */
    public static void trackUpdateEnd(String content) {
        AnalyticsManager.getInstance().trackUpdateEnd(content);
    }

    /**
     * 更新异常
     */
    public static void trackUpdateError(String content) {
        AnalyticsManager.getInstance().trackUpdateError(content);
    }

    /**
     * 登陆流程：开始登录
     */
    public static void trackSdkLogin(EventParams params) {

    }

    /**
     * 登陆流程：用户点击登陆gui,吊起登录界面
     */
    public static void trackLoginBegin(EventParams params) {
        // Like the other track methods in this class, the params object goes to AnalyticsManager
        // unchanged; no null check or validation happens here.
        AnalyticsManager.getInstance().trackLoginBegin(params);
    }

    /**
     * 用户点击登陆成功
     */
    public static void trackUserLogin(EventParams params) {
        AnalyticsManager.getInstance().trackUserLogin(params);
    }

    public static void trackSdkLoginError(EventParams params) {
    }

    /**
     * 用户点击登陆错误
     */
    public static void trackUserLoginError(EventParams params) {
        AnalyticsManager.getInstance().trackUserLoginError(params);
    }

    /**
     * 点击选中服务器
     */
    public static void trackSelectServer(EventParams params) {
        AnalyticsManager.getInstance().trackSelectServer(params);
    }

    /**
     * 游戏在创建角色成功后调用
     * @param params
     */
    public static void trackCreateRole(EventParams params) {
        AnalyticsManager.getInstance().trackCreateRole(params);
    }

    /**
     * 切换账号到选择角色操作
     */
    public static void trackRoleLogout(EventParams params) {
        AnalyticsManager.getInstance().trackLogout(params);
    }

    /**
     * 选择角色后到开始游戏
     */
    public static void trackRoleLogin(EventParams params) {
        AnalyticsManager.getInstance().trackRoleLogin(params);
    }

    /**
     * 取消选择角色到选择角色操作
     */
    public static void trackRoleLoginError(EventParams params) {
        AnalyticsManager.getInstance().trackRoleLoginError(params);
    }

    /**
     * 游戏在角色升级时调用
     * @param params
     */
    public static void trackLevelUp(EventParams params) {
        AnalyticsManager.getInstance().trackLevelUp(params);
    }

    /**
     * 开始游戏事件
     */
    public static void trackStartEvent(EventParams params) {
        AnalyticsManager.getInstance().trackStartEvent(params);
    }

    /**
     * 数据上报
     */
    public static void trackUserEvent(EventParams params) {
        // The generic report path: the params are sent through AnalyticsManager.trackEvent rather
        // than one of the named track methods.
        AnalyticsManager.getInstance().trackEvent(params);
    }

    /**
     * 自定义事件
     *
     * @param label
     * @param action
     */
    public static void trackEvent(String label, String action) {
        // label and action are passed, in that order, to setStringPropertyOnce rather than to
        // trackEvent, so this call goes through AnalyticsManager's property setter and not its
        // event tracker.
        AnalyticsManager.getInstance().setStringPropertyOnce(label, action);
    }

    /**
     * 触发充值的时候上报游戏SDK
     */
    public static void trackPayBegin(EventParams params) {
        // pay() sends no pay event from this class, so begin, end, cancel and error must each be
        // reported by the game through these methods.
        AnalyticsManager.getInstance().trackPayBegin(params);
    }

    /**
     * 游戏在充值成功后调用
     * @param params
     */
    public static void trackPayEnd(EventParams params) {
        AnalyticsManager.getInstance().trackPayEnd(params);
    }

    /**
     * 主动取消
     * @param params
     */
    public static void trackPayCancel(EventParams params) {
        AnalyticsManager.getInstance().trackPayCancel(params);
    }

    /**
     * 上报支付异常
     * @param params
     */
    public static void trackPayError(EventParams params) {
        AnalyticsManager.getInstance().trackPayError(params);
    }

    /**
     * 打开web连接
     *
     * @param url           打开的网站地址
     * @param isShowToolBar 是否显示顶部的工具栏
     */
    public static void openLink(String url, boolean isShowToolBar) {
        Q1Sdk.getInstance().openWebPage(url, isShowToolBar);
    }

    /**
     * 上传服务器
     * @param params
     */
    public static void trackExitGame(EventParams params) {
        AnalyticsManager.getInstance().trackExitGame(params);
    }

    /**
     * Each permission helper comes in two forms. The tag form calls the ForTag variant of the same
     * Q1Sdk method, with the tag first and the callback second.
     */
    public static void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        Q1Sdk.getInstance().requestSdcardPermission(callback);
    }

    public static void requestSdcardPermissionIfNeed(String tag, PermissionCallback callback) {
        Q1Sdk.getInstance().requestSdcardPermissionForTag(tag,callback);
    }

    public static void requestRecordPermissionIfNeed(PermissionCallback callback) {
        Q1Sdk.getInstance().requestRecordAudioPermission(callback);
    }

    public static void requestRecordPermissionIfNeed(String tag, PermissionCallback callback) {
        Q1Sdk.getInstance().requestRecordAudioPermissionForTag(tag,callback);
    }

    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        Q1Sdk.getInstance().requestPhoneStatePermission(callback);
    }

    public static void requestReadPhoneStatePermissionIfNeed(String tag, PermissionCallback callback) {
        Q1Sdk.getInstance().requestPhoneStatePermissionForTag(tag,callback);
    }

    public static void requestCameraPermissionIfNeed(PermissionCallback callback) {
        Q1Sdk.getInstance().requestCameraPermission(callback);
    }

    public static void requestCameraPermissionIfNeed(String tag, PermissionCallback callback) {
        Q1Sdk.getInstance().requestCameraPermissionForTag(tag, callback);
    }

    public static void requestNotificationIfNeed(PermissionCallback callback) {
        Q1Sdk.getInstance().requestNotificationPolicyPermission(callback);
    }
    public static void requestNotificationIfNeed(String tag,PermissionCallback callback) {
        Q1Sdk.getInstance().requestNotificationPolicyPermissionForTag(tag,callback);
    }

    public static void openPermissionSetting(int type) {
        Q1Sdk.getInstance().switchUserType(type);
    }

    public static void showAgeUi() {
        // The age-alert-shown flag is set to false before showAgePopup runs, so showAgePopup sees
        // that flag as false whatever earlier calls set it to.
        Q1Sdk.getInstance().setAgeAlertShown(false);
        Q1Sdk.getInstance().showAgePopup();
    }

    /**
     * 隐藏弹窗
     */
    public static void closeAgeUi() {
       Q1Sdk.getInstance().closeAgePopup();
    }

    /**
     * 是否是模拟器
     *
     * @return boolean，是否是模拟器
     */
    public static boolean isSimulator() {
        return Q1Sdk.getInstance().isRealNameEnabled();
    }

    /**
     * 是否禁止模拟器登录
     *
     * @return boolean，是否禁止模拟器登录
     */
    public static boolean isForbidLogin() {
        return Q1Sdk.getInstance().isSimulatorLogin();
    }

    /**
     * 是否禁止模拟器注册
     *
     * @return boolean，是否禁止模拟器注册
     */
    public static boolean isForbidRegister() {
        return Q1Sdk.getInstance().isSimulatorRegister();
    }

    public static void bindGame(String url){
        // bindGame and startApp go to the ad manager obtained from ServiceLocator, not to Q1Sdk.
        ServiceLocator.getQ1AdManager().bindGame(url);
    }
    public static void startApp(String url){
        ServiceLocator.getQ1AdManager().startApp(url);
    }
    public static void adClick(String url, AdClickParams adClickParams) {
        // StringUtil.getAdUrl combines the base url and the click parameters into one URL. That
        // URL is wrapped in a one-element array and handed to the shared Q1HttpUtils instance.
        // Nothing is returned to the caller, and no result is reported back here.
        String adUrl = StringUtil.getAdUrl(url,adClickParams);
        Q1HttpUtils.sharedInstance().execute(new String[]{adUrl});
    }

    /**
     * 获取渠道号
     */
    public static String getCompanyName(){
        return Q1Sdk.getInstance().getChannelId();
    }

    public static String getExtParams(){
        return ServiceLocator.getConfigService().getExtParams();
    }

    /**
     * 打开隐私协议界面时回调是否继续打开WEB
     * @param callback
     */
    public static void setClickCallback(ClickCallback callback){
        Q1Sdk.getInstance().setClickCallback(callback);
    }

    /**
     * 显示红包
     */
    public static void showRedPacketView(){
        Q1Sdk.getInstance().getU8InitListener2();
    }

    public static void openLink(String url, boolean hasShare, int gameDirection) {
        // There are three openLink overloads. This one takes a share flag and a screen direction
        // and goes to openGamesWebPageWithType, while the two-argument form uses openWebPage and
        // the five-argument form uses openWebPageFull.
        Q1Sdk.getInstance().openGamesWebPageWithType(url, hasShare,gameDirection);
    }

    /**
     * 打开H5游戏
     * @param activity 宿主Activity
     * @param url 游戏的url
     * @param h5Callback 游戏的回调接口
     */
    public static void openH5Games(Activity activity,String url,H5Callback h5Callback) {
        openH5Games(activity,url,false,h5Callback);
    }

    /**
     * 打开H5游戏
     * @param activity 宿主Activity
     * @param url 游戏的url
     * @param isHide 是否是隐藏状态，true是隐藏，false是显示
     * @param h5Callback 游戏的回调接口
     */
    public static void openH5Games(Activity activity,String url,boolean isHide,H5Callback h5Callback) {
        // A null activity is logged and ignored. A null or empty url (TextUtils.isEmpty) also
        // returns without doing anything, but without a log line.
        if (activity == null) {
            Q1LogUtils.e("openH5Games Activity 不能为空");
            return;
        }
        if(!TextUtils.isEmpty(url)) {
            // The h5Open start event is reported once per accepted call, before the fragment is
            // created.
            trackStartEvent(new EventParams.Builder().action("h5Open").build());
            // Each accepted call creates a new fragment and overwrites webFragment. Nothing here
            // removes a fragment that an earlier call added.
            webFragment = new GamesWebFragment();
            Bundle bundle = new Bundle();
            // The url reaches the fragment only through its arguments Bundle, under the key "url".
            bundle.putString("url",url);
            webFragment.setArguments(bundle);
            // Added to the activity's root content container (android.R.id.content), so the
            // fragment sits over the game's own views.
            activity.getFragmentManager().beginTransaction().add(android.R.id.content, webFragment).commit();
            // Hiding is a second, separately committed transaction. Fragment commits are
            // asynchronous but run in commit order, so the fragment is added first and then
            // hidden.
            if (isHide) {
                activity.getFragmentManager().beginTransaction().hide(webFragment).commit();
            }
            // The callback is registered only on the non-empty-url path. An empty url leaves any
            // previously set H5Callback in place.
            Q1Sdk.getInstance().setH5Callback(h5Callback);
        }
    }

    /**
     * 隐藏H5游戏,准备在对应的Activity下面的OnResume或者onPause中调用
     * @param activity 宿主Activity
     */
    public static void hideH5Games(Activity activity) {
        if (activity == null) {
            Q1LogUtils.e("hideH5Games Activity 不能为空");
            return;
        }
        // webFragment stays null until openH5Games has accepted a url, so hiding before that only
        // logs.
        if (webFragment == null) {
            Q1LogUtils.e("hideH5Games webFragment 不能为空");
            return;
        }
        // hide keeps the fragment and its web content attached and only makes its view invisible.
        // showH5Games reverses this with show.
        activity.getFragmentManager().beginTransaction().hide(webFragment).commit();
    }

    /**
     * 展示H5游戏
     * @param activity 宿主Activity
     */
    public static void showH5Games(Activity activity) {
        if (activity == null) {
            Q1LogUtils.e("showH5Games Activity 不能为空");
            return;
        }
        // Same guard as hideH5Games: both checks only log and return, so this does nothing before
        // the first accepted openH5Games.
        if (webFragment == null) {
            Q1LogUtils.e("showH5Games webFragment 不能为空");
            return;
        }
        activity.getFragmentManager().beginTransaction().show(webFragment).commit();
    }

     /**
      * Unlike the Activity-based overloads, this opens the game through Q1Sdk.openWebPageFull
      * instead of a fragment. webFragment is therefore left untouched, and hideH5Games and
      * showH5Games do not affect this page. It passes false for the bar flag, true for the script
      * flag and true for the final flag. The five-argument openLink below passes that final flag
      * as false.
      */
     public static void openH5Games(String url, int isShare, int gameDirection, H5Callback callback) {
         if(!TextUtils.isEmpty(url)) {
             trackStartEvent(new EventParams.Builder().action("h5Open").build());
             Q1Sdk.getInstance().openWebPageFull(url,false,true,isShare,gameDirection,true);
             Q1Sdk.getInstance().setH5Callback(callback);
         }
     }

    public static void openLink(String url,boolean hideShowBar,boolean isExecuteJs, int isShare, int gameDirection) {
        // Same target as the url-only openH5Games, but with the caller's bar and script flags and
        // a final flag of false. No h5Open event is sent and no H5Callback is set here.
        Q1Sdk.getInstance().openWebPageFull(url,hideShowBar,isExecuteJs,isShare,gameDirection,false);
    }

    public static void showComplianceView(PrivacyPolicyCallback callback) {
        Q1Sdk.getInstance().showPrivacyPolicyDialogChecked(callback);
    }

    public static void openH5Url(String url){
        Q1Sdk.getInstance().openH5Page(url);
    }

    public static void exitProject() {
        Q1Sdk.getInstance().hideQrCodeEffect();
    }

    public static void setReporterInfo() {
        Log.d("setReporterInfo","同步渠道方法");
    }

    public static boolean shouldShowChannelPrivacyPolicy(){
        return Q1Sdk.getInstance().shouldShowChannelPrivacy();
    }

    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        Q1Sdk.getInstance().showPrivacyPolicyDialog(callback);
    }

    public static boolean shouldShowPrivacyPolicy(){
        return Q1Sdk.getInstance().shouldShowPrivacyPolicy();
    }

    public static void showPrivacyPolicyView(){
         Q1Sdk.getInstance().openDefaultPage();
    }

    public static void showPrivacyPolicyView(int type) {
        Q1Sdk.getInstance().openPageByType(type);
    }

    /**
     * 返回当前配置
     * @return 当前配置
     */
    public static Q1Configuration getConfiguration() {
        return Q1Sdk.getInstance().getQ1Configuration();
    }

    public static String getAndroidId(){
        return Q1Sdk.getInstance().getAndroidId();
    }

    public static String getModel(){
        return Q1Sdk.getInstance().getDeviceModel();
    }

    public static void h5GameTriggerEvent(String eventName, String data) {
        JsBridge.getInstance().triggerEvent(eventName, data);
    }

    public static void setEnvironment(int env) {
        Q1Sdk.getInstance().setEnvironment(env);
    }

    public static void setSdkType(SdkTypeEnum type){
        Q1Sdk.getInstance().setSdkType(type);
    }

    /**
     * 设置防止充会信息
     * @param raid 广告参数
     * @param rsid 广告参数
     */
    public static void setRadidAndRsid(String raid,String rsid) {
        // Both values are passed on unchanged and in the same order, raid first.
        Q1Sdk.getInstance().setRaidAndRsid(raid,rsid);
    }

    public static void setActivity(Activity activity){
        Q1Sdk.getInstance().setActivity(activity);
    }

    public static void setMainActivity(Activity activity, Q1Callback q1Callback , U8InitListener u8InitListener){
        // The activity is stored first. The callback is attached only when Q1Sdk already has a
        // config, so calling this while getConfig is null drops q1Callback, while the activity and
        // the U8 listener are still set.
        Q1Sdk.getInstance().setActivity(activity);
        if(Q1Sdk.getInstance().getConfig() != null) {
            Q1Sdk.getInstance().getConfig().setCallback(q1Callback);
        }
        Q1Sdk.getInstance().setU8InitListener(u8InitListener);
    }

    public static SdkConfig getConfig(){
       return Q1Sdk.getInstance().getConfig();
    }

    public static void channelLogin(){
        Q1Sdk.getInstance().loginChannel();
    }

    public static void channelLogout(){
        Q1Sdk.getInstance().logoutU8();
    }

    public static void channelSwitchLogin(){
        Q1Sdk.getInstance().logoutAndLoginU8();
    }

    public static boolean channelQueryAntiAddiction(){
       return Q1Sdk.getInstance().isU8Exiting();
    }

    public static void channelAntiAddiction(){
        Q1Sdk.getInstance().exitU8();
    }
    public static void channelShowUserCenter(){
        Q1Sdk.getInstance().openU8Bind();
    }
    public static void channelPay(PayParams params){
       Q1Sdk.getInstance().payU8(params);
    }

    public static boolean channelIsSupportAccountCenter(){
       return Q1Sdk.getInstance().isU8Login();
    }

    public static boolean channelIsSupportExit(){
        return Q1Sdk.getInstance().hasU8Extension();
    }

    public static boolean channelIsSupportLogout(){
        return Q1Sdk.getInstance().hasU8Update();
    }

    public static boolean channelIsSupport(String extendedType){
        return Q1Sdk.getInstance().checkU8Support(extendedType);
    }

    public static int channelGetCurrChannel() {
        return Q1Sdk.getInstance().getU8Status();
    }

    public static UToken channelGetToken(){
       // The instance returned here is unused, because getU8Token is a static Q1Sdk method. The
       // next three methods follow the same pattern with initU8With, attachU8Activity and
       // setU8Extra.
       Q1Sdk.getInstance();
       return Q1Sdk.getU8Token();
    }

    public static void channelQueryProducts(Activity activity){
        Q1Sdk.getInstance();
        Q1Sdk.initU8With(activity);
    }

    public static void channelShowProtocol(Activity activity){
        Q1Sdk.getInstance();
        Q1Sdk.attachU8Activity(activity);
    }

    public static void channelSetGiftCode(String giftCode){
        Q1Sdk.getInstance();
        Q1Sdk.setU8Extra(giftCode);
    }

    public static boolean channelIsSDKShowSplash(){
        return Q1Sdk.getInstance().isU8Sandbox();
    }

    public static boolean channelIsSupportUpdate() {
        return Q1Sdk.getInstance().isAgeAppropriate();
    }

    public static void channelSubmitExtraData(UserExtraData userExtraData){
        Q1Sdk.getInstance().submitU8ExtraData(userExtraData);
    }

    public static void channelExit(U8ExitListener listener){
        Q1Sdk.getInstance().setU8ExitListener(listener);
    }

    public static boolean channelRealNameRegister(){
        return Q1Sdk.getInstance().isU8Ready();
    }

    public static void channelOldRealNameRegister(){
        Q1Sdk.getInstance().openU8Center();
    }

    public static boolean isIdAuth() {
        // getIdAuth returns an int from getAgeStatus. This returns Q1Sdk's needRealNameVerify
        // boolean instead.
        return Q1Sdk.getInstance().needRealNameVerify();
    }

    public static void channelSwitchAccount() {
        Q1Sdk.getInstance().switchChannelAccount();
    }
}
