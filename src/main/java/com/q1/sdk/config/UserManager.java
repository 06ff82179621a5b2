/*
 * Manages the signed-in user's session. login3 restores a login from the access and refresh tokens
 * kept in preferences, which may first be seeded from the clipboard. It refreshes them through
 * ApiClient and passes the returned LoginEntity to loginWithEntity, or opens the login view when
 * tokens are missing or the refresh fails. setLoginEntity saves the tokens, fetches the user
 * through the UserService, sets the bearer token and caches the user, and handleLoginSuccess then
 * sends the reports and ad events and updates the UI. clearUserInfo undoes that state, and two
 * listener lists pass login-state and user-center-state changes to registered callbacks.
 */
package com.q1.sdk.config;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.common.util.ToastUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.R;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.callback.UserCenterStateCallback;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.LoginTokenEntity;
import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.UserSessionInfo;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.UserService;
import com.q1.sdk.service.impl.UserInfoService;
import com.q1.sdk.ui.fragment.UserCenterManager;
import com.q1.sdk.utils.ClipBoardUtil;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tokens live in Q1SpUtils preferences and the current user in the userInfo field, and every login
 * path (token refresh, clipboard, third-party auth) ends in setLoginEntity followed by
 * handleLoginSuccess.
 */
public class UserManager implements UserSessionManager {


    public static final String TAG = "UserManager";
    /**
     * Login-state listeners. addLoginStateCallback keeps each callback at most once, moving it to
     * the end when it is added again.
     */
    private final List<LoginStateCallback> loginStateCallbacks = new ArrayList<>();
    /**
     * User-center listeners. Unlike the login list there is no de-duplication, so a callback added
     * twice is notified twice per change.
     */
    private final List<UserCenterStateCallback> userCenterStateCallbacks = new ArrayList<>();

    private final UserService accountService;
    /**
     * Cached current user. Null means not loaded yet: getUserInfo refills it from accountService,
     * setLoginEntity sets it, and clearUserInfo resets it.
     */
    private UserInfo userInfo;

    public UserManager() {
        accountService = new UserInfoService();
    }

    @Override
    public void login3() {
        //粘贴板登录处理
        if (Q1MetaUtils.isOpenPaste()) {
            // Pasted tokens are written to preferences before getSession and getRefreshToken read
            // them below, so a valid clipboard session replaces the stored one for this login.
            pasteLoginToken();
        }
        // Addiction records and jump state are reset before any login attempt, whichever branch
        // follows.
        AddictionManager.getInstance().clearRecords();
        CommConstants.clearJumpState();

        ReportHelper.reportEventNoParams(ReportConstants.Q1_CALL_LOGIN);

        String accessToken = getSession();//获取之前的access_token
        Q1LogUtils.d("login token:" + (TextUtils.isEmpty(accessToken) ? "" : "***"));

        String refreshToken = getRefreshToken();
        // Both tokens are required. If either is empty the interactive login view opens and no
        // network request is made.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            getLoginView().startLoginWithPermissions();
            return;
        }

        ReportHelper.reportEventNoParams(ReportConstants.Q1_AUTO_LOGIN);
        InnerCallback<LoginEntity> callback = new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity result, String msg) {
                handleRefreshSuccess(result, msg);
            }

            private void handleRefreshSuccess(LoginEntity result, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.buildResultMap(msg, 0));
                // Saves the refreshed tokens and caches the user. The return value is ignored here
                // and getUserInfo is checked instead. loginWithEntity below calls setLoginEntity
                // again with the same entity, so the user is fetched a second time.
                ServiceLocator.getUserManager().setLoginEntity(result);
                // No user after the refresh is treated like a network failure: onFailure runs with
                // code -1 and falls back to the login view.
                if (getUserInfo() == null) {
                    onFailure(-1, msg);
                    return;
                }
                ReportHelper.reportAutoLogin(getUserInfo().getUserName());
                // Called with isRandomAccount false and isLoginFromLauncher false, so
                // handleLoginSuccess takes the checkAfterLogin branch.
                loginWithEntity(result, false, false);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Any refresh failure sends the player to the interactive login and reports both a
                // refresh failure and a login failure with the same message and code.
                getLoginView().startLoginWithPermissions();
                Q1ToastUtils.showTips(ResUtils.getString(R.string.login_error_hint_session_valid));
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportHelper.buildResultMap(msg, code));
                ReportHelper.reportEventWithParams(ReportConstants.Q1_USER_LOGIN_FAIL, ReportHelper.buildResultMap(msg, code));
                // clearLoginState only raises the login-failure counter. The stored tokens are
                // left as they were.
                clearLoginState();
            }
        };
        //刷新token,实现网络登录,拿到新的access_token
        ApiClient.refreshTokens(callback,false);
    }


    private void pasteLoginToken() {
        //取出粘贴板中保存的登录token
        try {
            // Clipboard text is only parsed when it contains the key "refreshToken", so ordinary
            // pasted text is ignored without a JSON error.
            String sessionString = ClipBoardUtil.paste();
            Q1LogUtils.d("剪切板content：" + (TextUtils.isEmpty(sessionString) ? "" : "***"));
            if (!TextUtils.isEmpty(sessionString)) {
                if (sessionString.contains("refreshToken")) {
                    LoginTokenEntity bean = GsonUtils.toBean(sessionString, LoginTokenEntity.class);
                    if (bean == null) return;
                    // Both tokens must be non-empty before anything is saved or reported. A
                    // partial session leaves the preferences untouched.
                    if (!TextUtils.isEmpty(bean.getAccessToken()) && !TextUtils.isEmpty(bean.getRefreshToken())){
                        // The pasted access token is used to look up the user, whose id is then
                        // reported as an appletLogin event to both analytics channels.
                        UserInfo userInfo = accountService.getUserById(bean.getAccessToken());
                        //小程序登陆 上报appletLogin
                        EventParams eventParams =new EventParams.Builder()
                                .action("appletLogin")
                                .userId(userInfo.getUserId())
                                .build();
                        AnalyticsManager.getInstance().saveAndTrackEvent(eventParams);
                        ReportHelper.reportEventWithParams("appletLogin"
                                , ParamMap.singleParam("userId", userInfo.getUserId()));
                        Q1SpUtils.saveRefreshToken(bean.getRefreshToken());
                        Q1SpUtils.saveAccessToken(bean.getAccessToken());
                        // The clipboard is cleared only after the tokens are saved, so the same
                        // session is not imported again on the next login3.
                        ClipBoardUtil.clear();
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            Q1LogUtils.e("Json 解析类型失败msg:" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Q1LogUtils.e("获取剪切板内容异常msg:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private SdkManager getLoginView() {
        return ServiceLocator.getViewManager();
    }


    @Override
    public void logoutWithReport() {
        //登出的数据上报
        AnalyticsManager.getInstance().trackLogout(new EventParams.Builder()
                .userId(ReportSpUtils.getUserId())
                .roleId(ReportSpUtils.id())
                .roleName(ReportSpUtils.name())
                .serverId(ReportSpUtils.serverId())
                .roleLevel(ReportSpUtils.level())
                .vipLevel(ReportSpUtils.vipLevel()).build());
        clearUserInfo();
    }

    @Override
    public void clearUserInfo() {
        Advertiser.getInstance().setUserUniqueId(null);
        // Tokens are overwritten with empty strings rather than removed. login3 and getUserSession
        // test them with TextUtils.isEmpty, so an empty string counts as logged out.
        Q1SpUtils.saveAccessToken("");
        Q1SpUtils.saveRefreshToken("");
        accountService.clearUser();
        userInfo = null;
        // Clearing the bearer token stops later ApiClient requests from carrying the old session.
        ApiClient.setBearerToken("");
        Q1LogUtils.d("q1sdk logout");
        AddictionManager.getInstance().clearRecords();
        AddictionManager.getInstance().stopSchedule();
        CommConstants.clearJumpState();
        // The SDK is marked as logged out and the stored role info is cleared last, after the
        // tokens and cached user are gone.
        Q1Sdk.getInstance().setSdkLogin(false);
        ReportSpUtils.clearRoleInfo();
    }


    @Override
    public String getRefreshToken() {
        return Q1SpUtils.getRefreshToken();
    }

    @Override
    public String getSession() {
        return Q1SpUtils.getAccessToken();
    }

    @Override
    public void addLoginStateCallback(LoginStateCallback loginStateCallback) {
        if (loginStateCallback != null) {
            // Removing before adding makes registration idempotent. Registering A, B, then A again
            // gives the order B, A.
            loginStateCallbacks.remove(loginStateCallback);
            loginStateCallbacks.add(loginStateCallback);
        }
    }

    @Override
    public void removeLoginStateCallback(LoginStateCallback loginStateCallback) {
        loginStateCallbacks.remove(loginStateCallback);
    }

    @Override
    public void setLoginState(int state) {
        for (LoginStateCallback loginStateCallback : loginStateCallbacks) {
            if (loginStateCallback != null) {
                // Null entries are skipped, although addLoginStateCallback never stores null.
                loginStateCallback.loginStateChanged(state);
            }
        }
        // The user community view is refreshed after every state change, even when no listeners
        // are registered.
        UserCenterManager.getInstance().showUserCommunity();
    }

    @Override
    public int getNoneKid() {
        // Uses getUserInfo, so the user may be loaded from accountService. With no user the result
        // is 0.
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return 0;
        }
        return userInfo.getNoneKid();
    }


    @Override
    public void clearSession() {
        // Logs out through the SDK first, then reopens the login view, so the player lands on a
        // fresh login screen.
        Q1Sdk.getInstance().logout();
        getLoginView().startLoginWithPermissions();
    }

    @Override
    public void openUserCenter() {
        getLoginView().showAccountLoginDialog();
    }


    /**
     * 处理登陆实体的逻辑
     */
    @Override
    public void loginWithEntity(LoginEntity loginEntity, boolean isRandomAccount, boolean isLoginFromLauncher) {
        // setLoginEntity returns null for an empty access token, a lookup failure or a banned
        // account. In any of these cases none of the success reporting or UI updates run.
        UserInfo userInfo = setLoginEntity(loginEntity);
        if (userInfo == null) return;
        //处理刷新成功正常流程
        handleLoginSuccess(userInfo, isRandomAccount, isLoginFromLauncher);
    }


    private void reportRegister(UserInfo userInfo) {
        //数据上报
        EventParams eventParams =new EventParams.Builder()
                .action("sdkRegister")
                .userId(userInfo.getUserId())
                .build();
        // A new registration goes to analytics through saveAndTrackEvent and to the advertiser as
        // a register event with registerResult set.
        AnalyticsManager.getInstance().saveAndTrackEvent(eventParams);

        AdParams adParams=new AdParams();
        adParams.registerResult=true;
        Advertiser.getInstance().register(adParams);
    }


    /**
     * 登陆成功后的处理逻辑
     */
    private void handleLoginSuccess(UserInfo userInfo, boolean isRandomAccount, boolean isLoginFromLauncher) {
        Q1LogUtils.d("handleLoginSucLogic");
        String userId = userInfo.getUserId();
        // The user id is stored for the reporting manager and in preferences before any report
        // below is sent, so those reports can carry it.
        ServiceLocator.getThinkingReportManager().setAccountId(userId);
        SpUtils.putString(ReportSpUtils.SP_NAME_USER_ID, userId);
        String account;
        String originAccount = userInfo.getUserName();

        // An account name that matches MatcherUtils.isNumber11 is reported in the form returned by
        // StringUtil.getStarMobile, and any other name is reported as it is.
        if (MatcherUtils.isNumber11(originAccount)) {
            account = StringUtil.getStarMobile(originAccount);
        } else {
            account = originAccount;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(ReportConstants.IS_NEW_USER, userInfo.isNewUser());
        params.put(ReportConstants.USERID, userInfo.getUserId());
        params.put(ReportConstants.ACCOUNT, account);
        params.put(ReportConstants.LOGIN_TYPE, Q1SpUtils.getLoginType());
        params.put(ReportConstants.LAST_LOGIN_TIME, System.currentTimeMillis());
        // New users send the registration events, while returning users send an advertiser login
        // instead. Both then get Q1_USER_LOGIN_SUC from the same map, so for a new user that event
        // also carries REGISTER_TYPE and RANDOM_ACCOUNT.
        if (userInfo.isNewUser()) {
            //数据上报
            reportRegister(userInfo);
            params.put(ReportConstants.REGISTER_TYPE, Q1SpUtils.getLoginType());
            params.put(ReportConstants.RANDOM_ACCOUNT, isRandomAccount);
            ReportHelper.reportEventWithParams(ReportConstants.Q1_USER_REGISTER_SUC, params);
            ReportHelper.reportEventWithValueAsync(ReportConstants.REGISTER_TIME, System.currentTimeMillis());
            ReportHelper.reportEventWithValueAsync(ReportConstants.ACCOUNT_ID, userInfo.getUserId());


        } else {
            //数据上报
            AdParams adParams=new AdParams();
            adParams.loginResult=true;
            Advertiser.getInstance().login(adParams);
        }
        // The first-login flag is cleared on every successful login, new or returning.
        Q1SpUtils.saveFirstLogin(false);
        ReportHelper.reportEventWithParams(ReportConstants.Q1_USER_LOGIN_SUC, params);
        ReportHelper.reportEventWithValueAsync(ReportConstants.FIRST_USER_FROM, "Android");
        reportLoginSuccess(userInfo);
        // Without an application instance, all reporting above has already happened, but the
        // dialog, float-ball and account-list updates below are skipped.
        if (Q1Sdk.getInstance().getApplication() == null) return;
        // A login from the launcher notifies user-center listeners with status 0 and closes every
        // dialog. Other logins leave the follow-up to checkAfterLogin on the view manager.
        if (isLoginFromLauncher) {
            ServiceLocator.getUserManager().notifyUserCenterStateChanged(0);
            ServiceLocator.getViewManager().dismissAllDialogs();
        } else {
            getLoginView().checkAfterLogin();
        }
        // The float ball is hidden before show is called.
        ServiceLocator.getFloatBallManager().setVisible(false);
        ServiceLocator.getFloatBallManager().show();
        Q1LogUtils.d("xxxx:logintype" + Q1SpUtils.getLoginType());
        // Records this user in the account manager's list of known accounts.
        ServiceLocator.getAccountManager().updateAccountInfo(userInfo);
    }

    private void reportLoginSuccess(UserInfo userInfo) {
        // Reads the stored success count, adds one and saves it, then reports the new total. A
        // stored count of 4 becomes 5 and 5 is reported.
        ReportSpUtils.saveLoginNum(ReportSpUtils.KEY_LOGIN_SUCCESS_NUM, ReportSpUtils.getLoginNum(ReportSpUtils.KEY_LOGIN_SUCCESS_NUM) + 1);
        ReportHelper.reportEventWithDuration(ReportConstants.TOTAL_LOGIN_SUCCESS, ReportSpUtils.getLoginNum(ReportSpUtils.KEY_LOGIN_SUCCESS_NUM));
        ReportHelper.reportEventWithValue(ReportConstants.REAL_NAME_STATUS, userInfo.getReadNameStatus());
        ReportHelper.reportEventWithValue(ReportConstants.NONEKID, userInfo.getNoneKid());
        ReportHelper.reportEventWithValue(ReportConstants.IS_VISITOR, userInfo.isVisitor());
        ReportHelper.reportEventWithValue(ReportConstants.LAST_LOGIN_TIME, System.currentTimeMillis());
        // FIRST_LOGIN_TIME is reported through the async path on every success, while
        // LAST_LOGIN_TIME uses the direct path.
        ReportHelper.reportEventWithValueAsync(ReportConstants.FIRST_LOGIN_TIME, System.currentTimeMillis());
    }

    @Override
    public UserInfo getUserInfo() {
        // Lazy load: the first call after clearUserInfo or a fresh start reads the user from
        // accountService, and later calls return the cached object.
        if (userInfo == null) {
            userInfo = accountService.getUser();
        }
        return userInfo;
    }

    /**
     * 用登录实体保存token并刷新用户信息，账号被封时返回null
     */
    @Override
    public UserInfo setLoginEntity(LoginEntity loginEntity) {
        UserInfo userInfo = null;
        try {
            String realToken = loginEntity.getAccessToken();

            // Tokens are saved before the empty check, so an entity with an empty access token
            // still overwrites the stored pair. The next login3 then goes to the login view.
            Q1SpUtils.saveAccessToken(loginEntity.getAccessToken());
            Q1SpUtils.saveRefreshToken(loginEntity.getRefreshToken());
            if (TextUtils.isEmpty(loginEntity.getAccessToken())) {
                Q1LogUtils.d("refresh failed, token is empty");
                return null;
            }

            // The user is looked up with the new access token, and the entity's real name and
            // mobile are copied onto the result.
            userInfo = accountService.getUserById(realToken);
            userInfo.setRealName(loginEntity.getRealName());
            userInfo.setMobile(loginEntity.getMobile());
            // The phone number is saved only when present, so an earlier saved number is kept when
            // this user has none.
            if (!TextUtils.isEmpty(userInfo.getMobileNumber())){
                Q1SpUtils.savePhone(userInfo.getMobileNumber());
            }
            userInfo.setSession(realToken);
            accountService.setUser(userInfo);
            ApiClient.setBearerToken(realToken);
            Q1LogUtils.d("refresh user info succeed");
            // The user is cached and the bearer token set before the ban check. A banned account
            // therefore stays cached and authorized even though null is returned.
            this.userInfo = userInfo;
            Q1LogUtils.d("userInfo：" + userInfo.toString());
            if (checkBanned(userInfo)) return null;
        } catch (Exception e) {
            Q1LogUtils.d("refresh userInfo failed, " + e.getMessage());
        }
        return userInfo;
    }

    @Override
    public boolean checkBanned(UserInfo userInfo) {
        // Only the exact FANG_HAO_STATUES value counts as banned. A null user, or any other
        // status, returns false without showing a dialog.
        if (userInfo == null || userInfo.getIdCardLockedStatus() != CommConstants.FANG_HAO_STATUES) {
            return false;
        }
        Q1LogUtils.d("满足被封号:" + userInfo.getIdCardLockedStatus());
        ServiceLocator.getViewManager().showBlockTipDialog(userInfo);
        return true;
    }

    @Override
    public void setAccount(String username, String password) {
        // Saves the given username and password under the registration keys in SpUtils
        // preferences.
        SpUtils.putString(SpConstants.SP_REG_ACCOUNT, username);
        SpUtils.putString(SpConstants.SP_REG_PASS, password);
    }


    @Override
    public void clearLoginState() {
        // Raises the stored failure count by one and reports the new total. A count of 2 becomes
        // 3.
        ReportSpUtils.saveLoginNum(ReportSpUtils.KEY_LOGIN_FAIL_NUM, ReportSpUtils.getLoginNum(ReportSpUtils.KEY_LOGIN_FAIL_NUM) + 1);
        ReportHelper.reportEventWithDuration(ReportConstants.TOTAL_LOGIN_FAIL, ReportSpUtils.getLoginNum(ReportSpUtils.KEY_LOGIN_FAIL_NUM));
    }

    @Override
    public UserSessionInfo getUserSession() {
        // Reads through ServiceLocator rather than this instance, so the result follows whichever
        // manager the locator returns.
        String accessToken = ServiceLocator.getUserManager().getSession();
        String refreshToken = ServiceLocator.getUserManager().getRefreshToken();
        // Returns null unless both tokens are present, the same rule login3 uses.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) return null;
        UserSessionInfo userSessionInfo = new UserSessionInfo(refreshToken, accessToken);
        String userName = ServiceLocator.getUserManager().getUserInfo().getUserName();
        // A password is attached only when the account manager already knows this username.
        // Otherwise the session carries the username alone.
        AccountInfo.Account accountByName = ServiceLocator.getAccountManager().findAccountByName(userName);
        if (accountByName != null) {
            userSessionInfo.setPassword(accountByName.getPassword());
        }
        userSessionInfo.setUsername(userName);
        return userSessionInfo;
    }


    @Override
    public boolean restoreSession(String sessionString) {
        if (!TextUtils.isEmpty(sessionString)) {
            try {
                // Expects the JSON shape produced by getUserSession, so the two methods export and
                // import the same session.
                UserSessionInfo userSessionInfo = GsonUtils.toBean(sessionString, UserSessionInfo.class);
                // Tokens are written only when both are non-empty. Otherwise the stored session is
                // left unchanged and the method returns false.
                if (userSessionInfo != null && !TextUtils.isEmpty(userSessionInfo.getAccessToken()) && !TextUtils.isEmpty(userSessionInfo.getRefreshToken())) {
                    Q1SpUtils.saveRefreshToken(userSessionInfo.getRefreshToken());
                    Q1SpUtils.saveAccessToken(userSessionInfo.getAccessToken());
                    //保存账号密码
                    if (!TextUtils.isEmpty(userSessionInfo.getUsername()) && !TextUtils.isEmpty(userSessionInfo.getPassword())) {
                        // The account is saved only when both username and password are present.
                        // It is stored as an account login with a new, empty UserInfo.
                        ServiceLocator.getAccountManager().saveAccount(userSessionInfo.getUsername(), userSessionInfo.getPassword(), CommConstants.LOGIN_FOR_ACCOUNT, new UserInfo());
                    }
                    AnalyticsManager.getInstance().trackReceiveUserInfo();
                    Q1LogUtils.d("Q1ADS:是我收到的消息 成功保存了!!");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void loginWithWeChat() {
        ServiceLocator.getWeChatAuthManager().authorize(new InnerCallback<String>() {
            @Override
            public void onSuccess(String result, String msg) {
                handleWxAuth(result, msg);
            }

            private void handleWxAuth(String result, String msg) {
                Q1LogUtils.d("wxLogin onSuccess:" + msg);
                // An empty auth result ends silently, without a success report, a toast or a login
                // request.
                if (TextUtils.isEmpty(result)) return;
                reportAuthEvent(ReportConstants.REQUEST_WX_AUTH_SUC, msg, 0);
                ThirdEntity wxEntity = GsonUtils.toBean(result, ThirdEntity.class);
                if (wxEntity == null) {
                    Q1LogUtils.d("wx auth return wxEntity is null:");
                    return;
                }
                Q1LogUtils.d("wxLogin wxEntity:" + (TextUtils.isEmpty(wxEntity.getAccess_token()) ? "" : "***"));
                // An error code of 0 means the auth succeeded, so the third-party token and openid
                // are exchanged for an account login. DefaultLoginCallback records the login type
                // for WeChat.
                if (wxEntity.getErrcode() == 0) {
                    DefaultLoginCallback callback =
                            new DefaultLoginCallback.Builder()
                                    .loginType(CommConstants.LOGIN_FOR_WX)
                                    .build();
                    ApiClient.openUserLogin(Q1MetaUtils.getWxAppId(), 105, wxEntity.getAccess_token(), wxEntity.getOpenid(), callback);
                } else {
                    // A non-zero error code is shown to the player as the message followed by the
                    // code.
                    ToastUtils.makeText(msg + wxEntity.getErrcode());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                reportAuthEvent(ReportConstants.REQUEST_WX_AUTH_FAILED, msg, code);
                ToastUtils.makeText(msg);
            }
        });
    }

    private void reportAuthEvent(String event, String msg, int code) {
        // Sends the event with a result map built from the message and code. Success reports
        // always pass code 0.
        ReportHelper.reportEventWithParams(event, ReportHelper.buildResultMap(msg, code));
    }


    /**
     * QQ授权后用三方Entity中的access_token和openid进行登录
     */
    @Override
    public void loginWithType(int loginType) {
        // loginType is passed to authorize as well, and the failure handler reads it again when
        // deciding whether to reopen the login view.
        ServiceLocator.getQqAuthManager().authorize(new InnerCallback<String>() {
            @Override
            public void onSuccess(String result, String msg) {
                handleQqAuth(result, msg);
            }

            private void handleQqAuth(String result, String msg) {
                Q1LogUtils.d("qqLogin onSuccess:" + msg);
                if (TextUtils.isEmpty(result)) return;
                reportAuthEvent(ReportConstants.REQUEST_QQ_AUTH_SUC, msg, 0);
                ThirdEntity qqEntity = GsonUtils.toBean(result, ThirdEntity.class);
                if (qqEntity == null) {
                    Q1LogUtils.d("qq auth return qqEntity is null:");
                    return;
                }
                Q1LogUtils.d("qqLogin entity:" + (TextUtils.isEmpty(qqEntity.getAccess_token()) ? "" : "***"));
                if (qqEntity.getErrcode() == 0) {
                    DefaultLoginCallback callback =
                            new DefaultLoginCallback.Builder()
                                    .loginType(CommConstants.LOGIN_FOR_QQ)
                                    .build();
                    // Same exchange as the WeChat path, using the QQ app id and LOGIN_FOR_QQ as
                    // the login type.
                    ApiClient.openUserLogin(Q1MetaUtils.getQqAppId(), 102, qqEntity.getAccess_token(), qqEntity.getOpenid(), callback);
                } else {
                    ToastUtils.makeText(msg + qqEntity.getErrcode());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                reportAuthEvent(ReportConstants.REQUEST_QQ_AUTH_FAILED, msg, code);
                Q1LogUtils.d("qqLogin onFailure:" + code + ",msg:" + msg + ServiceLocator.getQqAuthManager().getLastErrorCode());
                // A cancel counts only when both the callback code and the manager's last error
                // code equal LOGIN_FOR_QQ_CANCEL. The login view is then reopened only in the test
                // environment and when loginType is 1.
                if (code == CommConstants.LOGIN_FOR_QQ_CANCEL && ServiceLocator.getQqAuthManager().getLastErrorCode() == CommConstants.LOGIN_FOR_QQ_CANCEL) {
                    boolean shanyanSupported = ServiceLocator.getLoginManager().isShanyanSupported();
                    boolean debug = Q1Sdk.getInstance().isTestEnvironment();
                    Q1LogUtils.d(loginType + "qqLogin onFailure:" + debug + shanyanSupported);
                    if (debug && loginType == 1) getLoginView().showLoginView(shanyanSupported);
                }
                // The failure message is shown as a toast in every case, whether or not it was a
                // cancel.
                ToastUtils.makeText(msg);
            }
        }, loginType);
    }

    @Override
    public void addUserCenterStateCallback(UserCenterStateCallback userCenterStateCallback) {
        if (userCenterStateCallback != null) {
            // Null is ignored, but duplicates are not checked, unlike addLoginStateCallback.
            userCenterStateCallbacks.add(userCenterStateCallback);
        }
    }

    @Override
    public void removeUserCenterStateCallback(UserCenterStateCallback userCenterStateCallback) {
        userCenterStateCallbacks.remove(userCenterStateCallback);
    }

    @Override
    public void notifyUserCenterStateChanged(int status) {
        // Logs how many listeners are registered before notifying them.
        if (userCenterStateCallbacks != null) Q1LogUtils.d("xxxuserCenterStateChange:" + userCenterStateCallbacks.size());
        for (UserCenterStateCallback userCenterStateCallback : userCenterStateCallbacks) {
            if (userCenterStateCallback != null) {
                // Listeners are called in registration order, and each registration is called
                // once.
                userCenterStateCallback.userCenterStateChanged(status);
            }
        }
    }

}
