/*
 * Stacks two full-size images and a bottom text view, adding the current image last so it draws on
 * top, and lets a BannerItemBinder fill them for the shown position. A Runnable on a main-thread
 * Handler moves the position on, modulo the item count, reports it and posts itself again every
 * 3000 ms. setBannerAdapter cancels that chain, so start() must be called again to resume turning.
 * A tap reports the current position to the single listener.
 */
package com.q1.sdk.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Image carousel: shows one item at a time and, with more than one item, moves to the next every
 * few seconds after start(). A tap reports the shown position.
 */
public class Banner extends FrameLayout {

    private static final long INTERVAL_MS = 3000;

    private final ImageView currImg;
    private final ImageView nextImg;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerItemBinder<?> binder;
    private OnBannerItemClickListener listener;
    private int position;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Fewer than two items ends the chain without reposting, so a banner with one item
            // stays still.
            if (binder == null || binder.getCount() < 2) {
                return;
            }
            // Wraps around: with 3 items, position 2 moves to (2 + 1) % 3 = 0.
            showPosition((position + 1) % binder.getCount());
            if (listener != null) {
                // Runs after showPosition, so the listener gets onBannerItemSelected and then this
                // call, both with the same position.
                listener.onBannerScrollStateChanged(position);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        currImg = new ImageView(context);
        currImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        nextImg = new ImageView(context);
        nextImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        nextImg.setVisibility(GONE);
        textView = new TextView(context);
        textView.setVisibility(GONE);
        addView(nextImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(currImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a banner with no items reports nothing.
                if (listener != null && binder != null && binder.getCount() > 0) {
                    listener.onBannerItemClick(position);
                }
            }
        });
    }

    public void setBannerAdapter(BannerItemBinder<?> binder) {
        // Cancels a queued turn so the old chain cannot move over the new items.
        handler.removeCallbacks(turn);
        this.binder = binder;
        if (binder != null && binder.getCount() > 0) {
            showPosition(0);
        }
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(turn);
        // The first move comes one full interval after start, never at once.
        if (binder != null && binder.getCount() > 1) {
            handler.postDelayed(turn, INTERVAL_MS);
        }
    }

    private void showPosition(int newPosition) {
        // Set before binding, so the listener and a later tap both see the new position.
        position = newPosition;
        binder.bind(position, currImg, nextImg, textView);
        if (listener != null) {
            listener.onBannerItemSelected(position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the turning once the view is detached.
        handler.removeCallbacks(turn);
    }

    public interface OnBannerItemClickListener {
        void onBannerItemClick(int position);

        void onBannerItemSelected(int position);

        void onBannerScrollStateChanged(int position);
    }
}
