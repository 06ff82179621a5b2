/*
 * Adds percent progress of an upload to the usual request outcome callbacks.
 */
package com.q1.common.http.callback;

public interface UploadCallback<T> extends ResponseCallback<T> {

    /**
     * @param progress percent of the file sent, 0..100
     */
    void onProgressUpload(int progress);
}
