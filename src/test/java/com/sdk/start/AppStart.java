/*
 * Runs the app as an interactive session. run starts StubServer, points the HTTP client at it and
 * builds MainActivity; then, for each input line, it runs a command and calls settle, which steps
 * the main looper by elapsed real time until the app falls quiet. Each step runs three jobs.
 * launchAndClose plays the system's part for started intents and finishing activities over the
 * activities stack, createSurfaces gives SurfaceViews their surface, and report prints what
 * differs from the shown map plus new entries in the two shadows' lists. tap, find, back and shot
 * all work from windows(), the visible window roots in WindowManagerGlobal's order, with the last
 * one as the top.
 */
package com.sdk.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.sdk.sdkbasepro.utils.HttpRequestUtils;
import com.sdk.sdkbasepro.views.JSBridge;
import com.sdk.sdkbasepro.views.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The app's start under Robolectric, the host here. The stand-in server starts first, then
 * MyApplication (from the manifest) and MainActivity are created, started and resumed. Each line of
 * standard input plays the page or the user:
 * <pre>
 *   {"tag":..,"eventID":..}   a page message, through JSBridge.js2Nactive
 *   loading 100               the page's load progress, through JSBridge.loading
 *   tap ID | type ID TEXT | back   a touch on the top window (ID = a view's id name as printed,
 *                             "#2" marking the second view of that name in its window); tap also
 *                             takes a view's text, a link's words or a window's printed name
 *   lock NAME MESSAGE | played NAME SECONDS   the server's operator locks an account, or counts
 *                             time played today
 *   shot FILE.png             a picture of the screen, the top window over those under it
 *   wait SECONDS              lets that much time pass (an empty line lets the app settle)
 * </pre>
 * It prints each window that comes up or changes (its visible texts with their id names; "*" marks
 * a view that takes taps), each toast, and each call into the page (load, java2Js). It ends at the
 * end of input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppStart.PageShadow.class, AppStart.ToastShadow.class},
        instrumentedPackages = "com.tencent.mm.opensdk") // as LoginJobsTest: instrumenting adds its stack map frames
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    // Taken once, when the class loads, so printing keeps going to this stream even if System.out
    // is reassigned later.
    static final PrintStream OUT = System.out;

    // Entry point outside a test runner: runs the single test through JUnitCore, prints each
    // failure's stack trace, and exits with 0 only if all passed.
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Records every call into the page, in order. */
    @Implements(WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Static and shared by all instances; report reads it by index through the calls counter,
         * and entries are only ever appended.
         */
        public static final List<String> CALLS = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            super.loadUrl(url);
            CALLS.add("load " + url);
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            // A java2Js call is shortened to "java2Js ARG", so javascript:java2Js('x') becomes
            // java2Js x. The regex must match the whole script, so any other script is recorded
            // unchanged.
            CALLS.add(script.replaceFirst("^javascript:java2Js\\('(.*)'\\)$", "java2Js $1"));
        }
    }

    /** Records the text of every toast shown. */
    @Implements(Toast.class)
    public static class ToastShadow extends ShadowToast {
        static final List<String> SHOWN = new ArrayList<>();

        @Implementation
        protected void show() {
            super.show();
            // Read after super.show, so the latest toast is this one.
            SHOWN.add(ShadowToast.getTextOfLatestToast());
        }
    }

    // The action and extras of the intent that Activity.requestPermissions starts; launchAndClose
    // matches the action and answers with the names and their results.
    static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    static final String PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    // The activity stack, bottom first. Index 0 is MainActivity and is never removed, because the
    // close loop stops at 1.
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    // The request code each launched activity was started with, or -1 if it was started without
    // one; keyed by identity.
    private final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();
    // The last printed description of each window root; report uses it to print only changes and
    // closed windows.
    private final Map<View, String> shown = new IdentityHashMap<>();
    // How many entries of PageShadow.CALLS and ToastShadow.SHOWN have already been printed.
    private int calls, toasts;
    // The nanoTime up to which the main looper was last advanced; step idles the looper by the gap
    // since then.
    private long clock = System.nanoTime();

    /**
     * The network setting: the JVM's proxy properties (set by StubServer.start) reach HttpURLConnection
     * and okhttp; loopj's client (the page's GET, q1sdk.user 7) reads none, so it gets them here.
     */
    public static void pointHttpClientsAtStandIn() throws Exception {
        // The client is a private static field of HttpRequestUtils, so it is read by reflection
        // with a null receiver.
        Field client = HttpRequestUtils.class.getDeclaredField("asyncHttpClient");
        client.setAccessible(true);
        ((AsyncHttpClient) client.get(null)).setProxy(System.getProperty("https.proxyHost"),
                Integer.getInteger("https.proxyPort"));
    }

    @Test
    public void run() throws Exception {
        StubServer.start(); // in the sandbox's class loader, where the operator's commands reach it
        pointHttpClientsAtStandIn();
        playAnyMedia();
        activities.add(Robolectric.buildActivity(MainActivity.class).setup());
        // The first settle asks for 2 s of quiet, so the start-up chain finishes before any input
        // is read.
        settle(2000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // A blank line still runs settle(0), which waits for the minimum 1 s of quiet. The loop
        // ends at end of input, and the test then passes.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (!line.isEmpty()) {
                OUT.println("> " + line);
                command(line);
            }
            settle(0);
        }
    }

    private void command(String line) throws Exception {
        // The split stops at three words, so the third keeps its spaces: "type name hello world"
        // sets the text "hello world", and lock keeps the whole message.
        String[] words = line.split("\\s+", 3);
        // Taken before the command runs, so back and shot act on the window that was on top at
        // that moment.
        View top = topWindow();
        // A line that starts with a brace goes whole to the bridge; before the game's WebView
        // exists, bridge() hands back a fresh JSBridge instead.
        if (line.startsWith("{")) {
            bridge().js2Nactive(line);
        } else if (words[0].equals("loading") && words.length > 1) {
            bridge().loading(words[1]);
        } else if (words[0].equals("tap") && words.length > 1 && tap(line.substring(4).trim())) {
            return;
        } else if (words[0].equals("lock") && words.length > 2 && StubServer.lockAccount(words[1], words[2])
                || words[0].equals("played") && words.length > 2 && words[2].matches("\\d+")
                && StubServer.playedToday(words[1], Long.parseLong(words[2]))) {
            // Reached for (lock with a name and message that StubServer accepted) or (played with
            // a whole number of seconds that it accepted), because && binds tighter than ||; a
            // false from StubServer falls through to the not-understood line.
            OUT.println("== server: done");
        } else if (words[0].equals("type") && words.length > 2 && find(words[1]) instanceof TextView) {
            ((TextView) find(words[1])).setText(words[2]);
        } else if (words[0].equals("back") && top != null) {
            // A full press, down and then up, is sent to the top window's root view.
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (words[0].equals("shot") && words.length > 1 && top != null) {
            shot(words[1]);
        } else if (words[0].equals("wait") && words.length > 1) {
            // Fractional seconds are allowed: "wait 1.5" steps every 20 ms for 1500 ms of real
            // time and advances the looper as it goes.
            long end = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
            while (System.currentTimeMillis() < end) {
                step();
                Thread.sleep(20);
            }
        } else {
            OUT.println("?? not understood, or no such view or account");
        }
    }

    /**
     * Taps the view of this id name or text (in a list's row: the list's item click), else the link
     * with these words in a text, else the window of this printed name (a touch at its centre).
     */
    private boolean tap(String name) {
        // A found view that is not clickable hands the tap to its nearest clickable ancestor; on
        // the way up, a view that sits directly in an AdapterView gets an item click as a list row
        // instead.
        View v = find(name);
        // The walk stops at the root, whose parent is not a View; if nothing above is clickable, v
        // ends as the root, and the root is clicked.
        for (; v != null && !v.isClickable() && v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                return true;
            }
        }
        if (v != null) {
            v.performClick();
            return true;
        }
        // When no view has that name or text, the windows are searched from the top down: first
        // for a link whose words contain the name, then for the window's own printed owner.
        List<View> list = windows();
        for (int i = list.size() - 1; i >= 0; i--) {
            View root = list.get(i);
            for (View t : views(root)) {
                // Plain texts and views that hold no text get an empty span set, so only Spanned
                // texts are searched.
                Spanned s = t instanceof TextView && ((TextView) t).getText() instanceof Spanned
                        ? (Spanned) ((TextView) t).getText() : new SpannableString("");
                for (ClickableSpan link : s.getSpans(0, s.length(), ClickableSpan.class)) {
                    if (s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)).toString().contains(name)) {
                        link.onClick(t);
                        return true;
                    }
                }
            }
            // Matches the last whole words of the owner. For "dialog PrivacyPolicyDialog", both
            // "PrivacyPolicyDialog" and "dialog PrivacyPolicyDialog" match, but "Dialog" does not,
            // because of the leading space.
            if ((" " + owner(root)).endsWith(" " + name)) {
                // A down and then an up at the window's centre, both at time 0 with no meta state,
                // so the window sees one short tap.
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, root.getWidth() / 2f,
                            root.getHeight() / 2f, 0));
                }
                return true;
            }
        }
        return false;
    }

    /** A picture of the screen: each window drawn where it stands, the top one last. */
    private void shot(String file) throws Exception {
        // The bitmap takes its size from the bottom window, which stands for the full screen;
        // windows that reach past it are clipped.
        View screen = windows().get(0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            int[] at = new int[2];
            // Each root is drawn at its own screen offset, so a dialog lands where it shows over
            // the activity.
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The page's bridge: the one the WebView holds once the game has started. */
    private JSBridge bridge() {
        MainActivity main = (MainActivity) activities.get(0).get();
        View content = main.findViewById(android.R.id.content);
        // The WebView is looked for only as the first child of the content frame; until it is
        // there, a new JSBridge that is tied to no page takes the call.
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildAt(0) instanceof WebView) {
            WebView web = (WebView) ((ViewGroup) content).getChildAt(0);
            // Fetched from the shadow's record of registered JavaScript interfaces, under the name
            // kairong5.
            return (JSBridge) shadowOf(web).getJavascriptInterface("kairong5");
        }
        return new JSBridge();
    }

    /** Runs the app until it has been quiet (no busy thread, nothing new) for quietMs, 1 s at least. */
    private void settle(long quietMs) throws InterruptedException {
        // Quiet is measured from last, which resets whenever a step changed something or busy saw
        // work. settle(0) needs 1000 ms with nothing happening, and settle(2000) needs 2000 ms.
        // After 30 s it returns in any case, so a constantly busy app cannot block the input.
        long start = System.currentTimeMillis(), last = start;
        while (System.currentTimeMillis() - last < Math.max(quietMs, 1000)
                && System.currentTimeMillis() - start < 30000) {
            if (step() || busy()) {
                last = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    // The threads alive when this instance was built, before the app was created; busy never
    // counts them.
    private final Set<Thread> baseline = new HashSet<>(Thread.getAllStackTraces().keySet());
    // When each app thread was first seen, so its sleep can be judged short or long.
    private final Map<Thread, Long> firstSeen = new IdentityHashMap<>();

    /**
     * A thread of the app's is at work: running Java code (a socket read counts), waiting for a lock,
     * or sleeping in a short wait (one still sleeping 3 s after it was first seen is a periodic loop).
     */
    private boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] stack = e.getValue();
            // Skipped: this thread, the baseline threads, StubServer's threads (named stubserver)
            // and threads with no stack.
            if (t == Thread.currentThread() || baseline.contains(t) || t.getName().startsWith("stubserver")
                    || stack.length == 0) {
                continue;
            }
            firstSeen.putIfAbsent(t, System.currentTimeMillis());
            // Only a thread whose top frame is Thread.sleep counts as sleeping; a thread in wait
            // or park is neither running nor blocked, so it counts as idle.
            boolean sleeping = stack[0].getClassName().equals("java.lang.Thread")
                    && stack[0].getMethodName().startsWith("sleep");
            if (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED
                    || sleeping && System.currentTimeMillis() - firstSeen.get(t) < 3000) {
                return true;
            }
        }
        return false;
    }

    /** Moves the main looper's clock with real time, launches and closes activities; true if anything changed. */
    private boolean step() {
        long now = System.nanoTime();
        // The looper is idled by the real nanoseconds since the last step, so posted delays fire
        // about when they would on a device; the max keeps the gap from going negative.
        shadowOf(Looper.getMainLooper()).idleFor(Math.max(0, now - clock), TimeUnit.NANOSECONDS);
        clock = now;
        // The non-short-circuit | makes all three jobs run in every step, even when an earlier one
        // has already reported a change.
        return launchAndClose() | createSurfaces() | report();
    }

    // The SurfaceViews already given a surface, by identity, so each one gets surfaceCreated only
    // once.
    private final Set<View> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Gives each SurfaceView its surface once it is attached and laid out, as the device does. */
    private boolean createSurfaces() {
        boolean changed = false;
        for (View root : windows()) {
            for (View v : views(root)) {
                // surfaces.add comes last in the condition, so a view is recorded only once it is
                // attached and laid out and so has its real size.
                if (v instanceof SurfaceView && v.isAttachedToWindow() && v.isLaidOut() && surfaces.add(v)) {
                    createSurface((SurfaceView) v);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** The device's part, which Robolectric's holder lacks: the surface is created, then sized as the view. */
    static void createSurface(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // The callbacks are copied first, so a callback that adds or removes callbacks does not
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Sized to the view's laid-out width and height, in the format the holder was asked for.
        holder.emitSurfaceChanged(holder.getRequestedFormat(), view.getWidth(), view.getHeight());
    }

    /** Robolectric's MediaPlayer plays only sources it has media info for: each gets a duration, nothing is decoded. */
    static void playAnyMedia() {
        // Every source gets a default MediaInfo, so preparing and playing succeed for any data
        // source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private boolean launchAndClose() {
        boolean changed = false;
        Intent intent;
        ShadowActivity system = shadowOf(activities.get(0).get());
        // Drains every intent started since the last step, oldest first.
        while ((intent = system.getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = system.peekNextStartedActivityForResult();
            int requestCode = -1;
            // A start for result is paired with the plain start by identity; otherwise the code
            // stays -1, which marks a start with no result expected.
            if (forResult != null && forResult.intent == intent) {
                requestCode = system.getNextStartedActivityForResult().requestCode;
            }
            changed = true;
            if (PERMISSIONS.equals(intent.getAction())) {
                String[] names = intent.getStringArrayExtra(PERMISSIONS_NAMES);
                // Every requested permission is granted at once.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                OUT.println("== system permission dialog: allowed " + String.join(", ", names));
                // through the activity, which clears its pending request as Android does
                Intent result = new Intent().putExtra(PERMISSIONS_NAMES, names)
                        .putExtra(PERMISSIONS_RESULTS, new int[names.length]);
                // Delivered to the top activity with one zero result per name, so two names give
                // {0, 0}, and 0 is PERMISSION_GRANTED.
                shadowOf(activities.get(activities.size() - 1).get()).internalCallDispatchActivityResult(
                        "@android:requestPermissions:", requestCode, Activity.RESULT_OK, result);
                continue;
            }
            Class<? extends Activity> cls = activityClass(intent);
            // An intent with no component, or one whose class cannot be loaded, is only printed;
            // nothing is launched.
            if (cls == null) {
                OUT.println("== intent " + intent.getAction() + " " + intent.getDataString());
                continue;
            }
            ActivityController<? extends Activity> caller = activities.get(activities.size() - 1);
            // Same order as on Android: the caller pauses, the new activity is created, started
            // and resumed, and then the caller stops.
            caller.pause();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).setup();
            caller.stop();
            activities.add(started);
            requestCodes.put(started.get(), requestCode);
        }
        // Runs from the top down to index 1, so removing an entry does not shift the entries still
        // to visit.
        for (int i = activities.size() - 1; i > 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (c.get().isFinishing()) {
                activities.remove(i);
                ActivityController<? extends Activity> under = activities.get(i - 1);
                c.pause();
                Integer code = requestCodes.remove(c.get());
                // Only an activity started for result (code 0 or more) reports back, and only to
                // the activity directly under it.
                if (code != null && code >= 0) {
                    shadowOf(under.get()).callOnActivityResult(code, shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                }
                // The activity underneath comes back to the front only when the finished one was
                // on top; a finished activity lower in the stack leaves the top as it is.
                if (i == activities.size()) {
                    under.restart().start().resume();
                }
                // The activity underneath is resumed before the finished one stops and is
                // destroyed, as on a device.
                c.stop().destroy();
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        // Only explicit intents name a class; a class name that cannot be loaded also gives null,
        // and the intent is then printed instead.
        try {
            return intent.getComponent() == null ? null
                    : (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Prints each window that came up or changed, each window gone, each toast and page call. */
    private boolean report() {
        boolean changed = false;
        Map<View, String> now = new IdentityHashMap<>();
        for (View root : windows()) {
            String text = describe(root);
            now.put(root, text);
            // A window is printed in full whenever any of its lines changed; roots are compared by
            // identity.
            if (!text.equals(shown.get(root))) {
                OUT.print(text);
                changed = true;
            }
        }
        for (Map.Entry<View, String> e : shown.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                // The closed window's name is its first line without the leading "== ", so "==
                // dialog Foo" followed by its lines prints "== closed dialog Foo".
                OUT.println("== closed " + e.getValue().substring(3, e.getValue().indexOf('\n')));
                changed = true;
            }
        }
        // The map is replaced as a whole, so a window that has gone is printed as closed only
        // once.
        shown.clear();
        shown.putAll(now);
        // The counters move with the shadows' lists, so only entries added since the last report
        // are printed.
        for (; toasts < ToastShadow.SHOWN.size(); toasts++, changed = true) {
            OUT.println("== toast " + ToastShadow.SHOWN.get(toasts));
        }
        for (; calls < PageShadow.CALLS.size(); calls++, changed = true) {
            OUT.println("-> page " + PageShadow.CALLS.get(calls));
        }
        OUT.flush();
        return changed;
    }

    private List<View> windows() {
        List<View> list = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only windows set visible count; their order follows WindowManagerGlobal, with the
            // last one taken as the top.
            if (v.getVisibility() == View.VISIBLE) {
                list.add(v);
            }
        }
        return list;
    }

    private View topWindow() {
        List<View> list = windows();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The view with this id name, or else this text, in the top-most window that has one. */
    private View find(String name) {
        List<View> list = windows();
        for (int i = list.size() - 1; i >= 0; i--) {
            Map<View, String> names = names(list.get(i));
            for (View v : views(list.get(i))) {
                // Matches the exact id name (with #n for repeats) or the exact whole text; only
                // views that are currently shown can match.
                if (v.isShown() && (name.equals(names.get(v))
                        || v instanceof TextView && name.equals(((TextView) v).getText().toString()))) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Each shown view's id name; a name met again in the same window gets "#2", "#3".. */
    private static Map<View, String> names(View root) {
        Map<View, String> names = new IdentityHashMap<>();
        Map<String, Integer> count = new java.util.HashMap<>();
        for (View v : views(root)) {
            String id = idName(v);
            if (id != null) {
                // merge counts repeats in breadth-first order, so the first view named ok stays ok
                // and the next one becomes ok#2.
                int n = count.merge(id, 1, Integer::sum);
                names.put(v, n == 1 ? id : id + "#" + n);
            }
        }
        return names;
    }

    /** The views under root, breadth first, leaving out those set invisible or gone and what they hold. */
    private static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // The list doubles as the queue: children are appended while k walks it, which gives
        // breadth-first order.
        for (int k = 0; k < views.size(); k++) {
            View v = views.get(k);
            // The children of a hidden group are never added; removeIf below then drops hidden
            // views themselves.
            for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE
                    && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        views.removeIf(v -> v.getVisibility() != View.VISIBLE);
        return views;
    }

    private String describe(View root) {
        // The first line is "== " plus the owner; report later cuts it out as the closed window's
        // name.
        StringBuilder sb = new StringBuilder("== ").append(owner(root)).append('\n');
        texts(root, names(root), null, false, sb);
        return sb.toString();
    }

    private String owner(View root) {
        for (ActivityController<? extends Activity> c : activities) {
            Activity a = c.get();
            // Matched by identity of the decor view; peekDecorView does not create one for an
            // activity that has none yet.
            if (a.getWindow().peekDecorView() == root) {
                StringBuilder sb = new StringBuilder("activity ").append(a.getClass().getSimpleName());
                fragments(a.getFragmentManager(), sb);
                return sb.toString();
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog with no window or no decor view is passed over, so its window ends with the
            // generic window name.
            if (d.getWindow() != null && d.getWindow().peekDecorView() == root) {
                return "dialog " + name(d.getClass());
            }
        }
        // An unknown window is named after its single child's class when it has exactly one child,
        // and otherwise after the root's own class.
        View content = root instanceof ViewGroup && ((ViewGroup) root).getChildCount() == 1
                ? ((ViewGroup) root).getChildAt(0) : root;
        return "window " + name(content.getClass());
    }

    private static void fragments(FragmentManager fm, StringBuilder sb) {
        for (Fragment f : fm.getFragments()) {
            // Only added fragments that are not hidden are listed, each followed by its own
            // children, through the child managers.
            if (f.isAdded() && !f.isHidden()) {
                sb.append(", fragment ").append(name(f.getClass()));
                fragments(f.getChildFragmentManager(), sb);
            }
        }
    }

    private static String name(Class<?> c) {
        // An anonymous class has an empty simple name, so the part after the last dot is used:
        // com.a.Outer$1 gives Outer$1.
        return c.getSimpleName().isEmpty() ? c.getName().substring(c.getName().lastIndexOf('.') + 1)
                : c.getSimpleName();
    }

    /** Each visible text under v, named by its id or its nearest tappable ancestor's; "*": a tap reaches it. */
    private static void texts(View v, Map<View, String> names, String outerId, boolean outerClickable,
                              StringBuilder sb) {
        // A view that is not shown prints nothing, and neither does anything below it.
        if (!v.isShown()) {
            return;
        }
        // A view without an id name takes the id of its nearest clickable, named ancestor, which
        // is passed down as outerId.
        String id = names.containsKey(v) ? names.get(v) : outerId;
        // Clickability is inherited as well: a text inside a tappable row is marked "*", because a
        // tap on it reaches the row.
        boolean clickable = v.isClickable() || outerClickable;
        String text = null;
        if (v instanceof EditText) {
            CharSequence hint = ((EditText) v).getHint();
            text = "[" + ((EditText) v).getText() + "] " + (hint == null ? "" : hint);
        } else if (v instanceof CompoundButton) {
            text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + ((CompoundButton) v).getText();
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text = ((TextView) v).getText().toString();
        } else if (v instanceof WebView) {
            text = "[web] " + ((WebView) v).getUrl();
        } else if (v.isClickable() && names.containsKey(v)
                && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)) {
            // A named, clickable view with no text and no children prints as its id with empty
            // text, so it can still be tapped by that name.
            text = "";
        }
        if (text != null) {
            // Runs of whitespace become one space, and texts over 100 characters are cut and end
            // with an ellipsis; a view with no name prints as "-".
            text = text.replaceAll("\\s+", " ").trim();
            sb.append("   ").append(id == null ? "-" : id).append(clickable ? "* " : " ")
                    .append(text.length() > 100 ? text.substring(0, 100) + "…" : text).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Only a clickable, named group passes its own id down; otherwise the inherited id
                // carries on.
                String tapId = v.isClickable() && names.containsKey(v) ? names.get(v) : outerId;
                texts(((ViewGroup) v).getChildAt(i), names, tapId, clickable, sb);
            }
        }
    }

    private static String idName(View v) {
        // An unset or non-positive id has no name; an id that is missing from the resources makes
        // getResourceEntryName throw, which also gives null.
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
