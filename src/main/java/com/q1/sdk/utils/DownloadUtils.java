/*
 * Works out a target file from the url and the page's path and creates its parent directories. It
 * then starts an HttpUtils download whose progress, success and failure are passed on to the
 * caller's callback.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.callback.DownloadFileCallback;

import java.io.File;

/**
 * Downloads a file for the web page.
 */
public class DownloadUtils {

    /**
     * Saves url at path (the page's path may lack the leading "/"; a directory, or no path, gets
     * the url's file name, an empty path the app's download directory). The callback runs on the
     * main thread; a failure is reported with the url.
     */
    public static void downloadFile(Activity activity, final String url, String path,
            final DownloadFileCallback callback) {
        final File file = targetFile(activity, url, path);
        File dir = file.getParentFile();
        // The result of mkdirs is not checked here.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpUtils.download(url, file.getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onProgressUpdate(int progress) {
                callback.onProgressUpdate(url, progress);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(file.getAbsolutePath());
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(url, throwable);
            }
        });
    }

    private static File targetFile(Activity activity, String url, String path) {
        String name = fileName(url);
        if (TextUtils.isEmpty(path)) {
            return new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        }
        File file = new File(path.startsWith("/") ? path : "/" + path);
        // A trailing "/" picks the directory form even before the directory exists. For a url
        // ending in "app.apk", "files/" becomes "/files/app.apk", while "files/a.bin" is used as
        // given with a leading "/" added.
        return file.isDirectory() || path.endsWith("/") ? new File(file, name) : file;
    }

    private static String fileName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // The query is cut off first, so a url ending in "/d/app.apk?v=2" yields "app.apk"; a url
        // ending in "/" leaves an empty name, which becomes "download".
        name = name.substring(name.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? "download" : name;
    }
}
