/*
 * Counts foreground app time and logged-in game time on a background thread that the constructor
 * starts, and reports both as an onlineTime event. While in the foreground, each loop adds 2
 * seconds to the counters and then sleeps 2 seconds; game time grows only while the user is logged
 * in. In the background the loop polls once a second without counting. Both counters are reported
 * and zeroed when app time reaches five minutes or when the page pauses.
 */
package com.q1.sdk.config;

import com.q1.sdk.analytics2.AnalyticsManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.service2.PageLifecycle;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ReportSpUtils;

/**
 * @ClassName OnlineTimeManager
 * @Description 在线时长，登录后，游戏内是2/s来准备的
 */
public class OnlineTimeManager implements PageLifecycle, Runnable {
    public static final String TAG = "OnlineTimeManager";

    private volatile long gameOnlineSeconds = 0;
    private volatile long appOnlineSeconds = 0;
    /**
     * 300 seconds. With 2-second ticks this is reached on the 150th foreground tick: the counter
     * goes from 298 to 300 and the report fires.
     */
    private final long reportIntervalSeconds = 5 * 60;

    private boolean inForeground = false;

    public OnlineTimeManager() {
        try {
            // Each instance starts its own endless thread, and that thread keeps a reference to
            // this object.
            new Thread(this).start();
        } catch (Exception e) {
            Q1LogUtils.e(TAG + " " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        inForeground = true;
    }

    @Override
    public void onPause() {
        inForeground = false;
        // Pausing flushes whatever has been counted so far, so even a short session reports,
        // possibly with zero values.
        resetOnlineTime();
    }

    @Override
    public void run() {
        while (true) {
            // Login state is read on every iteration, so game time starts counting on the first
            // tick after login.
            boolean initAndLogin = Q1Sdk.getInstance().isUserLoggedIn();
            try {
                if (!inForeground) {
                    Thread.sleep(1000);
                    continue;
                }
                // Time is added before sleeping, so the first foreground tick counts 2 seconds
                // immediately.
                appOnlineSeconds += 2;
                if (initAndLogin) {
                    // 登录后，游戏内是2/s来计算的
                    gameOnlineSeconds += 2;
                }
                if (appOnlineSeconds >= reportIntervalSeconds) {
                    resetOnlineTime();
                }

                Thread.sleep(2000);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void resetOnlineTime() {
        EventParams eventParams = new EventParams.Builder()
                .userId(ReportSpUtils.getUserId())
                .roleId(ReportSpUtils.id())
                .roleName(ReportSpUtils.name())
                .serverId(ReportSpUtils.serverId())
                .roleLevel(ReportSpUtils.level())
                .vipLevel(ReportSpUtils.vipLevel())
                .action("onlineTime")
                // 顺序拼接 AppOnline=xxxx;GameOnline=xxxx
                .extra("AppOnline=" + appOnlineSeconds + ";GameOnline=" + gameOnlineSeconds)
                .build();
        AnalyticsManager.getInstance().saveAndTrackEvent(eventParams);
        // The counters are zeroed only after the event has been built, so the report carries the
        // totals that triggered it.
        gameOnlineSeconds = 0;
        appOnlineSeconds = 0;
    }
}
