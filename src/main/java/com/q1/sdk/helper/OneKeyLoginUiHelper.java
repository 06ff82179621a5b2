/*
 * Builds the ShanYan one-key login dialog config in two layouts, one of fixed width and one sized
 * from the screen width. Both builders follow the same steps. Each reads the saved policy
 * acceptance into the static policyAccepted flag and picks offsets depending on whether WeChat or
 * QQ login is enabled. Each then inflates a container of other login buttons, builds the config
 * with the privacy entries and the banner and container as custom views, and calls
 * setupLoginButtons. That call sets which buttons are visible, registers the SDK action listener
 * and attaches the click handlers. The checkbox callback writes policyAccepted and the saved
 * preference, and the guest, WeChat, QQ and account or quick handlers read the flag to block login
 * until the policy is accepted while privacy is enabled.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.service2.SdkManager;
import com.q1.sdk.service2.UserSessionManager;
import com.q1.sdk.utils.DensityUtil;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

public class OneKeyLoginUiHelper {

    /*************************************** 一键登录事件码*****************************************/

    public static final String LOGIN_EVENT_PREFIX = "LL";

    /**
     * Two-digit suffixes for reportLoginCode; for example a guest click sends CODE_GUEST_LOGIN, so
     * the reported event is "LL09".
     */
    public static final String CODE_OPERATOR_PRIVACY = "02";
    public static final String CODE_ACCOUNT_LOGIN = "03";
    public static final String CODE_MOBILE_LOGIN = "04";
    public static final String CODE_QUICK_LOGIN = "05";
    public static final String CODE_WX_LOGIN = "06";
    public static final String CODE_QQ_LOGIN = "07";
    public static final String CODE_GUEST_LOGIN = "09";
    /**
     * Reported by the checkbox callback on every change, both when the box is checked and when it
     * is unchecked.
     */
    public static final String CODE_POLICY_CHANGED = "97";
    public static final String CODE_POLICY_ACCEPTED = "98";


    /***************************************UI相关Params*****************************************/

    public static boolean policyAccepted = false;
    /**
     * Reassigned on every build: set from config, emptied when privacy is disabled, and
     * childPolicyUrl is filled only when privacy and the child policy are both enabled.
     */
    public static String userAgreementUrl;
    public static String privacyPolicyUrl;
    public static String childPolicyUrl;

    private static String TAG = "ShanYanUiConfigHelper";

    /**
     * Fixed layout: the dialog width passed to setDialogTheme is 410, the login button width is
     * 296 and the button container is 330dp wide. The height and offsets are chosen from the login
     * options.
     */
    public static ShanYanUIConfig buildFixedWidthConfig(final Context mContext) {

        // Starts from the saved choice. It is forced to true when privacy is disabled, so the
        // checkbox starts checked and the click gates never block.
        policyAccepted = Q1SpUtils.hasPolicy();
        ConfigProvider configService = ServiceLocator.getConfigService();
        if (!configService.isPrivacyEnabled()) {
            policyAccepted = true;
        }
        // Defaults without a third-party row. With WeChat or QQ enabled, the dialog grows from 260
        // to 290, the container margin shrinks from 105dp to 90dp and the login button offset from
        // 55 to 45 to make room.
        int shanYanLogBtnOffsetY = 55;
        int dialogHeight = 260;
        int appNameOffsetY = 105;
        if (configService.isQqLoginEnabled() || configService.isWxLoginEnabled()) {
            dialogHeight = 290;
            appNameOffsetY = 90;
            shanYanLogBtnOffsetY = 45;
        }


        /*
         * 授权页自定义第三方登录按钮、第三方登陆页面等
         */
        RelativeLayout thirdLoginContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.shanyan_other_login_item, null);
        // Top margin in pixels from dpToPx; at density 2.0, 105dp gives (int)(105 * 2 + 0.5) =
        // 210px. The container is centered and fixed at 330dp wide.
        RelativeLayout.LayoutParams layoutParamsLog = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsLog.setMargins(0, dpToPx(mContext, appNameOffsetY), 0, 0);
        layoutParamsLog.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsLog.width = dpToPx(mContext, 330f);
        thirdLoginContainer.setLayoutParams(layoutParamsLog);

        Drawable drawableBG = mContext.getResources().getDrawable(R.drawable.drawable_container);


        // Banner image placed 13dp from the left and 15dp from the top; applyBannerImage decides
        // whether it is shown at all.
        ImageView bannerView = new ImageView(mContext);
        bannerView.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.setMargins(dpToPx(mContext, 13), dpToPx(mContext, 15), 0, 0);
        bannerParams.addRule(RelativeLayout.ALIGN_TOP);
        bannerView.setLayoutParams(bannerParams);

        applyBannerImage(bannerView, configService);


        Drawable loginDrawableBg = mContext.getResources()
                .getDrawable(R.drawable.drawable_blue_btn);


        Drawable unCheckImgDra = mContext.getResources()
                .getDrawable(R.mipmap.icon_unselected);

        Drawable checkImgDra = mContext.getResources()
                .getDrawable(R.mipmap.icon_selected);
        // The agreement label is a format string filled with the configured company name.
        String personal = ResUtils.getString(R.string.q1_bc_user_agreement);
        personal = String.format(personal, ServiceLocator.getConfigService().getCompany());
        userAgreementUrl = configService.getUserAgreementUrl();

        String privacy = ResUtils.getString(R.string.q1_privacy_policy);
        privacyPolicyUrl = configService.getPrivacyPolicyUrl();

        // Cleared before the checks below, because this static field would otherwise keep a URL
        // from an earlier build when the child policy is now off.
        childPolicyUrl = "";

        // With privacy disabled, every label and URL is emptied, so all three privacy entries
        // reach the builder as empty strings.
        if (!configService.isPrivacyEnabled()) {
            userAgreementUrl = "";
            privacyPolicyUrl = "";
            childPolicyUrl = "";
            privacy = "";
            personal = "";
        }

        String childPrivacyPolicy = "";
        // The child policy needs both flags; with privacy disabled it stays empty even if the
        // child policy is enabled.
        if (configService.isPrivacyEnabled() && configService.isChildPolicyEnabled()) {
            childPrivacyPolicy = ResUtils.getString(R.string.q1_child_policy);
            childPolicyUrl = configService.getChildPolicyUrl();
        }

        Q1LogUtils.d("privacyPolicy:" + privacy + ",userAgreement" + personal + ",childPrivacyPolicy:" + childPrivacyPolicy);

        // The close button is hidden unless config asks for it. The checkbox starts in the
        // policyAccepted state, and the banner and container go in as custom views after the SDK's
        // own widgets.
        ShanYanUIConfig oneKeyLoginUiConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 410, dialogHeight, 0, 0, false)
                .setDialogDimAmount(0.3f)
                .setAuthBGImgPath(drawableBG)
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)
                .setNavReturnBtnOffsetRightX(10)
                .setNavReturnImgPath(mContext.getResources().getDrawable(R.mipmap.icon_cancal))
                .setNavReturnImgHidden(!configService.isCloseButtonShown())
                .setNavReturnBtnWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setNavReturnBtnHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setLogoHidden(true)
                .setActivityTranslateAnim("", "")
                .setNumberColor(Color.parseColor("#505050"))
                .setNumFieldOffsetY(0)
                .setNumberSize(24)
                .setLogBtnText(ResUtils.getString(R.string.q1_one_keyLogin))
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(loginDrawableBg)
                .setLogBtnOffsetY(shanYanLogBtnOffsetY)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(296)
                .setLogBtnHeight(30)
                .setAppPrivacyOne(personal, userAgreementUrl)
                .setAppPrivacyTwo(privacy, privacyPolicyUrl)
                .setAppPrivacyThree(childPrivacyPolicy, childPolicyUrl)
                .setAppPrivacyColor(R.color.color_888888, R.color.color_888888)
                .setPrivacyNameUnderline(true)
                .setPrivacyOffsetBottomY(3)
                .setUncheckedImgPath(unCheckImgDra)
                .setCheckedImgPath(checkImgDra)
                .setPrivacyState(policyAccepted)
                .setOperatorPrivacyAtLast(true)
                .setPrivacyTextSize(9)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyText(ResUtils
                        .getString(R.string.q1_read_and_agree), "", "", "", "")
                .setcheckBoxOffsetXY(10, 5)
                .setPrivacyGravityHorizontalCenter(true)
                .setPrivacyOffsetX(5)
                .setPrivacyCustomToastText(Q1Sdk.getInstance().getActivity().getString(R.string.q1_user_agreement))
                .setSloganTextColor(0xff999999)
                .setSloganOffsetY(104)
                .setSloganTextSize(10)
                .setShanYanSloganHidden(true)
                .setSloganHidden(true)
                //添加自定义视图
                .addCustomView(bannerView, false, true, null)
                .addCustomView(thirdLoginContainer, false, false, null)
                .build();


        // Runs after build on the same container instance given to addCustomView, so the
        // visibility and click listeners apply to the views the dialog shows. It also replaces the
        // SDK's action listener on each build.
        setupLoginButtons(thirdLoginContainer, configService);

        return oneKeyLoginUiConfig;

    }

    /**
     * GONE rather than INVISIBLE, so a disabled banner takes no space; when it is enabled, the
     * logo URL is loaded into the view by Q1Utils.getBitmap.
     */
    private static void applyBannerImage(ImageView imageView, ConfigProvider configService) {
        if (configService.isBannerEnabled()) {
            imageView.setVisibility(View.VISIBLE);
            Q1Utils.getBitmap(configService.getLogoUrl(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every button by id inside the inflated shanyan_other_login_item layout. Row
     * visibility is set first, then each button's, then the SDK listener and the click handlers.
     */
    private static void setupLoginButtons(RelativeLayout thirdLoginContainer, final ConfigProvider configService) {

        final LinearLayout ly_guest_login = thirdLoginContainer.findViewById(R.id.ly_guest_login);
        final LinearLayout ly_user_login = thirdLoginContainer.findViewById(R.id.ly_user_login);
        final LinearLayout ly_phone_login = thirdLoginContainer.findViewById(R.id.ly_phone_login);

        final LinearLayout ly_quick_login = thirdLoginContainer.findViewById(R.id.ly_quick_login);
        LinearLayout ly_third_login = thirdLoginContainer.findViewById(R.id.ly_third_login);

        LinearLayout ly_third_view = thirdLoginContainer.findViewById(R.id.ly_third_view);
        ImageView iv_wx = thirdLoginContainer.findViewById(R.id.iv_wx);
        ImageView iv_qq = thirdLoginContainer.findViewById(R.id.iv_qq);

        // The third-party row is shown when either WeChat or QQ is on; the two icons are toggled
        // one by one further down.
        if (configService.isWxLoginEnabled() || configService.isQqLoginEnabled()) {
            ly_third_login.setVisibility(View.VISIBLE);
        } else {
            ly_third_login.setVisibility(View.GONE);
        }

        // The in-app options row is hidden only when account, phone, guest and quick login are all
        // off.
        if (configService.isAccountLoginEnabled()
                || configService.isPhoneLoginEnabled()
                || configService.isGuestLoginEnabled()
                || configService.isQuickLoginEnabled()
        ) {
            ly_third_view.setVisibility(View.VISIBLE);
        } else {
            ly_third_view.setVisibility(View.GONE);
        }

        if (configService.isAccountLoginEnabled()) {
            setViewVisibility(ly_user_login, View.VISIBLE);
        } else {
            setViewVisibility(ly_user_login, View.GONE);
        }

        if (configService.isPhoneLoginEnabled()) {
            setViewVisibility(ly_phone_login, View.VISIBLE);
        } else {
            setViewVisibility(ly_phone_login, View.GONE);
        }

        if (configService.isGuestLoginEnabled()) {
            setViewVisibility(ly_guest_login, View.VISIBLE);
        } else {
            setViewVisibility(ly_guest_login, View.GONE);
        }

        if (configService.isQuickLoginEnabled()) {
            setViewVisibility(ly_quick_login, View.VISIBLE);
        } else {
            setViewVisibility(ly_quick_login, View.GONE);
        }


        if (configService.isWxLoginEnabled()) {
            setViewVisibility(iv_wx, View.VISIBLE);
        } else {
            setViewVisibility(iv_wx, View.GONE);
        }

        if (configService.isQqLoginEnabled()) {
            setViewVisibility(iv_qq, View.VISIBLE);
        } else {
            setViewVisibility(iv_qq, View.GONE);
        }


        // Fetched once and captured by the anonymous listeners below, so every click uses these
        // instances.
        final SdkManager sdkManager = ServiceLocator.getViewManager();
        final UserSessionManager userSession = ServiceLocator.getUserManager();

        /*
         * 授权页操作事件监听
         */
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int returnCode, String reqMsg) {
                // Types handled: 1 with return code 0 reports the operator agreement click, the
                // checkbox type updates the policy state, and 3 reports CODE_OPERATOR_PRIVACY.
                // Other types are only logged.
                Q1LogUtils.d("ActionListner: type:" + type + ",code:" + returnCode + ",msg:" + reqMsg);
                if (type == 1) { //选择运营商协议
                    if (returnCode == 0) {
                        ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_OPERATOR_AGREEMENT);
                    }

                } else if (type == CommConstants.SHANYAN_ACTION_ID_CHECKBOX) { //勾选隐私协议状态回调
                    // Any return code other than the unselected constant counts as accepted. The
                    // value is saved so that the next build's hasPolicy call starts the checkbox
                    // in the same state.
                    if (returnCode == CommConstants.SHANYAN_ACTION_CHECKBOX_UNSELECTED) {
                        policyAccepted = false;
                        Q1SpUtils.savePolicy(false);
                        //框架默认协议以及自定义协议未被选中
                    } else {
                        policyAccepted = true;
                        Q1SpUtils.savePolicy(true);
                        //框架默认协议以及自定义协议被选中
                    }
                    reportLoginCode(CODE_POLICY_CHANGED);
                } else if (type == 3) {
                    reportLoginCode(OneKeyLoginUiHelper.CODE_OPERATOR_PRIVACY);
                }
            }
        });


        ly_guest_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Reported before the privacy and network checks, so blocked clicks are counted
                // too.
                reportLoginCode(CODE_GUEST_LOGIN);

                ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_VISITOR_LOGIN);
                // Blocks login while privacy is enabled and the box is unchecked; if privacy is
                // disabled, the flag is ignored.
                if (!policyAccepted && ServiceLocator.getConfigService().isPrivacyEnabled()) {
                    Q1ToastUtils.showTips(ResUtils
                            .getString(R.string.q1_user_agreement));
                    return;
                }

                if (!NetworkHelper.checkNetworkAndTip()) return;
                //游客登录
                ServiceLocator.getLoginManager().finish(true);
                // The login manager's finish(true) runs first, then guest login starts with a
                // callback marked as the guest login type.
                ApiClient.guestLogin(new DefaultLoginCallback.Builder().loginType(CommConstants.LOGIN_FOR_GUEST_LOGIN).build());
            }
        });
        ly_user_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reportLoginCode(CODE_ACCOUNT_LOGIN);
                ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_ACCOUNT_LOGIN);

                // Account and quick login share onLoginTypeClicked; 1 selects the account dialog
                // in its non-gated branch.
                onLoginTypeClicked(1, sdkManager);
            }
        });
        ly_quick_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportLoginCode(CODE_QUICK_LOGIN);
                ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_QUICK_LOGIN);
                // 2 selects register in onLoginTypeClicked's non-gated branch.
                onLoginTypeClicked(2, sdkManager);
            }
        });
        ly_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reportLoginCode(CODE_MOBILE_LOGIN);
                ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_MOBILE_LOGIN);

                // Phone login opens its dialog directly, with no privacy or network check in this
                // handler.
                sdkManager.showPhoneLoginDialog();
            }
        });
        iv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The LL code is reported on every click, but ONEKEY_CLICK_WX_LOGIN is sent only
                // after the privacy and network checks pass, unlike the guest handler, which
                // reports both first.
                reportLoginCode(CODE_WX_LOGIN);
                if (!policyAccepted && ServiceLocator.getConfigService().isPrivacyEnabled()) {
                    Q1ToastUtils.showTips(ResUtils
                            .getString(R.string.q1_user_agreement));
                    return;
                }
                if (!NetworkHelper.checkNetworkAndTip()) return;
                ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_WX_LOGIN);
                //微信登录
                userSession.loginWithWeChat();
            }
        });
        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as WeChat; after the checks pass, loginWithType(1) starts QQ login.
                reportLoginCode(CODE_QQ_LOGIN);
                if (!policyAccepted && ServiceLocator.getConfigService().isPrivacyEnabled()) {
                    Q1ToastUtils.showTips(ResUtils
                            .getString(R.string.q1_user_agreement));
                    return;
                }
                if (!NetworkHelper.checkNetworkAndTip()) return;
                ReportHelper.reportEventNoParams(ReportConstants.ONEKEY_CLICK_QQ_LOGIN);

                //qq登录
                userSession.loginWithType(1);
            }
        });
    }

    /**
     * Reports the code with the LOGIN_EVENT_PREFIX ("LL") in front.
     */
    private static void reportLoginCode(String code) {
        ServiceLocator.getReportDataManager().report(LOGIN_EVENT_PREFIX + code);
    }

    /**
     * loginType 1 is account and 2 is quick login; they diverge only when isNotUiLogin(2) is false.
     */
    private static void onLoginTypeClicked(int loginType, SdkManager sdkManager) {
        // In the gated branch, loginType is not read, and both buttons run the same privacy and
        // network checks before startLogin. The dialog branch below has no such checks.
        if (sdkManager.isNotUiLogin(2)) {
            if (!policyAccepted && ServiceLocator.getConfigService().isPrivacyEnabled()) {
                Q1ToastUtils.showTips(ResUtils
                        .getString(R.string.q1_user_agreement));
                return;
            }
            if (!NetworkHelper.checkNetworkAndTip()) return;

            ServiceLocator.getLoginManager().startLogin();
        } else {
            // 1 opens the account dialog; any other value, here only 2, calls register.
            if (loginType == 1) {
                sdkManager.showAccountLoginDialog();
            } else {
                sdkManager.register();
            }
        }
    }

    private static void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }


    /**
     * Multiplies by screen density and adds 0.5 before the int cast, which rounds positive results
     * to the nearest pixel; at density 2.75, 13dp is 35.75 + 0.5 = 36.25, so 36px.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /**
     * Screen-relative layout: the login button is the screen width minus 30dp, and the dialog
     * theme width is the screen width minus 30. The container has no fixed width and wraps its
     * content.
     */
    public static ShanYanUIConfig buildFlexibleWidthConfig(final Context mContext) {

        // Unlike the fixed-width builder, this one does not force the flag to true when privacy is
        // disabled; the click gates still skip the check in that case through isPrivacyEnabled.
        policyAccepted = Q1SpUtils.hasPolicy();
        ConfigProvider configService = ServiceLocator.getConfigService();
        // For example, with a 1080px screen at density 3.0, this gives 1080 - 90 = 990.
        int shanYanLogBtnWidth = DensityUtil.getWidth(Q1Sdk.getInstance().getActivity()) - dpToPx(mContext, 30);
        int shanYanLogBtnOffsetY = 50;
        int dialogHeight = 250;
        int appNameOffsetY = 100;
        // With WeChat or QQ, the dialog grows from 250 to 300 and the container margin moves from
        // 100dp to 95dp; the login button offset stays 50 in both cases.
        if (configService.isQqLoginEnabled() || configService.isWxLoginEnabled()) {
            dialogHeight = 300;
            appNameOffsetY = 95;
            shanYanLogBtnOffsetY = 50;
        }


        /*
         * 授权页自定义第三方登录按钮、第三方登陆页面等
         */
        RelativeLayout thirdLoginContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.shanyan_other_login_item, null);
        RelativeLayout.LayoutParams layoutParamsLog = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsLog.setMargins(0, dpToPx(mContext, appNameOffsetY), 0, 0);
        layoutParamsLog.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // No width is set, so the container wraps its content instead of being fixed at 330dp.
        thirdLoginContainer.setLayoutParams(layoutParamsLog);

        Drawable drawableBG = mContext.getResources().getDrawable(R.drawable.drawable_container);


        ImageView bannerView = new ImageView(mContext);
        bannerView.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.setMargins(dpToPx(mContext, 13), dpToPx(mContext, 15), 0, 0);
        bannerParams.addRule(RelativeLayout.ALIGN_TOP);
        bannerView.setLayoutParams(bannerParams);

        applyBannerImage(bannerView, configService);


        Drawable loginDrawableBg = mContext.getResources()
                .getDrawable(R.drawable.drawable_blue_btn);


        Drawable unCheckImgDra = mContext.getResources()
                .getDrawable(R.mipmap.icon_unselected);

        Drawable checkImgDra = mContext.getResources()
                .getDrawable(R.mipmap.icon_selected);
        String personal = ResUtils.getString(R.string.q1_bc_user_agreement);
        personal = String.format(personal, ServiceLocator.getConfigService().getCompany());
        userAgreementUrl = configService.getUserAgreementUrl();

        String privacy = ResUtils.getString(R.string.q1_privacy_policy);
        privacyPolicyUrl = configService.getPrivacyPolicyUrl();

        // Reset for the same reason as in the fixed-width builder: the static field would
        // otherwise keep a URL from an earlier build.
        childPolicyUrl = "";

        // Empties every privacy label and URL when privacy is off, as the fixed-width builder
        // does.
        if (!configService.isPrivacyEnabled()) {
            userAgreementUrl = "";
            privacyPolicyUrl = "";
            childPolicyUrl = "";
            privacy = "";
            personal = "";
        }

        String childPrivacyPolicy = "";
        if (configService.isPrivacyEnabled() && configService.isChildPolicyEnabled()) {
            childPrivacyPolicy = ResUtils.getString(R.string.q1_child_policy);
            childPolicyUrl = configService.getChildPolicyUrl();
        }

        // Compared with the fixed-width builder, the dialog width follows the screen, the privacy
        // text is smaller and sits 5 from the bottom, and the checkbox offset is 5,5.
        ShanYanUIConfig oneKeyLoginUiConfig = new ShanYanUIConfig.Builder()

                .setDialogTheme(true, DensityUtil.getWidth(Q1Sdk.getInstance().getActivity()) - 30, dialogHeight, 0, 0, false)
                .setDialogDimAmount(0.3f)


                .setAuthBGImgPath(drawableBG)

                //设置导航栏内容
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808)
                .setNavReturnBtnOffsetRightX(10)
                .setNavReturnImgPath(mContext.getResources().getDrawable(R.mipmap.icon_cancal))
                .setNavReturnImgHidden(!configService.isCloseButtonShown())
                .setNavReturnBtnWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setNavReturnBtnHeight(ViewGroup.LayoutParams.WRAP_CONTENT)


                //设置logo图标
                .setLogoHidden(true)


                .setActivityTranslateAnim("", "")
                .setNumberColor(Color.parseColor("#505050"))
                .setNumFieldOffsetY(0)//设置号码栏纵向偏移

                .setNumberSize(24)
                .setLogBtnText(ResUtils.getString(R.string.q1_one_keyLogin))
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(loginDrawableBg)
                .setLogBtnOffsetY(shanYanLogBtnOffsetY)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(shanYanLogBtnWidth)
                .setLogBtnHeight(30)

                .setAppPrivacyOne(personal, userAgreementUrl)
                .setAppPrivacyTwo(privacy, privacyPolicyUrl)
                .setAppPrivacyThree(childPrivacyPolicy, childPolicyUrl)
                .setAppPrivacyColor(R.color.color_888888, R.color.color_888888)
                .setPrivacyNameUnderline(true)
                .setPrivacyOffsetBottomY(5)
                .setUncheckedImgPath(unCheckImgDra)
                .setCheckedImgPath(checkImgDra)
                .setPrivacyState(policyAccepted)
                .setOperatorPrivacyAtLast(true)
                .setPrivacyOffsetX(6)
                .setPrivacyTextSize(8)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyText(ResUtils
                        .getString(R.string.q1_read_and_agree), "", "", "", "")
                .setcheckBoxOffsetXY(5, 5)
                .setPrivacyGravityHorizontalCenter(true)
                .setPrivacyOffsetX(5)

                .setPrivacyCustomToastText(Q1Sdk.getInstance().getActivity().getString(R.string.q1_user_agreement))
                //设置slogan
                .setSloganTextColor(0xff999999)
                .setShanYanSloganHidden(true)
                .setSloganHidden(true)


                //添加自定义视图
                .addCustomView(bannerView, false, true, null)
                .addCustomView(thirdLoginContainer, false, false, null)

                .build();
        // Wires the same container that was just added as a custom view, and again replaces the
        // SDK action listener.
        setupLoginButtons(thirdLoginContainer, configService);

        return oneKeyLoginUiConfig;
    }

}
