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
    private int position;

    public FloatBallView(Activity activity) {
        super(activity);
        this.activity = activity;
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
        menuView = new PopupWindow(this, size, size, false);
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        this.listener = listener;
    }

    /**
     * 0 puts the ball at the left edge, any other value at the right edge; takes effect on the
     * next show().
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void show() {
        if (menuView.isShowing() || activity.isFinishing()) {
            return;
        }
        View anchor = activity.getWindow().getDecorView();
        int gravity = (position == 0 ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
        menuView.showAtLocation(anchor, gravity, 0, 0);
    }

    public void hide() {
        menuView.dismiss();
    }

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }
}
