/*
 * Holds the one context that other helpers read through getContext; it stays null until init runs.
 */
package com.q1.common;

import android.content.Context;

/**
 * Entry of this library: init gives it the application context that SpUtils and ToastUtils use.
 * Call it once at start, e.g. new AndroidLibrary.Builder().builder().init(context).
 */
public class AndroidLibrary {

    private static Context sContext;

    private AndroidLibrary() {
    }

    public void init(Context context) {
        // Prefers the application context so that a passed Activity is not kept alive by this
        // static field; the context itself is kept only when it has none.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static class Builder {

        public AndroidLibrary builder() {
            return new AndroidLibrary();
        }
    }
}
