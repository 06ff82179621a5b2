package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.entity.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends JobsTestBase {

    @Test
    public void accountRegisterLogin() throws Exception {
        Q1PlatformSDK.login();
        OtherLoginDialog hub = shown(OtherLoginDialog.class);
        ((CheckBox) hub.findViewById(R.id.chk_agree_bc_lo97)).setChecked(true);
        tap(hub, R.id.ly_user_login_bc_lo02);
        AccountLoginRegisterDialog page = shown(AccountLoginRegisterDialog.class);
        type(page, R.id.edit_username, "player01");
        type(page, R.id.edit_password, "secret123");
        tap(page, R.id.btn_login_bc_la02);
        Thread.sleep(3000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("DBG toast " + toast() + " dialogs " + ShadowDialog.getShownDialogs() + " login " + login);
        LoginResult result = loginResult();
        assertEquals(0, result.getResult());
    }
}
