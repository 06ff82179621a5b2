/*
 * Loads the app settings through ApiClient.fetchAppSettings and, on success, applies them in a
 * fixed order before telling the caller. The order is: report the event, store the update-check
 * flag, save through the config service, adjust the debug flag, clear the cached user-center menu,
 * cache the result in the static config, show the float ball, and start the currency config fetch.
 * Only after all of that does the callback get onSuccess. getConfig returns null until the first
 * successful fetch. A failure is reported with its code and passed through unchanged.
 */
package com.q1.sdk.helper;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.database.UserCenterMenuUtils;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.service.ServiceFactory;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 描述：配置信息加载
 *
 */

public class ConfigLoader {

    private static ConfigEntity config;

    public static ConfigEntity getConfig(){
        return config;
    }

    public static void fetchConfig(final InnerCallback<ConfigEntity> callback){
        ApiClient.fetchAppSettings(new InnerCallback<ConfigEntity>() {
            @Override
            public void onSuccess(final ConfigEntity data, final String message) {
                // A successful response without data is turned into a failure with code -1, and no
                // report event is sent.
                if(data == null) {
                    callback.onFailure(-1, message);
                    return;
                }
                reportEvent(ReportConstants.REQUEST_GET_CONFIG_SUC, message, 0);
                // Only a value of exactly 1 turns the update check on; every other value stores
                // false.
                Q1SpUtils.saveNeedMender(data.getIsCheckUpdate() == 1 ? true : false);

                //保存配置
                ServiceLocator.getConfigService().saveConfig(data);
                Q1LogUtils.d("getConfig："+data.toString());
                // The stored debug flag is cleared whenever the server does not mark this as
                // internal test, so the tip below can show only when both the stored flag and the
                // server agree.
                if (data.getInternalTest() != CommConstants.Q1_DEBUG) {
                    SpUtils.putBoolean(SpConstants.SP_DEBUG, false);
                }
                if (SpUtils.getBoolean(SpConstants.SP_DEBUG) && data.getInternalTest() == CommConstants.Q1_DEBUG) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_debug_jump));
                }

                //清空当前的个人中心工具类的菜单配置
                UserCenterMenuUtils.menu = null;
                // Set after the menu is cleared and before the float ball is shown and the
                // callback runs, so code reached from those steps already sees the new config.
                config = data;
                ServiceLocator.getFloatBallManager().show();
                ServiceFactory.getCurrencyService().fetchConfig(null);
                // The caller is told last, after every side effect above has run.
                callback.onSuccess(data, "获取配置成功");
            }

            @Override
            public void onFailure(int code, String error) {
                reportEvent(ReportConstants.REQUEST_GET_CONFIG_FAILED, error, code);
                callback.onFailure(code, error);
            }
        });
    }

    private static void reportEvent(String eventId, String errMsg, int errCode) {
        ReportHelper.reportEventWithParams(eventId, ReportHelper.buildResultMap(errMsg, errCode));
    }
}
