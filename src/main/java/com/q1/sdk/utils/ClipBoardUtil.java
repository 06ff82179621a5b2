/*
 * Reads the first clipboard item's text, or replaces the clip with an empty one. It gets the
 * system clipboard service from the SDK's stored context, so Q1Sdk must hold a context first.
 */
package com.q1.sdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.q1.sdk.context.Q1Sdk;

/**
 * Reads and clears the text on the clipboard.
 */
public class ClipBoardUtil {

    private static ClipboardManager manager() {
        return (ClipboardManager) Q1Sdk.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The clipboard's text, or "" when it holds none.
     */
    public static String paste() {
        ClipboardManager manager = manager();
        if (manager == null || !manager.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = manager.getPrimaryClip();
        // Only the first item counts; an item with no text yields "".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    public static void clear() {
        ClipboardManager manager = manager();
        if (manager != null) {
            // The clip is replaced with an empty plain-text clip, not removed.
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
