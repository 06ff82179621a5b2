/*
 * Shows a countdown in a TextView: a Timer task fires each second and posts to the SDK activity's
 * UI thread, which writes a string resource followed by the time left as days and HH:MM:SS. The
 * end moment is read on every tick, so setRemainingTime changes the display from the next tick.
 * stop clears the timer and task, and restart rebuilds them before starting, because a cancelled
 * Timer or TimerTask cannot be scheduled again.
 */
package com.q1.sdk.helper;

import android.app.Activity;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.ResUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 防沉迷 倒计时工具
 */
public class CountDownHelper {

    /**
     * An end moment in epoch seconds, not a duration: it is multiplied by 1000 and compared with
     * the current time on each tick.
     */
    private long remainingTime;
    private final long SECOND_MILLIS = 1000;
    private final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private final long DAY_MILLIS = 24 * HOUR_MILLIS;


    private boolean running;

    private Activity activity;
    private Timer timer;
    /**
     * 用于UI界面显示
     */
    private TextView textView;
    private TimerTask task;

    /**
     * Throws for a null view, captures the SDK activity once, and prepares the timer and task
     * without starting them.
     */
    public CountDownHelper(TextView textView, long remainingTime) {
        if (textView == null) {
            throw new RuntimeException("count down view is null");
        }
        if (textView instanceof TextView) {
            this.remainingTime = remainingTime;

            this.timer = new Timer();
            this.textView = textView;
            this.activity = Q1Sdk.getInstance().getActivity();
            this.running = false;
            // Timer 定时执行操作
            createTask();
        } else {
            throw new RuntimeException("count down view must be textView");
        }
    }

    private void createTask() {
        task = new TimerTask() {
            @Override
            public void run() {
                updateText();
            }
        };
    }

    private void updateText() {
        // With no activity captured, ticks run but nothing is shown.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (textView != null && textView instanceof TextView) {
                        String s = formatRemainingSeconds(remainingTime);
                        textView.setText(ResUtils.getString(R.string.q1_activities_time)+s);
                    }
                }
            });
        }
    }

    private String formatRemainingMillis(long remainingTime) {
        long currentTime = System.currentTimeMillis();
        return formatDuration(currentTime, remainingTime);
    }

    private String formatRemainingSeconds(long seconds) {
        long currentTime = System.currentTimeMillis();
        long remainingTime = seconds * 1000;
        return formatDuration(currentTime, remainingTime);
    }

    /**
     * Example: an end 90061 seconds after now gives an offset of 90,061,000 ms, which is 1 day, 1
     * hour, 1 minute and 1 second, shown as "01天 01:01:01"; an end already passed shows zeros.
     */
    private String formatDuration(long currentTime, long remainingTime) {
        if (currentTime >= remainingTime) {
            return formatTime(0, 0, 0, 0).toString();
        }
        long offset = remainingTime - currentTime;
        int day = (int) (offset / DAY_MILLIS);
        int hour = (int) ((offset % DAY_MILLIS) / HOUR_MILLIS);
        int minute = (int) ((offset % HOUR_MILLIS) / MINUTE_MILLIS);
        int second = (int) ((offset % MINUTE_MILLIS) / SECOND_MILLIS);
        StringBuilder info = formatTime(day, hour, minute, second);
        return info.toString();
    }

    /**
     * 时、分、秒前补0
     */
    private StringBuilder formatTime(int day, int hour, int minute, int second) {
        StringBuilder info = new StringBuilder();
        // The day is padded only from 1 to 9, so zero days shows as "0天" while hour, minute and
        // second are always two digits.
        if (day > 0 && day < 10) {
            info.append("0");
        }
        info.append(day);
        info.append("天");
        info.append(" ");
        if (hour >= 0 && hour < 10) {
            info.append("0");
        }
        info.append(hour);
        info.append(":");
        if (minute >= 0 && minute < 10) {
            info.append("0");
        }
        info.append(minute);
        info.append(":");
        if (second >= 0 && second < 10) {
            info.append("0");
        }
        info.append(second);
        return info;
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        // Acts only while running; nulling the timer and task lets restart build new ones.
        if (running) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                task.cancel();
                task = null;
            }
            running = false;
        }

    }

    /**
     * 启动倒计时
     */
    public void start() {
        // The running flag stops the same task from being scheduled twice; the first update comes
        // at once, then one each second.
        if (running) {
            return;
        }
        if ((timer != null || task != null)) {
            timer.schedule(task, 0, 1000);
            running = true;
        }
    }

    /**
     * 重新开启计时器
     */
    public void restart() {
        // Rebuilds what stop cleared; after stop, only restart can show the countdown again.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    updateText();
                }
            };
        }
        start();
    }

    //外面更新remainingTime
    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void release() {
        stop();
    }


}
