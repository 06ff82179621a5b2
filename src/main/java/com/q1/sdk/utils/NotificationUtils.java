/*
 * Checks whether the app may post notifications and opens the matching system settings page so the
 * user can turn them on. The page is started for a result so the caller can check again on return.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.q1.sdk.constant.CommConstants;

public class NotificationUtils {

    public static boolean isNotifyEnabled(Context context) {
        // This is the app-wide switch as NotificationManagerCompat reports it; a single channel
        // turned off is not seen here.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings, or its details page before Android 8.
     */
    public static void goToSetNotification(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivityForResult(intent, CommConstants.REQUEST_CODE_NOTIFICATION_PERMISSION);
        } catch (Exception e) {
            // When no settings activity handles the intent, the failure is only logged and the
            // caller gets no result.
            Q1LogUtils.e("open notification settings failed: " + e.getMessage());
        }
    }
}
