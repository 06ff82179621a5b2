/*
 * A download response that can also carry the listener told about the transfer's progress.
 */
package com.q1.common.http.entity;

import com.q1.common.http.callback.DownloadListener;

public class DownloadResponse extends HttpResponse {

    private DownloadListener downloadListener;

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
