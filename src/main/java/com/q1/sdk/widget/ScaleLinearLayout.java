/*
 * Gives a layout a press effect. On each touch-down it shrinks to 70% over 250 ms, and a Runnable
 * posted 250 ms later on the handler scales it back to full size over 50 ms.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

public class ScaleLinearLayout extends LinearLayout {

    private ViewPropertyAnimator animator;
    private Handler handler = new Handler();
    private Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (animator != null) {
                animator.scaleX(1.0f).scaleY(1.0f)
                        .setDuration(50).start();
            }
        }
    };

    public ScaleLinearLayout(Context context) {
        super(context);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animate().scaleX(0.7f).scaleY(0.7f).setDuration(250).start();
            // Stores the view's animator so restoreRunnable can scale it back. The field is null
            // until the first touch-down, which is why the restore checks it.
            animator = animate();
            handler.postDelayed(restoreRunnable, 250);
        }
        // The touch is still passed to LinearLayout, so the press effect does not consume it.
        return super.onTouchEvent(event);
    }

}
