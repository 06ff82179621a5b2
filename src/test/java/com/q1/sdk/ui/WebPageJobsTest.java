/*
 * Drives the SDK's web-page entry points under Robolectric and checks what each one loads and how
 * each one closes. Each test calls a static Q1PlatformSDK entry, reaches the resulting WebView
 * through helpers inherited from CentreJobsBase, and reads the ShadowWebView's last loaded URL,
 * headers or evaluated script. pageCalls plays the page by invoking a method on a registered
 * JavaScript interface. clickLink plays the user by firing a ClickableSpan found by its words. The
 * shared h5 callback sets finished in onFinish, so a test can assert that a close from the page
 * reached the caller.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.R;
import com.q1.sdk.callback.H5Callback;
import com.q1.sdk.locator.ServiceLocator;
import com.q1.sdk.webview.GamesWebActivity;
import com.q1.sdk.webview.GamesWebFragment;
import com.q1.sdk.webview.H5WebViewActivity;
import com.q1.sdk.webview.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest extends CentreJobsBase {

    /**
     * A one-element array lets the anonymous callback set a flag that the test methods read; JUnit
     * builds a new instance per test, so it starts false each time.
     */
    private final boolean[] finished = new boolean[1];
    /**
     * Passed to the H5 game entries; only onFinish has an effect, and the close tests assert it
     * after the page's closeWeb.
     */
    private final H5Callback h5 = new H5Callback() {
        @Override
        public void onTrackEvent(String name, String value) {
        }

        @Override
        public void onFinish() {
            finished[0] = true;
        }
    };

    /** What the page calls through a named JavaScript interface. */
    private static void pageCalls(WebView web, String name, String method) throws Exception {
        // The bridge is looked up by the name the page would use; null means it was never
        // registered, which the assert below reports by that name.
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        assertNotNull(name + " not registered", bridge);
        // getMethod is given no parameter types, so only a no-argument method is found; a missing
        // name throws NoSuchMethodException and fails the test.
        Method m = bridge.getClass().getMethod(method);
        m.invoke(bridge);
        // The bridge's work may be posted to the main thread, so the looper is drained before the
        // caller checks its effects.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void openLinkShowsPageWithCloseBar() throws Exception {
        Q1PlatformSDK.openLink("https://support.example/news.html", true);
        WebActivity page = opened(WebActivity.class);
        assertEquals("https://support.example/news.html", shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
        tap(text(page.getWindow().getDecorView(), "关闭"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void h5GameOverGameTalksToPageAndCloses() throws Exception {
        Q1PlatformSDK.openH5Games(game, "https://cdn.game.example/game/index.html", h5);
        ShadowLooper.idleMainLooper();
        // The embedded game is expected as a fragment in the host activity's content frame, with
        // the WebView as its root view.
        GamesWebFragment fragment = (GamesWebFragment) game.getFragmentManager().findFragmentById(android.R.id.content);
        WebView web = (WebView) fragment.getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://cdn.game.example/game/index.html", shadow.getLastLoadedUrl());
        Q1PlatformSDK.h5GameTriggerEvent("levelUp", "3");
        ShadowLooper.idleMainLooper();
        // The event name and value are quoted into a javascript: URL calling triggerEvent; levelUp
        // and 3 give triggerEvent('levelUp','3').
        assertEquals("javascript:triggerEvent('levelUp','3')", shadow.getLastEvaluatedJavascript());
        pageCalls(web, "JsBridge", "closeWeb");
        // Closing from the page must both remove the fragment and call onFinish.
        assertFalse(fragment.isAdded());
        assertTrue(finished[0]);
    }

    @Test
    public void h5GamePageClosesFromPage() throws Exception {
        Q1PlatformSDK.openH5Games("https://cdn.game.example/game/index.html", 0, 1, h5);
        // The intent that the entry started is replayed into a GamesWebActivity that Robolectric
        // builds, creates, starts and resumes.
        ActivityController<GamesWebActivity> page = Robolectric.buildActivity(GamesWebActivity.class, started(GamesWebActivity.class)).setup();
        WebView web = webView(page.get().getWindow().getDecorView());
        assertEquals("https://cdn.game.example/game/index.html", shadowOf(web).getLastLoadedUrl());
        pageCalls(web, "JsBridge", "closeWeb");
        assertTrue(page.get().isFinishing());
        page.destroy();
        // The flag is checked only after destroy, so either finishing or destroying may be the
        // step that calls onFinish.
        assertTrue(finished[0]);
    }

    @Test
    public void fullScreenH5CarriesTheSession() throws Exception {
        signIn();
        Q1PlatformSDK.openH5Url("https://support.example/event.html");
        WebView web = webView(opened(H5WebViewActivity.class).getWindow().getDecorView());
        assertEquals("https://support.example/event.html", shadowOf(web).getLastLoadedUrl());
        // The signed-in session has to travel as the q1-passport-session request header that was
        // sent with the page load.
        assertEquals(ServiceLocator.getUserManager().getSession(),
                shadowOf(web).getLastAdditionalHttpHeaders().get("q1-passport-session"));
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        Q1PlatformSDK.showPrivacyPolicyView(1);
        // The privacy page is checked through the url extra of the launch intent, not through a
        // loaded WebView.
        assertEquals("https://support.example/agreement/privacy.html", opened(WebActivity.class).getIntent().getStringExtra("url"));
        Q1PlatformSDK.login();
        TextView protocol = shown(OtherLoginDialog.class).findViewById(R.id.tv_protocol);
        // The service agreement is reached as a user would reach it, through a link in the login
        // dialog's protocol text.
        clickLink(protocol, "用户协议");
        assertEquals("https://support.example/agreement/service.html", shadowOf(webView(opened(WebActivity.class).getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Fires the first ClickableSpan whose covered text contains part, so part need not be the
     * whole link, and then drains the looper. The text must be Spanned, or the cast throws
     * ClassCastException; when nothing matches, the test fails with the full text in the message.
     */
    private static void clickLink(TextView view, String part) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains(part)) {
                span.onClick(view);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no link " + part + " in " + text);
    }
}
