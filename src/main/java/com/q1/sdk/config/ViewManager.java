package com.q1.sdk.config;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.common.util.ToastUtils;
import com.q1.sdk.R;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.free.CouponPayActivity;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.PermissionHandler;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.ui.AccountLoginRegisterDialog;
import com.q1.sdk.ui.AddictionDialog;
import com.q1.sdk.ui.AuthTipDialog;
import com.q1.sdk.ui.AuthenticationDialog;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.ui.BaseSmallDialog;
import com.q1.sdk.ui.BindByCaptchaDialog;
import com.q1.sdk.ui.BindByPasswordDialog;
import com.q1.sdk.ui.BindingAccountDialog;
import com.q1.sdk.ui.BlockTipDialog;
import com.q1.sdk.ui.ChannelPrivacyPolicyDialog;
import com.q1.sdk.ui.DebugCheckIdDialog;
import com.q1.sdk.ui.DebugMainDialog;
import com.q1.sdk.ui.DebugNoPrivateDialog;
import com.q1.sdk.ui.DebugPrivateDialog;
import com.q1.sdk.ui.EncounterProblemsDialog;
import com.q1.sdk.ui.GameAuthTipDialog;
import com.q1.sdk.ui.ImageDialog;
import com.q1.sdk.ui.LoadingDialog;
import com.q1.sdk.ui.NetworkTipDialog;
import com.q1.sdk.ui.NoRoleDialog;
import com.q1.sdk.ui.OtherLoginDialog;
import com.q1.sdk.ui.PayAuthenticationDialog;
import com.q1.sdk.ui.PermissionDialog;
import com.q1.sdk.ui.PhoneLoginDialog;
import com.q1.sdk.ui.PhoneLoginPromptDialog;
import com.q1.sdk.ui.PrivacyConfirmationDialog;
import com.q1.sdk.ui.PrivacyPolicyDialog;
import com.q1.sdk.ui.PrivacyRevocationDialog;
import com.q1.sdk.ui.QrCodeDialog;
import com.q1.sdk.ui.QuickLoginDialog;
import com.q1.sdk.ui.RedPacketCenterDialog;
import com.q1.sdk.ui.RegisterSuccessDialog;
import com.q1.sdk.ui.ResetPassDialog;
import com.q1.sdk.ui.RetrievePassDialog;
import com.q1.sdk.ui.SecurityUpgradeDialog;
import com.q1.sdk.ui.SetAccountInfoDialog;
import com.q1.sdk.ui.SettingPassDialog;
import com.q1.sdk.ui.SettingPermissionDialog;
import com.q1.sdk.ui.SwitchAccountDialog;
import com.q1.sdk.ui.ThirdLoginDialog;
import com.q1.sdk.ui.UserCenterSettingDialog;
import com.q1.sdk.ui.UserCenterVipSettingPermissionDialog;
import com.q1.sdk.ui.UserCenterWebViewDialog;
import com.q1.sdk.ui.VisitorFreeHintDialog;
import com.q1.sdk.ui.VisitorLoginHintDialog;
import com.q1.sdk.ui.VisitorUpgradeDialog;
import com.q1.sdk.ui.fragment.UserCenterManager;
import com.q1.sdk.ui.retrieveaccount.AccountContactDialog;
import com.q1.sdk.ui.retrieveaccount.AccountResetPassDialog;
import com.q1.sdk.ui.retrieveaccount.QueryAccountCaptchaDialog;
import com.q1.sdk.ui.retrieveaccount.QueryAccountResultDialog;
import com.q1.sdk.ui.retrieveaccount.QueryIdCardFormAccountDialog;
import com.q1.sdk.ui.retrieveaccount.ResetPwdGetCaptchaDialog;
import com.q1.sdk.ui.retrieveaccount.RetrieveAccountWayDialog;
import com.q1.sdk.ui.updatepass.OldPassBindPhoneDialog;
import com.q1.sdk.ui.updatepass.OldPassSettingPassDialog;
import com.q1.sdk.ui.updatepass.OldPasswordDialog;
import com.q1.sdk.ui.updatepass.UpdatePwdGetCaptchaDialog;
import com.q1.sdk.ui.updatepass.UpdatePwdWayDialog;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.WebActivity;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.Callable;

/**
 * Display manager.
 */
public class ViewManager implements SdkManager {
    public static final String TAG = "ViewManager";

    /**
     * Manager layer, stacked large dialog box.
     */
    private final Stack<Dialog> dialogStack = new Stack<>();

    /**
     * Manager layer, stacked small dialogs.
     */
    private final Stack<BaseSmallDialog> smallDialogStack = new Stack<>();

    /**
     * Current permission dialog.
     */
    private PermissionDialog permissionDialog;

    /**
     * Current loading dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Red envelope center dialog.
     */
    private RedPacketCenterDialog redPacketDialog;

    /**
     * Current ImageDialog.
     */
    public static ImageDialog currentImageDialog;

    /**
     * Hides the current top dialog, pushes the given one and shows it.
     *
     * @param baseDialog The dialog to display.
     */
    public void showDialog(final BaseDialog baseDialog) {
        // Runs on the UI thread through the bolts executor, so callers on any thread can use it.
        // Every dialog in this class that goes through here shares one stack, and their order
        // decides what a back step shows.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The previous top is only dismissed, not popped. It stays on the stack so
                // goBack can show it again when the new dialog goes back.
                if (!dialogStack.isEmpty()) {
                    Dialog dialog = dialogStack.peek();
                    dialog.dismiss();
                }
                dialogStack.push(baseDialog);
                // A dialog that is already showing is still pushed, but it is not shown or
                // reported a second time.
                if (!baseDialog.isShowing()) {
                    baseDialog.show();
                    ServiceLocator.getReportDataManager().reportDialogShow(baseDialog.getClass(), baseDialog.getPageId());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Display a small dialog.
     *
     * @param smallDialog The small dialog to display.
     */
    public void showSmallDialog(final BaseSmallDialog smallDialog) {
        // The same stack scheme as showDialog, kept apart so small dialogs never disturb the large
        // dialog stack.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The previous small dialog is only dismissed and stays on the stack, so
                // goBackSmallDialog can bring it back.
                if (!smallDialogStack.isEmpty()) {
                    BaseSmallDialog dialog = smallDialogStack.peek();
                    dialog.dismiss();
                }
                smallDialogStack.push(smallDialog);
                smallDialog.show();
                ServiceLocator.getReportDataManager().reportSmallDialogShow(smallDialog.getClass());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Dismisses all small dialogs.
     */
    @Override
    public void dismissAllSmallDialogs() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Pops until the stack is empty and reports each dismissal. Calling this on an
                // empty stack does nothing.
                while (!smallDialogStack.isEmpty()) {
                    BaseSmallDialog dialog = smallDialogStack.pop();
                    dialog.dismiss();
                    ServiceLocator.getReportDataManager().reportDialogDismiss(dialog.getClass());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Remove the top small dialog to the stack and display the next small dialog,
     * or dismiss all small dialogs if there is no next one.
     */
    @Override
    public void goBackSmallDialog() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Needs at least two entries, so peek after the pop always finds a dialog. With
                // one entry or none, everything is cleared instead.
                if (smallDialogStack.size() > 1) {
                    BaseSmallDialog smallDialog = smallDialogStack.pop();
                    smallDialog.dismiss();

                    // The dialog below is shown again but not reported, unlike a fresh
                    // showSmallDialog.
                    BaseSmallDialog smallDialog2 = smallDialogStack.peek();
                    smallDialog2.show();
                } else {
                    dismissAllSmallDialogs();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Goes back to the previous dialog, or dismisses all dialogs if there is none.
     */
    @Override
    public void goBack() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // hasPreviousDialog means at least two dialogs are stacked, so the peek after the pop
                // cannot hit an empty stack.
                if (hasPreviousDialog()) {
                    {
                        Dialog lastDialog = dialogStack.pop();
                        lastDialog.dismiss();
                    }
                    {
                        // The revealed dialog stays on the stack as the new top. It is shown
                        // without a show report.
                        Dialog secondDialog = dialogStack.peek();
                        secondDialog.show();
                    }
                } else {
                    // With one dialog or none there is nothing to go back to, so the whole stack
                    // is closed.
                    dismissAllDialogs();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Dismisses all dialogs.
     */
    @Override
    public void dismissAllDialogs() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // This is the only method here that empties the large dialog stack. checkAddictionThenFinish and
                // finishLogin rely on it to close the login flow.
                while (!dialogStack.isEmpty()) {
                    Dialog dialog = dialogStack.pop();
                    dialog.dismiss();
                    ServiceLocator.getReportDataManager().reportDialogDismiss(dialog.getClass());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * @return whether there is a previous dialog to go back to.
     */
    @Override
    public boolean hasPreviousDialog() {
        // True when at least two dialogs are stacked, so there is a previous dialog under the top
        // one.
        return dialogStack.size() > 1;
    }

    /**
     * Dismisses the loading dialog if it is showing.
     */
    @Override
    public void hideLoadingDialog() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // loadingDialog stays null until showLoadingDialog() has run once.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Shows a new loading dialog.
     */
    @Override
    public void showLoadingDialog() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Each call makes a new instance and overwrites the field. hideLoadingDialog can only
                // reach the most recent one.
                loadingDialog = new LoadingDialog();
                loadingDialog.show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Starts the login flow with the login page that fits the login type.
     */
    private void startLoginFlow() {
        // While an ad is showing, the login flow returns here without showing anything or clearing
        // any state.
        boolean adShowing = ServiceLocator.getQ1AdManager().isAdShowing();
        if (adShowing) {
            return;
        }

        // The addiction records and the jump state are cleared before every login attempt,
        // including the no-UI path.
        AddictionManager.getInstance().clearRecords();
        CommConstants.clearJumpState();

        // Login without UI
        if (isNotUiLogin(ServiceLocator.getConfigService().getDefaultLoginType())) {
            Q1LogUtils.d("login behavior showNotUiLogin:" + ServiceLocator.getConfigService().getDefaultLoginType());
            ServiceLocator.getLoginManager().startLogin();
            return;
        }

        boolean support = ServiceLocator.getLoginManager().isShanyanSupported();

        // Whether one-key login is needed
        boolean needLoginSdk = getSdkConfig().isOneKeyLoginOpen();

        // One-key login support state
        int supportStatess = SpUtils.getInt("shan_phone_info_state", 0);
        // The saved login type chooses the page. 1 goes to the phone page, 2 to the account page,
        // 3 to one-key login, and 0 or 4 fall back to the default.
        int loginTypess = Q1SpUtils.getLoginType();
        Q1LogUtils.d("login behavior query account getLoginType:" + loginTypess);

        AccountInfo.Account account = ServiceLocator.getAccountManager().getCurrentAccount();
        if (account != null) {
            // For login type 1 the current account's username is saved as the phone number, so the
            // phone page can prefill it.
            if (loginTypess == 1) {
                Q1SpUtils.savePhone(account.getUsername());
            }
            Q1LogUtils.d("login behavior query account loginType:" + loginTypess + "phone:" + account.getUsername());
        }

        // Login types 0 and 4 fall back to the configured default.
        if (loginTypess == 4 || loginTypess == 0) {
            loginTypess = ServiceLocator.getConfigService().getDefaultLoginType();
        }
        Q1LogUtils.d("login behavior loginType:" + loginTypess + ",support:" + support + ",needOneKeyLogin" + needLoginSdk + ",supportState = " + supportStatess);

        // Enter the one-click login scene.
        if (loginTypess == 3 && needLoginSdk) {
            // The support state is not settled yet.
            if (supportStatess == 0 || supportStatess == 1) {
                // The wait runs on its own thread so the sleeps never block the UI. showLoginView
                // posts the result back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int supportStates = SpUtils.getInt("shan_phone_info_state", 0);
                        Q1LogUtils.d("supportStatess:" + supportStates);

                        // Poll the support state every 200ms, for about 2s.
                        int mounts = 0;
                        // mounts grows by 200 before each sleep, so the loop ends after about 2200
                        // ms even if the state never settles. For example, checks at 0, 200 … 2000
                        // continue, and the check at 2200 exits.
                        while (true) {
                            try {
                                Q1LogUtils.d("supportStatess:" + supportStates + ",mounts:" + mounts);

                                // Stop once the state is settled or the wait times out.
                                if (supportStates == 2 || supportStates == -1 || mounts > 2000) {
                                    // Support one-click login.
                                    boolean support = ServiceLocator.getLoginManager().isShanyanSupported();
                                    Q1LogUtils.d("supportStatess break support1:" + support);

                                    showLoginView(support);
                                    return;
                                }

                                mounts += 200;
                                supportStates = SpUtils.getInt("shan_phone_info_state", 0);
                                Thread.sleep(200);
                                Q1LogUtils.d("supportStatess sleep:");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            } else {
                // The state is already settled, so support read before the branch is used
                // directly.
                Q1LogUtils.d("supportStatess showLoginView:" + support);
                showLoginView(support);
            }
        } else {
            // For types other than 3, or when one-key login is off, the page is picked by login
            // type in showLoginByType.
            showLoginByType(loginTypess);
        }
    }

    /**
     * Shows the one-key login if supported, otherwise the configured second login page.
     *
     * @param oneKeyLoginSupported whether one-key login is supported
     */
    @Override
    public void showLoginView(final boolean oneKeyLoginSupported) {
        // Without a current activity no login page is shown at all, and the flow stops here.
        Activity context = Q1Sdk.getInstance().getActivity();
        if (context == null) {
            Log.e("login", " showLoginView activity is null");
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When one-key login is not supported, the second page is picked in fixed order:
                // phone, account, third party, other. If no switch is on, nothing is shown.
                if (oneKeyLoginSupported) {
                    showOneKeyLogin();
                } else {
                    Log.e("needLoginSecondPhonePage", getSdkConfig().needLoginSecondPhonePage() + ",needLoginSecondAccountPage:" + getSdkConfig().needLoginSecondAccountPage()
                            + ",needLoginSecondThirdPage:" + getSdkConfig().needLoginSecondThirdPage() + ",needLoginSecondOtherPage:" + getSdkConfig().needLoginSecondOtherPage());
                    if (getSdkConfig().needLoginSecondPhonePage()) {
                        ServiceLocator.getViewManager().showPhoneLoginDialog();
                    } else if (getSdkConfig().needLoginSecondAccountPage()) {
                        ServiceLocator.getViewManager().showAccountLoginDialog();
                    } else if (getSdkConfig().needLoginSecondThirdPage()) {
                        ServiceLocator.getViewManager().showThirdLoginDialog();
                    } else if (getSdkConfig().needLoginSecondOtherPage()) {
                        ServiceLocator.getViewManager().showOtherLoginDialog();
                    }
                }
            }
        });
    }

    /**
     * Shows the one-key login.
     */
    @Override
    public void showOneKeyLogin() {
        ServiceLocator.getLoginManager().showOneKeyLogin();
    }

    /**
     * Requests storage and phone state permissions if needed, then starts the login flow.
     */
    @Override
    public void startLoginWithPermissions() {
        // Permissions are asked in order: storage, then phone state, then the login flow starts.
        // Any result, even a permanent denial, moves on to the next step.
        Q1LogUtils.d("login isShowPermission: " + Q1MetaUtils.isShowPermission());

        // Before logging in, 1 check read and write permissions; 2 check phone status permission; 3 start the login flow.
        if (!Q1MetaUtils.isShowPermission() && !Q1Sdk.getInstance().isChannelMode()) {
            // A permission the user has already refused is not asked again. The flow goes on to
            // the next step.
            if (Q1Sdk.getInstance().hasRefusedPermission(CommConstants.PERMISSIONS_ARR_SDCARD)) {
                // Check phones.
                checkPhoneStatePermission();
            } else {
                ServiceLocator.getPermissionManager().requestPermissions("", CommConstants.PERMISSIONS_ARR_SDCARD, new InnerPermissionCallback() {
                    @Override
                    public void onPermissionGranted(List<String> grantedList) {
                        // Check phones.
                        checkPhoneStatePermission();
                    }

                    @Override
                    public void onPermissionDenied(List<String> denyList) {
                        // Check phones.
                        checkPhoneStatePermission();
                    }

                    @Override
                    public void onPermissionDeniedPermanently(List<String> denyList) {
                        // Check phones.
                        checkPhoneStatePermission();
                    }
                });
            }
        } else {
            startLoginFlow();
        }
    }

    /**
     * Second step of the permission chain. Like the storage step, every outcome ends in
     * startLoginFlow.
     */
    private void checkPhoneStatePermission() {
        if (Q1Sdk.getInstance().hasRefusedPermission(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE)) {
            startLoginFlow();
        } else {
            ServiceLocator.getPermissionManager().requestPermissions("", CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE, new InnerPermissionCallback() {
                @Override
                public void onPermissionGranted(List<String> grantedList) {
                    startLoginFlow();
                }

                @Override
                public void onPermissionDenied(List<String> denyList) {
                    startLoginFlow();
                }

                @Override
                public void onPermissionDeniedPermanently(List<String> denyList) {
                    startLoginFlow();
                }
            });
        }
    }

    /**
     * Shows the privacy policy dialog.
     */
    @Override
    public void showPrivacyPolicyDialog() {
        showDialog(new PrivacyPolicyDialog());
    }

    /**
     * Shows the privacy policy dialog with a callback.
     */
    @Override
    public void showPrivacyPolicyDialog(final PrivacyPolicyCallback callback) {
        showDialog(new PrivacyPolicyDialog(callback));
    }

    /**
     * Shows the privacy confirmation dialog.
     */
    @Override
    public void showPrivacyConfirmationDialog(final PrivacyPolicyCallback callback) {
        showSmallDialog(new PrivacyConfirmationDialog(callback));
    }

    /**
     * Shows the privacy revocation dialog.
     */
    @Override
    public void showPrivacyRevocationDialog(final Activity activity, final PrivacyPolicyCallback callback) {
        showSmallDialog(new PrivacyRevocationDialog(activity, callback));
    }

    /**
     * Checks the visitor, bind phone and password state of the current user.
     */
    @Override
    public void checkAfterLogin() {
        // Entry point of the post-login checks. Unlike onLoginSuccess, a visitor with the hint on
        // gets the visitor login hint with code 115.
        UserInfo userInfo = getUserSessionManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }

        // A visitor without the hint skips the bind, password and authentication checks and goes
        // straight to the addiction step.
        if (userInfo.isVisitor() && !getSdkConfig().needVisitorLoginHint()) {
            checkAddictionThenFinish();
        } else if (userInfo.isVisitor() && getSdkConfig().needVisitorLoginHint()) {
            showVisitorLoginHintDialog(CommConstants.PAGE_FROM_SDK_VISITOR);
        } else {
            checkBindPhoneThenJump(userInfo);
        }
    }

    /**
     * Shows the security upgrade dialog.
     *
     * @param builder jump parameters
     */
    @Override
    public void showSecurityUpgradeDialog(final JumpBuilder builder) {
        showDialog(new SecurityUpgradeDialog(builder));
    }

    /**
     * Checks the visitor and bind phone state of the current user.
     */
    @Override
    public void onLoginSuccess() {
        // The post-login chain runs bind phone, then password, then authentication, then
        // anti-addiction, then the login result. Each step either shows a dialog or calls the next
        // step.
        UserInfo userInfo = getUserSessionManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }

        if (userInfo.isVisitor() && !getSdkConfig().needVisitorLoginHint()) {
            checkAddictionThenFinish();
        } else {
            checkBindPhoneThenJump(userInfo);
        }
    }

    /**
     * Asks the user to set a password if needed, otherwise continues.
     */
    private void checkPasswordJump() {
        UserInfo userInfo = getUserSessionManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }

        // Whether the set password page is shown
        boolean result = getSdkConfig().getSetPasswordSwitch() == 1 ? false : true;

        // While the game jump visitor state is set, the password page is never shown.
        if (result && !userInfo.isPassWord() && !CommConstants.getGameJumpVisitorState()) {
            showSettingPassDialog(new JumpBuilder().jumpType(CommConstants.SDK_JUMP_UI).build());
        } else {
            checkAuthenticationJump();
        }
    }

    /**
     * Counts the bind phone prompts and shows the security upgrade once the configured count is reached.
     *
     * @param userInfo current user
     */
    private void checkBindPhoneThenJump(UserInfo userInfo) {
        // The counter is raised on every pass, even when no prompt follows, and nothing here
        // resets it. With a threshold of 3 and a start of 0, the third pass is the first to
        // prompt.
        int bindPhoneNumber = Q1SpUtils.getBindPhoneNumber();
        Q1SpUtils.saveBindPhoneNumber(bindPhoneNumber + 1);
        Log.e("bind", "phone number:" + Q1SpUtils.getBindPhoneNumber());
        // All four conditions must hold. Otherwise the flow moves on to the password check.
        if (getSdkConfig().needBindPhone() && !userInfo.isBindMobile() && !CommConstants.getGameJumpVisitorState() && Q1SpUtils.getBindPhoneNumber() >= getSdkConfig().getBindPhoneThreshold()) {
            showSecurityUpgradeDialog(new JumpBuilder().jumpType(CommConstants.SDK_JUMP_UI).build());
        } else {
            checkPasswordJump();
        }
    }

    /**
     * Shows the authentication dialog if required, otherwise continues.
     */
    @Override
    public void checkAuthenticationJump() {
        UserInfo userInfo = getUserSessionManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }

        // Authentication is only asked when getNoneKid() is 0 and the real name status is not 2.
        // The dialog uses request code 112.
        boolean isAuth = userInfo.getNoneKid() == 0;
        boolean isNameStatus = userInfo.getReadNameStatus() != 2;
        Q1LogUtils.d("isAuth::" + isAuth + ",isNameStatus:" + isNameStatus + userInfo.getReadNameStatus() + ",getGameJumpVisitorState:" + CommConstants.getGameJumpVisitorState());
        if (getSdkConfig().needAuthentication() && isAuth && isNameStatus) {
            showAuthentication(CommConstants.PAGE_FROM_SDK_AUTH);
        } else {
            checkAddictionThenFinish();
        }
    }

    /**
     * Dismisses all dialogs and applies the anti-addiction rules to the current user.
     */
    @Override
    public void checkAddictionThenFinish() {
        // All dialogs are closed first, so the login dialogs are gone even when the method returns
        // early below.
        dismissAllDialogs();

        // While free params are cached, the anti-addiction step and the login result are skipped.
        if (Q1Sdk.getInstance().getCache("freeParams", (Object) null) != null) {
            return;
        }
        UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        Q1LogUtils.d(userInfo.getNoneKid() + "needShowAddiction:" + ServiceLocator.getConfigService().needShowAddiction());
        // The addiction state is reset before it is decided again, so an earlier user's countdown
        // does not carry over.
        AddictionManager.getInstance().clearRecords();

        // Only getNoneKid() 1 together with real name status 1 counts as unlimited. Every other
        // pair is reported as limited.
        if (userInfo.getNoneKid() == 1 && userInfo.getReadNameStatus() == 1) {
            // Not limited by anti-addiction
            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_FALSE);
            finishLogin(userInfo);
        } else {
            ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_USER_LIMITED_TRUE);
            if (ServiceLocator.getConfigService().needShowAddiction()) {
                Q1LogUtils.d("user is children userid :" + userInfo.getUserId() + ",addiction userid:");
                ReportHelper.reportEventNoParams(ReportConstants.PREVENT_ADDICTION_REQUEST);
                ServiceLocator.getOnlineTimeManager().resetOnlineTime();
                // Start a 5-minute countdown.
                AddictionManager.getInstance().startSchedule(300000L);
            } else {
                finishLogin(userInfo);
            }
        }
    }

    /**
     * Shows the welcome tip and reports the login result, or lets the game refresh its token.
     */
    @Override
    public void finishLogin(UserInfo userInfo) {
        // The loading dialog is closed before either result path.
        ServiceLocator.getViewManager().hideLoadingDialog();

        Q1LogUtils.d(CommConstants.getJumpAuthState() + "showTopWelcome GameJumpVisitorState:" + CommConstants.getGameJumpVisitorState());
        // In a jump or auth flow the game only gets a refreshed token with code 0. No welcome tip
        // and no login result are sent.
        if (CommConstants.getGameJumpVisitorState() || CommConstants.getJumpAuthState()) {
            Q1LogUtils.d("通知游戏刷新token");
            ServiceLocator.getViewManager().dismissAllDialogs();
            CallbackManager.getInstance().onUpdateTokenResult(ServiceLocator.getUserManager().getSession(), 0);
        } else {

            // A null user ends the flow without a login result.
            if (userInfo == null) {
                Q1LogUtils.d("showTopWelcome userInfo is null:");
                return;
            }

            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                String account = userInfo.getUserName();
                String welcomeTip;
                // An 11-digit numeric account is shown masked by getStarMobile. Any other name is
                // shown as is.
                if (MatcherUtils.isNumber11(account)) {
                    welcomeTip = StringUtil.getStarMobile(account);
                } else {
                    welcomeTip = account;
                }
                Q1ToastUtils.showWelcomeTip(welcomeTip);
            }
            // The welcome tip is skipped for an empty user name, but the login result is still
            // sent.
            notifyLoginSuccess();
        }
    }

    /**
     * Shows the anti-addiction welcome tip.
     *
     * @param welcomeTip tip text
     */
    @Override
    public void showTip(String welcomeTip) {
        Q1ToastUtils.showAddictionWelcomeTip(welcomeTip);
    }

    /**
     * Shows the auth tip dialog.
     */
    @Override
    public void showAuthTipDialog() {
        showSmallDialog(new AuthTipDialog());
    }

    /**
     * Shows the auth tip dialog with the given tips.
     */
    @Override
    public void showAuthTipDialog(String tips) {
        showSmallDialog(new AuthTipDialog(tips));
    }

    /**
     * Shows the network tip dialog.
     */
    @Override
    public void showNetworkTipDialog() {
        showSmallDialog(new NetworkTipDialog());
    }

    /**
     * Shows the game auth tip dialog.
     */
    @Override
    public void showGameAuthTipDialog() {
        showSmallDialog(new GameAuthTipDialog());
    }

    /**
     * Opens the coupon pay page.
     *
     * @param payParams payment params
     */
    @Override
    public void pay(final PayParams payParams) {
        // Opens an activity, not a dialog, so the dialog stack is not touched.
        CouponPayActivity.start(Q1Sdk.getInstance().getActivity(), payParams);
    }

    /**
     * Shows the account login dialog.
     */
    @Override
    public void showAccountLoginDialog() {

        showDialog(new AccountLoginRegisterDialog());
    }

    /**
     * Shows the account login dialog with the given jump parameters.
     */
    @Override
    public void showAccountLoginDialog(final JumpBuilder builder) {
        showDialog(new AccountLoginRegisterDialog(builder));
    }

    /**
     * Shows the binding account dialog.
     */
    @Override
    public void showBindingAccountDialog(int jumpType) {
        showDialog(new BindingAccountDialog(jumpType));
    }

    /**
     * Shows the login page for the given login type.
     */
    @Override
    public void showLoginByType(int loginType) {
        Q1LogUtils.d("loginType:" + loginType + ",needMobileLogin:" + getSdkConfig().isPhoneLoginEnabled() + ",needAccountLogin:" + getSdkConfig().isAccountLoginEnabled());
        // Type 1 and type 2 need their config switch. Type 4 goes to the third party page without
        // a switch. Everything else, including a type whose switch is off, goes to the other login
        // page.
        if (loginType == 1 && getSdkConfig().isPhoneLoginEnabled()) {
            ServiceLocator.getViewManager().showPhoneLoginDialog();
        } else if (loginType == 2 && getSdkConfig().isAccountLoginEnabled()) {
            ServiceLocator.getViewManager().showAccountLoginDialog();
        } else if (loginType == 4) {
            ServiceLocator.getViewManager().showThirdLoginDialog();
        } else {
            ServiceLocator.getViewManager().showOtherLoginDialog();
        }
    }

    /**
     * Shows the visitor login hint dialog.
     */
    @Override
    public void showVisitorLoginHintDialog(int jumpType) {
        showDialog(new VisitorLoginHintDialog(jumpType));
    }

    /**
     * Shows the retrieve password dialog.
     */
    @Override
    public void showRetrievePassDialog(final String account) {
        showDialog(new RetrievePassDialog(account));
    }

    /**
     * Shows the bind by captcha dialog.
     */
    @Override
    public void showBindByCaptchaDialog(final String phone, String account, final int jumpType) {
        showDialog(new BindByCaptchaDialog(phone, account, jumpType));
    }

    /**
     * Shows the bind by password dialog.
     */
    @Override
    public void showBindByPasswordDialog(String account, final int jumpType) {
        showDialog(new BindByPasswordDialog(account, jumpType));
    }

    /**
     * Shows the setting password dialog.
     */
    @Override
    public void showSettingPassDialog(final JumpBuilder builder) {
        showDialog(new SettingPassDialog(builder));
    }

    /**
     * Shows the authentication dialog.
     */
    @Override
    public void showAuthentication(int requestCode) {
        showDialog(new AuthenticationDialog(requestCode));
    }

    /**
     * Shows the pay authentication dialog.
     */
    @Override
    public void showRealNameView() {
        showDialog(new PayAuthenticationDialog());
    }

    /**
     * Shows the encounter problems dialog.
     */
    @Override
    public void showEncounterProblemsDialog() {
        showDialog(new EncounterProblemsDialog());
    }

    /**
     * Shows the visitor upgrade dialog.
     */
    @Override
    public void showVisitorUpgradeDialog(boolean isVisitorPay, int jumpType) {
        showDialog(new VisitorUpgradeDialog(isVisitorPay, jumpType));
    }

    /**
     * Shows the channel privacy policy dialog.
     */
    @Override
    public void showChannelPrivacyPolicyDialog(final PrivacyPolicyCallback callback) {
        showDialog(new ChannelPrivacyPolicyDialog(callback));
    }

    /**
     * Open relevant agreement.
     */
    @Override
    public void showAgreement(final int type, final int pageType) {
        ConfigProvider configProvider = ServiceLocator.getConfigService();
        String url = "";
        // Types 0, 1, 2, 3 and 6 pick an agreement URL. Any other type keeps the empty URL, and
        // WebActivity is still started with it.
        if (type == 0) {
            url = configProvider.getUserAgreementUrl();
        }
        if (type == 1) {
            url = configProvider.getPrivacyPolicyUrl();
        }
        if (type == 2) {
            url = configProvider.getPrivacyPolicyUrl();
        }
        if (type == 3) {
            url = configProvider.getChildPolicyUrl();
        }
        if (type == 6) {
            url = configProvider.getPrivacySummaryUrl();
        }
        Log.d("showAgreement", "page_type" + pageType);
        // The activity may be null here. This method does not check it.
        WebActivity.startWithPageType(Q1Sdk.getInstance().getActivity(), url, true, 2, pageType);
    }

    /**
     * Shows the reset password dialog.
     */
    @Override
    public void showResetPassDialog(String account, String token) {
        showDialog(new ResetPassDialog(account, token));
    }

    /**
     * Shows the phone login prompt dialog.
     */
    @Override
    public void showPhoneLoginPromptDialog(int type) {
        // Shown directly and not pushed, so the stack methods never close or restore it.
        new PhoneLoginPromptDialog(type).show();
    }

    /**
     * Shows the visitor free hint dialog.
     */
    @Override
    public void showVisitorRealNameView() {
        showDialog(new VisitorFreeHintDialog());
    }

    /**
     * Requests the storage permission.
     */
    @Override
    public void requestSdcardPermission(final PermissionCallback callback) {
        // The no-code overloads pass an empty request code.
        requestSdcardPermission("", callback);
    }

    /**
     * Requests the storage permission.
     */
    @Override
    public void requestSdcardPermission(final String requestCode, final PermissionCallback callback) {
        PermissionHandler permissionHandler = ServiceLocator.getPermissionManager();
        if (permissionHandler.hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
            // When the permission is already held, the callback gets an empty name. After a real
            // request it gets the entity's permission name.
            callback.onPermissionGranted("");
        } else {
            // Permission types: 10 storage, 11 record audio, 12 phone state, 13 camera, 14
            // notification. The mapping is in Q1Utils.getPermissionByType.
            doRequestPermission(requestCode, permissionHandler, callback, 10);
        }
    }

    /**
     * Requests the record audio permission.
     */
    @Override
    public void requestRecordAudioPermission(final PermissionCallback callback) {
        requestRecordAudioPermission("", callback);
    }

    /**
     * Requests the record audio permission.
     *
     * @param requestCode request code
     * @param callback    result callback
     */
    @Override
    public void requestRecordAudioPermission(String requestCode, final PermissionCallback callback) {
        PermissionHandler permissionHandler = ServiceLocator.getPermissionManager();
        if (permissionHandler.hasPermissions(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO)) {
            callback.onPermissionGranted("");
        } else {
            doRequestPermission(requestCode, permissionHandler, callback, 11);
        }
    }

    /**
     * Requests the phone state permission.
     */
    @Override
    public void requestPhoneStatePermission(final PermissionCallback callback) {
        requestPhoneStatePermission("", callback);
    }

    /**
     * Requests the phone state permission.
     */
    @Override
    public void requestPhoneStatePermission(String requestCode, final PermissionCallback callback) {
        PermissionHandler permissionHandler = ServiceLocator.getPermissionManager();
        if (permissionHandler.hasPermissions(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE)) {
            callback.onPermissionGranted("");
        } else {
            doRequestPermission(requestCode, permissionHandler, callback, 12);
        }
    }

    /**
     * Requests the camera permission.
     */
    @Override
    public void requestCameraPermission(final PermissionCallback callback) {
        requestCameraPermission("", callback);
    }

    /**
     * Requests the camera permission.
     */
    @Override
    public void requestCameraPermission(final String requestCode, final PermissionCallback callback) {
        PermissionHandler permissionHandler = ServiceLocator.getPermissionManager();
        if (permissionHandler.hasPermissions(CommConstants.PERMISSIONS_ARR_CAMERA)) {
            callback.onPermissionGranted("");
        } else {
            doRequestPermission(requestCode, permissionHandler, callback, 13);
        }
    }

    /**
     * Requests the notification permission.
     */
    @Override
    public void requestNotificationPermission(final PermissionCallback callback) {
        requestNotificationPermission("", callback);
    }

    /**
     * Requesting notification permission.
     */
    @Override
    public void requestNotificationPermission(String requestCode, final PermissionCallback callback) {
        // The request event is reported on every call, even when the permission is already held
        // and nothing is asked.
        AnalyticsManager.getInstance().setStringPropertyDefault(ReportConstants.PUSH_REQUEST_AUTH,
                GsonUtils.toJson(ParamMap.singleParam(ReportConstants.UUID, Q1Utils.uuid())));
        PermissionHandler permissionHandler = ServiceLocator.getPermissionManager();
        if (permissionHandler.hasPermissions(CommConstants.PERMISSIONS_ARR_NOTIFICATION)) {
            callback.onPermissionGranted("");
        } else {
            doRequestPermission(requestCode, permissionHandler, callback, 14);
        }
    }

    /**
     * Unified permission processing method.
     *
     * @param requestCode       Request code.
     * @param permissionHandler The ability-implemented object.
     * @param callback          Callback method.
     * @param permissionType    Permission type.
     */
    public void doRequestPermission(final String requestCode, final PermissionHandler permissionHandler, final PermissionCallback callback,
                                    int permissionType) {
        // Only one permission is requested per type. Every callback branch passes the entity's
        // name, not the raw lists.
        PermissionEntity entity = Q1Utils.getPermissionByType(permissionType);
        final String permission = entity.getPermission();
        final String permissionName = entity.getPermissionName();
        String[] permissions = {permission};
        Q1LogUtils.d("requestPermissions permissionType:" + permissionType + ",permission:" + permission + ",permissionName:" + permissionName);
        permissionHandler.requestPermissions(requestCode, permissions, new InnerPermissionCallback() {
            @Override
            public void onPermissionGranted(List<String> grantedList) {
                callback.onPermissionGranted(permissionName);
            }

            @Override
            public void onPermissionDenied(List<String> denyList) {
                callback.onPermissionDenied(permissionName);
            }

            @Override
            public void onPermissionDeniedPermanently(List<String> denyList) {
                callback.onPermissionDeniedPermanently(permissionName);
            }
        });
    }

    /**
     * Shows the setting permission dialog.
     */
    @Override
    public void showSettingPermissionDialog(int permissionType) {
        showDialog(new SettingPermissionDialog(permissionType));
    }

    /**
     * Shows the user center.
     */
    @Override
    public void showUserCenter() {
        Activity activity = Q1Sdk.getInstance().getActivity();
        if (activity == null) {
            Q1LogUtils.d("showUserCenter activity is null");
            return;
        }
        // With no activity the user center is not shown, and only a log line is left.
        UserCenterManager.getInstance().show(activity);
    }

    /**
     * Shows the set account info dialog.
     *
     * @param captcha the captcha text.
     */
    @Override
    public void showSetAccountInfoDialog(final String captcha) {
        showDialog(new SetAccountInfoDialog(captcha));
    }

    /**
     * Shows the no role dialog.
     */
    @Override
    public void showNoRoleDialog() {
        showDialog(new NoRoleDialog());
    }

    /**
     * Jump to the scan code login interface.
     */
    @Override
    public void showQrCodeDialog() {
        showDialog(new QrCodeDialog());
    }

    /**
     * Jump to the window after quick registration.
     */
    @Override
    public void showRegisterSuccessDialog(RandomRegisterEntity registerEntity) {
        showDialog(new RegisterSuccessDialog(registerEntity));
    }

    private ConfigProvider getSdkConfig() {
        return ServiceLocator.getConfigService();
    }

    private UserSessionManager getUserSessionManager() {
        return ServiceLocator.getUserManager();
    }

    /**
     * Shows the anti-addiction dialog.
     */
    @Override
    public void showAddictionDialog(final AddictionEntity entity) {
        showDialog(new AddictionDialog(entity));
    }

    /**
     * Saves the image selection parameters and shows the image dialog.
     *
     * @param gameId
     * @param channelId
     * @param worldId
     * @param actorId
     * @param actorName
     * @param imageSize
     * @param imageId
     * @param activity
     */
    @Override
    public void showSelectImageDialog(String gameId, String channelId, String worldId, String actorId, String actorName, int imageSize, String imageId, Activity activity) {
        // The parameters are saved before the dialog is created, so the dialog can read them when
        // it opens.
        ReportSpUtils.saveSelectImageParameter(gameId, channelId, worldId, actorId, actorName, imageSize, imageId);
        // The static field keeps only the latest ImageDialog, so dismissImageDialog dismisses only that
        // one.
        currentImageDialog = new ImageDialog(activity);
        currentImageDialog.show();
    }

    /**
     * Dismisses the current image dialog.
     */
    @Override
    public void dismissImageDialog() {
        if (currentImageDialog != null) {
            currentImageDialog.dismiss();
        }
    }

    /**
     * Shows the other login dialog.
     */
    @Override
    public void showOtherLoginDialog() {
        showDialog(new OtherLoginDialog());
    }

    /**
     * Shows the phone login dialog.
     */
    @Override
    public void showPhoneLoginDialog() {
        showDialog(new PhoneLoginDialog());
    }

    /**
     * Shows the phone login dialog with the given jump parameters.
     */
    @Override
    public void showPhoneLoginDialog(JumpBuilder builder) {
        showDialog(new PhoneLoginDialog(builder));
    }

    /**
     * Shows the quick login dialog.
     */
    @Override
    public void register() {
        showDialog(new QuickLoginDialog());
    }

    /**
     * Shows the old password dialog.
     */
    @Override
    public void showOldPasswordDialog(JumpBuilder builder) {
        showDialog(new OldPasswordDialog(builder));
    }

    /**
     * Shows the old password bind phone dialog.
     */
    @Override
    public void showOldPassBindPhoneDialog(JumpBuilder builder) {
        showDialog(new OldPassBindPhoneDialog(builder));
    }

    /**
     * Shows the update password way dialog.
     */
    @Override
    public void showUpdatePwdWayDialog(JumpBuilder builder) {
        showDialog(new UpdatePwdWayDialog(builder));
    }

    /**
     * Shows the old password setting password dialog.
     */
    @Override
    public void showOldPassSettingPassDialog(JumpBuilder builder) {
        showDialog(new OldPassSettingPassDialog(builder));
    }

    /**
     * Shows the update password captcha dialog.
     */
    @Override
    public void showUpdatePwdCaptchaDialog(JumpBuilder builder) {
        showDialog(new UpdatePwdGetCaptchaDialog(builder));
    }

    /**
     * Picks the update password flow from the user's password and phone state.
     */
    @Override
    public void startUpdatePassword(JumpBuilder builder) {
        // The update password flow needs a logged-in user. Without one only a toast is shown.
        final UserInfo mUserInfo = ServiceLocator.getUserManager().getUserInfo();
        if (mUserInfo == null) {
            ToastUtils.makeText("请先登录");
            return;
        }

        //已设置密码，和手机号
        if (mUserInfo.isPassWord() && mUserInfo.isBindMobile()) {
            showUpdatePwdWayDialog(buildJumpBuilder(mUserInfo, builder.getJumpType()));
            return;
        }

        //已设置的手机号
        if (mUserInfo.isBindMobile()) {
            showUpdatePwdCaptchaDialog(buildJumpBuilder(mUserInfo, builder.getJumpType()));
            return;
        }

        //设置密码
        if (mUserInfo.isPassWord()) {
            showOldPasswordDialog(buildJumpBuilder(mUserInfo, builder.getJumpType()));
        }
    }

    private JumpBuilder buildJumpBuilder(UserInfo mUserInfo, int jumpType) {
        // build() runs before the setters, and the same jump type is used as both jump type and
        // from type.
        JumpBuilder jumpBuilder = new JumpBuilder().build();
        jumpBuilder.account(mUserInfo.getUserName());
        jumpBuilder.setJumpType(jumpType);
        jumpBuilder.setFromType(jumpType);
        // The user ID must be numeric. Integer.parseInt throws NumberFormatException otherwise.
        jumpBuilder.userId(Integer.parseInt(mUserInfo.getUserId()));
        return jumpBuilder;
    }

    /**
     * Shows the retrieve account way dialog.
     */
    @Override
    public void showRetrieveAccountWayDialog(int fromType) {
        showDialog(new RetrieveAccountWayDialog(fromType));
    }

    /**
     * Shows the account contact dialog.
     */
    @Override
    public void showCustomerService() {
        showDialog(new AccountContactDialog());
    }

    /**
     * Shows the account contact dialog for the given account.
     */
    @Override
    public void showHelpDialog(String message) {
        showDialog(new AccountContactDialog(message));
    }

    /**
     * Shows the query account captcha dialog.
     */
    @Override
    public void showRetrieveByPhone() {
        showDialog(new QueryAccountCaptchaDialog());
    }

    /**
     * Shows the query account result dialog.
     *
     * @param builder jump parameters
     */
    @Override
    public void showQueryAccountResultDialog(final JumpBuilder builder) {
        showDialog(new QueryAccountResultDialog(builder));
    }

    /**
     * Shows the query ID card from account dialog.
     */
    @Override
    public void showQueryAccountByIdCardDialog() {
        showDialog(new QueryIdCardFormAccountDialog());
    }

    /**
     * Shows the account reset password dialog.
     *
     * @param builder jump parameters
     */
    @Override
    public void showAccountResetPassDialog(final JumpBuilder builder) {
        showDialog(new AccountResetPassDialog(builder));
    }

    /**
     * Shows the reset password captcha dialog.
     */
    @Override
    public void showResetPwdCaptchaDialog(JumpBuilder builder) {
        showDialog(new ResetPwdGetCaptchaDialog(builder));
    }

    /**
     * Shows the block tip dialog.
     */
    @Override
    public void showBlockTipDialog(UserInfo userInfo) {
        showDialog(new BlockTipDialog(userInfo));
    }

    /**
     * Shows the permission dialog.
     */
    @Override
    public void showPermissionUi(PermissionEntity.PermissionUi permissionUi) {
        // Each call replaces the field, so closePermissionDialog only closes the latest permission
        // dialog.
        permissionDialog = new PermissionDialog(permissionUi);
        permissionDialog.display();
    }

    /**
     * Closes the permission dialog.
     */
    @Override
    public void closePermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.close();
        }
    }

    /**
     * Whether to log in without UI.
     *
     * @return true on first login with the no-UI login switch on, login type 2 and account login enabled
     */
    @Override
    public boolean isNotUiLogin(int loginType) {
        // No-UI login needs all of these: first login, the no-UI switch on, a type of exactly 2,
        // and account login on.
        boolean isFirstLogin = Q1SpUtils.getFirstLogin();
        Q1LogUtils.d("is first login:" + isFirstLogin);

        ConfigProvider configService = ServiceLocator.getConfigService();
        //判断是不是开启了不弹框登录开关，判断开启的是不是登陆方式2
        boolean isNotUiLogin = isFirstLogin && configService.isNotUiLoginEnabled() && loginType == 2 && configService.isAccountLoginEnabled();
        if (isNotUiLogin) {
            Q1LogUtils.d("not ui login:");
        }
        return isNotUiLogin;
    }

    /**
     * Shows the VIP setting permission dialog.
     */
    @Override
    public void showVipSettingPermissionDialog() {
        // Shown directly and not pushed on the dialog stack.
        new UserCenterVipSettingPermissionDialog().show();
    }

    /**
     * Shows the red packet center dialog, created on first use.
     *
     * @param title
     */
    @Override
    public void showRedPacketCenter(final String title) {
        // Created only once. Later calls reuse it and ignore a different package name.
        if (redPacketDialog == null) {
            redPacketDialog = new RedPacketCenterDialog(title);
        }
        redPacketDialog.show();
    }

    /**
     * Shows the third party login dialog.
     */
    @Override
    public void showThirdLoginDialog() {
        showDialog(new ThirdLoginDialog());
    }

    /**
     * Adds the target fragment, hides the current one and puts the transaction on the back stack.
     */
    @Override
    public void switchFragment(Fragment currentFragment, Fragment targetFragment) {
        Q1LogUtils.d("showNextFragment'" + currentFragment + "zzztargetFragment:" + targetFragment);
        // With a null current fragment nothing happens. It also supplies the fragment manager used
        // below.
        if (currentFragment != null) {
            FragmentTransaction transaction = currentFragment.getFragmentManager().beginTransaction();
            //添加第二个fragment
            transaction.add(R.id.single_frame_layout, targetFragment);
            // The current fragment is hidden so the target is the one shown. The back stack
            // entry lets popFragment undo the add.
            transaction.hide(currentFragment);
            //添加到回退栈
            transaction.addToBackStack(null);
            //提交
            transaction.commit();
        }

    }

    /**
     * Pops the fragment back stack.
     */
    @Override
    public void popFragment(Fragment currentFragment) {
        // Pops the last back stack entry, which undoes the add made by switchFragment.
        currentFragment.getFragmentManager().popBackStack();
    }

    @Override
    public void showDebugCheckIdDialog() {
        // Debug dialogs go through the same stack as the login dialogs.
        showSmallDialog(new DebugCheckIdDialog());
    }

    @Override
    public void showDebugMainDialog() {

        showSmallDialog(new DebugMainDialog());
    }

    /**
     * Shows the debug no private dialog.
     */
    @Override
    public void showDebugNoPrivateDialog(String message) {
        showSmallDialog(new DebugNoPrivateDialog(message));

    }

    /**
     * Shows the debug private dialog.
     */
    @Override
    public void showDebugPrivateDialog(int type) {
        showSmallDialog(new DebugPrivateDialog(type));

    }

    @Override
    public void showSwitchAccountDialog() {
        // The switch account dialog goes on the shared stack like the login pages.
        showDialog(new SwitchAccountDialog());
    }

    /**
     * Reports a successful login with the current user.
     */
    @Override
    public void notifyLoginSuccess() {
        // Uses the user manager's current user, not the instance passed to finishLogin.
        UserInfo userInfo = ServiceLocator.getUserManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_info_null));
            return;
        }
        // Code 0 with the success string is the login result sent to the game callback.
        CallbackManager.getInstance().onLoginResult(0, userInfo, ResUtils.getString(R.string.q1_login_response_success));
    }

    /**
     * Shows the user center setting dialog.
     */
    @Override
    public void showUserCenterSettingDialog() {
        showDialog(new UserCenterSettingDialog());
    }

    /**
     * Shows the user center web view dialog.
     */
    @Override
    public void showUserCenterWebViewDialog(String url) {
        showDialog(new UserCenterWebViewDialog(url));
    }
}
