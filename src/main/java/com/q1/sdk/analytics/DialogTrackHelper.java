/*
 * Walks a dialog's view tree and wraps the click listener of every view whose upload code is
 * non-empty, so that a click is tracked and then passed to the original listener. The existing
 * listener is read by reflection through View's hidden getListenerInfo and its mOnClickListener
 * field, which are resolved once and cached in static fields. Listeners that are already wrapped
 * are skipped, so repeated passes over the same tree add no extra layers.
 */
package com.q1.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.q1.sdk.utils.Q1LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 弹框内控件点击上报：给带上报 id 的控件的点击监听包上一层，点击时先上报再执行原监听
 */
public class DialogTrackHelper {

    /**
     * Cached together with clickListenerField, which also serves as the sign that both are set;
     * every call shares them.
     */
    private static Method getListenerInfo;
    private static Field clickListenerField;

    public static void init(Application context) {
        // Nothing to prepare: click tracking is installed per dialog in trackDialogView.
    }

    /**
     * Called on every layout pass of the dialog, so a listener that is already wrapped is skipped.
     */
    public static void trackDialogView(Activity activity, View view) {
        if (view == null) {
            return;
        }
        // Null when the view has no listener or reflection fails; such views are left as they are,
        // but their children are still walked.
        View.OnClickListener listener = getOnClickListener(view);
        if (listener != null && !(listener instanceof TrackClickListener)
                && SdkBizDataApi.getUploadCode(view.getId()).length() > 0) {
            view.setOnClickListener(new TrackClickListener(listener));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackDialogView(activity, group.getChildAt(i));
            }
        }
    }

    private static View.OnClickListener getOnClickListener(View view) {
        // Skips the reflection entirely for views without listeners.
        if (!view.hasOnClickListeners()) {
            return null;
        }
        try {
            // Looked up once: this runs for every clickable view on every layout pass.
            if (clickListenerField == null) {
                getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
                getListenerInfo.setAccessible(true);
                Field field = getListenerInfo.getReturnType().getDeclaredField("mOnClickListener");
                field.setAccessible(true);
                // Assigned last, so a failure partway leaves it null and the lookup is tried again
                // on the next call.
                clickListenerField = field;
            }
            return (View.OnClickListener) clickListenerField.get(getListenerInfo.invoke(view));
        } catch (Exception e) {
            Q1LogUtils.d("DialogTrackHelper getOnClickListener failed:" + e.getMessage());
            return null;
        }
    }

    private static class TrackClickListener implements View.OnClickListener {
        private final View.OnClickListener source;

        TrackClickListener(View.OnClickListener source) {
            this.source = source;
        }

        @Override
        public void onClick(View v) {
            // Tracks before delegating, so the event is recorded even if the original listener
            // throws.
            SdkBizDataApi.trackViewOnClick(v);
            source.onClick(v);
        }
    }
}
