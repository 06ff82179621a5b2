/*
 * Serves the SDK's remote configuration as typed answers by reading a ConfigEntity from
 * ConfigLoader, then from a serialized file in app-private storage, then from an empty default
 * ConfigEntity. loadConfig fetches a fresh entity over the network and copies its host type and a
 * non-empty domain into shared preferences, which resolveDomain later reads. Most getters turn one
 * integer code into a boolean, and bitmask fields such as the user-center and register entrances
 * are decoded through hasFlag. Some state lives only in this object: report and recharge rules are
 * filled in as side effects of isOpenRecharge and getPayRechargeEntity, and the VIP result is
 * whatever setVipConfig last stored.
 */
package com.q1.sdk.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.q1.common.util.FileIOUtils;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.R;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AuthEntity;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.PayRechargeEntity;
import com.q1.sdk.entity.TouTiaoReportEntity;
import com.q1.sdk.entity.VipEntity;
import com.q1.sdk.helper.AesCipher;
import com.q1.sdk.helper.ConfigLoader;
import com.q1.sdk.helper.NetworkHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager implements ConfigProvider {

    private ConfigEntity configEntity;
    public static final String TAG = "ConfigService";

    /**
     * Stays null until isOpenRecharge parses rules, so getTouTiaoReportList returns null before
     * that call.
     */
    private List<TouTiaoReportEntity> reportRules = null;
    /**
     * Stays null until getPayRechargeEntity reaches its parse step, so getRechargeRules depends on
     * that call having run first.
     */
    private List<PayRechargeEntity.RulesBean> rechargeRules = null;
    /**
     * Starts as an empty bean, so the VIP getters read default values until setVipConfig supplies
     * a result.
     */
    private VipEntity.ResultBean vipResult = new VipEntity.ResultBean();

    /**
     * Every call first overwrites the field with ConfigLoader's copy, so the field only holds the
     * last result and is not a lasting source. When the loader has nothing, the serialized file is
     * read again, and if that also fails a new empty entity with default codes is returned. A
     * caller therefore never gets null, and every getter below goes through this path.
     */
    @Override
    public ConfigEntity getConfigEntity() {
        configEntity = ConfigLoader.getConfig();
        if (configEntity != null) return configEntity;
        configEntity = (ConfigEntity) FileIOUtils.readObject(configFile());
        if (configEntity == null) {
            configEntity = new ConfigEntity();
        }
        return configEntity;
    }

    /**
     * Creates the private directory and an empty config file when they are absent, so readObject
     * and writeObject always get a path to an existing file. Exceptions are swallowed. If getting
     * the context fails, the method returns null; a failure after the File is built still returns
     * that File.
     */
    private File configFile() {
        File file = null;
        try {
            Context context = Q1Sdk.getInstance().getContext();
            File parentFile = context.getDir(CommConstants.PRIVATE_FILE_NAME, Context.MODE_PRIVATE);
            if(!parentFile.exists()) parentFile.mkdirs();
            file = new File(parentFile, CommConstants.FILE_NAME_CONFIG);
            Q1LogUtils.d(file.exists() + " config file:" + file.getName());
            if(!file.exists()) file.createNewFile();
        } catch (Exception e) {
        }
        return file;
    }

    /**
     * A null entity is ignored. Only the file is written, so getConfigEntity still prefers
     * ConfigLoader's copy over what was saved here.
     */
    @Override
    public void saveConfig(ConfigEntity configEntity) {
        if (configEntity == null) return;
        FileIOUtils.writeObject(configEntity, configFile());
    }

    @Override
    public boolean isReportEnabled() {
        // Any level of 0 or below turns reporting off, and that includes the default of an empty
        // entity.
        return getConfigEntity().getSdkLogLevel() > 0;
    }

    @Override
    public void loadConfig() {
        // With no network the fetch is skipped entirely, and getters keep serving the loader, file
        // or default values.
        if (!NetworkHelper.checkNetworkAndTip()) return;
        ConfigLoader.fetchConfig(new InnerCallback<ConfigEntity>() {
            @Override
            public void onFailure(int code, String message) {
                // 获取 config 配置失败，这里不做回调
            }

            @Override
            public void onSuccess(ConfigEntity data, String message) {
                if(data == null) return;

                Q1LogUtils.d("get config suc:" + data.toString());
                // Clears the cached bitmap on every successful fetch, so it is rebuilt from the
                // new config.
                Q1Utils.mBitmap = null;
                Q1SpUtils.saveHostType(data.getHostType());
                configEntity = data;
                String domain = data.getDomain();
                // An empty domain leaves the previously saved domain in place, and resolveDomain
                // keeps preferring that saved value.
                if(!TextUtils.isEmpty(domain)) Q1SpUtils.saveDomain(domain);

                AnalyticsManager.getInstance().trackConfigSuccess(data.getName(), data.getId());
            }
        });
    }

    @Override
    public boolean isForceAuth() {
        // Only the value 3 means forced here. needAuthentication is true for every value except 1,
        // so 3 is both forced and needed.
        return getConfigEntity().getRealName() == 3;
    }

    /**
     * 实名认证配置: 1 不显示, 2 显示, 3 强制
     */
    @Override
    public int getPolicyType() {
        return getConfigEntity().getRealName();
    }

    /**
     * Reads the same field that getLoginType returns.
     */
    @Override
    public boolean needBindPhone() {
        // Binding is asked for every value except 1.
        return getConfigEntity().getCusRegisterBindMoblie() != 1;
    }

    @Override
    public int getLoginType() {
        return getConfigEntity().getCusRegisterBindMoblie();
    }

    @Override
    public boolean isVisitorAccount() {
        return getConfigEntity().getIsVisitorRegisterUpdate() == 1;
    }

    @Override
    public boolean isPrivacyEnabled() {
        return getConfigEntity().getIsPrivacyPolicy() == 1;
    }

    @Override
    public boolean isRegisterEnabled() {
        return getConfigEntity().getIsCustomerRegister() == 1;
    }

    @Override
    public boolean isGuestLoginEnabled() {
        return getConfigEntity().getIsVisitorLogin() == 1;
    }

    @Override
    public int getSetPasswordSwitch() {
        return getConfigEntity().getMobileRegister();
    }

    @Override
    public boolean isPhoneLoginEnabled() {
        return isLoginType(1);
    }

    @Override
    public boolean isAccountLoginEnabled() {
        return isLoginType(2);
    }

    /**
     * Shared by the login-type checks. The codes 1 phone, 2 account, 3 one-key, 4 third-party and
     * 5 quick match the callers below, and a null or empty list means none of them is enabled.
     */
    private boolean isLoginType(int loginType) {
        List<Integer> list = getConfigEntity().getLoginLogic();
        if (list == null || list.size() == 0) {
            return false;
        }

        return list.contains(loginType);
    }

    @Override
    public boolean isOneKeyLoginOpen() {
        return isLoginType(3);
    }

    @Override
    public boolean isIndependentEntrance() {
        return getConfigEntity().getIndependentEntrance() == 1;
    }

    @Override
    public int getDefaultLoginType() {
        return getConfigEntity().getLoginMainPage();
    }

    @Override
    public String getExtParams() {
        return getConfigEntity().getExtKeys();
    }

    @Override
    public String getBaseUrl() {
        return getConfigEntity().getUserCenter();
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return getConfigEntity().getPrivacyPolicyprotocalUrl();
    }

    @Override
    public String getUserAgreementUrl() {
        return getConfigEntity().getProtocalUrl();
    }

    @Override
    public String getChildPolicyUrl() {
        return getConfigEntity().getChildPolicyprotocalUrl();
    }

    @Override
    public String getPersonalInfoListUrl() {
        String personInfoList = getConfigEntity().getPersonInfoList();
        Q1LogUtils.d("getPersonInfoList:" + personInfoList);
        return personInfoList;
    }

    @Override
    public String getThirdPartyInfoListUrl() {
        String thirdPartyList = getConfigEntity().getPersonInfoListShare();
        Q1LogUtils.d("getPersonInfoListShare:" + thirdPartyList);
        return thirdPartyList;
    }

    @Override
    public int getVisitorFreeRealName() {
        return getConfigEntity().getVisitorPay();
    }

    @Override
    public String getCompany() {
        return getConfigEntity().getCompany();
    }

    @Override
    public boolean isChildPolicyEnabled() {
        return getConfigEntity().getIsChildPrivacyPolicy() == 1;
    }

    @Override
    public boolean needAuthentication() {
        return getConfigEntity().getRealName() != 1;
    }

    /**
     * The log also prints the password-switch test, but the result depends only on bit 0 of the
     * user-center entrance mask.
     */
    @Override
    public boolean needShowPassSetting() {
        Q1LogUtils.e((getSetPasswordSwitch() != 1) + "needShowUserCenterPassSetting:"
                + hasFlag(getConfigEntity().getUserCenterEntrance(), 1));
        return hasFlag(getConfigEntity().getUserCenterEntrance(), 1);
    }

    @Override
    public boolean needShowDeviceManager() {
        Q1LogUtils.e("needShowUserCenterDeviceManger:"
                + hasFlag(getConfigEntity().getUserCenterEntrance(), 2));
        return hasFlag(getConfigEntity().getUserCenterEntrance(), 2);
    }

    @Override
    public boolean isWelcomeLoginEnabled() {
        Q1LogUtils.e("needShowUserCenterSwitchAccount:" + hasFlag(getConfigEntity().getUserCenterEntrance(), 4));
        return hasFlag(getConfigEntity().getUserCenterEntrance(), 4);
    }

    /**
     * needBindPhone only appears in the log. The result is bit 3 (value 8) of the entrance mask
     * alone.
     */
    @Override
    public boolean needShowBindMobile() {
        Q1LogUtils.e("needShowUserCenterBindMobile:" + hasFlag(getConfigEntity().getUserCenterEntrance(), 8) + needBindPhone());
        return hasFlag(getConfigEntity().getUserCenterEntrance(), 8);
    }

    @Override
    public boolean needShowRealAuth() {
        // The same applies here: needAuthentication is logged but does not affect the result,
        // which is bit 4 (value 16).
        Q1LogUtils.e("needShowUserCenterRealAuth:" + hasFlag(getConfigEntity().getUserCenterEntrance(), 16) + needAuthentication());
        return hasFlag(getConfigEntity().getUserCenterEntrance(), 16);
    }

    @Override
    public boolean needShowTermsService() {
        Q1LogUtils.e("needShowUserCenterTermsService:" + hasFlag(getConfigEntity().getUserCenterEntrance(), 32));
        return hasFlag(getConfigEntity().getUserCenterEntrance(), 32);
    }

    @Override
    public boolean needShowServiceCenter() {
        Q1LogUtils.e("needShowUserCenterServiceCenter:" + hasFlag(getConfigEntity().getUserCenterEntrance(), 64));
        return hasFlag(getConfigEntity().getUserCenterEntrance(), 64);
    }

    @Override
    public boolean needShowSetting() {
        Q1LogUtils.e("needShowUserCenterSetting:" + hasFlag(getConfigEntity().getUserCenterEntrance(), 128));
        return hasFlag(getConfigEntity().getUserCenterEntrance(), 128);
    }

    @Override
    public boolean needVisitorLoginHint() {
        Q1LogUtils.e("needShowUserCenterGuest:" + hasFlag(getConfigEntity().getUserCenterEntrance(), 256));
        return hasFlag(getConfigEntity().getUserCenterEntrance(), 256);
    }

    @Override
    public boolean needShowForgetPass() {
        Q1LogUtils.e("needShowUserCenterForgetPass:" + hasFlag(getConfigEntity().getUserCenterEntrance(), 512));
        return hasFlag(getConfigEntity().getUserCenterEntrance(), 512);
    }

    // Tests the bit at position floor(log2(flag)) of all
    public boolean hasFlag(int all, int flag) {
        // The codes 1, 2, 4 and so on up to 512 test bits 0 to 9. A flag of 0 gives log of
        // negative infinity, which casts to Integer.MIN_VALUE; Java masks that shift count to 0,
        // so bit 0 is tested.
        return (all & (1 << (int) (Math.log(flag) / Math.log(2)))) != 0;
    }

    /**
     * The same resource id is always returned, whatever the config says. The company value is only
     * logged.
     */
    @Override
    public int getFloatBallIcon() {
        Q1LogUtils.e("getCompany:" + getCompany());
        return R.mipmap.user_center_icon;
    }

    @Override
    public int getUserCenterEntrance() {
        return getConfigEntity().getUserCenterEntrance();
    }

    @Override
    public String getChangePwdPath() {
        return getConfigEntity().getChangePwdPath();
    }

    @Override
    public String getRealNamePath() {
        return getConfigEntity().getRealNamePath();
    }

    @Override
    public String getExcludedAndroidIds() {
        return getConfigEntity().getRuleOutAndroidIds();
    }

    @Override
    public String getCustomerServicePath() {
        return getConfigEntity().getCustomerServicePath();
    }

    @Override
    public String getSecurityMobilePath() {
        return getConfigEntity().getSecurityMobilePath();
    }

    @Override
    public String getFindPwdPath() {
        return getConfigEntity().getFindPwdPath();
    }

    @Override
    public String getDeviceManagerPath() {
        return getConfigEntity().getDeviceManagerPath();
    }

    @Override
    public String getRevocationPath() {
        return getConfigEntity().getDestroyAccountPath();
    }

    @Override
    public int getPayType() {
        return getConfigEntity().getPayAuthenticate();
    }

    /**
     * The fragment starts with '&', so callers must append it after a URL that already has a query
     * string.
     */
    @Override
    public String getGameIdParam() {
        return "&gameId=" + Q1MetaUtils.appId();
    }

    @Override
    public String getContactInfo() {
        return getConfigEntity().getCustomerServiceContact();
    }

    @Override
    public boolean isShowPrivacyTip() {
        return getConfigEntity().getPolicyAgreementStatus() == 1;
    }

    /**
     * Both 1 and 2 count as filling a random password, and only 2 also enables the no-UI login
     * checked below.
     */
    @Override
    public boolean needFillRandomPassword() {
        return getConfigEntity().getFillRandomPassword() != 0;
    }

    @Override
    public boolean isNotUiLoginEnabled() {
        boolean needFillRandomShowLoginUi = getConfigEntity().getFillRandomPassword() == 2;
        Q1LogUtils.d("needFillRandomShowLoginUi:" + needFillRandomShowLoginUi);
        return needFillRandomShowLoginUi;
    }

    /**
     * The customer register entrance is a bitmask, with bit 1 (value 2) for the account page and
     * bit 0 (value 1) for the phone login page in the method below.
     */
    @Override
    public boolean needRegister() {
        Q1LogUtils.d("needAccountPassPageRegister" + hasFlag(getConfigEntity().getCustomerRegisterEntrance(), 2));
        return hasFlag(getConfigEntity().getCustomerRegisterEntrance(), 2);
    }

    @Override
    public boolean isRegisterLoginOpen() {
        Q1LogUtils.d("needPhoneLoginPageRegister" + hasFlag(getConfigEntity().getCustomerRegisterEntrance(), 1));
        return hasFlag(getConfigEntity().getCustomerRegisterEntrance(), 1);
    }

    @Override
    public boolean isShowGoText() {
        Q1LogUtils.d("needAllRegister" + hasFlag(getConfigEntity().getCustomerRegisterEntrance(), 3));
        // Because of how hasFlag rounds, the value 3 checks only bit 1, the same bit as
        // needRegister. It does not require both bits 0 and 1.
        return hasFlag(getConfigEntity().getCustomerRegisterEntrance(), 3);
    }

    @Override
    public boolean isAntiFraudPropaganda() {
        return getConfigEntity().getAntiFraudPropaganda() == 1;
    }

    /**
     * Reports an event named by key with a result map built from value and value2. Nothing is
     * written to preferences.
     */
    private void savePref(String key, String value, int value2) {
        Map<String, Object> map = ReportHelper.buildResultMap(value, value2);
        ReportHelper.reportEventWithParams(key, map);
    }

    /**
     * A value of 1 hides the logo, and 3 both shows it and enables the banner, so a banner is
     * never shown without the logo.
     */
    @Override
    public boolean isLogoShown() {
        return getConfigEntity().getLogoDisplay() != 1;
    }

    @Override
    public boolean isBannerEnabled() {
        return getConfigEntity().getLogoDisplay() == 3;
    }

    @Override
    public String getLogoUrl() {
        return getConfigEntity().getImagesPath();
    }

    @Override
    public boolean needShowAddiction() {
        return getConfigEntity().getPreventionAddiction() == 1;
    }

    /**
     * Runs once per new protocol version. For example, with 2 stored and 3 in the config, it saves
     * 3, clears the privacy, policy and register-checkbox consents, and returns true; the next
     * call compares 3 with 3 and returns false.
     */
    @Override
    public boolean checkProtocolVersionUpdate() {
        if(getConfigEntity().getProtocolVersion() > Q1SpUtils.getAppVersion()){
            Q1SpUtils.saveAppVersion(getConfigEntity().getProtocolVersion());
            Q1SpUtils.saveAgreePrivacyPolicy(false);
            Q1SpUtils.savePolicy(false);
            //下面表示注册页面被否定
            Q1SpUtils.saveRegisterIsChecked(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getExtraNotice() {
        return getConfigEntity().getPrivacyPolicyprotocalText();
    }

    @Override
    public String getAuthRewardTip() {
        return getConfigEntity().getRealNameContent();
    }

    @Override
    public boolean isCouponEnabled() {
        return hasFlag(getConfigEntity().getCouponFlag(), 1);
    }

    /**
     * The domain is chosen in this order: saved preference, then config, then manifest. Because
     * loadConfig saves every non-empty server domain, the preference usually wins over the current
     * entity's value. Only when both are empty is the manifest's host URL used.
     */
    public String resolveDomain() {
        String alldomain = getConfigEntity().getDomain();
        Log.d("configEntity", "config get alldomain:" + alldomain);
        if(!TextUtils.isEmpty(Q1SpUtils.getDomain())) {
            alldomain = Q1SpUtils.getDomain();
            Log.d("configEntity", "config save alldomain:" + alldomain);
        }
        if(TextUtils.isEmpty(alldomain)) {
            alldomain = Q1MetaUtils.hostProUrl();
            Log.d("configEntity", "not find host,display manifest:" + alldomain);
        } else {
            Log.d("configEntity", "display manifest:" + alldomain);
        }
        return alldomain;
    }

    @Override
    public String getHostDomain() {
        return resolveDomain();
    }

    /**
     * The four second-page checks match exactly 1, 2, 4 and 5, so 3 or any other value turns all
     * of them off.
     */
    @Override
    public boolean needLoginSecondPhonePage() {
        return getConfigEntity().getLoginSecondPage() == 1;
    }

    @Override
    public boolean needLoginSecondAccountPage() {
        return getConfigEntity().getLoginSecondPage() == 2;
    }

    @Override
    public boolean needLoginSecondThirdPage() {
        return getConfigEntity().getLoginSecondPage() == 4;
    }

    @Override
    public boolean needLoginSecondOtherPage() {
        return getConfigEntity().getLoginSecondPage() == 5;
    }

    @Override
    public int getAgeAppropriateLevel() {
        return getConfigEntity().getAgeAppropriate();
    }

    /**
     * Any nonzero level counts as enabled, including negative ones.
     */
    @Override
    public boolean isAgeAppropriate() {
        return getConfigEntity().getAgeAppropriate() != 0;
    }

    @Override
    public int getAgeAppropriatePosition() {
        return getConfigEntity().getAgeAppropriatePosition();
    }

    @Override
    public String getAgeAppropriateUrl() {
        return getConfigEntity().getAgeAppropriateUrl();
    }

    @Override
    public boolean isCloseButtonShown() {
        //0：不显示；1：显示
        Q1LogUtils.d("getLoginPageCanBeClose 0：不显示；1：显示:" + getConfigEntity().getLoginPageCanBeClose());
        return getConfigEntity().getLoginPageCanBeClose() == 1;
    }

    @Override
    public int getBindPhoneThreshold() {
        //0：不显示；1：显示
        Q1LogUtils.d("手机绑定  0：不显示；1：显示:" + getConfigEntity().getMobileBindPopUp());

        return getConfigEntity().getMobileBindPopUp();
    }

    @Override
    public boolean isShowAuthLimitTip() {
        // A value of 1 applies only when needAuthentication is true, meaning realName is not 1.
        // Otherwise this returns false whatever the prompt setting is.
        boolean isRealTimeCheck = (needAuthentication() && getConfigEntity().getRealNameFailPrompt() == 1);
        Q1LogUtils.d("是否实时提示实名失败:" + isRealTimeCheck);
        return isRealTimeCheck;
    }

    /**
     * This pairs with isShowAuthLimitTip: prompt value 2 means after login and 1 means real-time,
     * so the two are never true together.
     */
    @Override
    public boolean isReAuthTipEnabled() {
        boolean isAfterLoginCheck = (needAuthentication() && getConfigEntity().getRealNameFailPrompt() == 2);
        Q1LogUtils.d("是否游戏登录后在提示提示实名失败:" + isAfterLoginCheck);
        return isAfterLoginCheck;
    }


    /**
     * The pay report is decrypted and parsed as a JSON array, and only the last element's sdkRules
     * string is kept. A missing key, bad JSON or bad bean makes the method return null after
     * logging.
     */
    @Override
    public PayRechargeEntity getPayRechargeEntity() {
        String payReport = getConfigEntity().getPayReport().trim();
        String reportJson = AesCipher.decryptWithKey(CommConstants.REPORT_KEY, payReport);
        Q1LogUtils.d("getPayReport:" + reportJson);

        if (TextUtils.isEmpty(reportJson) || reportJson == null) return null;
        try {
            String sdkRules = "";
            JSONArray arr = new JSONArray(reportJson);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                sdkRules = item.getString("sdkRules");
            }

            if (TextUtils.isEmpty(sdkRules)) return null;
            Q1LogUtils.d("sdkRules:" + sdkRules);

            PayRechargeEntity payRechargeEntity = GsonUtils.toBean(sdkRules, PayRechargeEntity.class);
            // The list is replaced before filling. If getRules throws, the exception is caught and
            // getRechargeRules then returns an empty list rather than the old one.
            this.rechargeRules = new ArrayList<>();
            rechargeRules.addAll(payRechargeEntity.getRules());
            Q1LogUtils.d("payRechargeEntity:" + payRechargeEntity.getDateLimit());

            return payRechargeEntity;
        } catch (Exception e) {
            Q1LogUtils.d("getPayReport Exception:" + e.getMessage());
        }
        return null;
    }

    /**
     * Returns true only when the decrypted report is empty. Once there is text, the result is
     * false whether parsing succeeds or not, and the main effect is filling reportRules from the
     * last array element's rules string.
     */
    @Override
    public boolean isOpenRecharge() {
        String payReport = getConfigEntity().getPayReport().trim();
        String reportJson = AesCipher.decryptWithKey(CommConstants.REPORT_KEY, payReport);
        Q1LogUtils.d("getPayReport:" + reportJson);

        if (TextUtils.isEmpty(reportJson) || reportJson == null) return true;
        try {
            String rules = "";
            JSONArray arr = new JSONArray(reportJson);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                rules = item.getString("rules");
            }

            reportRules = GsonUtils.toBean(rules, new TypeToken<List<TouTiaoReportEntity>>() {
            }.getType());
            // The list is sorted in place right after parsing, with 150.0 passed to the sort
            // helper, so getTouTiaoReportList returns the sorted order.
            Q1Utils.sortReportEntityList(reportRules, 150.0);
        } catch (Exception e) {
            Q1LogUtils.d("getPayReport Exception:" + e.getMessage());
        }
        return false;
    }

    @Override
    public List<TouTiaoReportEntity> getTouTiaoReportList() {
        return reportRules;
    }

    @Override
    public List<PayRechargeEntity.RulesBean> getRechargeRules() {
        return this.rechargeRules;
    }

    @Override
    public boolean isSimulatorRegisterAllowed() {
        Q1LogUtils.d("isSimulator Register：" + getConfigEntity().getSimulatorRegister() + ((getConfigEntity().getSimulatorRegister() == 0)));
        return getConfigEntity().getSimulatorRegister() == 0;
    }

    @Override
    public boolean isSimulatorLoginAllowed() {
        Q1LogUtils.d("isSimulator Register：" + getConfigEntity().getSimulatorLogin() + ((getConfigEntity().getSimulatorLogin() == 0)));
        return getConfigEntity().getSimulatorLogin() == 0;
    }

    /**
     * An empty value means no refusal, and a value that is not numeric is logged and also treated
     * as no refusal. Only a parsed number is passed to the OS-version check.
     */
    @Override
    public boolean isSimulatorRegisterVersionRefused() {
        String simulatorRegisterVersion = getConfigEntity().getSimulatorRegisterVersion();
        if(!TextUtils.isEmpty(simulatorRegisterVersion)) {
            try {
                double versionNumber = Double.parseDouble(simulatorRegisterVersion);
                return Q1Utils.isRefuseOsVersion(versionNumber);
            } catch (Exception e) {
                Q1LogUtils.e("unNeedSimulatorRegister 解析Config.simulatorRegisterVersion类型错误, exception msg:" + e.getMessage());
            }
        }
        return false;
    }

    @Override
    public boolean isSimulatorLoginVersionRefused() {
        String simulatorLoginVersion = getConfigEntity().getSimulatorLoginVersion();
        if(!TextUtils.isEmpty(simulatorLoginVersion)) {
            try {
                double versionNumber = Double.parseDouble(simulatorLoginVersion);
                return Q1Utils.isRefuseOsVersion(versionNumber);
            } catch (Exception e) {
                Q1LogUtils.e("unNeedSimulatorRegister 解析Config.simulatorLoginVersion类型错误, exception msg:" + e.getMessage());
            }
        }

        return false;
    }

    /**
     * Whether reward schemes are configured for the authentication.
     */
    @Override
    public boolean isAuthRewardEnabled() {
        return !TextUtils.isEmpty(getConfigEntity().getRewardSchemes());
    }

    /**
     * The result is never null on the paths shown. If the schemes are null, parsing throws, or
     * getGoods is null (the size() call in the log throws first), the initial empty list is
     * returned.
     */
    @Override
    public List<AuthEntity.AuthBean> getAuthBeans() {
        List<AuthEntity.AuthBean> authEntityList = new ArrayList<>();
        try {
            if (getConfigEntity().getRewardSchemes() != null) {
                AuthEntity authEntity = GsonUtils.toBean(getConfigEntity().getRewardSchemes(), AuthEntity.class);
                if (authEntity != null) {
                    Q1LogUtils.d("xxxxxauthEntityList" + authEntity.getGoods().size());
                    authEntityList = authEntity.getGoods();
                }
            }
        } catch (Exception e) {
            Q1LogUtils.d("getAuthList gson exception：" + e.getMessage());
        }
        return authEntityList;
    }

    /**
     * Code 0 puts WeChat first, and any other value, not only 1, puts it second.
     */
    @Override
    public boolean isWechatPayFirst() {
        Q1LogUtils.d("0：微信， 1：支付宝 isWetPay：" + getConfigEntity().getPayMode());

        return getConfigEntity().getPayMode() == 0;
    }

    @Override
    public boolean isShowRecommend() {
        Q1LogUtils.d("是否推荐支付  1：是  0：否 isRecommendPay：" + getConfigEntity().getIsRecommendPay());
        return getConfigEntity().getIsRecommendPay() == 1;
    }

    /**
     * Stores the reference as given and replaces the default bean that every VIP getter below
     * reads.
     */
    @Override
    public void setVipConfig(VipEntity.ResultBean result) {
        vipResult = result;
    }

    @Override
    public VipEntity.ResultBean getVipResult() {
        return vipResult;
    }

    @Override
    public boolean isVipDifferenceOpen() {
        // This reads vipResult directly. setVipConfig(null) would make this and the other VIP
        // getters throw, because the field starts as an empty ResultBean.
        Q1LogUtils.d("vipIsPreShow:" + vipResult.getVipIsPreShow());
        return vipResult.getVipIsPreShow() == 1;
    }

    @Override
    public boolean isVipReached() {
        Q1LogUtils.d("vipReached:" + vipResult.isReached());
        return vipResult.isReached();
    }

    /**
     * Works on the string form of the amount, so a non-numeric value throws NumberFormatException.
     * Only positive amounts are divided: 2550 gives 25.5, while 0 and negative values are returned
     * unchanged.
     */
    @Override
    public double getVipDifference() {
        double diffAmount = Double.valueOf(vipResult.getDiffAmount() + "");
        Q1LogUtils.d("vipReached:" + diffAmount);
        if (diffAmount > 0)
            diffAmount = diffAmount / 100;

        return diffAmount;
    }

    @Override
    public boolean isVipQrCode() {
        Q1LogUtils.d("vipIsCode:" + vipResult.getVipContactType());
        return vipResult.getVipContactType() == 2;
    }

    @Override
    public String getVipDescribe() {
        Q1LogUtils.d("vipSDKShowText:" + vipResult.getVipSDKShowText());
        return vipResult.getVipSDKShowText();
    }

    @Override
    public String getVipContact() {
        Q1LogUtils.d("vipContactInfo:" + vipResult.getVipContactInfo());
        return vipResult.getVipContactInfo();
    }

    /**
     * The visibility decision is made by Q1Utils.isSdkShow using the location array taken from the
     * VIP result.
     */
    @Override
    public boolean isVipEntranceShown() {
        int[] location = vipResult.getVipEntranceLocation();
        return Q1Utils.isSdkShow(location);
    }

    @Override
    public boolean isVipOpen() {
        return getConfigEntity().getVipIsOpen() == 1;
    }

    /**
     * Both float-button modes need the user-center feature set to 1. A flag of 1 means a float
     * button and 2 means a menu, so they never hold together.
     */
    @Override
    public boolean isFloatBtnEnabled() {
        return isUserCenterFeature() && getConfigEntity().getFloatBtnFlag() == 1;
    }

    @Override
    public boolean isUserCenterMenuEnabled() {
        return isUserCenterFeature() && getConfigEntity().getFloatBtnFlag() == 2;
    }

    private boolean isUserCenterFeature() {
        return getConfigEntity().getIsUserCenterFeature() == 1;
    }

    /**
     * When the user-center feature is off, these three getters return 0 or an empty string instead
     * of the configured values.
     */
    @Override
    public int getFloatBtnPercentage() {
        int percent = 0;
        if(isUserCenterFeature()) {
            percent = getConfigEntity().getFloatBtnPercentage();
        }
        return percent;
    }

    @Override
    public String getFloatBtnUrl() {
        String url = "";
        if(isUserCenterFeature()) {
            url = getConfigEntity().getFloatBtnH5Url();
        }
        return url;
    }

    @Override
    public String getAdId() {
        String id = "";
        if(isUserCenterFeature()) {
            id = getConfigEntity().getFloatBtnSchemeId();
        }
        return id;
    }

    @Override
    public int getInternalTest() {
        return getConfigEntity().getInternalTest();
    }

    @Override
    public boolean isThirdLoginOpen() {
        return isLoginType(4);
    }

    @Override
    public boolean hasQuickLogin() {
        return isLoginType(5);
    }

    /**
     * Third-party code 1 is checked for WeChat and 2 for QQ, on the main and second login page
     * lists separately. The combined checks below are true if either page lists the code.
     */
    @Override
    public boolean isWxMainEnabled() {
        return containsType(1, getConfigEntity().getLoginMainPageThirdParty());
    }

    @Override
    public boolean isQqMainEnabled() {
        return containsType(2, getConfigEntity().getLoginMainPageThirdParty());
    }

    @Override
    public boolean isWxSubEnabled() {
        return containsType(1, getConfigEntity().getLoginSecondPageThirdParty());
    }

    @Override
    public boolean isQqSubEnabled() {
        return containsType(2, getConfigEntity().getLoginSecondPageThirdParty());
    }

    @Override
    public boolean isWxLoginEnabled() {
        return isWxMainEnabled() || isWxSubEnabled();
    }

    @Override
    public boolean isQqLoginEnabled() {
        return isQqMainEnabled() || isQqSubEnabled();
    }

    /**
     * Works the same as isLoginType but on the list passed in, so a null or empty list gives
     * false.
     */
    private boolean containsType(int type, List<Integer> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        return list.contains(type);
    }

    @Override
    public List<Integer> getMainLoginTypes() {
        return getConfigEntity().getLoginLogic();
    }

    @Override
    public List<Integer> getMainThirdPartyTypes() {
        return getConfigEntity().getLoginMainPageThirdParty();
    }

    @Override
    public List<Integer> getSecondThirdPartyTypes() {
        return getConfigEntity().getLoginSecondPageThirdParty();
    }

    @Override
    public String getPrivacySummaryUrl() {
        return getConfigEntity().getPrivacyPolicyprotocalDigest();
    }

    /**
     * The master switch decides first: when it is off the result is false even if URLs exist. For
     * example, with the switch on, no agreement or privacy URL, and a child URL while the child
     * switch is off, the result is still false.
     */
    @Override
    public boolean shouldShowPrivacyPolicy() {
        boolean userProtocal = !TextUtils.isEmpty(getUserAgreementUrl());
        boolean privacyPolicy = !TextUtils.isEmpty(getPrivacyPolicyUrl());
        boolean childPolicy = isChildPolicyEnabled() && !TextUtils.isEmpty(getChildPolicyUrl());
        boolean showPrivacyPolicy = isPrivacyEnabled();

        Q1LogUtils.d("userProtocal:" + userProtocal + ",privacyPolicy:" + privacyPolicy + "，showPrivacyPolicy:" + showPrivacyPolicy + "，childPolicy:" + childPolicy);
        if (!showPrivacyPolicy) return false;

        return userProtocal || privacyPolicy || childPolicy;
    }

    /**
     * This reads a separate switch field and is independent of hasQuickLogin, which checks for
     * code 5 in the login logic list.
     */
    @Override
    public boolean isQuickLoginEnabled() {
        Q1LogUtils.d("needShowQuickSwitchOpen:" + getConfigEntity().getLoginQuickSwitchOpen());
        return (getConfigEntity().getLoginQuickSwitchOpen() == 1);
    }
}
