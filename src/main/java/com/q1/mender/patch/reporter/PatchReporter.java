/*
 * One hook per stage of the patch flow: the update check, then download, parse and install, each
 * with a success and a failure event that carry ReportParams.
 */
package com.q1.mender.patch.reporter;

import com.q1.mender.patch.entity.ReportParams;

/**
 * 补丁各阶段的上报
 */
public interface PatchReporter {

    void onUpdateCheck(ReportParams reportParams);

    void onDownloadSucceed(ReportParams reportParams);

    void onDownloadFailed(ReportParams reportParams);

    void onParseSucceed(ReportParams reportParams);

    void onParseFailed(ReportParams reportParams);

    void onInstallSucceed(ReportParams reportParams);

    void onInstallFailed(ReportParams reportParams);
}
