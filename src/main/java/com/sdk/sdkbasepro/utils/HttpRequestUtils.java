/*
 * Wraps one shared AsyncHttpClient for GET, form POST and JSON POST. Each call takes a
 * MyAsyncHttpResponseHandler that records the URL so failure logs can name it. Also opens a URL in
 * a browser the user picks, or shows a toast when no app can handle it.
 */
package com.sdk.sdkbasepro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.UnsupportedEncodingException;

public class HttpRequestUtils {

	/**
	 * Overrides request creation to build each AsyncHttpRequest from the client, HTTP context, URI
	 * request and handler alone. The contentType and Android Context arguments are not passed on.
	 */
	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
		HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
		Context context) {
		return new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler);
		}
	};

	private HttpRequestUtils() {
	}

	public static RequestHandle httpRequest(Context context, String url, RequestParams params,
			MyAsyncHttpResponseHandler httpResponseHandler) {
		// The URL is stored on the handler before sending so that its failure and exception logs
		// can print it.
		httpResponseHandler.setUrl(url);
		return asyncHttpClient.get(context,url,params,httpResponseHandler);
	}

	public static RequestHandle httpPost(Context context, String url, RequestParams params,
			MyAsyncHttpResponseHandler httpResponseHandler) {
		httpResponseHandler.setUrl(url);
		return asyncHttpClient.post(context,url,params,httpResponseHandler);
	}

	public static RequestHandle httpPostJson(Context context, String url, HttpEntity requestParams,
			MyAsyncHttpResponseHandler httpResponseHandler) {
		httpResponseHandler.setUrl(url);
		// Sends the entity as the body with an application/json content type.
		return asyncHttpClient.post(context,url,requestParams,"application/json",httpResponseHandler);
	}

	public static RequestHandle httpRequest(Context context,String url, MyAsyncHttpResponseHandler httpResponseHandler) {
		// Convenience GET with an empty parameter set.
		return httpRequest(context,url, new RequestParams(), httpResponseHandler);
	}

	/**
	 * Subclasses must supply onSuccess. onFailure and onUserException only log by default, and a
	 * subclass that overrides onFailure replaces that logging.
	 */
	public abstract static class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
		private static final String TAG = "MyAsyncHttpResponseHandler";
		private String url;

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			try {
				// Logs the status, the URL, the body as UTF-8 (or the word null when there is
				// none) and the stack trace.
				MyLogUtils.e(TAG, statusCode+"\n"+ url+"\n"+(responseBody == null ? "null" : new String(responseBody,"UTF-8"))+"==\n"+ Log.getStackTraceString(error));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUserException(Throwable error) {
			MyLogUtils.e(TAG, url +"\nonUserException:", Log.getStackTraceString(error));
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}



	/**
	 * 自定义跳转浏览器
	 *
	 * @param context
	 * @param url
	 */
	public static void openBrowser(Context context, String url) {

		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse(url));
		// Checking for a matching activity first keeps startActivity from throwing when no browser
		// is installed. The chooser lets the user pick one each time.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			intent.resolveActivity(context.getPackageManager());
			context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
		} else {
			Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
		}

	}

}
