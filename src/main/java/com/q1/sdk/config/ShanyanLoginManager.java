/*
 * Drives one-key phone-number login through the Shanyan SDK, with a fallback login using a random
 * registered account. prepareLogin initialises the SDK and then pre-fetches the phone number.
 * Progress goes into shared preferences: an int phone-info state (0 when init starts, 1 while
 * getPhoneInfo is pending, 2 once it answers, -1 on failure) and a boolean that isShanyanSupported
 * reads back. showOneKeyLogin needs the static init flag, opens the authorisation page and hands
 * the token to loginCallback, which calls the quick-login API or falls back to the saved default
 * login view. startLogin logs in with a stored or freshly fetched recommended account instead.
 */
package com.q1.sdk.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.OneKeyLoginUiHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.LoginManagerInterface;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

import org.json.JSONObject;

public class ShanyanLoginManager implements LoginManagerInterface {
    public static final String TAG = "LoginManager";
    public static final String ACTION_PREFIX = "LL";
    /**
     * Static, so it is shared by every instance and survives re-creation of this class; it is only
     * ever set to true, on an init code of 1022, and nothing here sets it back to false, even when
     * initShanyan runs again.
     */
    private static boolean shanyanInitSuccess = false;

    //是否有读写SD卡权限
    private boolean permissionGranted = false;

    /**
     * Both stored states are reset before anything else, so a "supported" flag saved by an earlier
     * launch cannot outlive a new attempt. Only code 1022 from the InitListener counts as success.
     * Any other code, and any Exception thrown by the init call, is reported and passed to
     * callback.onFailure.
     */
    @Override
    public void initShanyan(InnerCallback<Integer> callback) {
        Context context = Q1Sdk.getInstance().getContext();

        saveInitState(false);
        savePhoneInfoState(0);

        // When the feature is off the callback is never invoked, so prepareLogin then does
        // nothing past the reset above.
        if (ServiceLocator.getConfigService().isOneKeyLoginOpen()) {
            try {
                OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", new InitListener() {
                    @Override
                    public void getInitStatus(int code, String result) {
                        Q1LogUtils.d("LoginManagerinit code==" + code + "   result==" + result);

                        // The static flag is set before callback.onSuccess runs, because
                        // prepareLogin's success handler checks it first and would otherwise skip
                        // the pre-fetch.
                        if (code == 1022) {
                            reportEvent(ReportConstants.REQUEST_SHANYAN_INIT_SUC, result, code);
                            //初始化成功
                            shanyanInitSuccess = true;
                            callback.onSuccess(code, result);
                        } else {
                            reportEvent(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, result, code);
                            callback.onFailure(code, result);
                        }
                    }
                });
            } catch (Exception e) {
                // Marks the phone-info state as failed; the supported flag is already false from
                // the reset at the top of the method.
                savePhoneInfoState(-1);
                reportEvent(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, e.getMessage(), -1);
                callback.onFailure(-1, e.getMessage());
                Q1LogUtils.d(TAG + "闪验SDK 初始化失败， " + e.getMessage());
            } catch (Error error) {
                savePhoneInfoState(-1);
                reportEvent(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, error.getMessage(), -1);
                Q1LogUtils.d(TAG + "闪验SDK 初始化失败, " + error.getMessage());
            }
        }
    }


    /**
     * 初始化闪验并预取号
     */
    @Override
    public void prepareLogin() {
        // The supported flag becomes true only when getPhoneInfo returns
        // CommConstants.SHANYAN_GET_PHONE_INFO, so isShanyanSupported reflects a successful
        // pre-fetch, not just a successful init.
        initShanyan(new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, String msg) {
                if (shanyanInitSuccess) {//初始化成功，预取号
                    // State 1 is written before the asynchronous getPhoneInfo call and replaced by
                    // 2 when its listener fires, so a 1 that stays means the call never answered.
                    savePhoneInfoState(1);
                    OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                        @Override
                        public void getPhoneInfoStatus(int code, String result) {
                            // Set for every answer, whatever its code; whether the pre-fetch
                            // succeeded is recorded only by the boolean written below.
                            savePhoneInfoState(2);

                            Q1LogUtils.d(TAG + "getPhoneInfo： code==" + code + "   result==" + result);
                            if (code == CommConstants.SHANYAN_GET_PHONE_INFO) {//预取号成功
                                saveInitState(true);
                                Q1LogUtils.d(TAG + "预取号成功：" + code);

                                ReportHelper.reportEventWithParams(
                                        ReportConstants.REQUEST_SHANYAN_PERGET_SUC,
                                        ReportHelper.buildResultMap(result, code)
                                );
                            } else {
                                Q1LogUtils.d(TAG + "预取号失败：" + code);
                                saveInitState(false);

                                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_SHANYAN_PERGET_FAILED, ReportHelper.buildResultMap(result, code));
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Init failed, so the phone-info state becomes -1 and the supported flag is
                // cleared again.
                savePhoneInfoState(-1);
                Q1LogUtils.d(TAG + "预取号失败：errorCode:" + code + ",msg:" + msg);
                saveInitState(false);
            }
        });
    }


    @Override
    public boolean isShanyanSupported() {
        // Reads the value saved by saveInitState and gives false when nothing is stored. Because
        // initShanyan clears it first, a true value left by an earlier run only lasts until the
        // next initShanyan call.
        boolean isSupported = SpUtils.getBoolean(SpConstants.SP_SHANYAN_INIT, false);
        Q1LogUtils.e(TAG + "shnayan is support" + isSupported);
        return isSupported;
    }

    @Override
    public void complete() {
        Log.d("LoginManager", "finishAuthActivity" + shanyanInitSuccess);

        // The auth page is closed and its loading indicator hidden only when init succeeded in
        // this process and the saved pre-fetch flag is true. That flag is read through
        // ServiceLocator's login manager, not through this instance.
        if (shanyanInitSuccess) {
            if (ServiceLocator.getLoginManager().isShanyanSupported()) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                finish(false);
            }
        }

    }

    @Override
    public void prepareGuestLogin() {
        ServiceLocator.getViewManager().showLoadingDialog();
    }

    @Override
    public void reset() {
        ServiceLocator.getViewManager().hideLoadingDialog();
    }

    @Override
    public void finish(boolean isVisible) {
        // Toggles the loading indicator on the Shanyan auth page; complete passes false.
        OneKeyLoginManager.getInstance().setLoadingVisibility(isVisible);
    }

    @Override
    public void showOneKeyLogin() {
        // Requires only the in-process init flag, not the saved pre-fetch flag. The first listener
        // reports whether the auth page opened; the second receives the user's login result from
        // that page.
        if (shanyanInitSuccess) {
            Activity activity = Q1Sdk.getInstance().getActivity();

            OneKeyLoginManager.getInstance().setAuthThemeConfig(
                    OneKeyLoginUiHelper.buildFlexibleWidthConfig(activity),
                    OneKeyLoginUiHelper.buildFixedWidthConfig(activity));

            OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    Q1LogUtils.d(TAG + "getOpenLoginAuthStatus： code==" + code + "   result==" + result);

                    // A success code reports the UI shown and auth step LL01. Any other code
                    // reports the failure and goes through loginCallback.onFailure, which shows
                    // the saved default login view unless the code is SHANYAN_BACK_CODE.
                    if (code == CommConstants.SHANYAN_AUTH_SUCCESS) {//拉起授权页成功
                        ReportHelper.reportEventNoParams(ReportConstants.SHOW_ONEKEY_LOGIN_UI);
                        //闪验已弹出授权页
                        reportAuthStep("01");
                    }
                    if (code != CommConstants.SHANYAN_AUTH_SUCCESS) {//拉起授权页异常
                        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_SHANYAN_AUTH_FAILED, ReportHelper.buildResultMap(result, code));
                        notifyFailure(code, result);
                    }
                }
            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int code, String result) {
                    Q1LogUtils.d(TAG + "getOneKeyLoginStatus Status： code==" + code + "   result=" + result);

                    // Hidden before branching, so the loading indicator goes away on success and
                    // on failure alike.
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    if (code == CommConstants.SHANYAN_AUTH_SUCCESS) {
                        try {
                            // The quick login only starts when the result JSON carries a non-null
                            // "token". A parse error reports GETAUTH_FAILED and falls back through
                            // notifyFailure. The return below keeps success codes out of the
                            // failure handling that follows.
                            JSONObject jsonObject = new JSONObject(result);
                            ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_ONEKEY_LOGIN);
                            if (!jsonObject.isNull("token")) {
                                //获取token成功并开始登录
                                reportEvent(ReportConstants.REQUEST_SHANYAN_GETAUTH_SUC, result, code);

                                String token = jsonObject.getString("token");
                                loginCallback.onSuccess(token, result);
                            }
                        } catch (Exception e) {
                            reportEvent(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, e.getMessage(), code);
                            notifyFailure(code, result);
                        }
                        return;
                    }

                    // Runs first for every non-success code. For the back code, loginCallback
                    // skips the view switch, so a user cancel only clears the bind cache, reports
                    // the close and returns RESULT_LOGIN_CANCEL to the game.
                    notifyFailure(code, result);

                    if (code == CommConstants.SHANYAN_BACK_CODE) {
                        //用户取消授权
                        CallbackManager.getInstance().onLoginResult(CommResultCode.RESULT_LOGIN_CANCEL, null, ResUtils.getString(R.string.q1_login_response_cancal));
                        Q1Sdk.getInstance().putCache(CommConstants.KEY_SHARED_PARAMS_BIND, false);

                        // A cancel reports LL98, then LL99 and USER_ACTION_CODE through
                        // reportAuthStep.
                        ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_CLOSE_UI);
                        //闪验返回事件
                        ServiceLocator.getReportDataManager().report("LL98");
                        reportAuthStep("99");
                    } else {
                        //授权异常或失败
                        reportEvent(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, result, code);
                    }
                }
            });
        }
    }

    /**
     * 上报authStep
     */
    private void reportAuthStep(String authStep) {
        // The step code is prefixed with ACTION_PREFIX ("01" becomes "LL01"), and USER_ACTION_CODE
        // is always reported right after it.
        ServiceLocator.getReportDataManager().report(ShanyanLoginManager.ACTION_PREFIX + authStep);
        ServiceLocator.getReportDataManager().report(CommConstants.USER_ACTION_CODE);
    }

    /**
     * 进行运营商网络状态检测，返回2000时回调成功
     */
    @Override
    public void startAuthentication2(InnerCallback<Integer> callback) {
        // Maps the SDK answer straight to the callback: code 2000 goes to onSuccess and every
        // other code goes to onFailure, with the SDK's code and text passed through unchanged.
        OneKeyLoginManager.getInstance().startAuthentication(new AuthenticationExecuteListener() {
            @Override
            public void authenticationRespond(int code, String result) {
                Q1LogUtils.d(TAG + "startAuthentication" + "code:" + code + ",result:" + result);

                if (code == 2000) {
                    callback.onSuccess(code, result);
                } else {
                    callback.onFailure(code, result);
                }
            }
        });
    }

    /**
     * Shared sink for the auth page's outcomes. onSuccess sends the token to the quick-login API
     * with the one-key login type; onFailure falls back to the login view stored in Q1SpUtils
     * unless the user backed out.
     */
    InnerCallback<String> loginCallback = new InnerCallback<String>() {
        @Override
        public void onSuccess(String token, String msg) {
            loginWithToken(token, msg);
        }

        public void loginWithToken(String token, String msg) {
            // Without a network connection, checkNetworkAndTip returns false and the token goes no
            // further.
            if (!NetworkHelper.checkNetworkAndTip()) {
                return;
            }

            ApiClient.phoneQuickLogin(token, false,
                    new DefaultLoginCallback.Builder().loginType(CommConstants.LOGIN_FOR_ONE_KEY).build()
            );
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // errorCode 1011 : 用户取消授权

            Q1LogUtils.d(TAG + "onFailure() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]" + "   mSupported =" + "FALSE");

            //如果不是取消授权，回到默认登录方式
            if (errorCode != CommConstants.SHANYAN_BACK_CODE) {
                ServiceLocator.getViewManager().showLoginByType(Q1SpUtils.getLoginType());
            }
        }
    };

    /**
     * Routes every auth failure through loginCallback.onFailure, so the fallback-to-default-view
     * rule lives in one place.
     */
    private void notifyFailure(int code, String msg) {
        loginCallback.onFailure(code, msg);
    }

    /**
     * 闪验事件上报
     */
    public void reportEvent(String operation, String result, int resultCode) {
        // Wraps the result text and code into the map built by buildResultMap and sends it under
        // the given operation name.
        ReportHelper.reportEventWithParams(
                operation,
                ReportHelper.buildResultMap(result, resultCode)
        );
    }

    /**
     * 调用账号接口登录
     */
    @Override
    public void startLogin() {
        // The stored registered account decides the path. When it is empty, a recommended account
        // is fetched from the server and used. Otherwise the saved account and password are
        // reused.
        if (TextUtils.isEmpty(SpUtils.getString(SpConstants.SP_REG_ACCOUNT))) {
            ApiClient.fetchRecommendAccountsAlt(new InnerCallback<RegAccountsEntity>() {
                @Override
                public void onSuccess(RegAccountsEntity data, String msg) {
                    handleRecommendAccount(data, msg);
                }

                public void handleRecommendAccount(RegAccountsEntity data, String msg) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_SUC);

                    // With null data the success is still reported, but no login is attempted and
                    // no view is shown.
                    if (data == null) return;

                    String account = data.getAccount();
                    String password = data.getPassword();

                    loginWithAccount(account, password);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    ReportHelper.reportEventNoParams(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_FAILED);
                    // A failed fetch marks the first login as false and shows the login UI through
                    // the permission flow instead.
                    Q1SpUtils.saveFirstLogin(false);

                    Q1LogUtils.d("1s获取账号失败，显示界面");
                    ServiceLocator.getViewManager().startLoginWithPermissions();
                }
            });
        } else {

            loginWithAccount(
                    SpUtils.getString(SpConstants.SP_REG_ACCOUNT),
                    SpUtils.getString(SpConstants.SP_REG_PASS)
            );
        }
    }

    private void loginWithAccount(String account, String password) {
        // isStorage takes the field's value at the moment the builder below runs; the permission
        // callbacks only overwrite the field.
        if (ServiceLocator.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
            permissionGranted = true;
        } else {
            Q1Sdk.getInstance().requestSdcardPermission(new PermissionCallback() {
                @Override
                public void onPermissionGranted(String permission) {
                    permissionGranted = true;
                }

                @Override
                public void onPermissionDenied(String permission) {
                    permissionGranted = false;
                }

                @Override
                public void onPermissionDeniedPermanently(String permission) {
                    permissionGranted = false;
                }
            });
        }

        DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                .userName(account)
                .passWord(password)
                .loginType(CommConstants.LOGIN_FOR_RANDOM_REGISTER)
                .reportType(1)
                .isStorage(permissionGranted)
                .build();

        // Account and password are encrypted with AesCipher before the request, while the callback
        // keeps the plain values.
        ApiClient.regLogin(AesCipher.encrypt(account), AesCipher.encrypt(password), callback);
    }


    /**
     * 将闪验是否支持保存到SP
     */
    private void saveInitState(boolean isSupport) {
        // Persisted under SP_SHANYAN_INIT and read back by isShanyanSupported.
        SpUtils.putBoolean(SpConstants.SP_SHANYAN_INIT, isSupport);
        Q1LogUtils.e(TAG + "shnayan is saveSupport:" + isSupport);
    }

    private void savePhoneInfoState(int state) {
        // Stores the phone-info progress state: 0, 1, 2 or -1, as written by initShanyan and
        // prepareLogin.
        SpUtils.putInt(SpConstants.SP_SHANYAN_PHONE_INFO, state);
        Q1LogUtils.e(TAG + "shan_phone_info_state:" + state);
    }

}
