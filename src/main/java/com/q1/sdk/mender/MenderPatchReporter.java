/*
 * Forwards patch lifecycle callbacks (update check, download, parse and install outcomes) to the
 * analytics tracker as named events, through one shared instance. The update check and every
 * failure callback attach the report's code as an extra of the form "code=N", while success
 * callbacks send a null extra. Each event is written to the debug log before it is tracked.
 */
package com.q1.sdk.mender;

import android.util.Log;

import com.q1.mender.patch.entity.ReportParams;
import com.q1.mender.patch.reporter.PatchReporter;
import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.entity.EventParams;

public class MenderPatchReporter implements PatchReporter {

    private static final String UPDATE_CHECK = "sdkUpdateCheck";
    private static final String DOWNLOAD_SUCCEED = "sdkDownloadPatch";
    private static final String DOWNLOAD_FAILED = "sdkDownloadPatchFailed";
    private static final String PARSE_SUCCEED = "sdkParsePatch";
    private static final String PARSE_FAILED = "sdkParsePatchFailed";
    private static final String INSTALL_SUCCEED = "sdkInstallPatch";
    private static final String INSTALL_FAILED = "sdkInstallPatchFailed";

    private static final MenderPatchReporter sInstance = new MenderPatchReporter();

    public static MenderPatchReporter getInstance() {
        return sInstance;
    }

    @Override
    public void onUpdateCheck(ReportParams reportParams) {
        report(UPDATE_CHECK, "code=" + reportParams.code);
    }

    @Override
    public void onDownloadSucceed(ReportParams reportParams) {
        report(DOWNLOAD_SUCCEED, null);
    }

    @Override
    public void onDownloadFailed(ReportParams reportParams) {
        report(DOWNLOAD_FAILED, "code=" + reportParams.code);
    }

    @Override
    public void onParseSucceed(ReportParams reportParams) {
        report(PARSE_SUCCEED, null);
    }

    @Override
    public void onParseFailed(ReportParams reportParams) {
        report(PARSE_FAILED, "code=" + reportParams.code);
    }

    @Override
    public void onInstallSucceed(ReportParams reportParams) {
        report(INSTALL_SUCCEED, null);
    }

    @Override
    public void onInstallFailed(ReportParams reportParams) {
        report(INSTALL_FAILED, "code=" + reportParams.code);
    }

    /**
     * Builds one event from the action name and optional extra and hands it to the analytics
     * singleton. The log line prints "null" for success events because the null extra is
     * concatenated into the string.
     */
    private void report(String action, String extra) {
        Log.d("MenderPatchReporter", action + ", " + extra);
        EventParams eventParams = new EventParams.Builder().action(action).
                extra(extra).build();
        AnalyticsManager.getInstance().trackEvent(eventParams);
    }
}
