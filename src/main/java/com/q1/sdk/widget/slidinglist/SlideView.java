/*
 * Lays out a content frame followed by an 80dp red holder labelled 删除. It slides by scrolling its
 * own contents: scrollX 0 shows only the content, and scrollX equal to holderWidth uncovers the
 * whole holder. Touches arrive from ListViewCompat. A press stops any running animation and
 * records the start point. Mostly horizontal moves follow the finger within those bounds, and
 * release or cancel snaps the row open or closed. A Scroller, stepped frame by frame in
 * computeScroll, animates the snap. The listener hears START_SCROLL on press and ON or OFF on
 * release.
 */
package com.q1.sdk.widget.slidinglist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * 可左滑的列表条目: 内容区右侧藏着删除区(id holder), 左滑露出, 右滑或 shrink 收起
 */
public class SlideView extends LinearLayout {

    /**
     * Status values passed to OnSlideListener.onSlide.
     */
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private static final int HOLDER_WIDTH_DP = 80;

    private final FrameLayout contentView;
    private final FrameLayout holderView;
    private final Scroller scroller;
    private final int holderWidth;
    private OnSlideListener slideListener;
    private boolean showDelete = true;
    private float lastX;
    private float downX;
    private float downY;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        // Pixel width of the holder, which is also the largest scrollX, e.g. 240 px at density 3.
        holderWidth = (int) (HOLDER_WIDTH_DP * getResources().getDisplayMetrics().density);

        contentView = new FrameLayout(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        holderView = new FrameLayout(context);
        holderView.setId(R.id.holder);
        holderView.setBackgroundColor(Color.RED);
        TextView deleteText = new TextView(context);
        deleteText.setText("删除");
        deleteText.setTextColor(Color.WHITE);
        deleteText.setGravity(Gravity.CENTER);
        holderView.addView(deleteText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(holderView, new LayoutParams(holderWidth, LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    /**
     * 不可删除的条目(当前账号)不能滑出删除区
     */
    public void setIsShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        // Turning deletion off also closes a row that is already open.
        if (!showDelete) {
            shrink();
        }
    }

    /**
     * 收起删除区
     */
    public void shrink() {
        // A closed row is left alone rather than starting an empty animation.
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    /**
     * 由 ListViewCompat 转交的触摸事件
     */
    public void onRequireTouchEvent(MotionEvent event) {
        // With deletion off every event is dropped, so the listener hears nothing either.
        if (!showDelete) {
            return;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so the new drag starts from where the row is now.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                downY = event.getY();
                lastX = x;
                if (slideListener != null) {
                    slideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Direction is judged from the press point, so a mostly vertical drag leaves the
                // row in place while the list scrolls.
                if (Math.abs(x - downX) > Math.abs(event.getY() - downY)) {
                    // Moving the finger left makes lastX - x positive, which opens the row:
                    // scrollX 50, lastX 300 and x 280 give 70, which is then clamped to
                    // 0..holderWidth.
                    int newScroll = (int) (getScrollX() + lastX - x);
                    scrollTo(Math.max(0, Math.min(holderWidth, newScroll)), 0);
                }
                // Updated even when the row did not move, so the row does not jump once the drag
                // turns horizontal.
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens only past half the holder: with 240 px, scrollX 121 opens and 120 closes.
                boolean open = getScrollX() > holderWidth / 2;
                smoothScrollTo(open ? holderWidth : 0);
                if (slideListener != null) {
                    slideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                }
                break;
            default:
                break;
        }
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        // The duration is 3 ms per pixel, so closing a fully open 240 px row takes 720 ms.
        scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Requests the next frame while the Scroller is still running.
            postInvalidate();
        }
    }

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }
}
