/*
 * Runs the game page's native jobs end to end under Robolectric. Each test starts MainActivity
 * with privacy consent already saved, points it at the local stub server, and talks to the native
 * side only through the JavaScript interface on the activity's WebView. Messages go in through
 * send, which calls js2Nactive and runs the main looper. Answers come back as java2Js strings that
 * AppStart.PageShadow records in CALLS, which reply scans, while outgoing HTTP shows up in URLS
 * through a process-wide proxy selector. Every wait goes through waitFor, which advances the
 * looper in 20 ms steps and grants any permission request it meets on the way.
 */
package com.sdk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.alibaba.fastjson.JSONObject;
import com.q1.common.AndroidLibrary;
import com.q1.sdk.R;
import com.q1.sdk.free.CouponPayActivity;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.sdk.sdkbasepro.views.JSBridge;
import com.sdk.sdkbasepro.views.MainActivity;
import com.sdk.sdkbasepro.views.VideoActivity;
import com.sdk.sdkbasepro.base.SDKDef;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The page's jobs, each from a started app (consent given on an earlier run), through the bridge
 * the WebView holds; the start itself first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStart.PageShadow.class)
public class PageJobsTest {

    /** Every URL a client of this JVM asked the (stand-in) proxy for. */
    static final List<String> URLS = Collections.synchronizedList(new ArrayList<>());

    static {
        // This wrapper is installed once, when the class loads, so URLS collects the URI of every
        // proxy lookup from every test in this JVM. Selection and failure reports still go to the
        // previous default, so connections are routed as before.
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                URLS.add(uri.toString());
                return proxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                proxies.connectFailed(uri, address, e);
            }
        });
    }

    /**
     * The activity under test is rebuilt before every test, and waitFor also reads the intents it
     * starts for a result.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The stub server and client redirection must be in place before the activity is built,
        // because building it starts the config fetch. CALLS is cleared so that index 0 in a test
        // is this start's first page call.
        StubServer.start();
        AppStart.pointHttpClientsAtStandIn();
        AppStart.PageShadow.CALLS.clear();
        new AndroidLibrary.Builder().builder().init(RuntimeEnvironment.getApplication());
        // Consent is stored before the activity starts, so the start behaves as on a run where
        // consent was given earlier.
        Q1SpUtils.saveAgreePrivacyPolicy(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup ends only once the page has been told to load a URL, so each test begins with the
        // WebView and its bridge in place.
        waitFor(() -> AppStart.PageShadow.CALLS.stream().anyMatch(c -> c.startsWith("load ")));
    }

    @Test
    public void startFetchesConfigAndLoadsGameWithItsParameters() {
        // The text must match exactly, including the order of the query parameters.
        assertEquals("load https://cdn.game.example/game/index.html?platformType=android&lang=zh_CN&channelId=1001"
                        + "&apkVersion=1&pid=1001&updateGroup=main&sdkVersion=2.11.11&resVersion=1",
                AppStart.PageShadow.CALLS.get(0));
        // The update manifest path is built from the same values the load query carries:
        // updateGroup main and pid 1001 give update/android/main/1001/update_1001.json.
        waitFor(() -> URLS.contains("https://cdn.game.example/update/android/main/1001/update_1001.json"));

        // Reporting "100" through loading, followed by two seconds of looper time, must be enough
        // for the splash dialog to close.
        bridge().loading("100");
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void playVideoPlaysOnItsScreenThenAnswersThePage() throws Exception {
        AppStart.playAnyMedia();
        String url = "https://cdn.game.example/h5/main/video/intro.mp4";
        // eventID 0 with a name makes MainActivity start VideoActivity for that URL, which is
        // checked through the next started activity.
        send("{\"tag\":\"NativeCommonSystem\",\"eventID\":0,\"name\":\"" + url + "\"}");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started).setup().get();
        // The video screen's layout is the content view's first child, and its first child is the
        // SurfaceView. Its surface is created by hand before the player is checked.
        ViewGroup layout = (ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        AppStart.createSurface((SurfaceView) layout.getChildAt(0));

        // mPlayer is private, so the MediaPlayer and its shadow are reached through reflection.
        Field player = VideoActivity.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        ShadowMediaPlayer playing = shadowOf((MediaPlayer) player.get(video));
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
        assertEquals(DataSource.toDataSource(url), playing.getDataSource());
        // The answer on eventID 0 echoes the played URL under name, and by then the video screen
        // is finishing.
        assertEquals(url, reply("NativeCommonSystem", 0, null).getString("name"));
        assertTrue(video.isFinishing());
    }

    @Test
    public void nativeConfigRepliesWithBothConfigs() {
        // eventID 5 answers with one object: the platform id sits at the top level and the two
        // configs are nested objects.
        JSONObject reply = reply("NativeCommonSystem", 5, "{\"tag\":\"NativeCommonSystem\",\"eventID\":5}");
        assertEquals("1001", reply.getString("__PLATFORM_ID__"));
        assertEquals("https://cdn.game.example/game/index.html",
                reply.getJSONObject("httpConfig").getJSONObject("urls").getString("webGameUrl"));
        assertEquals("1001", reply.getJSONObject("apkConfig").getString("channelId"));
    }

    @Test
    public void userEventGoesToLogHost() {
        // This waits for start-up traffic to settle by repeating 1.5 s waits until one ends with
        // URLS the same size as before. For example, sizes 4, 6, 6 at the checks stop it after the
        // second wait, so the clear below drops only earlier requests.
        for (int seen = -1; seen != URLS.size(); ) {
            seen = URLS.size();
            waitFor(after(1500));
        }
        URLS.clear();
        send("{\"tag\":\"NativeCommonSystem\",\"eventID\":6,\"serverId\":1,\"userId\":\"u1\",\"roleId\":\"r1\","
                + "\"roleName\":\"勇者\",\"roleLevel\":3,\"action\":\"click\",\"msg\":\"shop\"}");
        // eventID 6 leads to an HTTP request to the log host's AddAppStartLog path, which is
        // observed here only through the proxy selector.
        waitFor(() -> URLS.contains("https://data.q1.example/api/AppLog/AddAppStartLog"));
    }

    @Test
    public void loginRepliesUserIdAndSession() {
        JSONObject reply = login();
        assertEquals(0, reply.getIntValue("code"));
        assertFalse(reply.getString("userId").isEmpty());
        assertFalse(reply.getString("session").isEmpty());
    }

    /** Logs in as a guest through the SDK's screens; the login reply. */
    private JSONObject login() {
        send("{\"tag\":\"q1sdk.user\",\"eventID\":0}");
        // Each click first waits for a shown dialog that holds the view, so the steps follow the
        // SDK's screens in order: tick the agreement, choose guest login, then cancel the dialog
        // that follows.
        click(R.id.chk_agree_bc_lo97);
        click(R.id.ly_guest_login_bc_lo05);
        click(R.id.tv_cancel_bc_tu04);
        // The login answer comes back on the same tag and eventID 0 as the request.
        return reply("q1sdk.user", 0, null);
    }

    @Test
    public void logoutDropsTheSession() {
        // Saving a token first makes the clearing observable: eventID 1 leaves an empty string,
        // not null.
        Q1SpUtils.saveAccessToken("token");
        send("{\"tag\":\"q1sdk.user\",\"eventID\":1}");
        assertEquals("", Q1SpUtils.getAccessToken());
    }

    @Test
    public void realNameOpensAuthentication() {
        // The test only checks that the authentication dialog's confirm view appears after eventID
        // 5.
        send("{\"tag\":\"q1sdk.user\",\"eventID\":5,\"closable\":true}");
        waitFor(() -> inDialog(R.id.tv_authentication_confirm_bc_rn02) != null);
    }

    @Test
    public void payRepliesBeginAtOnceThenResult() {
        login();
        // The pay request goes out on eventID 6. Its first answer, on eventID 2, arrives before
        // any payment screen is handled.
        JSONObject begin = reply("q1sdk.user", 2, "{\"tag\":\"q1sdk.user\",\"eventID\":6,\"serverId\":1,"
                + "\"roleId\":\"r1\",\"userId\":\"u1\",\"money\":\"6\",\"item\":\"60钻石\",\"orderNo\":\"G1\","
                + "\"currencyType\":\"CNY\",\"orderSign\":\"s1\",\"userdata\":\"G1\"}");
        assertEquals("G1", begin.getString("orderNo"));
        // The item name comes back percent-encoded as UTF-8, not as it was sent.
        assertEquals("60%E9%92%BB%E7%9F%B3", begin.getString("orderItem"));

        // The cashier is a started activity, not a dialog. Closing it with iv_close produces the
        // result on eventID 1 with the free-cancel code.
        Intent cashier = shadowOf(main).getNextStartedActivity();
        assertEquals(CouponPayActivity.class.getName(), cashier.getComponent().getClassName());
        Robolectric.buildActivity(CouponPayActivity.class, cashier).setup().get()
                .findViewById(R.id.iv_close).performClick();
        JSONObject result = reply("q1sdk.user", 1, null);
        assertEquals(SDKDef.CommResultCode.RESULT_FREE_CANCEL, result.getIntValue("code"));
        assertEquals("支付失败", result.getString("mesg"));
    }

    @Test
    public void payWithoutUserdataOrItemStillBegins() {
        login();
        // This is the same request without userdata and item, and the begin answer still carries
        // the order number.
        JSONObject begin = reply("q1sdk.user", 2, "{\"tag\":\"q1sdk.user\",\"eventID\":6,\"serverId\":1,"
                + "\"roleId\":\"r1\",\"userId\":\"u1\",\"money\":\"6\",\"orderNo\":\"G2\","
                + "\"currencyType\":\"CNY\",\"orderSign\":\"s2\"}");
        assertEquals("G2", begin.getString("orderNo"));
    }

    @Test
    public void httpGetOfAPageRepliesItsText() {
        // eventID 7 fetches the URL and answers on eventID 3, with the body under result and the
        // request's key echoed back so the page can match answers to requests.
        JSONObject reply = reply("q1sdk.user", 3, "{\"tag\":\"q1sdk.user\",\"eventID\":7,"
                + "\"url\":\"https://cdn.game.example/game/index.html\",\"key\":\"k2\"}");
        assertTrue(reply.getString("result").contains("<html"));
        assertEquals("k2", reply.getString("key"));
    }

    @Test
    public void httpGetRepliesBodyAndKey() {
        JSONObject reply = reply("q1sdk.user", 3, "{\"tag\":\"q1sdk.user\",\"eventID\":7,"
                + "\"url\":\"https://cdn.game.example/game/data.json\",\"key\":\"k1\"}");
        // For a JSON body, result is a nested object whose file field names the path the stub
        // server served.
        assertEquals("/game/data.json", reply.getJSONObject("result").getString("file"));
        assertEquals("k1", reply.getString("key"));
    }

    @Test
    public void trackByFuncnameReachesThatTracker() {
        // funcname selects the tracker, and trackLevelUp also saves the role's level and name,
        // which are read back through ReportSpUtils.
        send("{\"tag\":\"q1sdk.user\",\"eventID\":9,\"funcname\":\"trackLevelUp\",\"serverId\":1,\"userId\":\"u1\","
                + "\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":12}");
        assertEquals(12, ReportSpUtils.level());
        assertEquals("勇者", ReportSpUtils.name());
    }

    @Test
    public void startUploadReachesReporterInfo() {
        send("{\"tag\":\"q1sdk.user\",\"eventID\":12}");
        // Only the presence of a log under the tag setReporterInfo is checked, not its content.
        assertFalse(ShadowLog.getLogsForTag("setReporterInfo").isEmpty());
    }

    @Test
    public void roleRenamesReportTheOldNameAndSaveTheNew() {
        // Seeding names[0] makes the first rename report it as the old name. Track logging makes
        // the analytics events readable from ShadowLog.
        ReportSpUtils.saveRoleName("勇者");
        ThinkingAnalyticsSDK.enableTrackLog(true);
        String[] names = {"勇者", "剑客", "法师", "游侠"};
        for (int i = 1; i < names.length; i++) {
            // Sends names[1] to names[3], one rename each, so three rename events are expected.
            send("{\"tag\":\"q1sdk.user\",\"eventID\":13,\"roleName\":\"" + names[i] + "\"}");
        }
        assertEquals("游侠", ReportSpUtils.name());
        for (int i = 1; i < names.length; i++) {
            // The expected pairs are names[0] to names[1], names[1] to names[2] and names[2] to
            // names[3]. Each pair is waited for rather than read once.
            String renamed = "\"old_role_name\":\"" + names[i - 1] + "\",\"new_role_name\":\"" + names[i] + "\"";
            waitFor(() -> ShadowLog.getLogsForTag("ThinkingAnalyticsSDK").stream().anyMatch(l -> l.msg.contains(renamed)));
        }
    }

    private JSBridge bridge() {
        // The WebView is the content view's first child, and the native side is the object
        // registered on it as kairong5.
        WebView web = (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        return (JSBridge) shadowOf(web).getJavascriptInterface("kairong5");
    }

    private void send(String message) {
        bridge().js2Nactive(message);
        // Runs the work that js2Nactive posted to the main thread; work on other threads still
        // needs waitFor.
        ShadowLooper.idleMainLooper();
    }

    /** Sends the message (if any), then the page's first java2Js call with this tag and eventID. */
    private JSONObject reply(String tag, int eventID, String message) {
        if (message != null) {
            send(message);
        }
        // A one-element array lets the lambda hand the match out, since a lambda can't assign a
        // local variable.
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            // The loop iterates over a copy, so calls added during the scan don't disturb it. The
            // first match wins, so an earlier answer with the same tag and eventID would be
            // returned instead.
            for (String call : new ArrayList<>(AppStart.PageShadow.CALLS)) {
                // 8 is the length of "java2Js ", so what remains is the JSON message. Other calls,
                // such as load, are skipped.
                JSONObject m = call.startsWith("java2Js ") ? JSONObject.parseObject(call.substring(8)) : null;
                if (m != null && tag.equals(m.getString("tag")) && m.getIntValue("eventID") == eventID) {
                    found[0] = m;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The view with this id in a dialog on screen, the latest first; null when none has it. */
    private static View inDialog(int id) {
        // The list is reversed so that the dialog shown latest wins when several hold the id.
        // Dialogs that are no longer showing are skipped.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog d : dialogs) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    private void click(int id) {
        // Waits first, because the dialog may appear only after posted work or a network answer.
        waitFor(() -> inDialog(id) != null);
        inDialog(id).performClick();
    }

    private static BooleanSupplier after(long ms) {
        // The deadline is fixed when after is called, not when the supplier is first checked.
        long end = System.currentTimeMillis() + ms;
        return () -> System.currentTimeMillis() >= end;
    }

    /**
     * Runs the main looper (its clock following real time) until the condition holds, for up to
     * 20 s; meanwhile it plays the system's permission dialog, allowing what is asked.
     */
    private void waitFor(BooleanSupplier condition) {
        // 1000 rounds of 20 ms looper time make the 20 s limit. Each round also sleeps 20 ms of
        // real time, so background threads can progress and the looper clock stays close to wall
        // time.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
            // Only intents whose action is AppStart.PERMISSIONS are answered. Each is taken off
            // the queue first so it isn't answered twice.
            if (asked != null && AppStart.PERMISSIONS.equals(asked.intent.getAction())) {
                shadowOf(main).getNextStartedActivityForResult();
                String[] names = asked.intent.getStringArrayExtra(AppStart.PERMISSIONS_NAMES);
                // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so
                // every named permission is granted.
                main.onRequestPermissionsResult(asked.requestCode, names, new int[names.length]);
            }
            // The condition is checked only after a looper step, so even one that already holds
            // costs 20 ms.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
