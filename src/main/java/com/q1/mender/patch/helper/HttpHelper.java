/*
 * Static helpers for the patch server. fetch builds the request map and posts it to the test or
 * production base, getFileNameByUrl derives a local name from a download address, and
 * downloadPatch hands the transfer to HttpUtils.
 */
package com.q1.mender.patch.helper;

import com.q1.common.http.callback.BaseResponseCallback;
import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.util.HttpUtils;
import com.q1.mender.patch.entity.FetchPatchEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 补丁服务器的请求：检查补丁（POST JSON，应答见 FetchPatchEntity）与下载补丁包
 */
public class HttpHelper {

    /**
     * The base addresses; the debug flag in fetch picks the test one.
     */
    private static final String patchUrl     = "https://patch.q1.example/api/mender/v1/";
    private static final String patchTestUrl = "https://patch-test.q1.example/api/mender/v1/";

    private static final String FETCH = "patch/fetch";

    /**
     * 请求体：{"uuid":..,"menderId":..,"baseVersion":..,"patchVersion":当前补丁版本,"conditions":{..}}
     */
    public static void fetch(boolean debug, String uuid, String menderId, String baseVersion,
                             Map<String, Object> conditions, BaseResponseCallback<FetchPatchEntity> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("menderId", menderId);
        params.put("baseVersion", baseVersion);
        // Reads SpHelper, so SpHelper.init must run before the first fetch; 0 means no patch has
        // been parsed yet.
        params.put("patchVersion", SpHelper.getPatchVersion());
        params.put("conditions", conditions);
        HttpUtils.postJson((debug ? patchTestUrl : patchUrl) + FETCH, params, callback);
    }

    /**
     * Strips any query and keeps the text after the last slash, e.g. a/b/p.zip?t=1 gives p.zip;
     * without a slash the whole string is kept, and a null url throws.
     */
    public static String getFileNameByUrl(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static void downloadPatch(String url, String path, DownloadCallback callback) {
        HttpUtils.download(url, path, callback);
    }
}
