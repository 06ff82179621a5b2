/*
 * Receives a download's saved path, progress per URL, or failure.
 */
package com.q1.sdk.callback;

public interface DownloadFileCallback {
    void onSuccess(String path);

    void onProgressUpdate(String url, int progress);

    void onFailure(String msg, Throwable t);
}
