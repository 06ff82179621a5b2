/*
 * Holds one platform SDK instance in a static field for global lookup; getPlatSdk returns null
 * until setup stores it. setup also installs a MyLogUtils sink that sends each message, ignoring
 * tag and level, to MainActivity's debug log.
 */
package com.sdk.sdkbasepro;

import com.sdk.base.interfaces.IPlatformSDKInterface;
import com.sdk.sdkbasepro.utils.MyLogUtils;
import com.sdk.sdkbasepro.views.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;

public class SdkBasePro {

    private static IPlatformSDKInterface platSdk;

    public static IPlatformSDKInterface getPlatSdk(){
        return platSdk;
    }

    public static void setup(IPlatformSDKInterface platSdk) {
        SdkBasePro.platSdk = platSdk;
        MyLogUtils.init(0, (tag, level, message) -> {
            MainActivity.addDebugLog(message);
        });
    }

    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }
}
