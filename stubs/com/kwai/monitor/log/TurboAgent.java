// Stand-in for the Kuaishou (Turbo) attribution SDK (com.kwai.monitor.log). It starts the project's own
// TurboHelper with the config; the attribution network can't be reached here, so each event is only
// written to the SDK's debug log with the device fields TurboHelper gives.
package com.kwai.monitor.log;

import com.kwai.monitor.turbo.TurboHelper;
import com.kwai.monitor.utils.Logger2;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        TurboHelper.init(config);
        Logger2.debug(TAG, "init appId=" + TurboHelper.getByKey("appId") + " oaid=" + TurboHelper.getByKey("oaid")
                + " netType=" + TurboHelper.getByKey("netType"));
    }

    public static void onPay(double amount) {
        event("pay", amount);
    }

    public static void onRegister() {
        TurboHelper.markRegisterSuccess();
        event("register", "");
    }

    public static void onGameCreateRole(String roleName) {
        event("create_role", roleName);
    }

    public static void onGameUpgradeRole(int level) {
        event("upgrade_role", level);
    }

    public static void onPageResume() {
        event("page_resume", "");
    }

    public static void onPagePause() {
        event("page_pause", "");
    }

    private static void event(String name, Object value) {
        Logger2.debug(TAG, name + " " + value + " at " + TurboHelper.getByKey("eventTimestamp"));
    }
}
