/*
 * Decides whether the floating ball shows a user-center menu, an H5 page or red-packet content,
 * and which percentage value goes with it. isEnabled gates fetchConfig on the config entity's
 * user-center flag and on a float button URL or scheme ID. A successful menu download is stored in
 * UserCenterMenuUtils.menu. getPageType combines config switches and the red-packet status into a
 * bit mask, and getPercentage maps a page type to a value from the config, the stored menu or the
 * red-packet service.
 */
package com.q1.sdk.service.impl;

import android.text.TextUtils;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.StateCallback;
import com.q1.sdk.constant.UserCommunityConstants;
import com.q1.sdk.database.UserCenterMenuUtils;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.helper.ApiClient;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.CurrencyService;
import com.q1.sdk.service.ServiceFactory;
import com.q1.sdk.service.redpacket.RedPacketStatus;
import com.q1.sdk.service2.ConfigProvider;
import com.q1.sdk.utils.Q1LogUtils;

public class FloatBallService implements CurrencyService {

    /**
     * Fixed at 100.0 by the constructor and read only as the H5 fallback when getConfigManager
     * returns null.
     */
    private final double percentage;

    public FloatBallService() {
        this.percentage = 100.0d;
    }

    @Override
    public void fetchConfig(final StateCallback<String> callback) {
        // When disabled, reports onFalse with an empty string and sends no request.
        if (!isEnabled() || !getConfigManager().isUserCenterMenuEnabled()) {
            Q1LogUtils.d("不需请求获取悬浮球方案");
            if (callback != null) {
                callback.onFalse("");
            }
            return;
        }

        ApiClient.fetchUserCenterMenu(new InnerCallback<UserCenterMenuEntity>() {
            @Override
            public void onSuccess(UserCenterMenuEntity object, String raw) {
                onMenuLoaded(object, raw);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFalse("");
                }
            }

            public void onMenuLoaded(UserCenterMenuEntity entity, String raw) {
                // A null entity counts as failure and leaves any previously stored menu in place.
                if (entity != null) {
                    // Stores the menu in a shared static field, which getPercentage reads when choosing
                    // the percentage.
                    UserCenterMenuUtils.menu = entity;
                    if (callback != null) {
                        callback.onTrue("");
                    }
                } else {
                    if (callback != null) {
                        callback.onFalse("");
                    }
                }
            }
        }, false);
    }

    @Override
    public boolean isEnabled() {
        ConfigProvider configManager = getConfigManager();
        // Without a config entity the feature is treated as off.
        if (configManager.getConfigEntity() == null) {
            Q1LogUtils.i("configManager is null.");
            return false;
        }
        // Requires the user-center feature flag to be exactly 1 and a scheme from
        // hasFloatBallScheme.
        return configManager.getConfigEntity().getIsUserCenterFeature() == 1 && hasFloatBallScheme(configManager);
    }


    @Override
    public int getPageType() {
        String floatBtnUrl = ServiceLocator.getConfigService().getFloatBtnUrl();
        RedPacketStatus redPacketStatus = ServiceFactory.getRedPacketService().getRedPacketStatus();

        int ret = 0;

        // GAME_RED returns PAGE_TYPE_RED alone, before any other switch is looked at.
        if (redPacketStatus == RedPacketStatus.GAME_RED) {
            return UserCommunityConstants.PAGE_TYPE_RED;
        }

        // The remaining checks OR bits into ret, so several page types can combine; with none of
        // them on, the result is 0.
        if (getConfigManager().isFloatBtnEnabled() && !TextUtils.isEmpty(floatBtnUrl)) {
            ret |= UserCommunityConstants.PAGE_TYPE_H5;
        }
        if (getConfigManager().isUserCenterMenuEnabled()) { // ucm
            ret |= UserCommunityConstants.PAGE_TYPE_MENU;
        }
        if (redPacketStatus == RedPacketStatus.OPEN) {
            ret |= UserCommunityConstants.PAGE_TYPE_RED;
        }
        return ret;
    }

    @Override
    public double getPercentage(int pageType) {
        // Each matched case returns: PAGE_TYPE_RED_MENU is handled like the menu type and
        // PAGE_TYPE_RED_H5 like the H5 type, and any unmatched value gets 100.
        switch (pageType) {
            case UserCommunityConstants.PAGE_TYPE_H5:
                return getConfigManager() != null ? getConfigManager().getFloatBtnPercentage() : percentage;
            case UserCommunityConstants.PAGE_TYPE_MENU:
            case UserCommunityConstants.PAGE_TYPE_RED_MENU:
                // Without a downloaded menu, falls back to the red-packet service's count.
                if (UserCenterMenuUtils.menu != null) {
                    return UserCenterMenuUtils.menu.getPercentage();
                }
                return ServiceFactory.getRedPacketService().getRedPacketCount();
            case UserCommunityConstants.PAGE_TYPE_RED:
                return ServiceFactory.getRedPacketService().getRedPacketCount();
            case UserCommunityConstants.PAGE_TYPE_RED_H5:
                return getConfigManager() != null ? getConfigManager().getFloatBtnPercentage() : percentage;
            default: {
            }
        }
        return 100;


    }

    private boolean hasFloatBallScheme(ConfigProvider configProvider) {
        // Calls getConfigEntity() without a null check; isEnabled checks for null before calling this.
        return !TextUtils.isEmpty(configProvider.getFloatBtnUrl()) || !TextUtils.isEmpty(configProvider.getConfigEntity().getFloatBtnSchemeId());
    }

    /**
     * Looks the config service up on every call rather than caching it.
     */
    private ConfigProvider getConfigManager() {
        return ServiceLocator.getConfigService();
    }
}
