// Stand-in for the QQ open SDK (com.tencent.tauth). QQ sign-in can't happen here: QQ is not installed
// and its QR-code web page can't be reached, so a login ends as the user leaving it (onCancel).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Map;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent();
    }

    public void resetTargetAppInfoCache() {
    }

    public void setIsPermissionGranted(boolean granted) {
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int login(Activity activity, IUiListener listener, Map<String, Object> params) {
        if (listener != null) {
            listener.onCancel();
        }
        return -1;
    }

    /**
     * No QQ screen was opened, so there is no result to hand on.
     */
    public boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Always false in this stub, unlike the QQ SDK, which hands a login result to the listener
        // and returns true when it handled it.
        return false;
    }
}
