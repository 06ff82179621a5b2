/*
 * Builds on the login base to reach the user centre that the floating ball opens: signIn and
 * selectRole bring a signed-in player with a role on screen, and ball, page, text, webView and tap
 * find and drive what is shown there. Each lookup idles the main looper first, so posted UI work
 * has run before the search starts. The searches cover three places: the window manager's root
 * views for the ball, the fragment tree (child managers included) for a page, and a view tree,
 * depth first, for a text or a WebView. selectRole waits until the ball shows, so the centre
 * lookups come after it.
 */
package com.q1.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.floatview.FloatBallView;
import com.q1.sdk.service.ServiceFactory;
import com.q1.sdk.service.redpacket.RedPacketStatus;
import com.q1.sdk.ui.fragment.UserCommunityDialog;

import org.junit.Before;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A signed-in player in the game, with the user centre's floating ball, its fragments and the
 * views in them at hand.
 */
public abstract class CentreJobsBase extends JobsTestBase {

    /** The SDK's services outlive a test's activity: a ball left showing by an earlier test is put away. */
    @Before
    public void hideBallOfEarlierTests() {
        Q1PlatformSDK.hideFloatBall();
    }

    /** Registers and signs in "player01" through the account page. */
    protected void signIn() throws Exception {
        // A result of 0 is the success this assertion needs, so a failed sign-in stops the test
        // here rather than in a later step.
        assertEquals(0, signIn("player01", "secret123").getResult());
    }

    /**
     * The game, resumed, reports the player's role on server 7 (which opens the red-packet activity
     * there); the ball shows, and the SDK has heard that the activity is open.
     */
    protected void selectRole() throws Exception {
        // The game is resumed before the role report. waitFor then polls until the ball is
        // attached and the red-packet service reports OPEN. If that doesn't happen, it fails with
        // "timed out" after 200 rounds.
        Q1PlatformSDK.onResume();
        Q1PlatformSDK.trackSelectServer(new EventParams.Builder().serverId(7).roleId("7001").roleName("勇者").build());
        waitFor(() -> ball() != null && ServiceFactory.getRedPacketService().getRedPacketStatus() == RedPacketStatus.OPEN);
    }

    /** The floating ball when it is showing over the game, else null. */
    protected FloatBallView ball() {
        ShadowLooper.idleMainLooper();
        // The shadow window manager holds every root view added over the activity; the ball is the
        // first child of one of them.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof FloatBallView) {
                return (FloatBallView) ((ViewGroup) v).getChildAt(0);
            }
        }
        // Null when no root view holds the ball, for example right after the @Before hid it.
        return null;
    }

    /** Waits until a visible fragment of this class is in the user centre and returns it. */
    protected <T extends Fragment> T page(Class<T> type) throws Exception {
        // A one-element array lets the lambda hand back what it found, because a lambda can only
        // capture effectively final locals.
        Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = find(game.getFragmentManager(), type)) != null);
        return type.cast(found[0]);
    }

    /**
     * Depth first: a match at this level wins before its children. isVisible is checked first, and
     * it is false while a fragment has no view, so getView() is never null when called.
     */
    private static Fragment find(android.app.FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible() && f.getView().isShown()) return f;
            // Child fragments are searched even when their parent doesn't match or isn't visible.
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Waits until a shown view under root has exactly this text and returns it. */
    protected static View text(View root, String text) throws Exception {
        View[] found = new View[1];
        waitFor(() -> (found[0] = findText(root, text)) != null);
        return found[0];
    }

    private static View findText(View v, String text) {
        // isShown is false if the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!v.isShown()) return null;
        // The whole text must match exactly; a view whose text only contains the string is not
        // returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Shows the centre's red packets through their tab (the centre opens on the menu's first tab). */
    protected void openRedPacketTab() throws Exception {
        // page waits for the visible centre fragment and text waits for the tab label. tap then
        // climbs from the label to whatever handles the click.
        tap(text(page(UserCommunityDialog.class).getView(), "红包"));
    }

    /** Whether the user centre is on screen. */
    protected boolean centreShowing() {
        ShadowLooper.idleMainLooper();
        // Null when no fragment with this tag was ever added, which counts as not showing.
        Fragment centre = game.getFragmentManager().findFragmentByTag("UserCommunityDialog");
        return centre != null && centre.isVisible();
    }

    /** The WebView in this view's tree, or null. */
    protected static WebView webView(View v) {
        // Returns the first WebView found depth first, checking this view before its children.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Taps the view: its own listener, the nearest clickable view holding it, or its list row. */
    protected static void tap(View v) throws InterruptedException {
        // Climbs while the view is not clickable. It stops at the root, whose parent is not a
        // View, and clicks whatever it reached.
        while (!v.isClickable() && v.getParent() instanceof View) {
            // Children of a list row are not clickable themselves, so reaching an AdapterView
            // fires the row's item click, with its position and id looked up from the list.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                ShadowLooper.idleMainLooper();
                return;
            }
            v = (View) v.getParent();
        }
        // click spaces out repeated taps on the same id, so the SDK doesn't drop this one as a
        // double tap.
        click(v);
    }
}
