/*
 * Entry point that sets up dialog tracking once per process and attaches single dialogs to it.
 * getInstance returns null until init has run. trackDialog then forwards every global layout pass
 * of a dialog's decor view to DialogTrackHelper.
 */
package com.q1.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * SDK API主要入口api
 * 初始化
 */
public class SensorsDataAPI {


    /**
     * SDK 版本号
     */
    public static final String SDK_VERSION = "1.0.0";

    // 有且只有一个 SensorsDataAPI 的实例
    private static SensorsDataAPI INSTANCE;

    private static final Object mLock = new Object();

    private final String TAG = this.getClass().getSimpleName() + " SensorsDataAPI: ";



    private SensorsDataAPI(Application context) {

        DialogTrackHelper.init(context);

    }


    /**
     * 初始化SDK
     *
     * @param context application
     */
    public static SensorsDataAPI init(Application context) {
        // Later init calls, even with another Application, return the first instance and do not
        // run DialogTrackHelper.init again.
        synchronized (mLock) {
            if (null == INSTANCE) {
                INSTANCE = new SensorsDataAPI(context);
            }
            return INSTANCE;
        }
    }


    /**
     * 返回已经初始化好的 SensorsDataAPI 单例
     *
     * @return SensorsDataAPI 单例
     */
    public static SensorsDataAPI getInstance() {
        return INSTANCE;
    }

    public void trackDialog(final Activity activity, final Dialog dialog) {
        final Window window = dialog.getWindow();
        // A missing window, decor view or observer skips tracking without any log.
        if (window != null) {
            final View decorView = window.getDecorView();
            if (decorView != null) {
                final ViewTreeObserver viewTreeObserver
                        = decorView.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    // The listener is never removed, so it fires on every layout pass of the
                    // dialog, possibly many times while it is shown.
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            DialogTrackHelper.trackDialogView(activity, decorView);
                        }
                    });
                }
            }
        }
    }

    /**
     * Uses the same resource-name rule as click reporting and returns "" when the id does not
     * match it.
     */
    public String getUiUploadValue(int viewID) {
        return SdkBizDataApi.getUploadCode(viewID);
    }
}
