package com.q1.sdk.utils.device.root;

import android.app.Activity;
import android.os.Build;

import java.io.File;

public class RootHelper {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    /**
     * Whether the device looks rooted: an su binary or Superuser app is present, or the system
     * was built with test keys.
     */
    public static boolean mobileRoot(Activity activity) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
