/*
 * Receives the progress of a download, then either its success or its failure with the cause.
 */
package com.q1.common.http.callback;

/**
 * Outcome of a download; every method is called on the main thread.
 */
public interface DownloadCallback {

    /**
     * @param progress percent of the file received, 0..100
     */
    void onProgressUpdate(int progress);

    void onSuccess();

    void onFailure(Throwable throwable);
}
