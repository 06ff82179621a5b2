/*
 * The executor calls these helpers so that callbacks never run on okhttp's worker threads. This
 * lets callbacks touch views directly.
 */
package com.q1.common.http.helper;

import android.os.Handler;
import android.os.Looper;

import com.q1.common.http.callback.ResponseCallback;

/**
 * Calls a ResponseCallback on the main thread, whatever thread the result comes from. A null
 * callback is skipped. Calls made from the main thread run at once; the others are posted in the
 * order they are made.
 */
public class CallbackHelper {

    public static void dispatchStart(final ResponseCallback<?> callback) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
    }

    public static <T> void dispatchSuccess(final ResponseCallback<T> callback, final T data) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    public static void dispatchFailure(final ResponseCallback<?> callback, final int code, final Throwable error) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, error);
            }
        });
    }

    public static void dispatchFinish(final ResponseCallback<?> callback) {
        if (callback == null) return;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Comparing the current looper with the main one tells whether this is the main thread; a
        // thread without a looper gets null and takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs inline instead of queueing, so a call made on the main thread takes effect
            // before anything already waiting in the queue.
            runnable.run();
        } else {
            // All posts go to the one main queue, so a success or failure posted before finish
            // from the same thread also runs before it.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
