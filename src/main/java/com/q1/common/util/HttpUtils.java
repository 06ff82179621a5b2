/*
 * Provides static entry points for asynchronous HTTP calls backed by the shared HttpHelper
 * singleton. The plain verb methods only add optional headers and a method key string, then hand
 * everything to HttpHelper.execute, which owns threading and callback dispatch for them. Download
 * and upload instead call the client themselves on the bolts background executor. They repost each
 * progress update onto the UI thread and deliver the outcome to the callback on the UI thread.
 * Upload adds a parse stage between the network call and dispatch, turning the response body into
 * T unless the callback is a StringResponseCallback.
 */
package com.q1.common.util;

import bolts.Continuation;
import bolts.Task;

import com.q1.common.http.IHttpClient;
import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.http.callback.UploadCallback;
import com.q1.common.http.callback.UploadListener;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.UploadResponse;
import com.q1.common.http.helper.CallbackHelper;
import com.q1.common.http.helper.HttpHelper;
import okhttp3.OkHttpClient;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Holds no state; each request method fetches the client, parser or executor from
 * HttpHelper.getInstance() at call time, so configuration changes apply only to later calls.
 */
public class HttpUtils {

    // ----------------------------------- GET -----------------------------------

    public static <T> void get(String uri, Map<String, Object> params, final ResponseCallback<T> callback) {
        get(uri, params, null, callback);
    }

    public static <T> void get(String uri, Map<String, Object> params, Map<String, Object> headers, final ResponseCallback<T> callback) {
        request("get", uri, params, headers, callback);
    }

    // ----------------------------------- POST -----------------------------------

    public static <T> void post(String uri, Map<String, Object> params, final ResponseCallback<T> callback) {
        post(uri, params, null, callback);
    }

    public static <T> void post(String uri, Map<String, Object> params, Map<String, Object> headers, final ResponseCallback<T> callback) {
        request("post", uri, params, headers, callback);
    }

    // ----------------------------------- POST JSON -----------------------------------

    public static <T> void postJson(String uri, Map<String, Object> params, final ResponseCallback<T> callback) {
        postJson(uri, params, null, callback);
    }

    public static <T> void postJson(String uri, Map<String, Object> params, Map<String, Object> headers, final ResponseCallback<T> callback) {
        // The verb families differ only in the key string passed to request, for example
        // "postJson" versus "post"; the same params map is sent either way, so how it is encoded
        // is decided entirely by HttpHelper.execute.
        request("postJson", uri, params, headers, callback);
    }

    // ----------------------------------- PATCH -----------------------------------

    public static <T> void patch(String uri, Map<String, Object> params, final ResponseCallback<T> callback) {
        patch(uri, params, null, callback);
    }

    public static <T> void patch(String uri, Map<String, Object> params, Map<String, Object> headers, final ResponseCallback<T> callback) {
        request("patch", uri, params, headers, callback);
    }

    // ----------------------------------- PATCH JSON -----------------------------------

    public static <T> void patchJson(String uri, Map<String, Object> params, final ResponseCallback<T> callback) {
        patchJson(uri, params, null, callback);
    }

    public static <T> void patchJson(String uri, Map<String, Object> params, Map<String, Object> headers, final ResponseCallback<T> callback) {
        request("patchJson", uri, params, headers, callback);
    }

    // ----------------------------------- DOWNLOAD -----------------------------------

    public static void download(String uri, String filename, final DownloadCallback callback) {
        download(uri, null, filename, callback);
    }

    public static void download(final String uri, final Map<String, Object> headers, final String filename, final DownloadCallback callback) {
        // The client is captured once when download is called, so the whole transfer uses that
        // client even if the shared one is replaced meanwhile.
        final IHttpClient httpClient = HttpHelper.getInstance().getHttpClient();
        final DownloadListener listener = new DownloadListener() {
            @Override
            public void onProgressUpdate(final int progress) {
                // Each progress value is reposted as its own task on the UI executor, so
                // onProgressUpdate always runs on the UI thread, whatever thread the client
                // reports from.
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        callback.onProgressUpdate(progress);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        };

        // The blocking transfer runs on the background executor; an exception thrown inside call
        // faults the task instead of propagating, and continueWith below inspects that fault.
        Task.call(new Callable<DownloadResponse>() {
            @Override
            public DownloadResponse call() throws Exception {
                DownloadResponse response = httpClient.download(uri, headers, filename, listener);
                // Logging happens before the status check, so failed responses are logged too.
                CommLogUtils.logHttpResp(response);
                // Only a status of exactly 200 counts as success; any other code becomes an
                // Exception carrying response.getError(), which then reaches onFailure.
                if (response.getCode() != 200) {
                    throw new Exception(response.getError());
                }
                return response;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<DownloadResponse, Void>() {
            @Override
            public Void then(Task<DownloadResponse> task) throws Exception {
                // continueWith runs for both outcomes on the UI thread; a fault from either the
                // client call or the status check arrives here as task.getError().
                if (task.isFaulted()) {
                    callback.onFailure(task.getError());
                } else {
                    callback.onSuccess();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    // ----------------------------------- UPLOAD -----------------------------------

    public static <T> void upload(String uri, String uploadFilename, Map<String, Object> params, final UploadCallback<T> callback) {
        upload(uri, uploadFilename, null, params, callback);
    }

    public static <T> void upload(final String uri, final String uploadFilename, final Map<String, Object> headers,
                                  final Map<String, Object> body, final UploadCallback<T> callback) {
        // Upload chains three stages: the network call on the background executor, parsing on the
        // background executor via onSuccess, and dispatch on the UI executor via continueWith;
        // onSuccess skips parsing when the first stage faulted and passes that fault on.
        final IHttpClient httpClient = HttpHelper.getInstance().getHttpClient();
        final UploadListener listener = new UploadListener() {
            @Override
            public void onProgressUpload(final int progress) {
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        callback.onProgressUpload(progress);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        };

        Task.call(new Callable<String>() {
            @Override
            public String call() throws Exception {
                UploadResponse response = httpClient.upload(uri, uploadFilename, body, headers, listener);
                CommLogUtils.logHttpResp(response);
                if (!response.isSuccessful()) {
                    // With no error text, the failure is dispatched here, from the background
                    // thread, with the real status code and the body as the message; the
                    // empty-message exception that follows only stops the chain.
                    if (response.getError() == null) {
                        CallbackHelper.dispatchFailure(callback, response.getCode(), new Exception(response.getBody()));
                        throw new Exception("");
                    }
                    throw new Exception(response.getError());
                }

                return response.getBody();
            }
        }, Task.BACKGROUND_EXECUTOR).onSuccess(new Continuation<String, T>() {
            @Override
            public T then(Task<String> task) throws Exception {
                // Reached only when the network stage succeeded, so getResult is the raw response
                // body.
                String result = task.getResult();
                if (callback instanceof StringResponseCallback) {
                    // The raw body is handed back unparsed; the unchecked cast relies on T being
                    // String for such callbacks.
                    return (T) result;
                }
                // Other callbacks get the body parsed by the shared parser, which also receives
                // the callback; a parse exception faults this stage and is reported by the final
                // stage.
                return HttpHelper.getInstance().getParser()
                        .parse(result, callback);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<T, Void>() {
            @Override
            public Void then(Task<T> task) throws Exception {
                if (task.isFaulted()) {
                    Exception error = task.getError();
                    error.printStackTrace();
                    // A fault whose exception has an empty message dispatches no failure
                    // here.
                    if (!"".equals(error.getMessage())) {
                        // Failures from the network call, status handling or parser with a
                        // non-empty message are all reported with code -1, not the HTTP status.
                        CallbackHelper.dispatchFailure(callback, -1, error);
                    }
                } else {
                    CallbackHelper.dispatchSuccess(callback, task.getResult());
                }
                // Runs after success and after every failure path, including the one dispatched
                // from the background stage, so each upload chain that completes ends with one
                // finish dispatch.
                CallbackHelper.dispatchFinish(callback);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    // ----------------------------------- OTHER -----------------------------------

    private static <T> void request(String httpMethod, String uri, Map<String, Object> params,
                                    final ResponseCallback<T> callback) {
        request(httpMethod, uri, params, null, callback);
    }

    private static <T> void request(String httpMethod, String uri, Map<String, Object> params, Map<String, Object> headers,
                                    final ResponseCallback<T> callback) {
        // Every plain verb call funnels through here.
        HttpHelper.getInstance().execute(httpMethod, uri, params, headers, callback);
    }

    public static void switchOkHttp() {
        // Acts on the shared HttpHelper singleton, so the change affects all later calls rather
        // than a single request.
        HttpHelper.getInstance().setOkHttpExecute();
    }

    public static void initOkHttpClient(OkHttpClient client) {
        // Nothing is stored here; the client goes straight to OkHttpUtils.initClient.
        OkHttpUtils.initClient(client);
    }
}
