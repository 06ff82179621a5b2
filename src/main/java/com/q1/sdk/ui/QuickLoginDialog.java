/*
 * Runs the SDK's account and password login page: initView reads the login config to choose
 * between the back button and the logo, to show the close button and the privacy row, and then
 * fills credentials and wires each control. When the config asks for a random password,
 * autoFillAccount fills either the saved registered pair or a server-recommended pair. A popup
 * lists saved accounts that have a password, and leaving the account field asks the server whether
 * the name exists, which changes the tip and button text. doLogin validates input, picks a login
 * type from editMode and needRandomPassword, and sends AES-encrypted credentials to
 * ApiClient.regLogin.
 */
package com.q1.sdk.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.AccountAdapter;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.AccountService;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.PermissionHandler;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.AccountEditText;
import com.q1.sdk.widget.PasswordEditText;
import com.q1.sdk.widget.ProtocolTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速登录Dialog
 */
public class QuickLoginDialog extends BaseDialog {

    private TextView versionText;
    private Button loginButton;
    private AccountEditText accountEdit;
    private PasswordEditText passwordEdit;
    private AccountService accountStore;
    private SdkManager sdkManager;
    private PermissionHandler permissionHandler;
    private CheckBox agreeCheckBox;
    private RelativeLayout protocolLayout;
    private TextView tipText;
    private ConfigProvider loginConfig;
    private UserSessionManager userSessionManager;
    private ImageView logoImage;
    private ImageView backButton;

    /**
     * Whether one-key login is supported; read once in initView and used for the back button rule.
     */
    private boolean oneKeySupported;
    private String account;
    /**
     * From config; when false, autoFillAccount fills nothing and every login uses
     * LOGIN_FOR_REGISTER.
     */
    private boolean needRandomPassword;

    private PopupWindow historyPopup;
    private AccountAdapter accountHistoryAdapter;
    /**
     * Kept in step with the popup arrow by setHistoryArrow; the account field's toggle flips it
     * before acting.
     */
    private boolean historyShowing = false;
    /**
     * Saved accounts that have a password, rebuilt in place by refreshAccountHistory; an empty
     * list hides the history arrow.
     */
    private List<AccountInfo.Account> accountList = new ArrayList<>();
    private ProtocolTextView protocolTextView;
    /**
     * Whether storage permission is held; set asynchronously by the permission callbacks and
     * passed to the login callback as isStorage.
     */
    private Boolean hasPermission = false;
    /**
     * False while the inputs hold auto-filled random credentials; doLogin recomputes it from the
     * saved pair before choosing the login type.
     */
    private boolean editMode = true;
    /**
     * Set from isPrivacyEnabled; when true, both login and forgot-password require the agree box
     * to be checked.
     */
    boolean protocolRequired = false;
    private ImageView closeButton;

    /**
     * Builds the account and password login page: refreshes login state first so oneKeySupported
     * and the back-button rule use current data.
     */
    @Override
    protected void initView() {
        ServiceLocator.getLoginManager().prepareLogin();
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_QUICK_LOGIN_UI);
        oneKeySupported = ServiceLocator.getLoginManager().isShanyanSupported();
        versionText = findViewById(R.id.tv_ver);
        versionText.setText(Q1Utils.getVersion());
        loginButton = findViewById(R.id.btn_login_bc_lq02);
        accountEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_password);
        agreeCheckBox = findViewById(R.id.chk_agree_bc_lq97);
        protocolTextView = findViewById(R.id.tv_protocol);
        tipText = findViewById(R.id.tv_tip);
        protocolLayout = findViewById(R.id.rl_protocol);
        loginConfig = ServiceLocator.getConfigService();
        sdkManager = ServiceLocator.getViewManager();
        accountStore = ServiceLocator.getAccountManager();
        userSessionManager = ServiceLocator.getUserManager();
        permissionHandler = ServiceLocator.getPermissionManager();
        needRandomPassword = loginConfig.needFillRandomPassword();
        closeButton = findViewById(R.id.iv_login_close_bc_lq98);
        backButton = findViewById(R.id.iv_login_back);
        logoImage = findViewById(R.id.iv_login_logo);
        // True when any login channel is enabled or one-key login is open, whether or not one-key
        // is supported; only when none is does the page show the logo loaded from the config URL
        // instead.
        boolean showBackButton = (oneKeySupported && loginConfig.isOneKeyLoginOpen()) || loginConfig.isPhoneLoginEnabled() || loginConfig.isAccountLoginEnabled() || loginConfig.isGuestLoginEnabled() || loginConfig.isThirdLoginOpen() || loginConfig.isOneKeyLoginOpen();
        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
            Q1LogUtils.d("getLoginImagePath" + loginConfig.getLogoUrl());
            Q1Utils.getBitmap(loginConfig.getLogoUrl(), logoImage);
        }
        if (loginConfig.isCloseButtonShown()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        protocolRequired = loginConfig.isPrivacyEnabled(); // 快速登录页是否显示隐私协议
        if (protocolRequired) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
        // Stores 2 as the current login page in shared preferences.
        SpUtils.putInt(SpConstants.SP_NAME_LOGIN_PAGE, 2);
        // Runs after needRandomPassword and the input views are set, since autofill reads both.
        // The text watcher is added further down, so a synchronous fill here does not clear the
        // tip, while a recommended fill arriving later does trigger it.
        initLoginState();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.ACCOUNT_CLICK_BACK_ONEKEY);
                // With one-key login supported and open, back returns to the one-key view;
                // otherwise the other-login dialog is shown.
                if (oneKeySupported && loginConfig.isOneKeyLoginOpen()) {
                    // Closes this dialog before showing the one-key view; the other-login path
                    // leaves this dialog open.
                    onClose();
                    sdkManager.showOneKeyLogin();
                } else {
                    sdkManager.showOtherLoginDialog();
                }
            }
        });
        bindClick(closeButton, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.SHOW_QUICK_CLICK_CLOSE);
                // Reports a cancelled login with no data to the login callback before closing.
                CallbackManager.getInstance().onLoginResult(CommResultCode.RESULT_LOGIN_CANCEL, null, ResUtils.getString(R.string.q1_login_response_cancal));
                onClose();
            }
        });


        Q1LogUtils.d("getCompany:" + loginConfig.getCompany());

        // Starts from the saved policy flag, and each change is written back so the choice
        // persists.
        agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        bindCheckListener(agreeCheckBox, new BaseReportDialog.CheckedChangeListener() {
            @Override
            public void onCheckChanged(CompoundButton view, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
            }
        });

        protocolTextView.setCheckBox(agreeCheckBox);
        // The adapter exists before the first refresh so the list is pushed to it and the arrow
        // visibility matches the history; createHistoryPopup later replaces it.
        accountHistoryAdapter = new AccountAdapter(getContext());
        refreshAccountHistory();
        passwordEdit.getPasswordEt().setHint(R.string.q1_pass_tip);
        accountEdit.getAccountEt().setHint(R.string.q1_registered_enter_tip);
        //点击展开账号记录
        accountEdit.setMyOnCheckedChangeListener(new AccountEditText.MyOnCheckedChangeListener() {
            @Override
            public void onCheckedChanged() {
                // Flips the flag before acting; toggleAccountHistory returns early when there is
                // no history, while a dismissal resets the flag through setHistoryArrow.
                historyShowing = !historyShowing;
                if (historyShowing) {
                    toggleAccountHistory();
                } else {
                    hideAccountHistory();
                }

            }
        });
        //点击清除,密码也要清空
        accountEdit.setClearOnClickListener(new AccountEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the account also clears the password and sets the q1_register_login
                // text.
                passwordEdit.setText("");
                setLoginButtonText(R.string.q1_register_login);
            }
        });


        // INVISIBLE hides the bottom row but keeps its space in the layout.
        findViewById(R.id.rl_bottom).setVisibility(View.INVISIBLE);

        // 忘记密码
        findViewById(R.id.tv_forget_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.ACCOUNT_CLICK_FORGER_PW);
                // Forgot-password is blocked like login while the required agreement is unchecked;
                // otherwise the current input, even if empty, is passed to the retrieve dialog.
                if (protocolRequired && !agreeCheckBox.isChecked()) {
                    showErrorTip(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                account = accountEdit.getText();
                sdkManager.showRetrievePassDialog(account);
            }
        });

        bindClick(loginButton, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View v) {
                // Local copy used only for the report; doLogin reads the field again.
                String account = accountEdit.getText();
                ReportHelper.reportEventWithParams(ReportConstants.ACCOUNT_CLICK_LOGIN, ParamMap.singleParam(ReportConstants.ACCOUNT, account));
                doLogin();
            }
        });
        //输入框文本监听，文字改变时清空tip
        accountEdit.getAccountEt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the tip and restores the q1_registered_login text; the existence
                // check may later switch it to q1_login.
                tipText.setText("");
                setLoginButtonText(R.string.q1_registered_login);
            }
        });
        accountEdit.setMyOnFocusChangeListene(new AccountEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Existence is checked only when focus leaves the account field.
                if (!hasFocus) {
                    checkAccountExists();
                }
            }
        });
    }

    /**
     * Also refreshes the account field as a side effect.
     */
    private boolean isAccountInputNotEmpty() {
        account = accountEdit.getText();
        return !TextUtils.isEmpty(account);
    }

    private void checkAccountExists() {
        account = accountEdit.getText();
        // The click is reported even for an empty account; the request is skipped when the input
        // is empty or the network check fails.
        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST, ParamMap.singleParam(ReportConstants.ACCOUNT, account));
        if (!isAccountInputNotEmpty()) {
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) return;
        // Sends the AES-encrypted account. A true result shows the existing-account tip and
        // switches the button to q1_login, false changes nothing, and a failure shows the server
        // message in the tip.
        ApiClient.checkAccountExists(AesCipher.encrypt(account), new InnerCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, String msg) {
                reportAccountEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_SUC, msg, 0);
                if (data) {
                    tipText.setText(ResUtils.getString(R.string.q1_login_account_tip));
                    setLoginButtonText(R.string.q1_login);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                reportAccountEvent(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_FAILED, msg, code);
                tipText.setText(msg);
            }
        });
    }

    private void reportAccountEvent(String event, String msg, int code) {
        // Success events are reported with code 0 and the server message.
        ReportHelper.reportEventWithParams(event, ReportHelper.buildResultMap(msg, code));
    }

    private void setEditMode(boolean edit) {
        this.editMode = edit;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.quick_login_dialog;
    }

    private void initLoginState() {
        autoFillAccount();
        setLoginButtonText(R.string.q1_registered_login);
    }

    private void setLoginButtonText(int resId) {
        loginButton.setText(resId);
    }


    /**
     * Rebuilds accountList from the store, skipping accounts with an empty password: with three
     * saved accounts of which one has none, two are listed. The adapter is updated if it exists,
     * then the arrow is shown, or, for an empty list, hidden with the popup dismissed.
     */
    private void refreshAccountHistory() {
        List<AccountInfo.Account> accounts = accountStore.getAccounts();
        accountList.clear();
        for (AccountInfo.Account a : accounts) {
            if (TextUtils.isEmpty(a.getPassword())) { // 没有密码的账号不显示
                continue;
            }
            accountList.add(a);
        }
        if (accountHistoryAdapter != null) {
            accountHistoryAdapter.setAccounts(accountList);
        }
        updateHistoryArrow();
    }

    private void updateHistoryArrow() {
        if (accountList.size() > 0) {
            accountEdit.getCheckBox().setVisibility(View.VISIBLE);
        } else {
            accountEdit.getCheckBox().setVisibility(View.GONE);
            dismissHistoryPopup();
        }
    }

    private void hideAccountHistory() {
        dismissHistoryPopup();
    }

    private boolean hasAccountHistory() {
        return !accountList.isEmpty();

    }

    /**
     * Does nothing when the popup was never created or is already hidden; otherwise it dismisses
     * it and resets the arrow and historyShowing.
     */
    private void dismissHistoryPopup() {
        if (null == historyPopup) {
            return;
        }
        if (!historyPopup.isShowing()) {
            return;
        }
        historyPopup.dismiss();
        setHistoryArrow(false);
    }

    /**
     * Sets historyShowing together with the arrow icon so the two stay consistent.
     */
    private void setHistoryArrow(boolean expanded) {
        historyShowing = expanded;
        accountEdit.getCheckBox().setButtonDrawable(expanded ? R.mipmap.icon_up : R.mipmap.icon_dwon);
    }

    /**
     * 显示或隐藏账号历史记录.
     */
    private void toggleAccountHistory() {
        if (!hasAccountHistory()) {
            return;
        }
        // The popup is built on first use and shown below the account input, 2 pixels up.
        if (historyPopup == null) {
            historyPopup = createHistoryPopup();
        }
        if (historyPopup.isShowing()) {
            hideAccountHistory();
        } else {
            setHistoryArrow(true);
            historyPopup.showAsDropDown(accountEdit.getAccountEt(), 0, -2);
        }
    }


    private PopupWindow createHistoryPopup() {
        // 从当前Activity获取布局文件
        View view = LayoutInflater.from(Q1Sdk.getInstance().getActivity()).inflate(R.layout.q1_layout_account_history, null);
        ListView listView = view.findViewById(R.id.listview);
        // Replaces the adapter made in initView and refills it from the store before the list uses
        // it.
        accountHistoryAdapter = new AccountAdapter(this.getContext());
        refreshAccountHistory();
        listView.setAdapter(accountHistoryAdapter);
        accountHistoryAdapter.setListener(new AccountAdapter.OnAccountActionListener() {
            @Override
            public void onItemClick(int position, View v, AccountInfo.Account a) {
                historyShowing = false;
                account = a.getUsername();
                // Filling the account fires the text watcher, which resets the button text, so the
                // q1_login text has to be set after the fills.
                fillAccount(account, accountEdit.getAccountEt());
                passwordEdit.setText(a.getPassword());
                loginButton.setText(R.string.q1_login);
                dismissHistoryPopup();
                // A picked saved account counts as edited input; doLogin still recomputes editMode
                // from the saved random pair.
                editMode = true;
            }

            @Override
            public void onDeleteClick(View v, AccountInfo.Account a) {
                // After removal and refresh (which dismisses the popup when no accounts remain),
                // the inputs are cleared only if they hold exactly the deleted account.
                accountStore.removeAccount(a);
                refreshAccountHistory();
                clearAccountIfMatch(a, accountEdit, passwordEdit);
                showErrorTip(ResUtils.getString(R.string.q1_account_deleted_successfully));
                loginButton.setText(R.string.q1_registered_login);
                editMode = true;
            }
        });

        // 创建一个PopuWidow对象
        PopupWindow window = new PopupWindow(view, accountEdit.getWidth(), -2);
        window.setOutsideTouchable(false);
        window.setFocusable(false);
        return window;
    }

    private void clearAccountIfMatch(AccountInfo.Account a, AccountEditText accountEdit, PasswordEditText passwordEdit){
        if (a == null) {
            return;
        }
        // Both username and password must match the inputs; a matching name alone leaves them
        // unchanged.
        if (a.getUsername().equals(accountEdit.getText()) && a.getPassword().equals(passwordEdit.getText())) {
            accountEdit.setText("");
            passwordEdit.setText("");
        }
    }

    /**
     * 在输入框中填入账号.
     *
     * @param account  待填入的账号字符串
     * @param editText 目标输入框
     */
    private void fillAccount(String account, EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setText(account);
        // Moves the cursor to the end of the filled text.
        editText.setSelection(editText.getText().length());
    }


    private void autoFillAccount() {
        // Everything below runs only when the config asks for a random password; otherwise nothing
        // is filled and hasPermission stays false.
        if (needRandomPassword) {
            // Shows the password as plain text.
            passwordEdit.showPassword();
            // hasPermission becomes true at once if storage permission is held; otherwise the
            // request's callbacks set it later, so a login made before they return passes false.
            if (ServiceLocator.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
                hasPermission = true;
            } else {
                Q1Sdk.getInstance().requestSdcardPermission(new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        hasPermission = true;
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        hasPermission = false;
                    }

                    @Override
                    public void onPermissionDeniedPermanently(String permission) {
                        hasPermission = false;
                    }
                });
            }
            Q1LogUtils.d("needFillRandomPassword:" + needRandomPassword + ",setNeedFillRandomPassword isEdit::" + editMode);
            // With no saved registered account, a recommended pair is requested from the server;
            // otherwise the saved pair is filled and editMode is cleared.
            if (TextUtils.isEmpty(SpUtils.getString(SpConstants.SP_REG_ACCOUNT))) {
                ApiClient.fetchRecommendAccounts(new InnerCallback<RegAccountsEntity>() {
                    @Override
                    public void onSuccess(RegAccountsEntity data, String msg) {
                        ReportHelper.reportEventNoParams(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_SUC);
                        if (data == null) {
                            return;
                        }
                        Q1LogUtils.d("getAccountsRecommend :" + editMode);
                        // Fills only if both inputs are still empty, so anything typed while
                        // waiting is kept; the pair is also handed to the user session manager.
                        if (accountEdit.getAccountEt().getText().length() == 0 && passwordEdit.getPasswordEt().getText().length() == 0) {
                            editMode = false;
                            accountEdit.getAccountEt().setText(data.getAccount());
                            passwordEdit.getPasswordEt().setText(data.getPassword());
                            userSessionManager.setAccount(data.getAccount(), data.getPassword());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ReportHelper.reportEventNoParams(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_FAILED);
                    }
                });
            } else {
                editMode = false;
                Q1LogUtils.d("last account :" + editMode);
                accountEdit.getAccountEt().setText(SpUtils.getString(SpConstants.SP_REG_ACCOUNT));
                passwordEdit.getPasswordEt().setText(SpUtils.getString(SpConstants.SP_REG_PASS));
            }
        }
    }

    /**
     * 登录相关.
     */
    private void doLogin() {
        tipText.setText("");
        account = accountEdit.getText();
        String password = passwordEdit.getText();
        // Checks run in order and stop at the first failure: empty account, empty password,
        // password format, unchecked required agreement, then network.
        if (TextUtils.isEmpty(account)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!MatcherUtils.matchPass(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_pass_format_err));
            return;
        }
        if (protocolRequired && !agreeCheckBox.isChecked()) {
            showErrorTip(ResUtils.getString(R.string.q1_user_agreement));
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) return;
        // The editMode set earlier is overwritten here: it is false only when both inputs equal
        // the saved registered pair.
        if (accountEdit.getText().equals(SpUtils.getString(SpConstants.SP_REG_ACCOUNT)) && passwordEdit.getText().equals(SpUtils.getString(SpConstants.SP_REG_PASS))) {
            editMode = false;
            Q1LogUtils.d("edit text  随机");
        } else {
            editMode = true;
            Q1LogUtils.d("edit text  普通");
        }
        Q1LogUtils.d("edit text:" + accountEdit.getText() + ",SP_REG_ACCOUNT:" + SpUtils.getString(SpConstants.SP_REG_ACCOUNT));
        Q1LogUtils.d("edit text:***,SP_REG_PASS:***");
        // Example: with needRandomPassword true and inputs equal to the saved pair, the type is
        // LOGIN_FOR_RANDOM_REGISTER; any other input, or needRandomPassword false, gives
        // LOGIN_FOR_REGISTER.
        int loginType = (!needRandomPassword || editMode) ? CommConstants.LOGIN_FOR_REGISTER : CommConstants.LOGIN_FOR_RANDOM_REGISTER;
        Q1LogUtils.d("needFillRandomPassword:" + needRandomPassword + ",edit:" + editMode + ",loginType:" + loginType);
        // The callback holds the plain username and password, the login type, report type 1 and
        // whether storage permission was held; only the request carries the encrypted values.
        DefaultLoginCallback defaultLoginCallback = new DefaultLoginCallback.Builder().userName(account).passWord(password).loginType(loginType).reportType(1).isStorage(hasPermission).build();
        ApiClient.regLogin(AesCipher.encrypt(account), AesCipher.encrypt(password), defaultLoginCallback);
    }

    @Override
    public String getPageId() {
        // Page id of this login page.
        return "LQ";
    }

}
