/*
 * Reports only an upload's percent progress, without any outcome.
 */
package com.q1.common.http.callback;

/**
 * Progress of an upload, called by the client on the thread that runs the transfer.
 */
public interface UploadListener {

    void onProgressUpload(int progress);
}
