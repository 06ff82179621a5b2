/*
 * Reports only a download's percent progress, without any outcome.
 */
package com.q1.common.http.callback;

/**
 * Progress of a download, called by the client on the thread that runs the transfer.
 */
public interface DownloadListener {

    void onProgressUpdate(int progress);
}
