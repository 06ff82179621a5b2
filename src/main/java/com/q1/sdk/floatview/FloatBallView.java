/*
 * The constructor builds the ball's look and wraps it in a non-focusable PopupWindow 48dp square;
 * show() places that popup on the activity's decor view, and hide() dismisses it. The listener is
 * read at tap time, so it may be set or replaced after construction.
 */
package com.q1.sdk.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The floating ball over the game: a round button shown in a PopupWindow (menuView) at the left
 * or right edge of the activity. A tap goes to the OnFloatBallClickListener.
 */
public class FloatBallView extends TextView {

    public final PopupWindow menuView;
    private final Activity activity;
    private OnFloatBallClickListener listener;

    public FloatBallView(Activity activity) {
        super(activity);
        this.activity = activity;
        // 48dp converted to pixels for this display, e.g. 144 px at density 3; the value is used
        // for both popup width and height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(Color.parseColor("#2E7CF6"));
        setBackground(ball);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setText("中心");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFloatBallClick();
                }
            }
        });
        // focusable false keeps the popup from taking key focus from the game window.
        menuView = new PopupWindow(this, size, size, false);
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the drawable {@code icon} (the red-packet or the user-center icon) as the ball.
     */
    public void setIcon(int icon) {
        setBackgroundResource(icon);
        // Clearing the text leaves only the drawable visible.
        setText(null);
    }

    public void show() {
        // Returning early avoids showing the popup twice or over a finishing activity.
        if (menuView.isShowing() || activity.isFinishing()) {
            return;
        }
        View anchor = activity.getWindow().getDecorView();
        int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        menuView.showAtLocation(anchor, gravity, 0, 0);
    }

    public void hide() {
        menuView.dismiss();
    }

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }
}
