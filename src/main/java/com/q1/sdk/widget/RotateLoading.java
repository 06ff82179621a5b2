/*
 * Draws a white 270 degree arc with round caps and spins it with a Runnable. While started is
 * true, the Runnable moves the start angle 10 degrees, redraws and posts itself again after 16 ms.
 * start and stop flip that flag, the visibility and the queued callbacks. At 36 steps per turn,
 * one revolution takes about 576 ms plus frame delays.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中转圈控件: start 后圆弧持续旋转, stop 后隐藏
 */
public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int angle;
    private boolean started;

    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // stop clears the flag, so a run that is already queued ends the chain instead of
            // posting again.
            if (!started) {
                return;
            }
            angle = (angle + 10) % 360;
            invalidate();
            postDelayed(this, 16);
        }
    };

    public RotateLoading(Context context) {
        super(context);
        init();
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 4dp in pixels, e.g. 12 px at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        float stroke = paint.getStrokeWidth();
        // Insets the arc by the stroke width so the thick stroke, which is centred on the path,
        // stays inside the view's bounds.
        arcRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(arcRect, angle, 270, false, paint);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        setVisibility(VISIBLE);
        // Dropping any queued run first keeps only one repost chain alive.
        removeCallbacks(rotateTask);
        post(rotateTask);
    }

    public void stop() {
        started = false;
        removeCallbacks(rotateTask);
        setVisibility(INVISIBLE);
    }

    public boolean isStart() {
        return started;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting once the view leaves the window.
        removeCallbacks(rotateTask);
        super.onDetachedFromWindow();
    }
}
