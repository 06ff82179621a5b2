/*
 * Runs a request asynchronously as a chain of Bolts tasks. The start callback runs on the UI
 * thread, the blocking HttpHelper.request call and the parsing run on background threads, and the
 * success or failure and finish callbacks run back on the UI thread. Each step receives the
 * previous task, so an exception in any step faults the rest of the chain until the final
 * continuation, which ends with the finish callback.
 */
package com.q1.common.http.impl;

import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.q1.common.http.IExecute;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.CallbackHelper;
import com.q1.common.http.helper.HttpHelper;
import com.q1.common.util.CommLogUtils;

import java.util.Map;
import java.util.concurrent.Callable;

public class HttpExecute implements IExecute {

    @Override
    public <T> void execute(final String method, final String url, final Map<String, Object> params,
                            final Map<String, Object> headers, final ResponseCallback<T> callback) {

        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                CallbackHelper.dispatchStart(callback);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<Void, String>() {
                    @Override
                    public String then(Task<Void> task) throws Exception {
                        // continueWith runs whether or not the start callback threw, so the
                        // request is sent in both cases. method must be one of the names
                        // HttpHelper.request matches.
                        HttpResponse response = HttpHelper.getInstance().request(url, params, headers, method);
                        CommLogUtils.logHttpResp(response);
                        // Any code outside 2xx is treated as failure.
                        if (!response.isSuccessful()) {
                            // A failed status is reported here with its real code and the body as
                            // the message, then an empty-message exception faults the task so the
                            // final step skips reporting it again. For example, a 404 reaches the
                            // callback as failure 404 and then only finish. An error stored on the
                            // response is instead wrapped and left for the final step to report
                            // with code -1.
                            if (response.getError() == null) {
                                CallbackHelper.dispatchFailure(callback, response.getCode(), new Exception(response.getBody()));
                                throw new Exception("");
                            } else {
                                throw new Exception(response.getError());
                            }
                        }
                        return response.getBody();
                    }
                }, Task.BACKGROUND_EXECUTOR)
                .onSuccess(new Continuation<String, T>() {
                    @Override
                    public T then(Task<String> task) throws Exception {
                        // onSuccess skips this step when the previous task faulted and passes the
                        // fault on. A StringResponseCallback receives the raw body through an
                        // unchecked cast. Any other callback gets whatever the shared parser
                        // produces from the body and that callback.
                        String result = task.getResult();
                        if (callback instanceof StringResponseCallback) {
                            return (T) result;
                        } else {
                            return HttpHelper.getInstance().getParser().parse(result, callback);
                        }
                    }
                }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<T, Void>() {
                    @Override
                    public Void then(Task<T> task) throws Exception {
                        // Reached on both outcomes, because continueWith runs whether or not the
                        // earlier tasks faulted.
                        if (task.isFaulted()) {
                            Exception exception = task.getError();
                            exception.printStackTrace();
                            // Exceptions with an empty message count as already reported, so they are
                            // not reported twice.
                            if (exception.getMessage() == null || !TextUtils.isEmpty(exception.getMessage())) {
                                CallbackHelper.dispatchFailure(callback, -1, exception);
                            }
                        } else {
                            CallbackHelper.dispatchSuccess(callback, task.getResult());
                        }

                        // Dispatched after either success or failure, as the last callback of
                        // every request.
                        CallbackHelper.dispatchFinish(callback);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }
}
