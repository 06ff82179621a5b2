/*
 * Lets background code show a toast, which must be shown from the main thread.
 */
package com.q1.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.q1.common.AndroidLibrary;

public class ToastUtils {

    /**
     * Shows a short toast with the library's context, from any thread.
     */
    public static void makeText(final String text) {
        // Posts even when already on the main thread, so the toast appears on a later turn of the
        // main loop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AndroidLibrary.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
