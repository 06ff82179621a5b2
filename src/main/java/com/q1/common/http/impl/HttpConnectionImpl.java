/*
 * Implements the blocking client on top of HttpURLConnection. Each public call creates a response
 * object and opens a connection through getConnection, which picks the verb, content type and
 * stream flags from a method string. It then applies the caller's headers, writes any body, and
 * reads the status and body through getResponse. The request methods catch failures and store the
 * exception message as the body with code -10, while download and upload store the exception as
 * the response error. The URL and parameters go on the response before sending, so they are
 * present even on failure.
 */
package com.q1.common.http.impl;

import android.util.Log;

import com.q1.common.http.IHttpClient;
import com.q1.common.http.callback.DownloadListener;
import com.q1.common.http.callback.UploadListener;
import com.q1.common.http.entity.DownloadResponse;
import com.q1.common.http.entity.HttpRequestBuilder;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.entity.UploadResponse;
import com.q1.common.http.helper.HttpHelper;
import com.q1.common.util.FileUtils;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnectionImpl implements IHttpClient {
    /**
     * CRLF that ends each multipart header line and separates the file bytes from the closing
     * delimiter.
     */
    private static final String nextLine = "\r\n";
    /**
     * Delimiter line written before the file part. Followed by "--", it also forms the closing
     * delimiter.
     */
    private static final String boundary = "----------------------------android";

    private boolean isPlainHttp(String url) {
        return !url.startsWith("https");
    }

    /**
     * Sets 10 second connect and read timeouts plus Keep-Alive and charset properties, then
     * configures the connection by method string. Form and JSON verbs fall through to enable
     * output and input and turn off caching. An unmatched string also falls through, keeping
     * HttpURLConnection's default verb, GET.
     */
    private HttpURLConnection getConnection(String url, String method) throws IOException {
        HttpURLConnection conn;
        if (isPlainHttp(url)) {
            conn = (HttpURLConnection) new URL(url).openConnection();
        } else {
            conn = (HttpsURLConnection) new URL(url).openConnection();
        }

        //设置超时时间
        conn.setConnectTimeout(10 * 1000);
        //读取时间
        conn.setReadTimeout(10 * 1000);
        //设置请求属性
        conn.setRequestProperty("connection", "Keep-Alive");
        //设置请求的Header
        conn.setRequestProperty("charset", "UTF-8");

        // GET and download return early, so they never get the DoOutput, DoInput and UseCaches
        // settings at the end; upload sets DoOutput itself.
        if ("get".equals(method)) {
            conn.setRequestMethod("GET");
            return conn;
        } else if ("post".equals(method)) {
            // Form type: post writes the output of HttpHelper.wrapperParams as the body.
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("postJson".equals(method)) {
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
        } else if ("patch".equals(method)) {
            conn.setRequestMethod("PATCH");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("patchJson".equals(method)) {
            conn.setRequestMethod("PATCH");
            conn.setRequestProperty("Content-Type", "application/json");
        } else if ("download".equals(method)) {
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setDoInput(true);
            return conn;
        } else if ("upload".equals(method)) {
            // Upload streams the file body, so output is enabled before returning. Input and
            // caching keep their defaults.
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=--------------------------android");
            conn.setDoOutput(true);
            return conn;
        }
        //设置 DoOutput为true，允许输出
        conn.setDoOutput(true);
        //设置DoInput为true允许输入
        conn.setDoInput(true);
        //不使用缓存
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * Used by get(HttpRequestBuilder). The method mapping is the same, but it takes the URL from
     * the builder, and one builder timeout value sets both the connect and read limits.
     */
    private HttpURLConnection getConnection(HttpRequestBuilder builder, String method) throws IOException {
        Log.d("xxxx getConnection", builder.getUrl());
        String url = builder.getUrl();
        HttpURLConnection conn;
        if (isPlainHttp(url)) {
            conn = (HttpURLConnection) new URL(url).openConnection();
        } else {
            conn = (HttpsURLConnection) new URL(url).openConnection();
        }

        //设置超时时间
        conn.setConnectTimeout(builder.getTimeout());
        //读取时间
        conn.setReadTimeout(builder.getTimeout());
        //设置请求属性
        conn.setRequestProperty("connection", "Keep-Alive");
        //设置请求的Header
        conn.setRequestProperty("charset", "UTF-8");

        if ("get".equals(method)) {
            conn.setRequestMethod("GET");
            return conn;
        } else if ("post".equals(method)) {
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("postJson".equals(method)) {
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
        } else if ("patch".equals(method)) {
            conn.setRequestMethod("PATCH");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("patchJson".equals(method)) {
            conn.setRequestMethod("PATCH");
            conn.setRequestProperty("Content-Type", "application/json");
        } else if ("download".equals(method)) {
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setDoInput(true);
            return conn;
        } else if ("upload".equals(method)) {
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=--------------------------android");
            return conn;
        }
        //设置 DoOutput为true，允许输出
        conn.setDoOutput(true);
        //设置DoInput为true允许输入
        conn.setDoInput(true);
        //不使用缓存
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * Parameters go into the query string, and the response records the full URL. getResponseCode
     * sends the request and waits for the status before the body is read. Any exception, including
     * a timeout, leaves code -10 with the exception message as the body.
     */
    @Override
    public HttpResponse get(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        url = HttpHelper.getInstance().getCompleteUrlByMap(url, params);
        response.setUrl(url);
        response.setParams(params);

        try {
            HttpURLConnection conn = getConnection(url, "get");
            addHeaders(headers, conn);
            int statusCode = conn.getResponseCode();
            String res = getResponse(conn);
            response.setBody(res);
            response.setCode(statusCode);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        }

        return response;
    }

    @Override
    public HttpResponse get(HttpRequestBuilder builder) {
        HttpResponse response = new HttpResponse();
        String url = HttpHelper.getInstance().getCompleteUrlByMap(builder.getUrl(), builder.getParams());
        response.setUrl(url.trim());
        Log.d("HttpResponse :", url);
        response.setParams(builder.getParams());
        builder.setUrl(url);
        try {
            HttpURLConnection conn = getConnection(builder, "get");
            addHeaders(builder.getHeaders(), conn);
            int statusCode = conn.getResponseCode();
            String res = getResponse(conn);
            response.setBody(res);
            response.setCode(statusCode);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        }
        return response;
    }

    /**
     * Runs after getConnection, so a caller header with the same name, such as Content-Type,
     * replaces the default set there. Values are converted with + "", so a null value is sent as
     * the text "null".
     */
    private void addHeaders(Map<String, Object> headers, HttpURLConnection conn) {
        if (headers == null) {
            return;
        }

        if (conn == null) {
            return;
        }

        if (headers.size() == 0) {
            return;
        }

        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue() + "");
        }
    }

    /**
     * Any status outside 2xx is read from the error stream; if that
     * stream is null, the reader throws and the caller reports -10.
     */
    private String getResponse(HttpURLConnection conn) throws IOException {
        // Calling getResponseCode again is harmless: the connection returns the status it already
        // read, or sends the request first if no caller has.
        int statusCode = conn.getResponseCode();
        BufferedReader reader;
        StringBuilder builder = new StringBuilder();

        if (statusCode >= 200 && statusCode < 300) {
            InputStream is = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
        } else {
            InputStream is = conn.getErrorStream();
            reader = new BufferedReader(new InputStreamReader(is));
        }
        String line;
        try {
            // Lines are joined with no separator, so a body "a\nb" comes back as "ab". Bytes are
            // decoded with the platform default charset, since no charset is given to the reader.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }

    @Override
    public HttpResponse post(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        response.setUrl(url);
        response.setParams(params);
        OutputStream os = null;

        try {
            HttpURLConnection conn = getConnection(url, "post");
            addHeaders(headers, conn);
            os = conn.getOutputStream();
            String content = HttpHelper.getInstance().wrapperParams(params);

            // Encoded with the platform default charset, since getBytes takes no charset argument.
            os.write(content.getBytes());

            int statusCode = conn.getResponseCode();
            String res = getResponse(conn);
            response.setBody(res);
            response.setCode(statusCode);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }

        return response;
    }

    @Override
    public HttpResponse postJson(String url, Map<String, Object> jsonParam, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        response.setUrl(url);
        response.setParams(jsonParam);
        OutputStream os = null;

        try {
            HttpURLConnection conn = getConnection(url, "postJson");
            addHeaders(headers, conn);
            os = conn.getOutputStream();
            String content = GsonUtils.toJson(jsonParam);
            os.write(content.getBytes());
            int statusCode = conn.getResponseCode();
            String res = getResponse(conn);
            response.setBody(res);
            response.setCode(statusCode);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }

        return response;
    }

    @Override
    public HttpResponse patch(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        response.setUrl(url);
        response.setParams(params);
        OutputStream os = null;

        try {
            HttpURLConnection conn = getConnection(url, "patch");
            addHeaders(headers, conn);
            os = conn.getOutputStream();
            String content = HttpHelper.getInstance().wrapperParams(params);

            os.write(content.getBytes());
            int statusCode = conn.getResponseCode();
            String res = getResponse(conn);
            response.setBody(res);
            response.setCode(statusCode);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }

        return response;
    }

    @Override
    public HttpResponse patchJson(String url, Map<String, Object> jsonParam, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        response.setUrl(url);
        response.setParams(jsonParam);
        OutputStream os = null;

        try {
            HttpURLConnection conn = getConnection(url, "patchJson");
            addHeaders(headers, conn);
            os = conn.getOutputStream();
            String content = GsonUtils.toJson(jsonParam);
            os.write(content.getBytes());
            int statusCode = conn.getResponseCode();
            String res = getResponse(conn);
            response.setBody(res);
            response.setCode(statusCode);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(os);
        }

        return response;
    }

    @Override
    public DownloadResponse download(String url, Map<String, Object> headers, String filePath, DownloadListener downloadListener) {
        final DownloadResponse response = new DownloadResponse();
        response.setUrl(url);
        response.setDownloadListener(downloadListener);

        try {

            HttpURLConnection urlConnection = getConnection(url, "download");
            addHeaders(headers, urlConnection);
            response.setCode(urlConnection.getResponseCode());
            // Creating, deleting and recreating the file discards any earlier content, so the
            // download starts from an empty file at filePath.
            FileUtils.createFileIfNotExists(filePath).delete();
            File file = FileUtils.createFileIfNotExists(filePath);

            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            try {
                int len;
                // 10 MiB buffer, allocated per call. Each write copies only the len bytes the read
                // actually returned.
                byte[] buffer = new byte[1024 * 1024 * 10];
                // For a status of 400 or more, HttpURLConnection throws here, and the inner catch
                // stores that as the error.
                inputStream = urlConnection.getInputStream();
                long fileSize = urlConnection.getContentLength();
                long readLen = 0;
                outputStream = new FileOutputStream(file);
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    readLen += len;
                    // Percent of bytes received so far, from the Content-Length value. For
                    // example, 5 MB read of a 20 MB file gives 5/20*100 = 25, and the float is
                    // truncated to an int.
                    downloadListener.onProgressUpdate((int) (readLen * 1f / fileSize * 100));
                }
                outputStream.flush();
            } catch (Exception e) {
                response.setError(e);
            } finally {
                ObjectUtils.closeQuietly(inputStream);
                ObjectUtils.closeQuietly(outputStream);
            }

        } catch (IOException e) {
            response.setError(e);
        }
        return response;
    }

    @Override
    public UploadResponse upload(String url, String mediaPath, Map<String, Object> params, Map<String, Object> headers, UploadListener uploadListener) {
        File file = new File(mediaPath);
        UploadResponse response = new UploadResponse();
        url = HttpHelper.getInstance().getCompleteUrlByMap(url, params);
        response.setUrl(url);
        response.setParams(params);
        OutputStream os = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnection(url, "upload");
            addHeaders(headers, conn);
            os = conn.getOutputStream();
            StringBuilder sb = new StringBuilder();
            sb.append(boundary).append(nextLine).append("Content-Disposition: form-data;");
            sb.append("name=\"").append("formFile").append("\";");
            // The two CRLFs end the part header and leave the blank line that separates the
            // headers from the file bytes.
            sb.append("filename=\"").append(file.getName()).append("\"").append(nextLine).append(nextLine);

            os.write(sb.toString().getBytes());
            DataInputStream is = new DataInputStream(new FileInputStream(file));
            byte[] buffer = new byte[2048];
            int len;
            int uploaded = 0;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                uploaded += len;
                // Progress is the uploaded fraction, rounded half-up to two decimals and then
                // scaled. For example, 1024 of 2048 bytes gives 0.50, so the listener gets 50.
                BigDecimal decimal = new BigDecimal((double) uploaded / file.length());
                decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                double pos = decimal.doubleValue() * 100;
                uploadListener.onProgressUpload((int) pos);
            }
            os.write(nextLine.getBytes());
            // The boundary followed by "--" marks the end of the multipart body.
            os.write((boundary + "--" + nextLine).getBytes());
            os.flush();
            is.close();
            // The body is read before the status is fetched. getResponse reads the status itself
            // to choose between the input and error streams.
            response.setBody(getResponse(conn));
            int statusCode = conn.getResponseCode();
            response.setCode(statusCode);
        } catch (Exception e) {
            e.printStackTrace();
            response.setError(e);
        } finally {
            ObjectUtils.closeQuietly(os);
            if (conn != null) {
                // Releases the connection once the body has been read or the request has failed.
                conn.disconnect();
            }
        }
        return response;
    }
}
