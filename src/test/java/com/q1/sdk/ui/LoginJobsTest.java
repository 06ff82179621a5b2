package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.entity.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends JobsTestBase {

    @Test
    public void accountRegisterLogin() throws Exception {
        Q1PlatformSDK.login();
        OtherLoginDialog hub = shown(OtherLoginDialog.class);
        System.out.println("HUB " + hub);
    }
}
