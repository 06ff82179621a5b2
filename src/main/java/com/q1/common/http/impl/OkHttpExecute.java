/*
 * Turns a method name and a param map into an okhttp request and sends it asynchronously. One
 * HttpResponse is created before sending and filled in on okhttp's callback thread. It is logged
 * through CommLogUtils before the caller hears the result through CallbackHelper.
 */
package com.q1.common.http.impl;

import com.q1.common.http.IExecute;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.CallbackHelper;
import com.q1.common.http.helper.HttpHelper;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.OkHttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs a request on okhttp's own threads with the client from OkHttpUtils. The callbacks follow
 * HttpExecute: start first, an answer outside 2xx fails with its status and the body as message, a
 * failed connection fails with -10, the body is parsed like HttpExecute does, finish last.
 */
public class OkHttpExecute implements IExecute {

    /**
     * The form type is used for post and patch bodies built from the params; the JSON type is used
     * for the two Json variants.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static final MediaType JSON = MediaType.parse("application/json");

    @Override
    public <T> void execute(String method, String url, final Map<String, Object> params,
                            Map<String, Object> headers, final ResponseCallback<T> callback) {
        // Start is dispatched before the request is even built, so it always comes before the
        // outcome and finish.
        CallbackHelper.dispatchStart(callback);
        Request.Builder builder = new Request.Builder();
        // Method names match exactly and are case-sensitive. For get, the params go into the URL;
        // post and patch send them as a form body, and the Json variants send them as a Gson
        // object.
        if ("get".equals(method)) {
            builder.url(HttpHelper.getInstance().getCompleteUrlByMap(url, params)).get();
        } else if ("post".equals(method)) {
            builder.url(url).post(RequestBody.create(FORM, HttpHelper.getInstance().wrapperParams(params)));
        } else if ("postJson".equals(method)) {
            builder.url(url).post(RequestBody.create(JSON, GsonUtils.toJson(params)));
        } else if ("patch".equals(method)) {
            builder.url(url).patch(RequestBody.create(FORM, HttpHelper.getInstance().wrapperParams(params)));
        } else if ("patchJson".equals(method)) {
            builder.url(url).patch(RequestBody.create(JSON, GsonUtils.toJson(params)));
        }
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                // header replaces any earlier value with the same name; each value is turned into
                // text by string concatenation.
                builder.header(entry.getKey(), entry.getValue() + "");
            }
        }
        final HttpResponse httpResponse = new HttpResponse();
        httpResponse.setUrl(url);
        httpResponse.setParams(params);

        OkHttpUtils.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network problems such as a timeout or a refused connection arrive here, with
                // code -10 and no body.
                httpResponse.setCode(-10);
                httpResponse.setError(e);
                CommLogUtils.logHttpResp(httpResponse);
                CallbackHelper.dispatchFailure(callback, -10, e);
                CallbackHelper.dispatchFinish(callback);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read into one String; a missing body counts as empty.
                    String body = response.body() == null ? "" : response.body().string();
                    httpResponse.setCode(response.code());
                    httpResponse.setBody(body);
                    CommLogUtils.logHttpResp(httpResponse);
                    // Outside 2xx, the raw body becomes the error message, so a server's error
                    // text reaches onFailure unparsed.
                    if (!response.isSuccessful()) {
                        CallbackHelper.dispatchFailure(callback, response.code(), new Exception(body));
                    } else if (callback instanceof StringResponseCallback) {
                        CallbackHelper.dispatchSuccess(callback, (T) body);
                    } else {
                        // A parse error, such as Gson failing on a body that does not fit T, goes
                        // to the catch and becomes a -1 failure.
                        CallbackHelper.dispatchSuccess(callback, HttpHelper.getInstance().getParser().parse(body, callback));
                    }
                } catch (Exception e) {
                    CallbackHelper.dispatchFailure(callback, -1, e);
                } finally {
                    // Closing in finally releases the connection whether reading or parsing failed
                    // or not.
                    response.close();
                }
                // Placed outside the try so finish is dispatched after a success or either kind of
                // failure.
                CallbackHelper.dispatchFinish(callback);
            }
        });
    }
}
