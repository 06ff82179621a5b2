package com.q1.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.q1.common.AndroidLibrary;
import com.q1.common.util.MetaUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A request ApiClient makes goes to its endpoint's full URL (seen by an HTTP proxy on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private HttpServer proxy;
    private final BlockingQueue<String> requested = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putInt("Q1_ENVIRONMENT", 4);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        MetaUtils.init(app);
        new AndroidLibrary.Builder().builder().init(app);
        Q1Sdk.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        Q1Sdk.getInstance().setEnvironment(4);

        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            requested.add(ex.getRequestURI().toString());
            byte[] body = "{\"errorCode\":0}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        proxy.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        proxy.stop(0);
    }

    @Test
    public void requestReachesTheEndpointPathUnderItsHost() throws Exception {
        ApiClient.fetchServerTime(new InnerCallback<Long>() {
            @Override
            public void onSuccess(Long time, String msg) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        String url = null;
        for (int i = 0; i < 100 && url == null; i++) {
            ShadowLooper.idleMainLooper();
            url = requested.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no request reached the proxy", url);
        assertEquals(ApiUrls.getBaseUrl(ApiUrls.ApiEndpoint.GET_TIME) + "accounts/date",
                url.substring(0, url.indexOf('?')));
    }
}
