/*
 * Runs the account login/register dialog. initView reads config flags, prefills credentials from
 * the last stored account or a recommended random one, and wires the listeners. The button label
 * and loginType follow needRegister, picks from the history list, clearing the username field, and
 * a server account-exists check made when the username field loses focus. A dropdown popup lists
 * the stored accounts that have a saved password, so the user can pick or delete one. submitLogin
 * validates input, privacy consent and network, then sends AesCipher-encrypted credentials to
 * regLogin or accountLogin.
 */
package com.q1.sdk.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.AccountService;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.utils.AntiShakeUtils;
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

public class AccountLoginRegisterDialog extends BaseDialog {
    private TextView versionText;
    private TextView tipText;
    private Button loginButton;
    private AccountEditText usernameEdit;
    private PasswordEditText passwordEdit;
    private CheckBox policyCheckBox;
    private AccountAdapter historyAdapter;
    private PopupWindow historyWindow;
    private RelativeLayout privacyLayout;
    private ProtocolTextView protocolView;
    private ImageView logoView;
    private ImageView backView;
    private ImageView closeView;
    private ConfigProvider sdkConfig;

    private SdkManager sdkManager;
    private AccountService accountStore;
    private UserSessionManager credentialStore;

    /**
     * Read once from config in initView. It makes submitLogin call regLogin instead of
     * accountLogin and selects the register-style button labels.
     */
    private boolean needRegister = false;
    /**
     * When true, the forgot-password, find-account and login actions all stop with an error tip
     * until policyCheckBox is checked.
     */
    boolean needPrivacyPolicy = false;                 //是否需要勾选隐私政策
    /**
     * Gates fillRecommendAccount, which otherwise does nothing. It also decides in submitLogin
     * whether the random-register login type can be used at all.
     */
    private boolean needFillRandomPassword;
    private boolean oneKeyLogin;
    /**
     * Tracks whether the history dropdown is open. It is toggled by the arrow and reset through
     * setHistoryArrow whenever the popup is dismissed.
     */
    private boolean historyShowing = false;
    private String username;
    /**
     * Holds only the stored accounts whose password is non-empty. Its size decides whether the
     * history arrow is shown and whether showHistory opens anything.
     */
    private List<AccountInfo.Account> accountList = new ArrayList<>();
    /**
     * Stays false unless the storage permission is already held or is granted through the request
     * in fillRecommendAccount. It is passed as isStorage to the login callback.
     */
    private Boolean storageGranted = false;
    /**
     * Set to 0 after a stored account is filled in (last account or history pick) and to 1 when
     * the fields are new, cleared or deleted. submitLogin declares its own local loginType.
     */
    private int loginType = 1;
    /**
     * False means the fields hold a recommended account. submitLogin recomputes it by comparing
     * the fields with the cached recommended pair.
     */
    private boolean isEdit = true; //是否编辑过账号密码
    /**
     * Optional input from another screen. When it carries a non-empty account, that account and
     * its old password replace whatever fillAccount put in the fields.
     */
    private JumpBuilder jumpBuilder=null;
    public AccountLoginRegisterDialog() {
    }
    /**
     * Lets a caller pass in an account and old password to prefill the fields.
     */
    public AccountLoginRegisterDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder=jumpBuilder;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.account_login_dialog;
    }

    /**
     * Order matters here. fillAccount runs before the jumpBuilder values are applied, so a
     * passed-in account overrides the stored or recommended one. refreshAccountList runs after the
     * adapter exists, so the arrow visibility matches the stored accounts.
     */
    @Override
    protected void initView() {
        ServiceLocator.getLoginManager().prepareLogin();
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_ACCOUNT_LOGIN_UI);
        oneKeyLogin = ServiceLocator.getLoginManager().isShanyanSupported();

        versionText = findViewById(R.id.tv_ver);
        versionText.setText(Q1Utils.getVersion());
        loginButton = findViewById(R.id.btn_login_bc_la02);
        usernameEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_password);
        policyCheckBox = findViewById(R.id.chk_agree_bc_la97);
        protocolView = findViewById(R.id.tv_protocol);
        privacyLayout = findViewById(R.id.rl_protocol);
        tipText = findViewById(R.id.tv_tip);

        sdkConfig = ServiceLocator.getConfigService();
        sdkManager = ServiceLocator.getViewManager();
        accountStore = ServiceLocator.getAccountManager();
        credentialStore = ServiceLocator.getUserManager();
        needFillRandomPassword = sdkConfig.needFillRandomPassword();

        closeView = findViewById(R.id.iv_login_close_bc_la98);
        backView = findViewById(R.id.iv_login_back);
        logoView = findViewById(R.id.iv_login_logo);
        needRegister = sdkConfig.needRegister();
        needPrivacyPolicy = sdkConfig.isPrivacyEnabled();
        Q1LogUtils.d("needRegister:" + needRegister);
        if (needRegister) {
            loginButton.setText(R.string.q1_registered_login);
        } else {
            loginButton.setText(R.string.q1_login);
        }

        // The back arrow replaces the logo when any other login method is enabled. With none
        // enabled, the logo from getLogoUrl is shown and back is hidden.
        boolean isShowBack = (oneKeyLogin && sdkConfig.isOneKeyLoginOpen())
                || sdkConfig.isPhoneLoginEnabled() || sdkConfig.isAccountLoginEnabled() || sdkConfig.isGuestLoginEnabled()
                || sdkConfig.isThirdLoginOpen() || sdkConfig.hasQuickLogin();
        if (isShowBack) {
            backView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.GONE);
            logoView.setVisibility(View.VISIBLE);
            Q1Utils.getBitmap(sdkConfig.getLogoUrl(), logoView);
        }

        if (sdkConfig.isCloseButtonShown()) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }

        if (needPrivacyPolicy) {
            privacyLayout.setVisibility(View.VISIBLE);
            Q1LogUtils.d("needShowPrivacyPolicy:VISIBLE");

        } else {
            privacyLayout.setVisibility(View.GONE);
        }

        SpUtils.putInt(SpConstants.SP_NAME_LOGIN_PAGE, 2);
        fillAccount();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.ACCOUNT_CLICK_BACK_ONEKEY);
                // Back goes to one-key login only if the SDK supports it and config has it open,
                // closing this dialog first. Otherwise it opens the other-login dialog without
                // calling onClose.
                if (oneKeyLogin && sdkConfig.isOneKeyLoginOpen()) {
                    onClose();
                    sdkManager.showOneKeyLogin();
                } else {
                    sdkManager.showOtherLoginDialog();
                }
            }
        });

        bindClick(closeView, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.ACCOUNT_CLICK_CLOSE);
                // Delivers a cancel result to the login listener before the dialog closes, so the
                // caller is not left waiting for a result.
                CallbackManager.getInstance().onLoginResult(CommResultCode.RESULT_LOGIN_CANCEL, null,
                        ResUtils.getString(R.string.q1_login_response_cancal));
                onClose();
            }
        });
        Q1LogUtils.d("getCompany:" + sdkConfig.getCompany());

        // Restores the saved consent state, and every later toggle is written back through
        // Q1SpUtils.savePolicy.
        policyCheckBox.setChecked(Q1SpUtils.hasPolicy());
        bindCheckListener(policyCheckBox, new CheckedChangeListener() {
            @Override
            public void onCheckChanged(CompoundButton button, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
            }
        });
        protocolView.setCheckBox(policyCheckBox);

        // Runs after fillAccount on purpose, so an account handed over through jumpBuilder wins
        // over the stored or recommended prefill.
        if (jumpBuilder!=null&&!TextUtils.isEmpty(jumpBuilder.getAccount())){
            usernameEdit.getAccountEt().setText(jumpBuilder.getAccount());
            passwordEdit.getPasswordEt().setText(jumpBuilder.getOldPass());
            Q1LogUtils.d("jumpBuilder account::"+jumpBuilder.getAccount());
            isEdit=true;
        }
        historyAdapter = new AccountAdapter(getContext());
        // Fills the adapter and hides the history arrow when no stored account has a saved
        // password.
        refreshAccountList();
        passwordEdit.getPasswordEt().setHint(R.string.q1_pass_tip);
        usernameEdit.getAccountEt().setHint(R.string.q1_registered_enter_tip);

        usernameEdit.setMyOnCheckedChangeListener(new AccountEditText.MyOnCheckedChangeListener() {
            @Override
            public void onCheckedChanged() {
                // Flips the open state, then opens or closes the popup. setHistoryArrow rewrites
                // historyShowing, so dismissals from elsewhere keep it in step.
                historyShowing = !historyShowing;
                if (historyShowing) {
                    showHistory();
                } else {
                    hideHistory();
                }
            }
        });

        usernameEdit.setClearOnClickListener(new AccountEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the username also clears the password and returns to loginType 1,
                // because a stored pair no longer applies.
                passwordEdit.setText("");
                if (needRegister) {
                    setLoginMode(1, R.string.q1_register_login);
                } else {
                    setLoginMode(1, R.string.q1_login);
                }
            }
        });

        bindClickById(R.id.tv_forget_pass_bc_la03, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.ACCOUNT_CLICK_FORGER_PW);
                // Consent is checked before the dialog is opened, so without it the
                // retrieve-password screen never shows.
                if (needPrivacyPolicy && !policyCheckBox.isChecked()) {
                    showErrorTip(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                // Passes whatever is typed, which may be empty, to the retrieve-password dialog.
                username = usernameEdit.getText();
                sdkManager.showRetrievePassDialog(username);
            }
        });

        bindClick(loginButton, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                // Ignores repeated taps that AntiShakeUtils counts as too fast.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    //要防止快速点击
                    return;
                }
                String account = usernameEdit.getText();
                ReportHelper.reportEventWithParams(ReportConstants.ACCOUNT_CLICK_LOGIN,
                        ParamMap.singleParam(ReportConstants.ACCOUNT, account));
                submitLogin();
            }
        });

        // Every edit clears the tip. The label is reset only when the field becomes empty, so
        // non-empty text keeps the label set by the last existence check.
        usernameEdit.getAccountEt().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                tipText.setText("");
                Q1LogUtils.d("xxxxxneedRegister:" + needRegister + "mUserNameEdit.getText()");
                if (needRegister) {
                    if (TextUtils.isEmpty(usernameEdit.getText())) {
                        loginButton.setText(R.string.q1_register_login);
                    }
                } else {
                    if (TextUtils.isEmpty(usernameEdit.getText())) {
                        loginButton.setText(R.string.q1_login);
                    }
                }
            }


            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        usernameEdit.setMyOnFocusChangeListene(new AccountEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean isFocus) {
                // The server check runs only when focus leaves the username field, not on every
                // keystroke.
                if (!isFocus) {
                    checkAccountExists();
                }
            }
        });

        bindClickById(R.id.tv_find_account_bc_la04, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    //要防止快速点击
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.FINDPW_CLICK_FOTGET_ACCOUNT);
                if (needPrivacyPolicy && !policyCheckBox.isChecked()) {
                    showErrorTip(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                sdkManager.showRetrieveAccountWayDialog(0);
            }
        });
    }

    /**
     * Reads the field into username as a side effect, so callers see the current text afterward.
     */
    private boolean isUsernameEntered() {
        username = usernameEdit.getText();

        if (TextUtils.isEmpty(username)) {
            return false;
        }
        return true;
    }

    private void checkAccountExists() {
        // The report is sent before the empty-check below, so an empty username is reported too.
        username = usernameEdit.getText();
        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST,
                ParamMap.singleParam(ReportConstants.ACCOUNT, username));
        if (!isUsernameEntered()) {
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }
        // The username is encrypted with AesCipher before it is sent.
        ApiClient.checkAccountExists(AesCipher.encrypt(username), new InnerCallback<Boolean>() {
            public void onSuccess(Boolean entity, String msg) {
                handleAccountExists(entity, msg);
            }

            public void handleAccountExists(Boolean isExist, String msg) {
                reportWithCode(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_SUC, msg, 0);
                // An existing account shows the login tip, and in register mode it switches the
                // label to plain login. A new name keeps the register label when needRegister is
                // set; otherwise the server message appears as the tip.
                if (isExist) {
                    tipText.setText(ResUtils.getString(R.string.q1_login_account_tip));
                    if (needRegister) {
                        loginButton.setText(R.string.q1_login);
                    }
                } else {
                    if (needRegister) {
                        loginButton.setText(R.string.q1_registered_login);
                    } else {
                        tipText.setText(msg);
                        loginButton.setText(R.string.q1_login);
                    }
                }
            }

            // On failure the server message goes into the tip, and the button label is left
            // unchanged.
            public void onFailure(int code, String msg) {
                reportWithCode(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_FAILED, msg, code);
                tipText.setText(msg);
            }
        });
    }

    /**
     * Wraps desc and code into ReportHelper's result map. The success path passes code 0.
     */
    private void reportWithCode(String eventId, String desc, int code) {
        ReportHelper.reportEventWithParams(eventId, ReportHelper.buildResultMap(desc, code));
    }

    @Override
    public String getPageId() {
        return "LA";
    }

    /**
     * When the last stored account has a username, both fields are filled from it and loginType
     * becomes 0. Otherwise a recommended account is tried and the dialog stays in loginType 1 with
     * a label chosen by needRegister.
     */
    private void fillAccount() {
        AccountInfo.Account account = accountStore.getLastAccount();
        Q1LogUtils.d("fillAccount::" + account.getUsername());
        if (!TextUtils.isEmpty(account.getUsername())) {
            fillText(account.getUsername(), usernameEdit.getAccountEt());
            fillText(account.getPassword(), passwordEdit.getPasswordEt());
            isEdit = true;
            setLoginMode(0, R.string.q1_login);
            Q1LogUtils.d("auto account::" + isEdit);
        } else {
            fillRecommendAccount();
            Q1LogUtils.d("setNeedFillRandomPassword::" + needRegister);
            if (needRegister) {
                setLoginMode(1, R.string.q1_register_login);
            } else {
                setLoginMode(1, R.string.q1_login);
            }
        }
    }

    /**
     * Keeps the loginType field and the button label changing together.
     */
    private void setLoginMode(int loginType, int btnTextId) {
        this.loginType = loginType;
        loginButton.setText(btnTextId);
    }

    /**
     * Rebuilds accountList in place from the store and drops entries with an empty password. For
     * example, stored [a with password, b with ""] yields [a]. It then updates the adapter and the
     * arrow.
     */
    private void refreshAccountList() {
        List<AccountInfo.Account> items = accountStore.getAccounts();
        accountList.clear();
        for (AccountInfo.Account a : items) {
            if (!TextUtils.isEmpty(a.getPassword())) {
                accountList.add(a);
                Q1LogUtils.d("xxxx dispaly account:" + a.getUsername());
            }
        }

        if (historyAdapter != null) {
            historyAdapter.setAccounts(accountList);
        }
        updateHistoryArrow();
    }

    private void updateHistoryArrow() {
        // With no usable accounts, the arrow is hidden and any open popup is closed, so the user
        // cannot open an empty list.
        if (accountList.size() > 0) {
            usernameEdit.getCheckBox().setVisibility(View.VISIBLE);
        } else {
            usernameEdit.getCheckBox().setVisibility(View.GONE);
            dismissHistoryPopup();
        }
    }

    private void hideHistory() {
        dismissHistoryPopup();
    }

    private boolean hasHistory() {
        return !accountList.isEmpty();
    }

    /**
     * Does nothing when the popup was never created or is already hidden, so the arrow is reset
     * only on a real dismissal.
     */
    private void dismissHistoryPopup() {
        if (historyWindow == null) {
            return;
        }
        if (!historyWindow.isShowing()) {
            return;
        }
        historyWindow.dismiss();
        setHistoryArrow(false);
    }

    /**
     * Keeps historyShowing and the arrow icon consistent; every dismissal goes through here.
     */
    private void setHistoryArrow(boolean isUp) {
        historyShowing = isUp;
        usernameEdit.getCheckBox().setButtonDrawable(isUp ? R.mipmap.icon_up : R.mipmap.icon_dwon);
    }

    /**
     * Creates the popup on first use. If it is already showing, the call closes it instead, so
     * repeated calls act as a toggle.
     */
    private void showHistory() {
        if (!hasHistory()) {
            return;
        }
        if (historyWindow == null) {
            historyWindow = createHistoryPopup();
        }
        if (historyWindow.isShowing()) {
            hideHistory();
            return;
        }
        setHistoryArrow(true);
        // Anchors the list under the username text field with a small upward offset.
        historyWindow.showAsDropDown(usernameEdit.getAccountEt(), 0, -2);
    }

    /**
     * Builds a fresh adapter and refreshes it so the popup's list starts with the current
     * accounts. The width is the username field's width at creation time. Because the popup is not
     * focusable, it does not take input focus away from the fields.
     */
    private PopupWindow createHistoryPopup() {
        View contentView = LayoutInflater.from(Q1Sdk.getInstance().getActivity()).inflate(R.layout.q1_layout_account_history, null);
        ListView listView = contentView.findViewById(R.id.listview);
        historyAdapter = new AccountAdapter(getContext());
        refreshAccountList();
        listView.setAdapter(historyAdapter);

        historyAdapter.setListener(new AccountAdapter.OnAccountActionListener() {
            @Override
            public void onItemClick(int pos, View v, AccountInfo.Account a) {
                historyShowing = false;
                username = a.getUsername();
                fillText(username, usernameEdit.getAccountEt());
                passwordEdit.setText(a.getPassword());
                loginType = 0;
                loginButton.setText(R.string.q1_login);
                dismissHistoryPopup();
                isEdit = true;
            }

            @Override
            public void onDeleteClick(View v, AccountInfo.Account a) {
                // Removes the account from the store, then rebuilds the list, which hides the
                // arrow and closes the popup if nothing is left. After that it clears any field
                // that still shows the deleted values.
                accountStore.removeAccount(a);
                refreshAccountList();
                clearIfMatches(a, usernameEdit, passwordEdit);
                showErrorTip(ResUtils.getString(R.string.q1_account_deleted_successfully));
                loginType = 1;
                if (needRegister) {
                    loginButton.setText(R.string.q1_registered_login);
                } else {
                    loginButton.setText(R.string.q1_login);
                }
                isEdit = true;
            }
        });
        PopupWindow popupWindow = new PopupWindow(contentView, usernameEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        return popupWindow;
    }

    /**
     * Username and password are compared separately. A field is cleared only if it is non-empty
     * and equals the deleted account's value, so typing "bob" then deleting "alice" leaves the
     * username field untouched.
     */
    private void clearIfMatches(AccountInfo.Account acc, AccountEditText nameEt, PasswordEditText passwordEt) {
        if (acc == null) {
            return;
        }
        if (!TextUtils.isEmpty(nameEt.getText())
                && !TextUtils.isEmpty(acc.getUsername()) && acc.getUsername().equals(nameEt.getText())) {
            nameEt.setText("");
        }

        if (!TextUtils.isEmpty(passwordEt.getText())
                && !TextUtils.isEmpty(acc.getPassword()) && acc.getPassword().equals(passwordEt.getText())) {
            passwordEt.setText("");
        }
    }

    /**
     * Places the cursor after the filled text.
     */
    private void fillText(String text, EditText et) {
        if (et == null) {
            return;
        }

        et.setText(text);
        et.setSelection(et.getText().length());
    }

    /**
     * Runs only when needFillRandomPassword is set, and shows the password field as plain text.
     * The storage permission request may finish later. A cached recommended account is used
     * directly; without one, a new one is fetched from the server.
     */
    private void fillRecommendAccount() {


        if (needFillRandomPassword) {
            passwordEdit.showPassword();
            if (ServiceLocator.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
                storageGranted = true;
            } else {
                Q1Sdk.getInstance().requestSdcardPermission(new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        storageGranted = true;
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        storageGranted = false;
                    }

                    @Override
                    public void onPermissionDeniedPermanently(String permission) {
                        storageGranted = false;
                    }
                });
            }
            Q1LogUtils.d(SpUtils.getString(SpConstants.SP_REG_ACCOUNT) + "needFillRandomPassword:" + needFillRandomPassword + ",setNeedFillRandomPassword isEdit::" + isEdit);

            if (TextUtils.isEmpty(SpUtils.getString(SpConstants.SP_REG_ACCOUNT))) {
                ApiClient.fetchRecommendAccounts(new InnerCallback<RegAccountsEntity>() {
                    public void onSuccess(RegAccountsEntity entity, String msg) {
                        handleRecommendAccount(entity, msg);
                    }

                    public void handleRecommendAccount(RegAccountsEntity recommendAccount, String msg) {
                        ReportHelper.reportEventNoParams(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_SUC);
                        if (recommendAccount == null) {
                            return;
                        }

                        // The response is applied only while both fields are still empty, so a
                        // late reply never overwrites what the user typed.
                        if (usernameEdit.getAccountEt().getText().length() == 0
                                && passwordEdit.getPasswordEt().getText().length() == 0) {
                            isEdit = false;
                            Q1LogUtils.d("getAccountsRecommend :" + isEdit);
                            usernameEdit.getAccountEt().setText(recommendAccount.getAccount());
                            passwordEdit.getPasswordEt().setText(recommendAccount.getPassword());
                            credentialStore.setAccount(recommendAccount.getAccount(), recommendAccount.getPassword());

                        }

                    }

                    public void onFailure(int code, String msg) {
                        ReportHelper.reportEventNoParams(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_FAILED);

                    }
                });
            } else {
                // A cached recommended pair counts as unedited, which keeps the random-register
                // login type possible in submitLogin.
                isEdit = false;
                Q1LogUtils.d("last account :" + isEdit);

                usernameEdit.getAccountEt().setText(SpUtils.getString(SpConstants.SP_REG_ACCOUNT));
                passwordEdit.getPasswordEt().setText(SpUtils.getString(SpConstants.SP_REG_PASS));
            }

        }
    }

    /**
     * Checks run in a fixed order: username, password presence, password format, privacy consent,
     * then network. The first failure shows its tip and stops the submit.
     */
    private void submitLogin() {
        tipText.setText("");
        username = usernameEdit.getText();
        String password = passwordEdit.getText();
        if (TextUtils.isEmpty(username)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        // The accepted password format is whatever MatcherUtils.matchPass allows.
        if (!MatcherUtils.matchPass(password)) {
            showErrorTip(ResUtils.getString(R.string.q1_pass_format_err));
            return;
        }

        if (needPrivacyPolicy && !policyCheckBox.isChecked()) {
            showErrorTip(ResUtils.getString(R.string.q1_user_agreement));
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }
        // The fields count as unedited only when both equal the cached recommended pair. Changing
        // either one marks them edited.
        if (usernameEdit.getText().equals(SpUtils.getString(SpConstants.SP_REG_ACCOUNT))
                && passwordEdit.getText().equals(SpUtils.getString(SpConstants.SP_REG_PASS))) {
            isEdit = false;
            Q1LogUtils.d("edit text  随机");
        } else {
            isEdit = true;
            Q1LogUtils.d("edit text  普通");
        }
        Q1LogUtils.d("edit text:" + usernameEdit.getText() + ",SP_REG_ACCOUNT:" + SpUtils.getString(SpConstants.SP_REG_ACCOUNT));
        Q1LogUtils.d("edit text:******,SP_REG_PASS:******");

        // 6: 使用随机推荐的账号密码登录，5: 普通账号登录
        int loginType = CommConstants.LOGIN_FOR_RANDOM_REGISTER;
        // Only needFillRandomPassword true with isEdit false keeps LOGIN_FOR_RANDOM_REGISTER. For
        // example, needFillRandomPassword true with edited fields gives LOGIN_FOR_REGISTER.
        if (!needFillRandomPassword || isEdit) {
            loginType = CommConstants.LOGIN_FOR_REGISTER;
        }

        Q1LogUtils.d("edit text needFillRandomPassword:" + needFillRandomPassword + ",edit:" + isEdit + ",loginType:" + loginType + "mLoginType:" + this.loginType);

        // The callback receives the plain username and password along with the chosen login type
        // and storageGranted as it stands at submit time.
        DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                .userName(username)
                .passWord(password)
                .loginType(loginType)
                .reportType(1)
                .isStorage(storageGranted)
                .build();
        // needRegister alone picks the endpoint, and both endpoints get the AesCipher-encrypted
        // pair.
        if (needRegister) {
            ApiClient.regLogin(AesCipher.encrypt(username), AesCipher.encrypt(password), callback);
        } else {
            ApiClient.accountLogin(AesCipher.encrypt(username), AesCipher.encrypt(password), callback);
        }

    }


}
