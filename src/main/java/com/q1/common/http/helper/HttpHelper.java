/*
 * Holds one shared instance that routes synchronous requests to an IHttpClient by a method string
 * and asynchronous ones to an IExecute, and builds query strings for both. The client defaults to
 * HttpConnectionImpl and the executor to HttpExecute, each created on first use. setOkHttpExecute
 * swaps in OkHttpExecute for later execute calls. HttpExecute calls back into request on a
 * background thread, and HttpConnectionImpl uses wrapperParams and getCompleteUrlByMap to form its
 * request bodies and URLs.
 */
package com.q1.common.http.helper;

import com.q1.common.http.IExecute;
import com.q1.common.http.IHttpClient;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.impl.HttpConnectionImpl;
import com.q1.common.http.impl.HttpExecute;
import com.q1.common.http.impl.OkHttpExecute;
import com.q1.common.http.parser.IHttpParser;
import com.q1.common.http.parser.impl.DefaultHttpParser;

import java.util.Map;

public class HttpHelper {

    /**
     * Holder class: the JVM initializes it, and so builds the helper, only on the first
     * getInstance call, and class initialization runs just once.
     */
    private static class Instance {
        private static final HttpHelper sHelper = new HttpHelper();
    }

    private IExecute mExecute;

    private IHttpClient mHttpClient;

    public HttpResponse request(String url, Map<String, Object> params, String method) {
        return request(url, params, null, method);
    }

    /**
     * Matches method case-sensitively against five names. Any other string, such as "GET" or
     * "download", returns null without sending anything. For postJson and patchJson, params
     * becomes the JSON body.
     */
    public HttpResponse request(String url, Map<String, Object> params, Map<String, Object> headers, String method) {
        if ("get".equals(method)) {
            return getHttpClient().get(url, params, headers);
        }

        if ("post".equals(method)) {
            return getHttpClient().post(url, params, headers);
        }

        if ("postJson".equals(method)) {
            return getHttpClient().postJson(url, params, headers);
        }

        if ("patch".equals(method)) {
            return getHttpClient().patch(url, params, headers);
        }

        if ("patchJson".equals(method)) {
            return getHttpClient().patchJson(url, params, headers);
        }

        return null;
    }

    public <T> void execute(String method, String url, Map<String, Object> params,
                            Map<String, Object> headers, ResponseCallback<T> callback) {
        getExecute().execute(method, url, params, headers, callback);
    }

    public IHttpParser getParser() {
        return DefaultHttpParser.getInstance();
    }

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        return Instance.sHelper;
    }

    /**
     * Example: url "host/path" with {a=1} gives "host/path?a=1". A null or empty map returns url
     * unchanged.
     */
    public String getCompleteUrlByMap(String url, Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return url;
        }
        return url + "?" + wrapperParams(params);
    }

    /**
     * Joins entries as key=value pairs separated by '&', in the map's iteration order, using each
     * value's string form without URL encoding. The loop leaves a trailing '&' that the substring
     * drops, so {a=1, b=2} gives "a=1&b=2".
     */
    public String wrapperParams(Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        String str = builder.toString();
        return str.substring(0, str.length() - 1);
    }


    /**
     * Replaces whatever executor is set. Calls to execute made afterwards use OkHttpExecute.
     */
    public void setOkHttpExecute() {
        mExecute = new OkHttpExecute();
    }

    private IExecute getExecute() {
        if (mExecute == null) {
            mExecute = new HttpExecute();
        }
        return mExecute;
    }

    public IHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new HttpConnectionImpl();
        }
        return mHttpClient;
    }
}
