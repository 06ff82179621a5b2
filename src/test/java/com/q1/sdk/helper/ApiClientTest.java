/*
 * Checks ApiClient's requests and signatures against a local JDK HttpServer that the JVM proxy
 * properties point at. setUp feeds the SDK its metadata (environment 4, pid, appid, app key),
 * gives it an activity, and starts the proxy. The proxy records each request URI in a queue and
 * answers every one with the same errorCode 1001 refusal. The tests read the queue to see where
 * requests went and rebuild the HMAC signature from the sent parameters. tearDown clears the proxy
 * properties and stops the server.
 */
package com.q1.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.q1.common.AndroidLibrary;
import com.q1.common.util.MetaUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AdClickParams;
import com.q1.sdk.network.ApiUrls;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Where ApiClient sends its requests (seen by an HTTP proxy on 127.0.0.1), the signatures it puts on
 * them, and a refusal (a non-zero errorCode) reaching the caller's onFailure with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private HttpServer proxy;
    /**
     * The server thread adds to this queue and the test thread polls it with a timeout, so the
     * queue must be thread-safe.
     */
    private final BlockingQueue<String> requested = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putInt("Q1_ENVIRONMENT", 4);
        meta.putInt("Q1_Pid", 1001);
        meta.putInt("Q1_APPID", 2002);
        meta.putString("Q1_APPKEY", "app-key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        MetaUtils.init(app);
        new AndroidLibrary.Builder().builder().init(app);
        Q1Sdk.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        Q1Sdk.getInstance().setEnvironment(4);

        // Port 0 lets the system pick a free port, which is read back when the proxy properties
        // are set.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            requested.add(ex.getRequestURI().toString());
            // The same refusal is sent for every path, so any request the SDK makes ends in
            // onFailure with this code and message.
            byte[] body = "{\"errorCode\":1001,\"message\":\"时间服务暂停\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        proxy.start();
        // Plain HTTP clients that honour these JVM properties send requests here. A proxy request
        // carries the absolute URL, which is why the full endpoint URL can be compared below.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        // Clearing the properties keeps later tests from routing through a server that is about to
        // stop.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        proxy.stop(0);
    }

    @Test
    public void signedRequestToTheEndpointUrlAndItsRefusalReachTheCaller() throws Exception {
        // A one-slot array lets the anonymous callback store its answer.
        String[] answer = new String[1];
        ApiClient.fetchServerTime(new InnerCallback<Long>() {
            @Override
            public void onSuccess(Long time, String msg) {
                answer[0] = "success " + msg;
            }

            @Override
            public void onFailure(int code, String msg) {
                answer[0] = code + " " + msg;
            }
        });
        // Polls for at most 100 rounds of 100 ms, about 10 seconds, idling the main looper so
        // callbacks posted there can run.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals("1001 时间服务暂停", answer[0]);
        String url = requested.poll(1, TimeUnit.SECONDS);
        assertNotNull("no request reached the proxy", url);
        int q = url.indexOf('?');
        assertEquals(ApiUrls.getBaseUrl(ApiUrls.ApiEndpoint.GET_TIME) + "accounts/date", url.substring(0, q));
        String query = url.substring(q + 1);

        // The TreeMap keeps keys sorted, and the signature source is rebuilt in that order once
        // sign is removed.
        Map<String, String> params = new TreeMap<>();
        for (String pair : query.split("&")) {
            // The split limit of 2 keeps any '=' inside a value intact before it is URL-decoded.
            String[] kv = pair.split("=", 2);
            params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("1001", params.get("pid"));
        assertEquals("2002", params.get("appid"));
        String sign = params.remove("sign");
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            source.append(source.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        // The expected sign is HMAC-SHA256 keyed with the app key from setUp, written as two
        // lowercase hex digits per byte.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("app-key".getBytes("UTF-8"), "HmacSHA256"));
        StringBuilder expected = new StringBuilder();
        for (byte b : mac.doFinal(source.toString().getBytes("UTF-8"))) {
            expected.append(String.format("%02x", b & 0xff));
        }
        assertEquals(expected.toString(), sign);
    }

    @Test
    public void everyAdClickIsSent() throws Exception {
        // The placeholders are replaced with the builder's values, and a second click with the
        // same radid must still be sent.
        String clickUrl = "http://ads.example/click?radid=__RADID__&adid=__ADID__";
        Q1PlatformSDK.adClick(clickUrl, new AdClickParams.Builder().radid("r1").adid("first").build());
        Q1PlatformSDK.adClick(clickUrl, new AdClickParams.Builder().radid("r1").adid("second").build());
        assertEquals("http://ads.example/click?radid=r1&adid=first", requested.poll(5, TimeUnit.SECONDS));
        assertEquals("http://ads.example/click?radid=r1&adid=second", requested.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void couponSignatureIsMd5OfSortedLowerCasedParamsAndKey() {
        // The HashMap has no set order and the keys are mixed case, so the signing has to sort and
        // lower-case them itself.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "U1");
        params.put("money", 600);
        params.put("Game", "X");
        ApiClient.signLowerCase(params, "&key=K");
        // md5("game=x&money=600&userid=u1&key=k")
        assertEquals("75298b0535be21ff3bb6da1b0ba929d2", params.get("sign"));
    }
}
