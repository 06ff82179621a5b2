/*
 * Lets a visitor account upgrade in one of two ways, shown as two tabs in one dialog: bind a phone
 * number with an SMS captcha, or register a username and password. initView picks the starting tab
 * from the configured login type and wires the tab switches, the skip link and the back button.
 * Each tab method then wires its own buttons and focus checks. The validation helpers copy the
 * current phone or account text into fields that the submit methods and network callbacks read
 * later, so they must run before each request. The SP_VISITOR_BIND_PHONE preference flag marks a
 * captcha request in progress and is cleared on skip, back or bind.
 */
package com.q1.sdk.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.RegAccountsEntity;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ParamMap;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;

/**
 * 游客账号转化（绑定手机/注册账号）
 */
public class VisitorUpgradeDialog extends BaseDialog {

    /**
     * Holds the page this dialog was opened from. It is compared with CommConstants page ids to
     * choose the skip behaviour, whether the skip link shows, and whether login callbacks run in
     * user-center mode.
     */
    private int jumpType = 0;
    //底部切换
    private LinearLayout bindPhoneLayout, personalityLayout;
    private TextView bindPhoneText, personalityText;
    private View bindPhoneView, personalityView;

    //右边区域
    private RelativeLayout bindPhoneContainer, personalityContainer;

    /**
     * Set asynchronously by the storage permission callbacks and read only when a registration is
     * submitted, so an answer that arrives after the submit does not affect that request.
     */
    private Boolean storageEnabled = false;

    //绑定手机相关
    private LineEditText phoneEdit, codeEdit;

    /**
     * Recomputed on every registration submit; false means both fields still hold the stored
     * recommended credentials.
     */
    boolean isNormalLogin = true;
    private TextView nextTimeText;
    private boolean isVisitorPay;//是否是游客账号转化新增支付扣费取消 默认false
    private Button requestCodeButton;
    /**
     * Holds the last phone text read by the phone validators; submitBindPhone and saveLoginInfo
     * use this value rather than reading the field again.
     */
    private String phoneNumber;

    //注册账号相關
    private boolean hasRegisteredAccount;
    private LineEditText usernameEdit;
    private PasswordEditText passwordEdit;
    private String account;//登录
    private SdkManager sdkManager;
    private ConfigProvider configProvider;


    public VisitorUpgradeDialog(boolean isVisitorPay, int jumpType) {
        this.isVisitorPay = isVisitorPay;
        this.jumpType = jumpType;
        Q1LogUtils.d("VisitorUpgradeDialog jumpType:" + jumpType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_visitor_upgrade;
    }

    @Override
    protected void initView() {
        //底部导航切换
        bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_bind_phone);
        personalityLayout = (LinearLayout) findViewById(R.id.ll_personality_upgrade);

        bindPhoneText = (TextView) findViewById(R.id.tv_bind_phone);
        bindPhoneView = findViewById(R.id.view_bind_phone);
        bindPhoneContainer = (RelativeLayout) findViewById(R.id.rl_bind_phone);

        personalityText = (TextView) findViewById(R.id.tv_personality_upgrade);
        personalityView = findViewById(R.id.view_personality_upgrade);
        personalityContainer = (RelativeLayout) findViewById(R.id.rl_personality);

        //账号升级--绑定手机
        phoneEdit = (LineEditText) findViewById(R.id.edit_phone);
        codeEdit = (LineEditText) findViewById(R.id.edit_code);
        nextTimeText = (TextView) findViewById(R.id.tv_next_time_bc_ur05);
        requestCodeButton = (Button) findViewById(R.id.btn_request_code_bc_ur02);
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        sdkManager = ServiceLocator.getViewManager();
        configProvider = ServiceLocator.getConfigService();

        //账号升级--账号注册
        usernameEdit = (LineEditText) findViewById(R.id.edit_username);
        passwordEdit = (PasswordEditText) findViewById(R.id.edit_password);
        passwordEdit.setHint(ResUtils.getString(R.string.q1_password_hint));
        passwordEdit.setupToggle();
        // needFillRandomPassword controls both the credential prefill on the register tab and
        // whether the random-register login type can be chosen.
        hasRegisteredAccount = configProvider.needFillRandomPassword();

        //判断展示哪个dialog
        int loginType = configProvider.getLoginType();
        // Type 3 is resolved first: the U8 extension gives 2, and a U8 login then overrides that
        // to 1 because it is checked last. For example, type 3 with the extension but no U8 login
        // becomes 2, which opens the register tab for visitors.
        if (loginType == 3) {
            if (Q1Sdk.getInstance().hasU8Extension()) {
                loginType = 2;
            }
            if (Q1Sdk.getInstance().isU8Login()) {
                loginType = 1;
            }

        }
        if (loginType == 1) {
            loginType = 1;
        }
        loginType = loginType == 2 ? 2 : loginType;
        // Any value other than 2, including a 3 that was not resolved, lands on the bind-phone
        // tab.
        setLoginTab(loginType);

        //界面切换
        bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoginTab(1);
            }
        });
        personalityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoginTab(2);
            }
        });

        // In the visitor pay flow the skip link's text depends on pay type 3 or 2, and other pay
        // types keep the layout text. Outside that flow the link is hidden only when the dialog
        // was opened from the addiction visitor page.
        if (isVisitorPay) {  //游客账号转化新增支付扣费取消
            if (configProvider.getPayType() == 3) {
                nextTimeText.setText(R.string.q1_cancel_pay);
            }
            if (configProvider.getPayType() == 2) {
                nextTimeText.setText(R.string.q1_direct_payment);
            }
        } else {
            if (jumpType == CommConstants.PAGE_FROM_ADDICTION_VISITOR) {
                nextTimeText.setVisibility(View.GONE);
            }
        }

        //跳过
        bindClick(nextTimeText, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ReportHelper.reportEventNoParams(ReportConstants.UPGRADE_BIND_PHONE_CLICK_NEXT_TIME);
                Q1LogUtils.d("isVisitorPay" + isVisitorPay);
                // Skip does one of three things: it continues the pay flow, runs the addiction
                // check and finish step for the SDK visitor page, or just closes. The bind flag is
                // cleared afterwards in every case.
                if (isVisitorPay) { //游客账号转化新增支付扣费取消
                    handleVisitorPay();
                } else {
                    if (jumpType == CommConstants.PAGE_FROM_SDK_VISITOR) {
                        sdkManager.checkAddictionThenFinish();
                    } else {
                        onClose();     //关闭当前
                    }
                }
                clearBindPhoneFlag();
            }
        });
        //返回
        setClickListenerById(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                clearBindPhoneFlag();
            }
        });
    }

    //切换选择绑定手机/账号升级
    private void setLoginTab(int loginType) {
        // The register tab needs both a request for type 2 and a visitor account; otherwise the
        // bind-phone tab is shown and reported.
        if (loginType == 2 && canRegisterAccount()) {
            ReportHelper.reportEventNoParams(ReportConstants.SHOW_UPGRADE_REGISTER_ACCOUNT_UI);
            showRegisterAccountTab();
        } else {
            ReportHelper.reportEventNoParams(ReportConstants.SHOW_UPGRADE_BIND_PHONE_UI);
            showBindPhoneTab();
        }
    }

    //注册账号界面
    private void showRegisterAccountTab() {
        bindPhoneContainer.setVisibility(View.GONE);
        personalityContainer.setVisibility(View.VISIBLE);
        bindPhoneView.setVisibility(View.INVISIBLE);
        personalityView.setVisibility(View.VISIBLE);
        focusEditText(usernameEdit.getEditText());
        bindPhoneText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        personalityText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        //清除用户名设置，同时清除密码的值
        usernameEdit.setClearOnClickListener(new LineEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the username also empties the password and sets the SP_SAVE_EDIT
                // preference flag.
                passwordEdit.setText("");
                SpUtils.putBoolean(SpConstants.SP_SAVE_EDIT, true);
            }
        });
        // Leaving the username field starts a server check that shows an error only when the
        // account already exists.
        usernameEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    checkAccountExist();
                }
            }
        });
        final Button confirmBtn = findViewById(R.id.btn_confirm_bc_ur04);
        // Only when random credentials are expected does this tab request storage permission,
        // prefill the fields and watch the username. All of this runs again each time the tab is
        // selected.
        if (hasRegisteredAccount) {
            final UserSessionManager userSession = ServiceLocator.getUserManager();
            // If the permission is already held, the flag is set at once; otherwise it follows the
            // user's answer, and any kind of denial leaves it false.
            if (ServiceLocator.getPermissionManager().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
                storageEnabled = true;
            } else {
                Q1Sdk.getInstance().requestSdcardPermission(new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        storageEnabled = true;
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        storageEnabled = false;
                    }

                    @Override
                    public void onPermissionDeniedPermanently(String permission) {
                        storageEnabled = false;
                    }
                });
            }
            // Credentials already stored in preferences are reused; the server is asked for a
            // recommended account only when none is stored.
            if (TextUtils.isEmpty(SpUtils.getString(SpConstants.SP_REG_ACCOUNT))) {
                ApiClient.fetchRecommendAccounts(new InnerCallback<RegAccountsEntity>() {
                    @Override
                    public void onSuccess(RegAccountsEntity data, String msg) {
                        ReportHelper.reportEventNoParams(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_SUC);
                        if (data == null) {
                            return;
                        }
                        // Prefills only if both fields are still empty, so anything the user typed
                        // while the request ran is kept. The user session receives the same pair.
                        if (usernameEdit.getEditText().getText().length() == 0 && passwordEdit.getPasswordEt().getText().length() == 0) {
                            usernameEdit.setText(data.getAccount());
                            passwordEdit.setText(data.getPassword());
                            userSession.setAccount(data.getAccount(), data.getPassword());
                        }

                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        ReportHelper.reportEventNoParams(ReportConstants.REQUEST_RECOMMEND_ACCOUNT_FAILED);
                    }
                });
            } else {
                usernameEdit.setText(SpUtils.getString(SpConstants.SP_REG_ACCOUNT));
                passwordEdit.setText(SpUtils.getString(SpConstants.SP_REG_PASS));
            }

            // Only logs the new text next to the stored account. A further watcher is added each
            // time this tab is shown.
            usernameEdit.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    Q1LogUtils.d("mEditUserName.getText():" + usernameEdit.getText() + ",SpUtils" + SpUtils.getString(SpConstants.SP_REG_ACCOUNT));
                }
            });

        }
        confirmBtn.setText(ResUtils.getString(R.string.q1_register_bind));
        bindClick(confirmBtn, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View view) {
                String username = usernameEdit.getText();
                // Usernames that MatcherUtils.isNumber11 accepts are masked before being sent as a
                // report parameter; submitRegisterAccount reads the raw field again.
                if (MatcherUtils.isNumber11(username)) {
                    username = StringUtil.getStarMobile(username);
                }
                ReportHelper.reportEventWithParams(ReportConstants.UPGRADE_REGISTER_CLICK_REG_BIND,
                        ParamMap.singleParam(ReportConstants.ACCOUNT, username));
                submitRegisterAccount();
            }
        });
    }

    //聚焦输入框
    private void focusEditText(EditText editText) {
        editText.requestFocus();//视图激活
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    //绑定手机
    private void showBindPhoneTab() {
        bindPhoneContainer.setVisibility(View.VISIBLE);
        personalityContainer.setVisibility(View.GONE);
        bindPhoneView.setVisibility(View.VISIBLE);
        personalityView.setVisibility(View.INVISIBLE);
        focusEditText(phoneEdit.getEditText());
        bindPhoneText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        personalityText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));

        // For non-visitors only the bind option exists, so the register tab is hidden and the bind
        // tab loses its active underline and colour.
        if (!canRegisterAccount()) {
            personalityLayout.setVisibility(View.GONE);
            bindPhoneView.setVisibility(View.INVISIBLE);
            bindPhoneText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
        }
        // 获取验证码
        bindClickById(R.id.btn_request_code_bc_ur02, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View v) {
                ReportHelper.reportEventWithParams(ReportConstants.UPGRADE_BIND_PHONE_CLICK_CAPTCHA,
                        ParamMap.singleParam(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEdit.getText())));
                if (!checkPhoneInput()) {
                    return;
                }
                if (!NetworkHelper.checkNetworkAndTip()) {
                    return;
                }
                // Reached only after phone validation and the network check pass, and that
                // validation has just refreshed phoneNumber, which is encrypted for the request.
                // The value 5 goes both to the request and to DefaultCodeCallback along with the
                // request button.
                SpUtils.putBoolean(SpConstants.SP_VISITOR_BIND_PHONE, true);
                ApiClient.requestCaptcha(AesCipher.encrypt(phoneNumber), 5, new DefaultCodeCallback(5, requestCodeButton, null));
            }
        });
        //绑定
        bindClickById(R.id.btn_bind_bc_ur03, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View v) {
                ReportHelper.reportEventWithParams(ReportConstants.UPGRADE_BIND_PHONE_CLICK_BIND, ParamMap.newBuilder()
                        .put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEdit.getText()))
                        .put(ReportConstants.CAPTCHA, codeEdit.getText())
                        .build());
                // The bind flag is cleared on every bind click, before validation, so it is gone
                // even if the submit stops early.
                clearBindPhoneFlag();
                submitBindPhone();
            }
        });
        //失去焦点（"手机号是否符合规则"）
        phoneEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                // Blank input passes the format check, so losing focus shows an error only for
                // non-blank text that fails the format rule.
                if (!hasFocus) {
                    checkPhoneFormat();
                }
            }
        });
        //失去焦点（"验证码是否正确"）
        codeEdit.setMyOnFocusChangeListene(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    // This check validates the phone as well, so leaving the code field with a bad
                    // phone shows the phone error first.
                    checkCodeInput();
                }
            }
        });
    }

    //是否是游客账号转化新增支付扣费取消
    private void handleVisitorPay() {
        // Pay type 3 sends a free-cancel result and closes the dialog. Otherwise the cached pay
        // parameters are paid and then removed, so a second skip cannot repeat the payment. With
        // no cached parameters nothing happens and the dialog stays open.
        if (configProvider.getPayType() == 3) {
            CallbackManager.getInstance().dispatchFreeResult(CommResultCode.RESULT_FREE_CANCEL, "支付取消");
            onClose();
            return;
        }
        PayParams payParams = (PayParams) Q1Sdk.getInstance().getCache(CommConstants.KEY_SHARED_PARAMS_FREE, null);//支付参数
        if (payParams == null) {
            return;
        }
        sdkManager.pay(payParams);
        Q1Sdk.getInstance().removeCache(CommConstants.KEY_SHARED_PARAMS_FREE);
    }

    //返回时，清除绑定手机相关标记
    private void clearBindPhoneFlag() {
        SpUtils.putBoolean(SpConstants.SP_VISITOR_BIND_PHONE, false);
    }

    //验证手机号输入
    private boolean checkPhoneInput() {
        // Reads the field into phoneNumber and rejects empty input, then leaves the format rule to
        // checkPhoneFormat.
        phoneNumber = phoneEdit.getText();
        if (TextUtils.isEmpty(phoneNumber)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        if (!checkPhoneFormat()) {
            return false;
        }
        return true;
    }

    //手机号匹配规则
    private boolean checkPhoneFormat() {
        phoneNumber = phoneEdit.getText();
        // Blank counts as valid here, so a blank field shows no format error on focus loss;
        // checkPhoneInput is the check that rejects blanks.
        if (TextUtils.isEmpty(phoneNumber) || MatcherUtils.isNumber11(phoneNumber)) {
            return true;
        }
        showErrorTip(ResUtils.getString(R.string.q1_phone_number_format_error));
        return false;
    }

    //验证输入的验证码
    private boolean checkCodeInput() {
        // The phone is checked before the captcha, so error tips appear in that order. A captcha
        // must also pass MatcherUtils.isNumber4.
        String captcha = codeEdit.getText();
        if (!checkPhoneInput()) {
            return false;
        }
        if (TextUtils.isEmpty(captcha)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return false;
        }
        //校验验证码格式
        if (!MatcherUtils.isNumber4(captcha)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    //判断是否能注册账号（是游客就返回true）
    private boolean canRegisterAccount() {
        // Read from config on every call, so the tab choice follows the current account state.
        return ServiceLocator.getConfigService().isVisitorAccount();
    }

    //提交绑定手机
    private void submitBindPhone() {
        // The captcha is read before validation so the failure callback can pass it to the
        // set-account-info dialog. checkCodeInput refreshes phoneNumber before the request is
        // built.
        final String captcha = codeEdit.getText();
        if (!checkCodeInput()) {
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }

        // The visitor state is sent together with the encrypted phone and the plain captcha.
        ApiClient.bindMobile(AesCipher.encrypt(phoneNumber), captcha, ServiceLocator.getConfigService().isVisitorAccount(), new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_UPGRADE_BIND_PHONE_SUC,
                        ReportHelper.buildResultMap(msg, 0));
                // On success the phone login type and number are saved before tokens are
                // refreshed. When the dialog was opened from the user center, the token refresh
                // uses a callback built with isUserCenter set.
                saveLoginInfo();
                DefaultLoginCallback defaultLoginCallback = new DefaultLoginCallback();
                //用户中心--绑定手机兼容账号转化时，绑定手机后触发登录的下一个弹窗--
                ApiClient.refreshTokens(jumpType == CommConstants.USER_CENTER_JUMP_UI ?
                        new DefaultLoginCallback.Builder().isUserCenter(true).build()
                        : defaultLoginCallback, true);

            }

            @Override
            public void onFailure(int errCode, String msg) {
                ReportHelper.reportEventWithParams(ReportConstants.REQUEST_UPGRADE_BIND_PHONE_FAILED,
                        ReportHelper.buildResultMap(msg, errCode));
                // Error 1006 is not shown as a tip. Login info is saved as on success, and the
                // set-account-info dialog opens with the same captcha.
                if (errCode == 1006) {
                    saveLoginInfo();
                    sdkManager.showSetAccountInfoDialog(captcha);
                    return;
                }
                showErrorTip(msg);
            }
        });
    }

    //保存登录信息
    private void saveLoginInfo() {
        // Uses the phoneNumber field, so it stores the last validated input rather than the
        // current field text.
        Q1SpUtils.saveLoginType(CommConstants.LOGIN_FOR_PHONE);
        Q1SpUtils.savePhone(phoneNumber);
    }

    private void submitRegisterAccount() {
        account = usernameEdit.getText();
        String password = passwordEdit.getText();
        // The checks run in order: account present, password present, password pattern, then
        // network. The first failure shows its tip and stops the submit.
        if (TextUtils.isEmpty(account)) {
            showErrorTip(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        if (!checkAccountInput()) {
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
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }
        //编辑框中内容有更改，是普通登录，否则是随机登录
        if (usernameEdit.getText().equals(SpUtils.getString(SpConstants.SP_REG_ACCOUNT))
                && passwordEdit.getText().equals(SpUtils.getString(SpConstants.SP_REG_PASS))) {
            // Example: preferences hold an account and password pair. If the user leaves both
            // fields unchanged, isNormalLogin becomes false; editing either field makes it true.
            // Empty stored values can only match empty fields, and validation has already rejected
            // those.
            isNormalLogin = false;
            Q1LogUtils.d("edit text  随机");
        } else {
            isNormalLogin = true;
            Q1LogUtils.d("edit text  普通");
        }

        Q1LogUtils.d("edit text:" + usernameEdit.getText()
                + ",SP_REG_ACCOUNT:" + SpUtils.getString(SpConstants.SP_REG_ACCOUNT));

        //登录类型判断
        int loginType = CommConstants.LOGIN_FOR_REGISTER;
        // The random-register type needs both the random-password config and unchanged fields;
        // every other case registers as a normal account.
        if (hasRegisteredAccount && !isNormalLogin) {
            loginType = CommConstants.LOGIN_FOR_RANDOM_REGISTER;
        }
        Q1LogUtils.d("edit loginType:" + isNormalLogin + loginType + ",jumpType:" + jumpType);
        boolean isUserCenter = false;
        if (jumpType == CommConstants.USER_CENTER_JUMP_UI) {//用户中心进入
            isUserCenter = true;
        }

        // The callback gets the plain password and the storage flag as they are at submit time;
        // only the register request gets the encrypted password.
        DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                .userName(account)
                .passWord(password)
                .loginType(loginType)
                .reportType(2)
                .isStorage(storageEnabled)
                .isUserCenter(isUserCenter)
                .build();


        //注册账号api
        ApiClient.accountRegister(account, AesCipher.encrypt(password), true, callback);
    }

    //验证账号信息
    private boolean checkAccountInput() {
        // Also sets account to the raw field text, which matters after checkAccountExist has
        // masked it.
        account = usernameEdit.getText();
        return !TextUtils.isEmpty(account);
    }

    //验证账号是否存在
    private void checkAccountExist() {
        account = usernameEdit.getText();
        // account is masked only for the report. checkAccountInput below reads the raw text back,
        // so the server check gets the unmasked account. Moving the report after that call would
        // send the raw number.
        if (MatcherUtils.isNumber11(account)) {
            account = StringUtil.getStarMobile(account);
        }
        ReportHelper.reportEventWithParams(ReportConstants.REQUEST_CLICK_ACCOUNT_EXIST, ParamMap.singleParam(ReportConstants.ACCOUNT, account));
        if (!checkAccountInput()) {
            return;
        }
        if (!NetworkHelper.checkNetworkAndTip()) {
            return;
        }
        ApiClient.checkAccountExists(AesCipher.encrypt(account), new InnerCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data, String msg) {
                reportAccountInfo(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_SUC, msg, 0);
                //true表示账号已经存在
                if (data) {
                    showErrorTip(msg);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                reportAccountInfo(ReportConstants.REQUEST_CHECK_ACCOUNT_EXIST_FAILED, msg, errCode);
                showErrorTip(msg);
            }
        });
    }

    /**
     * Reports the outcome of the account-exists check, with errCode 0 on success.
     */
    private void reportAccountInfo(String eventId, String msg, int errCode) {
        ReportHelper.reportEventWithParams(eventId, ReportHelper.buildResultMap(msg, errCode));
    }

    @Override
    public String getPageId() {
        return "UR";
    }
}
