/*
 * Serves selected game resource requests from local storage instead of the network. Requests with
 * an http(s) URL that contains the prefix given to setup, and whose path after the prefix begins
 * with code, font, version, mini_game or res, are answered first from a bundled copy found by
 * SaveDataUtils, then from a disk cache under the directory named in setup, downloading into that
 * cache on a miss. Any other request, and any exception, falls through to the default network
 * load. setup has to run before the first request arrives.
 */
package com.sdk.sdkbasepro.views;

import android.app.AlertDialog;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.sdkbasepro.utils.MD5Utils;
import com.sdk.sdkbasepro.utils.MyLogUtils;
import com.sdk.sdkbasepro.utils.SaveDataUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

public class WebViewClientCustom extends WebViewClient {
    private final static String TAG = "WebViewClientCustom";
    private WebView webView;
    /**
     * Compared against the URL with its scheme removed. It stays null until setup runs, and
     * String.contains(null) throws.
     */
    private CharSequence cacheUrl;
    private String cacheDir;

    public WebViewClientCustom(WebView web) {
        webView = web;
    }

    /**
     * Shows a non-cancellable alert on the WebView's context asking the user to check the network.
     * Only its OK button closes it, and nothing reloads the page.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                webView.getContext());
        builder.setTitle("提示");
        builder.setMessage("程序加载失败， 请检查网络状态!").setPositiveButton("确定", null);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setTitle("提示");
        dialog.show();
    }

    public void setup(String cacheUrlPrefix, String cacheDirName) {
        cacheUrl = cacheUrlPrefix;
        cacheDir = cacheDirName;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String requestUrl = request.getUrl().toString();
        if ((requestUrl.contains("http://") || requestUrl.contains("https://")) && requestUrl.contains(cacheUrl)) {
            String urlWithoutScheme = requestUrl.replace("http://", "");
            urlWithoutScheme = urlWithoutScheme.replace("https://", "");
            String newUrl = urlWithoutScheme.replace(cacheUrl, "");

            // A path with no slash after the prefix, such as a file directly under it, is never
            // intercepted.
            if (newUrl.contains("/")) {
                String firstSegment = newUrl.substring(0, newUrl.indexOf("/"));
                // 过滤缓存目录
                if (firstSegment.equals("code") || firstSegment.equals("font") || firstSegment.equals("version") || firstSegment.equals("mini_game") || firstSegment.equals("res")) {
                    try {
                        // 解析本地缓存直接使用包体资源
                        InputStream localInputStream = SaveDataUtils.findInLocal(URLDecoder.decode(newUrl, "utf-8"));
                        if (localInputStream != null) {
                            MyLogUtils.d(TAG, "本地缓存 ---- requestUrl:" + requestUrl);
                            // Every bundled file is returned with the same generic binary MIME
                            // type.
                            return new WebResourceResponse("application/octet-stream", "utf-8", localInputStream);
                        }

                        String cacheRootPath = SaveDataUtils.getCacheFilePath(cacheDir);
                        File cacheRoot = new File(cacheRootPath);
                        // 缓存存在
                        if (cacheRoot.exists()) {
                            // The query is cut before hashing, so a.png?v=1 and a.png?v=2 map to
                            // the same cache file.
                            if (urlWithoutScheme.contains("?")) {
                                urlWithoutScheme = urlWithoutScheme.substring(0, urlWithoutScheme.indexOf("?"));
                            }
                            // The first two characters of the hash name a subfolder, and the full
                            // hash names the file inside it.
                            String front = MD5Utils.stringToMD5(urlWithoutScheme).substring(0, 2);
                            File shardDir = new File(cacheRootPath + "/" + front);
                            if (!shardDir.exists()) {
                                shardDir.mkdirs();
                            }

                            File sourceFile = new File(cacheRootPath + "/" + front + "/" + MD5Utils.stringToMD5(urlWithoutScheme));
                            // 有缓存直接读缓存
                            if (sourceFile.exists()) {
                                MyLogUtils.d(TAG, "缓存命中 ---- requestUrl:" + requestUrl);
                                return SaveDataUtils.getWebResource(sourceFile, requestUrl);
                            } else {
                                // 静默加载
                                if (SaveDataUtils.writeUrToStrealm(sourceFile, requestUrl)) {
                                    MyLogUtils.d(TAG, "添加缓存 ++++ requestUrl:" + requestUrl);
                                    return SaveDataUtils.getWebResource(sourceFile, requestUrl);
                                }
                            }
                        } else {
                            // When the cache root is missing, this request only creates it and
                            // loads from the network; caching starts with later requests.
                            cacheRoot.mkdirs();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return super.shouldInterceptRequest(view, request);
    }
}
