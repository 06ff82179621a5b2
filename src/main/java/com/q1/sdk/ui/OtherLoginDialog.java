/*
 * Login chooser dialog that reads flags from ConfigProvider to decide which entries appear:
 * account, phone, guest, quick, WeChat and QQ, plus the close button, logo and agreement row.
 * Guest, WeChat and QQ clicks first check the agreement checkbox when agreement is required, then
 * check the network, and only then start their login. Account and quick clicks go through
 * startLogin, while the phone entry opens its dialog directly with no checks. The agreement
 * checkbox is restored from and saved to Q1SpUtils, so its state carries over between openings.
 * Closing reports a cancelled login result through CallbackManager before the dialog closes.
 */
package com.q1.sdk.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.CommResultCode;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ApiClient;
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

/**
 * @desc 登录
 */
public class OtherLoginDialog extends BaseDialog {

    private LinearLayout guestLoginLayout;      // 游客登录
    private LinearLayout userLoginLayout;       // 帐号登录
    private LinearLayout phoneLoginLayout;      // 手机号登录
    private LinearLayout quickLoginLayout;       // 一键登录
    private LinearLayout thirdViewLayout;           // 第三方登錄布局

    private ImageView closeImage;               // 关闭按钮
    private ImageView logoImage;                // LOGO图

    private Bitmap logoBitmap = null;

    private ProtocolTextView protocolText;
    private CheckBox agreeCheckBox;             // 是否同意协议
    private RelativeLayout protocolLayout;       // 协议布局
    /**
     * Set once in initView from isPrivacyEnabled. It gates the guest, WeChat and QQ handlers and
     * the first branch of startLogin, but not the phone entry.
     */
    boolean agreeRequired = false;              // 是否强制要求同意协议

    private ConfigProvider loginConfig;

    private TextView versionText;                       // 渠道版本号

    LinearLayout thirdLoginLayout;
    ImageView wxLoginIcon;            // 微信登录
    ImageView qqLoginIcon;            // qq登录
    ImageView placeholderIcon1;
    ImageView placeholderIcon2;

    private SdkManager sdkManager;

    @Override
    protected void initView() {
        // Sent each time the views are built, before any lookups, so the show event is reported
        // even if a later step fails.
        ReportHelper.reportEventNoParams(ReportConstants.SHOW_OTHER_LOGIN_UI);
        guestLoginLayout = (LinearLayout) findViewById(R.id.ly_guest_login_bc_lo05);
        userLoginLayout = (LinearLayout) findViewById(R.id.ly_user_login_bc_lo02);
        phoneLoginLayout = findViewById(R.id.ly_phone_login_bc_lo03);
        quickLoginLayout = findViewById(R.id.ly_quick_login_bc_lo04);
        closeImage = (ImageView) findViewById(R.id.iv_login_close_bc_lo98);
        thirdViewLayout = findViewById(R.id.ly_third_view);
        protocolText = findViewById(R.id.tv_protocol);
        protocolLayout = findViewById(R.id.rl_protocol);
        logoImage = findViewById(R.id.iv_logo);
        versionText = findViewById(R.id.tv_ver);
        thirdLoginLayout = findViewById(R.id.ly_third_login);
        wxLoginIcon = findViewById(R.id.iv_wx_login_bc_lo06);
        qqLoginIcon = findViewById(R.id.iv_qq_login_bc_lo07);
        placeholderIcon1 = findViewById(R.id.iv_1);
        placeholderIcon2 = findViewById(R.id.iv_2);


        loginConfig = ServiceLocator.getConfigService();
        sdkManager = ServiceLocator.getViewManager();
        versionText.setText(Q1Utils.getVersion());

        Q1LogUtils.d("close:" + loginConfig.isCloseButtonShown());

        // 第三方登录
        if (loginConfig.isWxLoginEnabled() || loginConfig.isQqLoginEnabled()) {
            // The wrapper is shown when either third-party method is on. Each icon inside it is
            // then shown or hidden separately further down.
            thirdLoginLayout.setVisibility(View.VISIBLE);
        } else {
            thirdLoginLayout.setVisibility(View.GONE);
        }
        agreeRequired = loginConfig.isPrivacyEnabled();

        // 第三方登录布局显示
        if (loginConfig.isAccountLoginEnabled() || loginConfig.isPhoneLoginEnabled() || loginConfig.isGuestLoginEnabled() || loginConfig.isQuickLoginEnabled()) {
            thirdViewLayout.setVisibility(View.VISIBLE);

            qqLoginIcon.setImageResource(R.mipmap.min_qq_icon);
            wxLoginIcon.setImageResource(R.mipmap.min_wx_icon);

            placeholderIcon1.setVisibility(View.INVISIBLE);
            placeholderIcon2.setVisibility(View.INVISIBLE);

        } else {
            thirdViewLayout.setVisibility(View.GONE);

            qqLoginIcon.setImageResource(R.mipmap.max_qq_icon);
            wxLoginIcon.setImageResource(R.mipmap.max_wx_icon);

            placeholderIcon1.setVisibility(View.GONE);
            placeholderIcon2.setVisibility(View.GONE);
        }


        //  是否显示关闭按钮
        if (loginConfig.isCloseButtonShown()) {
            // With the button hidden, this dialog offers no path that sends RESULT_LOGIN_CANCEL.
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }

        //  是否显示LOGO图片
        if (loginConfig.isLogoShown()) {
            logoImage.setVisibility(View.VISIBLE);

            Q1LogUtils.d("needShowLogoDisplay" + loginConfig.getLogoUrl());

            // The ImageView stays visible even when the URL is empty. In that case it shows
            // whatever the layout gives it, and no download is attempted.
            if (!TextUtils.isEmpty(loginConfig.getLogoUrl())) {
                Q1Utils.getBitmap(loginConfig.getLogoUrl(), logoImage);
            }
        } else {
            logoImage.setVisibility(View.GONE);
        }

        // Each login entry's visibility follows exactly one config flag. Visibility is applied
        // before the click handlers are bound, but a hidden view still receives its handler.
        if (loginConfig.isAccountLoginEnabled()) {
            setViewVisibility(userLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(userLoginLayout, View.GONE);
        }

        if (loginConfig.isPhoneLoginEnabled()) {
            setViewVisibility(phoneLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(phoneLoginLayout, View.GONE);
        }

        if (loginConfig.isGuestLoginEnabled()) {
            setViewVisibility(guestLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(guestLoginLayout, View.GONE);
        }

        if (loginConfig.isQuickLoginEnabled()) {
            setViewVisibility(quickLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(quickLoginLayout, View.GONE);
        }

        if (loginConfig.isWxLoginEnabled()) {
            setViewVisibility(wxLoginIcon, View.VISIBLE);
        } else {
            setViewVisibility(wxLoginIcon, View.GONE);
        }

        if (loginConfig.isQqLoginEnabled()) {
            setViewVisibility(qqLoginIcon, View.VISIBLE);
        } else {
            setViewVisibility(qqLoginIcon, View.GONE);
        }

        if (agreeRequired) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        // Looked up here and not with the other views. It must be assigned before the handlers
        // below run and before it is restored at the end of this method.
        agreeCheckBox = (CheckBox) findViewById(R.id.chk_agree_bc_lo97);
        bindClick(guestLoginLayout, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                // The click is reported before the agreement and network checks, so it is counted
                // even when the login is blocked. The WeChat and QQ handlers report only after
                // their checks pass.
                ReportHelper.reportEventNoParams(ReportConstants.OTHER_CLICK_VISITOR_LOGIN);
                // An unchecked box shows the agreement tip and stops. It is checked before the
                // network, so an offline user who has not agreed sees only the agreement tip.
                if (agreeRequired && !agreeCheckBox.isChecked()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }

                if (!NetworkHelper.checkNetworkAndTip()) {
                    return;
                }

                // The login manager is prepared before the guest request is sent. The callback is
                // tagged with LOGIN_FOR_GUEST_LOGIN so the result is handled as a guest login.
                ServiceLocator.getLoginManager().prepareGuestLogin();
                ApiClient.guestLogin(new DefaultLoginCallback.Builder().loginType(CommConstants.LOGIN_FOR_GUEST_LOGIN).build());
            }
        });

        bindClick(userLoginLayout, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ReportHelper.reportEventNoParams(ReportConstants.OTHER_CLICK_ACCOUNT_LOGIN);
                // 2 selects the account path in startLogin.
                startLogin(2);
            }
        });

        bindClick(phoneLoginLayout, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ReportHelper.reportEventNoParams(ReportConstants.OTHER_CLICK_PHONE_LOGIN);
                // Opens the phone login dialog directly, with no agreement or network check here.
                sdkManager.showPhoneLoginDialog();
            }
        });

        bindClick(quickLoginLayout, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ReportHelper.reportEventNoParams(ReportConstants.OTHER_CLICK_QUICK_LOGIN);
                // 1 selects the quick path in startLogin. In the UI branch of startLogin, that
                // path registers instead of opening the account dialog.
                startLogin(1);
            }
        });


        // The box is restored before bindCheckListener runs, so restoring it happens before that
        // listener is attached. Every later toggle is then written back with savePolicy.
        agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        protocolText.setCheckBox(agreeCheckBox);
        bindCheckListener(agreeCheckBox, new CheckedChangeListener() {
            @Override
            public void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
            }
        });

        bindClick(closeImage, new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ReportHelper.reportEventNoParams(ReportConstants.OTHER_CLICK_CLOSE);
                // The game receives RESULT_LOGIN_CANCEL with null data before the dialog closes
                // itself.
                CallbackManager.getInstance().onLoginResult(CommResultCode.RESULT_LOGIN_CANCEL, null, ResUtils.getString(R.string.q1_login_response_cancal));
                onClose();
            }
        });

        bindClick(wxLoginIcon, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                if (agreeRequired && !agreeCheckBox.isChecked()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }

                if (!NetworkHelper.checkNetworkAndTip()) {
                    return;
                }

                ReportHelper.reportEventNoParams(ReportConstants.OTHER_CLICK_WX_LOGIN);
                // WeChat has its own UserManager method, while QQ below goes through
                // loginWithType(0).
                ServiceLocator.getUserManager().loginWithWeChat();
            }
        });

        bindClick(qqLoginIcon, new ClickListener() {
            @Override
            public void onViewClicked(View v) {
                if (agreeRequired && !agreeCheckBox.isChecked()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                if (!NetworkHelper.checkNetworkAndTip()) {
                    return;
                }
                ReportHelper.reportEventNoParams(ReportConstants.OTHER_CLICK_QQ_LOGIN);
                ServiceLocator.getUserManager().loginWithType(0);
            }
        });
    }

    /**
     * loginType 1 is quick login and 2 is account login. When isNotUiLogin(2) is true, both start the
     * same login flow after the agreement and network checks, whatever the type. When it is false,
     * type 1 registers and any other type calls onStop, with no agreement or network check.
     */
    private void startLogin(int loginType) {
        // Both login types test LOGIN_FOR_ACCOUNT here, so the branch taken does not depend on
        // loginType.
        if (sdkManager.isNotUiLogin(CommConstants.LOGIN_FOR_ACCOUNT)) {
            if (agreeRequired && !agreeCheckBox.isChecked()) {
                Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                return;
            }

            if (!NetworkHelper.checkNetworkAndTip()) {
                return;
            }


            // The same call is made for quick and account login once both checks pass.
            ServiceLocator.getLoginManager().startLogin();
        } else {
            // This branch has no agreement or network check.
            if (loginType == 1) {
                sdkManager.register();
            } else {
                // Every type other than 1, including 2, opens the account login dialog.
                sdkManager.showAccountLoginDialog();
            }
        }
    }

    /**
     * Thin wrapper over setVisibility. A null view throws a NullPointerException.
     */
    private static void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_other_login;
    }

    @Override
    public String getPageId() {
        return "LO";
    }
}
