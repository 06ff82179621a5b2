/*
 * Robolectric tests of the user centre that the floating ball opens after sign-in. They cover the
 * menu, customer service, terms, account switching, the web tabs with their session header and JS
 * bridge, event rows, the no-role notice on the red-packet tab, and two dialogs reached only
 * through the view manager. Reflection reads UserManager's private callback list to show that a
 * closed centre releases its rows, and calls the bridge's send method the way a page script would.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.config.UserManager;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.ui.fragment.UserCommunityDialog;
import com.q1.sdk.ui.fragment.UserCommunityMenuFragment;
import com.q1.sdk.ui.fragment.wallet.CustomerServiceFragment;
import com.q1.sdk.ui.fragment.wallet.SelectAccountFragment;
import com.q1.sdk.ui.fragment.wallet.TermsFragment;
import com.q1.sdk.webview.WebActivity;
import com.q1.sdk.webview.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * openCentre gives each test a signed-in player and an open centre; tests that need a role sign in
 * and select one themselves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // tall enough to lay out every row of a page
public class UserCenterJobsTest extends CentreJobsBase {

    /** Signs in and opens the centre from the floating ball. */
    private View openCentre() throws Exception {
        signIn();
        // onResume comes before the ball tap; the reopen step below repeats both.
        Q1PlatformSDK.onResume();
        tap(ball());
        return page(UserCommunityDialog.class).getView();
    }

    @Test
    public void floatBallOpensUserCentreWithServerMenu() throws Exception {
        View centre = openCentre();
        text(centre, "公告");
        View menu = page(UserCommunityMenuFragment.class).getView();
        text(menu, "我的账号");
        // The account row names the signed-in player.
        text(menu, "账号名 : player01");
        text(menu, "绑定手机");
        tap(centre.findViewById(R.id.iv_close));
        assertFalse(centreShowing());

        // If a centre adds k rows, a closed centre that kept its rows would leave 2k after
        // reopening; an equal count shows they were removed.
        int held = heldRows().size();
        Q1PlatformSDK.onResume();
        tap(ball());
        assertEquals(held, heldRows().size()); // the closed centre's rows are let go
    }

    /** The rows that the user manager tells of account changes. */
    private static List<?> heldRows() throws Exception {
        // Reads a private field by name, so renaming it makes this throw NoSuchFieldException.
        Field rows = UserManager.class.getDeclaredField("userCenterStateCallbacks");
        rows.setAccessible(true);
        return (List<?>) rows.get(ServiceLocator.getUserManager());
    }

    @Test
    public void customerServiceShowsVipGapAndRecharge() throws Exception {
        boolean[] recharge = new boolean[1];
        // The click callback is set before the centre opens; the recharge button must reach it.
        Q1PlatformSDK.setClickCallback(() -> recharge[0] = true);
        tap(text(openCentre(), "联系客服"));
        View service = page(CustomerServiceFragment.class).getView();
        // The VIP gap of 500.0 comes from the stub server's data.
        text(service, "再充值500.0元即可成为VIP");
        tap(text(service, "去充值"));
        assertTrue(recharge[0]);
    }

    @Test
    public void termsOpenTheAgreementPage() throws Exception {
        // The flag is set before openCentre, so the centre is built with it.
        config().setIsPrivacyPolicy(1);
        tap(text(openCentre(), "用户协议"));
        View terms = page(TermsFragment.class).getView();
        tap(text(terms, "用户协议"));
        // The agreement opens in a WebActivity; the URL is read from the WebView found in its
        // decor view.
        WebActivity web = opened(WebActivity.class);
        assertEquals("https://support.example/agreement/service.html", shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void switchAccountNewLoginSignsOut() throws Exception {
        tap(text(openCentre(), "切换账号"));
        View accounts = page(SelectAccountFragment.class).getView();
        text(accounts, "player01");
        // Choosing a new login shows the login dialog and leaves the SDK signed out.
        tap(accounts.findViewById(R.id.tv_new_account_login));
        shown(AccountLoginRegisterDialog.class);
        assertFalse(com.q1.sdk.context.Q1Sdk.getInstance().isSdkLogin());
    }

    @Test
    public void noticeTabLoadsPageWithSessionAndBridge() throws Exception {
        View centre = openCentre();
        tap(text(centre, "公告"));
        WebView web = page(WebViewFragment.class).getView().findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://support.example/notice.html", shadow.getLastLoadedUrl());
        // The page request carries the session as the q1-passport-session header.
        assertEquals(ServiceLocator.getUserManager().getSession(),
                shadow.getLastAdditionalHttpHeaders().get("q1-passport-session"));
        // The page asks the bridge for the player's id; the answer goes back into the page.
        Object bridge = shadow.getJavascriptInterface("JsBridgeClientNative");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets the reflective call through even when the bridge's class is not
        // public.
        send.setAccessible(true);
        // The arguments are the handler name, the key asked for and the response id; the reply
        // must echo js_1 and carry the user id.
        send.invoke(bridge, "paramValueForKey", "userid", "js_1");
        // The reply is posted to the main looper, so it has to run before the evaluated script is
        // read.
        ShadowLooper.idleMainLooper();
        String answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"responseId\":\"js_1\"") && answer.contains(ServiceLocator.getUserManager().getUserInfo().getUserId()));
    }

    @Test
    public void eventRowsOpenTheirPages() throws Exception {
        View centre = openCentre();
        tap(text(centre, "活动"));
        View events = page(UserCommunityMenuFragment.class).getView();
        WebView card = events.findViewById(R.id.item_webview);
        assertEquals("https://support.example/card.html", shadowOf(card).getLastLoadedUrl());
        // The banner opens the event full-screen in H5WebViewActivity and passes its URL as the
        // "url" extra.
        tap(events.findViewById(R.id.banner));
        Intent full = shadowOf(game).getNextStartedActivity();
        assertEquals(com.q1.sdk.webview.H5WebViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("https://support.example/event.html", full.getStringExtra("url"));
        // The big image instead loads the news page in a WebViewFragment inside the centre.
        tap(events.findViewById(R.id.iv_big_image));
        WebView news = page(WebViewFragment.class).getView().findViewById(R.id.web_view);
        assertEquals("https://support.example/news.html", shadowOf(news).getLastLoadedUrl());
    }

    @Test
    public void noRoleClosesTheRedPacketCentre() throws Exception {
        signIn();
        selectRole();
        // Logging the role out with empty params is what makes the red-packet tab show the no-role
        // notice.
        Q1PlatformSDK.trackRoleLogout(new com.q1.sdk.entity.EventParams.Builder().build());
        tap(ball());
        openRedPacketTab();
        NoRoleDialog noRole = shown(NoRoleDialog.class);
        // Back closes the notice and its countdown: the centre stays.
        noRole.onBackPressed();
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(noRole.isShowing());
        assertTrue(centreShowing());

        // When shown through the view manager, the countdown runs out within six seconds and
        // closes both the notice and the centre.
        ServiceLocator.getViewManager().showNoRoleDialog(); // as the red packets page shows it
        noRole = shown(NoRoleDialog.class);
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(noRole.isShowing());
        assertFalse(centreShowing());
    }

    /** VM.showUserCenterSettingDialog: what the SDK opens after a failed wallet receive or the password page's close. */
    @Test
    public void settingDialogOpensSettingsPage() throws Exception {
        signIn();
        ServiceLocator.getViewManager().showUserCenterSettingDialog();
        tap(shown(UserCenterSettingDialog.class), R.id.rl_setting);
        Intent started = shadowOf(game).getNextStartedActivity();
        // The session is appended straight onto the index URL, with no separator.
        assertEquals("https://support.example/index.html" + ServiceLocator.getUserManager().getSession(),
                started.getStringExtra("url"));
    }

    /** VM.showUserCenterWebViewDialog(url): nothing in the tree calls it yet. */
    @Test
    public void webViewDialogLoadsItsPage() throws Exception {
        // The dialog must load the exact URL it was given into its webview.
        ServiceLocator.getViewManager().showUserCenterWebViewDialog("https://support.example/index.html");
        UserCenterWebViewDialog dialog = shown(UserCenterWebViewDialog.class);
        assertEquals("https://support.example/index.html", shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
