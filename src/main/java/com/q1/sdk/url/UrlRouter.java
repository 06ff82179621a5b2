/*
 * Routes SDK URLs by their scheme prefix to one of five targets: a full-screen web activity, an
 * external viewer, an embedded web fragment, another app, or an SDK page chosen by number.
 * StringUtil.substring cuts the address at ':' to give the payload, and for the web routes
 * StringUtil.splitParams turns that payload into the address to load. Prefixes are tested in a
 * fixed order, the first match wins, and a URL that matches none is ignored after logging.
 */
package com.q1.sdk.url;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.helper.JumpHelper;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.H5WebViewActivity;
import com.q1.sdk.webview.WebViewFragment;

import java.util.List;

public class UrlRouter {


    /**
     * 打开外部应用
     */
    public static void openIntentIfResolvable(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // 检查是否有应用能接受该 Intent
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
        // Starting an intent that no activity can handle would throw ActivityNotFoundException, so
        // the intent is launched only when some activity resolves it; otherwise nothing happens.
        if (!activities.isEmpty()) {
            activity.startActivity(intent);
        }
    }

    /**
     * 路由到指定的 Url
     */
    public static void routeUrl(final BaseFragment fragment, String startUrl) {
        Q1LogUtils.e("startUrl:" + startUrl);
        if (TextUtils.isEmpty(startUrl)) {
            Q1LogUtils.e("用户中心跳转url失败, url为空");
            return;
        }

        String subString = StringUtil.substring(':', startUrl);
        Q1LogUtils.e("urlSubstring:"+subString);
        // An empty payload is only logged. Routing continues, so the branches below may receive an
        // empty value.
        if (TextUtils.isEmpty(subString)) {
            Q1LogUtils.e("用户中心跳转url失败, 截取协议地址错误, url = " + startUrl + ",subString = " + subString);
        }

        if (startUrl.startsWith(CommConstants.URL_WEB_FULL_TYPE)) {
            String url = StringUtil.splitParams(subString);
            H5WebViewActivity.start(fragment.getActivity(), url);

        } else if (startUrl.startsWith(CommConstants.URL_WEB_EXTERNAL_TYPE)) {
            String url = StringUtil.splitParams(subString);
            openExternalUrl(url);

        } else if (startUrl.startsWith(CommConstants.URL_WEB_TYPE)) {
            // h5跳转
            String url = StringUtil.splitParams(subString);
            Q1LogUtils.e("webUrl : " + url);
            WebViewFragment webFragment = new WebViewFragment();
            Bundle argument = new Bundle();
            argument.putString("url", url);
            webFragment.setArguments(argument);
            fragment.navigateTo(webFragment);
        } else if (startUrl.startsWith(CommConstants.URL_APP_TYPE)) {
            // 通过应用 scheme 跳转
            Activity activity = Q1Sdk.getInstance().getActivity();
            // The whole URL is passed on rather than the payload, so the receiving app sees its
            // own scheme.
            openIntentIfResolvable(activity, startUrl);
        } else if (startUrl.startsWith(CommConstants.URL_SDK_TYPE)) {
            // sdk 内页跳转，使用数字标记
            int type = 0;
            try {
                type = Integer.parseInt(subString);
            } catch (Exception e) {
                Q1LogUtils.e(CommConstants.URL_SDK_TYPE + "Exception:" + e.getMessage());
            }
            JumpHelper.getInstance().jump(fragment, type);
        }
    }

    /**
     * 打开外部地址
     */
    public static void openExternalUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Activity activity = Q1Sdk.getInstance().getActivity();
        // Unlike openIntentIfResolvable, this does no resolvability check. The current activity
        // must be non-null and some app must be able to open the address.
        activity.startActivity(intent);
    }

    /**
     * Whether both addresses name the same host; false when either is empty or has no host.
     */
    public static boolean isSameHost(String url, String otherUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(otherUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equals(Uri.parse(otherUrl).getHost());
    }
}
