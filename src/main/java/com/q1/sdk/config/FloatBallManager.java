/*
 * Owns one floating-ball view and decides when it appears. createFloatBall builds the view on the
 * SDK's current activity, then calls show. show puts the ball on screen on the UI thread only when
 * no hide flag is stored for the current user, the currency or red-packet service is enabled, and
 * the SDK reports it is resumed. setVisible keeps hide flags per user id in memory, and a click on
 * the ball opens the user center and hides the ball.
 */
package com.q1.sdk.config;

import android.app.Activity;
import android.util.Log;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.floatview.FloatBallView;
import com.q1.sdk.service2.ActivityHandler;
import com.q1.sdk.service.ServiceFactory;
import com.q1.sdk.ui.fragment.UserCenterManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;

public class FloatBallManager implements ActivityHandler {

    private FloatBallView floatBall;
    /**
     * Maps a user id to a hide flag, where true keeps the ball off for that user; flags last only
     * as long as this instance.
     */
    private HashMap<String, Boolean> ballStatusMap = new HashMap<>();

    public final static String TAG = "FloatBallManger";

    /**
     * The activity argument is ignored; the view is built once on Q1Sdk's current activity, and
     * later calls reuse it while re-attaching the click listener.
     */
    @Override
    public void createFloatBall(Activity activity) {
        Log.d(TAG, "createFloatBall ");
        if (floatBall == null) {
            floatBall = new FloatBallView(Q1Sdk.getInstance().getActivity());
        }
        setupClickListener();
        show();
    }

    @Override
    public void dismiss() {
        Log.d(TAG, "ball hide ");
        if (floatBall == null) {
            return;
        }
        if (floatBall.menuView == null) {
            return;
        }
        // When the current user has hidden the ball, the menu is left open.
        if (isBallHiddenForUser()) {
            return;
        }
        floatBall.menuView.dismiss();
    }

    @Override
    public void show() {
        if (floatBall == null) {
            return;
        }
        if (isBallHiddenForUser()) {
            return;
        }
        if (isFloatBallAllowed() && Q1Sdk.getInstance().isResumed()) {
            Q1Sdk.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatBall.show();
                    Log.d(TAG, "showFloatBall ");
                }
            });
        }
    }

    public boolean isFloatBallAllowed() {
        return ServiceFactory.getCurrencyService().isEnabled() || ServiceFactory.getRedPacketService().isRedPacketEnabled();
    }

    @Override
    public void hide() {
        if (floatBall == null) {
            return;
        }
        Log.d(TAG, "hideFloatBall ");
        floatBall.hide();
    }

    @Override
    public void setFloatIcon(int position) {
        if (floatBall == null) {
            return;
        }
        floatBall.setIcon(position);
    }

    /**
     * Only records the flag; it takes effect at the next show or dismiss, not immediately.
     */
    @Override
    public void setVisible(boolean hide) {
        Log.d(TAG, "updateFloatBallStatue " + hide);
        ballStatusMap.put(Q1Utils.getUserId(), hide);
    }

    private boolean isBallHiddenForUser() {
        String userId = Q1Utils.getUserId();
        boolean isHidden = false;
        if (ballStatusMap.containsKey(userId)) {
            // A user with no entry defaults to visible.
            isHidden = ballStatusMap.get(userId);
        }
        return isHidden;
    }

    private void setupClickListener() {
        if (floatBall == null) {
            return;
        }
        floatBall.setOnFloatBallClickListener(new FloatBallView.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                Activity activity = Q1Sdk.getInstance().getActivity();
                if (activity == null) {
                    Q1LogUtils.d("onFloatBallClick activity is null");
                    return;
                }
                UserCenterManager.getInstance().show(activity);
                floatBall.hide();
            }
        });
    }
}
