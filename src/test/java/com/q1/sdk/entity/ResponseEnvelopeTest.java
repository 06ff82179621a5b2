package com.q1.sdk.entity;

import static org.junit.Assert.assertEquals;

import com.q1.common.AndroidLibrary;
import com.q1.common.http.parser.impl.DefaultHttpParser;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.network.RequestCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** A server envelope, parsed as the HTTP layer parses it, reaching an InnerCallback. */
@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        new AndroidLibrary.Builder().builder().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private void deliver(String body) throws Exception {
        RequestCallback<LoginEntity> request = new RequestCallback.RequestCallbackBuilder<LoginEntity>()
                .setUrl("https://sdk.q1.example/api/sdk/v2/login/guest")
                .setMethod("post")
                .setParams(new HashMap<String, Object>())
                .setCallback(new InnerCallback<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity result, String msg) {
                        events.add("success " + result.getAccessToken() + " " + result.getRefreshToken() + " " + msg);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        events.add("failure " + code + " " + msg);
                    }
                }).build();
        request.onSuccess(DefaultHttpParser.getInstance().parse(body, request));
    }

    @Test
    public void nonZeroErrorCodeReachesOnFailureWithTheMessage() throws Exception {
        deliver("{\"errorCode\":1001,\"message\":\"账号不存在\",\"result\":null,\"data\":\"\"}");
        assertEquals(Collections.singletonList("failure 1001 账号不存在"), events);
    }

    @Test
    public void zeroErrorCodeReachesOnSuccessWithTheTypedResult() throws Exception {
        deliver("{\"errorCode\":0,\"message\":\"登录成功\",\"result\":{\"accessToken\":\"A1\",\"refreshToken\":\"R1\"}}");
        assertEquals(Collections.singletonList("success A1 R1 登录成功"), events);
    }
}
