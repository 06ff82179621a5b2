/*
 * Runs one HTTP GET per AsyncTask and returns the body text through an InnerCallback. A caller
 * gets an instance from sharedInstance, sets the callback with setCallBack, then calls execute
 * with the URL as the first argument. doInBackground fetches the body; the result reaches
 * onSuccess in onPostExecute or, after a failure cancels the task, onFailure in onCancelled.
 */
package com.q1.sdk.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.q1.sdk.callback.InnerCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One shared instance is handed out until it has run; an AsyncTask runs only once, so the next
 * request gets a new instance.
 */
public class Q1HttpUtils extends AsyncTask<String, Float, String> {

    private HttpURLConnection connection = null;
    private BufferedReader reader = null;
    private static Q1HttpUtils sInstance = null;

    private InnerCallback<String> mInnerCallback;

    public void setCallBack(InnerCallback<String> callBack) {
        mInnerCallback = callBack;
    }

    public static Q1HttpUtils sharedInstance() {
        // Double-checked under the class lock: a running or finished instance is replaced, while a
        // still-pending one is returned again, so callers who get it before execute share one
        // instance and its single callback.
        if (sInstance == null || sInstance.getStatus() != Status.PENDING) {
            synchronized (Q1HttpUtils.class) {
                if (sInstance == null || sInstance.getStatus() != Status.PENDING) {
                    sInstance = new Q1HttpUtils();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(6000);
            // Connect timeout is 1 s and read timeout 6 s; caches are bypassed so each call
            // reaches the server.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder response = new StringBuilder();
                String line;
                // Lines are joined without separators, so a multi-line body comes back as a single
                // line.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                return response.toString();
            } else {
                throw (new Exception("http error:" + responseCode + "," + connection.getResponseMessage()));
            }
        } catch (Exception e) {
            // An error cancels the task, so onCancelled reports it through onFailure instead of
            // onPostExecute sending the message to onSuccess.
            cancel(false);
            return e.getMessage();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {

                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Float... values) {

    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread; the second argument passed to onSuccess is always empty.
        Log.e("Q1SDK",  "Reporter adUrl onPostExecute: " + result);
        if(mInnerCallback != null)
            mInnerCallback.onSuccess(result, "");
    }


    @Override
    protected void onCancelled() {
        if(mInnerCallback != null) {
            // Cancellation, which a failed request sets too, calls onFailure with code -1.
            mInnerCallback.onFailure(-1, "请求失败");
        }
    }
}
