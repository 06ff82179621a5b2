/*
 * Shows the third-party login page with WeChat and QQ buttons. initView reads the login config to
 * decide whether the close button shows. It also checks whether the main page lists only WeChat or
 * QQ types and which third-party types are configured, and from that shows either a logo or a back
 * button. Any account-style login forces the back button. Each login button needs policy
 * acceptance (when privacy is enabled) and a network before it starts a login. The checkbox state
 * is persisted through Q1SpUtils. Close reports a cancelled login through CallbackManager, and
 * back goes to one-key login or the other-login dialog.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.ProtocolTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方登录弹出框
 */
public class ThirdLoginDialog extends BaseDialog {

    private ImageView backButton;
    private ImageView wxLoginButton;
    private ImageView qqLoginButton;
    private ImageView logoView;
    private ImageView closeButton;

    private ProtocolTextView protocolText;
    private TextView versionText;
    private CheckBox policyCheckBox;
    private RelativeLayout protocolLayout;

    private SdkManager sdkManager;
    private ConfigProvider loginConfig;
    /**
     * hasWxLogin and hasQqLogin are set from the chosen third-party list in initView and only ever
     * turn true there.
     */
    boolean hasWxLogin = false;
    boolean hasQqLogin = false;
    /**
     * Copy of the privacy flag read by both login click handlers.
     */
    boolean policyRequired = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_third_login;
    }

    @Override
    public String getPageId() {
        return "LT";
    }

    @Override
    protected void initView() {

        ReportHelper.reportEventNoParams(ReportConstants.SHOW_THIRD_LOGIN_UI);

        wxLoginButton = findViewById(R.id.iv_wx_login_bc_lt02);
        qqLoginButton = findViewById(R.id.iv_qq_login_bc_lt03);
        closeButton = findViewById(R.id.iv_login_close_bc_lt98);
        protocolText = findViewById(R.id.tv_protocol);
        protocolLayout = findViewById(R.id.rl_protocol);
        versionText = findViewById(R.id.tv_ver);
        backButton = findViewById(R.id.iv_back);
        logoView = findViewById(R.id.iv_login_logo);
        loginConfig = ServiceLocator.getConfigService();
        sdkManager = ServiceLocator.getViewManager();
        versionText.setText(Q1Utils.getVersion());

        boolean wxConfigured = loginConfig.isWxMainEnabled() || loginConfig.isWxSubEnabled();
        boolean qqConfigured = loginConfig.isQqMainEnabled() || loginConfig.isQqSubEnabled();
        // True if any of account, guest, register or phone login is enabled; when true it
        // overrides the logo decision further down.
        boolean hasAccountLogin = loginConfig.isAccountLoginEnabled() || loginConfig.isGuestLoginEnabled() || loginConfig.isRegisterEnabled() || loginConfig.isPhoneLoginEnabled();
        Q1LogUtils.d("close:" + loginConfig.isCloseButtonShown());
        if (loginConfig.isCloseButtonShown()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        Q1LogUtils.d("isShow wx:" + (wxConfigured && loginConfig.isWxLoginEnabled()));
        List<Integer> loginMainPage = loginConfig.getMainLoginTypes();
        List<Integer> loginMainPageThirdParty = loginConfig.getMainThirdPartyTypes();
        List<Integer> loginSecondPageThirdParty = loginConfig.getSecondThirdPartyTypes();
        Q1LogUtils.d("showback loginMainPage:" + loginMainPage.toString() + ",loginMainPageThirdParty:" + loginMainPageThirdParty.toString() + ",loginSecondPageThirdParty:" + loginSecondPageThirdParty.toString());
        boolean isShowLoginMainPage = false;
        boolean isWx = false;
        boolean isQQ = false;

        // With one entry, the flags are set only if it is the WX or QQ type. With several entries,
        // each element overwrites the flags in turn: a non-WX/QQ entry resets all three to false,
        // and a later WX or QQ entry sets them again. Example: [WX, other] ends all false; [other,
        // WX] ends isShowLoginMainPage and isWx true; [WX, QQ] ends with both true.
        if (loginMainPage.size() > 0) {
            if (loginMainPage.size() == 1) {
                Q1LogUtils.d("showback size:" + loginMainPage.size() + ",name" + loginMainPage.get(0));
                if (loginMainPage.get(0) == CommConstants.LOGIN_FOR_WX_TYPE) {
                    isShowLoginMainPage = true;
                    Q1LogUtils.d("showback wx");
                    isWx = true;
                }
                if (loginMainPage.get(0) == CommConstants.LOGIN_FOR_QQ_TYPE) {
                    Q1LogUtils.d("showback qq");
                    isShowLoginMainPage = true;
                    isQQ = true;
                }
            } else {
                for (int i = 0; i < loginMainPage.size(); i++) {
                    Q1LogUtils.d(i + "showback 1loginMainPage:" + loginMainPage.get(i));
                    if (loginMainPage.get(i) == CommConstants.LOGIN_FOR_WX_TYPE) {
                        isShowLoginMainPage = true;
                        isWx = true;
                    } else if (loginMainPage.get(i) == CommConstants.LOGIN_FOR_QQ_TYPE) {
                        isShowLoginMainPage = true;
                        isQQ = true;
                    } else {
                        isShowLoginMainPage = false;
                        isWx = false;
                        isQQ = false;
                    }
                }
            }
        }
        // The second-page list wins whenever it is non-empty, and the main-page list is used only
        // when the second is empty. Example: main [1] and second [2] give list [2], so only
        // hasQqLogin becomes true.
        List<Integer> list = new ArrayList<>();
        if (loginMainPageThirdParty.size() > 0) {
            list = loginMainPageThirdParty;
        }
        if (loginSecondPageThirdParty.size() > 0) {
            list = loginSecondPageThirdParty;
        }
        Q1LogUtils.d("showback list" + list.toString());
        for (int i = 0; i < list.size(); i++) {
            // The values 1 and 2 are compared as literals: 1 sets hasWxLogin and 2 sets
            // hasQqLogin, and any other value is ignored.
            if (list.get(i) == 1) {
                Q1LogUtils.d("showback wx" + list.get(i));
                hasWxLogin = true;
            }
            if (list.get(i) == 2) {
                Q1LogUtils.d("showback qq" + list.get(i));
                hasQqLogin = true;
            }
        }
        // 第三方页同时配置了微信和QQ
        boolean isShowLoginThirdPage = hasWxLogin && hasQqLogin;

        Q1LogUtils.d(hasAccountLogin + "showback xxxxxxxx" + (isQQ && hasQqLogin && !loginConfig.isWxLoginEnabled()));

        Q1LogUtils.d("showback wx" + isWx + hasWxLogin + (isWx && hasWxLogin) + ",qq:" + isQQ + hasQqLogin + (isQQ && hasQqLogin) + ",isShowLoginMainPage:" + isShowLoginMainPage + isShowLoginThirdPage);
        // Shows the logo when WX is on the main page, 1 is in the list and QQ login is disabled,
        // or the QQ mirror of that, or when both main flags and both list flags hold. Example:
        // main [WX], list [1] and QQ disabled give the logo and no back button.
        if ((isWx && hasWxLogin && !loginConfig.isQqLoginEnabled()) || (isQQ && hasQqLogin && !loginConfig.isWxLoginEnabled()) || (isShowLoginMainPage && isShowLoginThirdPage)) {
            backButton.setVisibility(View.GONE);
            logoView.setVisibility(View.VISIBLE);
            Q1Utils.getBitmap(loginConfig.getLogoUrl(), logoView);
        } else {
            backButton.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
        }
        // Applied after the logo choice, so any account-style login always ends with the back
        // button shown and the logo hidden.
        if (hasAccountLogin) {
            backButton.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
        }
        // The WeChat button needs both a configured slot (main or sub) and the WeChat login flag;
        // the QQ button below follows the same rule.
        if (wxConfigured && loginConfig.isWxLoginEnabled()) {
            setViewVisibility(wxLoginButton, View.VISIBLE);
        } else {
            setViewVisibility(wxLoginButton, View.GONE);
        }

        Q1LogUtils.d("isShow qq:" + (qqConfigured && loginConfig.isQqLoginEnabled()));
        if (qqConfigured && loginConfig.isQqLoginEnabled()) {
            setViewVisibility(qqLoginButton, View.VISIBLE);
        } else {
            setViewVisibility(qqLoginButton, View.GONE);
        }
        policyRequired = loginConfig.isPrivacyEnabled();
        if (policyRequired) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        policyCheckBox = findViewById(R.id.chk_agree_bc_lt97);
        policyCheckBox.setChecked(Q1SpUtils.hasPolicy());
        protocolText.setCheckBox(policyCheckBox);
        bindCheckListener(policyCheckBox, new BaseReportDialog.CheckedChangeListener() {
            @Override
            public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
            }
        });

        bindClick(wxLoginButton, new BaseReportDialog.ClickListener() {
            @Override
            public void onViewClicked(View v) {
                // The policy check runs before the network check and before the report, so a
                // blocked tap sends no click event.
                if (policyRequired && !policyCheckBox.isChecked()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                if (!NetworkHelper.checkNetworkAndTip()) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.THIRD_CLICK_WX_LOGIN);
                ServiceLocator.getUserManager().loginWithWeChat();
            }
        });
        bindClick(qqLoginButton, new BaseReportDialog.ClickListener() {

            @Override
            public void onViewClicked(View v) {
                if (policyRequired && !policyCheckBox.isChecked()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                if (!NetworkHelper.checkNetworkAndTip()) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.THIRD_CLICK_QQ_LOGIN);
                // QQ login goes through loginWithType(0), the same call the account switch page
                // uses for QQ.
                ServiceLocator.getUserManager().loginWithType(0);
            }
        });

        bindClick(closeButton, new BaseReportDialog.ClickListener() {

            @Override
            public void onViewClicked(View v) {
                ReportHelper.reportEventNoParams(ReportConstants.THIRD_CLICK_CLOSE);
                // The cancel result is delivered before the dialog closes.
                CallbackManager.getInstance().onLoginResult(CommResultCode.RESULT_LOGIN_CANCEL, null, ResUtils.getString(R.string.q1_login_response_cancal));
                onClose();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ReportHelper.reportEventNoParams(ReportConstants.THIRD_CLICK_BACK);
                // Only the one-key path closes this dialog first; the other-login path opens its
                // dialog without calling onClose.
                if (ServiceLocator.getLoginManager().isShanyanSupported() && ServiceLocator.getConfigService().isOneKeyLoginOpen()) {
                    onClose();
                    ServiceLocator.getViewManager().showOneKeyLogin();
                } else {
                    ServiceLocator.getViewManager().showOtherLoginDialog();
                }
            }
        });
    }

    private static void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

}
