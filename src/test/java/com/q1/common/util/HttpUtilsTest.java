/*
 * Before each test, starts a JDK HttpServer on a free local port and stops it afterwards. Its
 * handlers echo the query, return 404, serve a fixed byte pattern or inspect an upload. Each test
 * calls HttpUtils with callbacks that append to the shared events list. awaitEvent runs the
 * Robolectric main looper until an expected last event shows up. The assertions then check both
 * the recorded values and their order.
 */
package com.q1.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.q1.common.http.callback.BaseResponseCallback;
import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.callback.UploadCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Requests through HttpUtils → HttpHelper → HttpExecute → HttpConnectionImpl to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The fields match the JSON keys "name" and "count" that every handler writes.
     */
    public static class Item {
        String name;
        int count;
    }

    private HttpServer server;
    private String base;
    private final byte[] file = new byte[300 * 1024];
    /** What reached the callbacks, in order; "!main" marks a call off the main thread. */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Each byte gets i cast to byte, so the 307200 bytes cycle through all 256 values, and a
        // dropped or reordered byte fails assertArrayEquals.
        for (int i = 0; i < file.length; i++) file[i] = (byte) i;
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The query "n=3" becomes count 3 and the answer {"name":"q1","count":3}, which the
        // callback records as "q13".
        server.createContext("/item", ex -> answer(ex, 200, ("{\"name\":\"q1\",\"count\":" + ex.getRequestURI().getQuery().replace("n=", "") + "}").getBytes()));
        server.createContext("/missing", ex -> answer(ex, 404, "not here".getBytes()));
        server.createContext("/file", ex -> answer(ex, 200, file));
        server.createContext("/upload", ex -> {
            // ISO-8859-1 maps each byte to exactly one char, so the raw file bytes can be searched
            // for as text inside the multipart body.
            String body = new String(readAll(ex.getRequestBody()), "ISO-8859-1");
            boolean hasFile = body.contains("name=\"formFile\"") && body.contains(new String(file, "ISO-8859-1"));
            // The name echoes the raw query, e.g. "n=7"; the count is the file length only when
            // the part named formFile carries the whole file, otherwise 0.
            answer(ex, 200, ("{\"name\":\"" + ex.getRequestURI().getQuery() + "\",\"count\":" + (hasFile ? file.length : 0) + "}").getBytes());
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) out.write(b);
        return out.toByteArray();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void record(Object event) {
        // The prefix turns a callback delivered on the wrong thread into a visible difference in
        // the asserted strings.
        events.add(Looper.myLooper() == Looper.getMainLooper() ? event : "!main " + event);
    }

    private void awaitEvent(Object last) throws InterruptedException {
        // Runs up to 1000 rounds of 10 ms, about 10 seconds in all; each round runs whatever the
        // HTTP thread posted to the main looper. On timeout it simply returns, and the assertion
        // that follows reports the events that were seen.
        for (int i = 0; i < 1000 && !events.contains(last); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private Map<String, Object> query(int n) {
        Map<String, Object> params = new HashMap<>();
        params.put("n", n);
        return params;
    }

    @Test
    public void typedAndUntypedCallbacksGetTheParsedBodyOnTheMainThread() throws Exception {
        HttpUtils.get(base + "/item", query(3), new BaseResponseCallback<Item>() {
            @Override
            public void onSuccess(Item item) {
                record(item.name + item.count);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                record("failure " + code);
            }

            @Override
            public void onFinish() {
                record("finish typed");
            }
        });
        // Waiting for the first call to finish before sending the second request keeps the event
        // order fixed.
        awaitEvent("finish typed");
        // No type argument: the parser takes the type from handleItem, as ReportTask and ApiClient write them.
        HttpUtils.get(base + "/item", query(5), new ResponseCallback() {
            public void onStart() {
                record("start");
            }

            public void onSuccess(Object data) {
                handleItem((Item) data);
            }

            void handleItem(Item item) {
                record(item.name + item.count);
            }

            public void onFailure(int code, Throwable error) {
                record("failure " + code);
            }

            public void onFinish() {
                record("finish raw");
            }
        });
        awaitEvent("finish raw");

        // The typed callback records no start because it does not override onStart; the raw one
        // does.
        assertEquals("[q13, finish typed, start, q15, finish raw]", events.toString());
    }

    @Test
    public void answerOutside2xxReachesOnFailureWithItsCodeThenFinish() throws Exception {
        // Added on top of the shared handlers for this test only; 201 is still inside 2xx and goes
        // to onSuccess.
        server.createContext("/created", ex -> answer(ex, 201, "{\"name\":\"made\",\"count\":1}".getBytes()));
        for (String path : new String[] {"/created", "/missing"}) {
            HttpUtils.post(base + path, query(1), new BaseResponseCallback<Item>() {
                @Override
                public void onSuccess(Item item) {
                    record(item.name + item.count);
                }

                @Override
                public void onFailure(int code, Throwable error) {
                    record(code + " " + error.getMessage());
                }

                @Override
                public void onFinish() {
                    record("finish " + path);
                }
            });
            awaitEvent("finish " + path);
        }

        // The 404 body "not here" arrives as the Throwable's message, and onFinish follows the
        // failure.
        assertEquals("[made1, finish /created, 404 not here, finish /missing]", events.toString());
    }

    @Test
    public void downloadWritesTheFileAndReportsProgress() throws Exception {
        // The patch directory does not exist beforehand, so the byte comparison also needs the
        // download to create it.
        File target = new File(folder.getRoot(), "patch/p.zip");
        HttpUtils.download(base + "/file", target.getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onProgressUpdate(int progress) {
                record(progress);
            }

            @Override
            public void onSuccess() {
                record("success");
            }

            @Override
            public void onFailure(Throwable throwable) {
                record("failure " + throwable);
            }
        });
        awaitEvent("success");

        assertArrayEquals(file, Files.readAllBytes(target.toPath()));
        assertEquals("success", events.get(events.size() - 1));
        // The last progress value before success must be 100.
        assertEquals(100, events.get(events.size() - 2));
        // On failure, the message shows the recorded events, including any callback that ran off
        // the main thread.
        assertTrue(events.toString(), events.size() >= 2 && !events.toString().contains("!main"));
    }

    @Test
    public void uploadSendsTheFileWithProgressAndParsesTheAnswer() throws Exception {
        File source = folder.newFile("shot.png");
        Files.write(source.toPath(), file);
        HttpUtils.upload(base + "/upload", source.getAbsolutePath(), query(7), new UploadCallback<Item>() {
            public void onStart() {
            }

            public void onProgressUpload(int progress) {
                // Only 100 is recorded, because the number of intermediate progress calls is not
                // fixed.
                if (progress == 100) record(progress);
            }

            public void onSuccess(Item item) {
                record(item.name + " " + item.count);
            }

            public void onFailure(int code, Throwable error) {
                record("failure " + code + " " + error);
            }

            public void onFinish() {
                record("finish");
            }
        });
        awaitEvent("finish");

        // The name "n=7" shows that upload sends its parameters in the URL query, and the count
        // shows the file part arrived whole.
        assertEquals("[100, n=7 " + file.length + ", finish]", events.toString());
    }
}
