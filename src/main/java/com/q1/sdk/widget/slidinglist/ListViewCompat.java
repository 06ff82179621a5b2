/*
 * On each press it finds the SlideView under the finger. It forwards that press, and every later
 * event of the same gesture, to that item. The ListView still handles all the events too, so
 * scrolling and clicks keep working.
 */
package com.q1.sdk.widget.slidinglist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 条目为 SlideView 的列表: 把按下位置所在条目的触摸事件转交给它, 以便左滑露出删除区
 */
public class ListViewCompat extends ListView {

    private SlideView focusedItem;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cleared on every press, so a gesture that starts outside any SlideView reaches no
            // item.
            focusedItem = null;
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position != INVALID_POSITION) {
                // pointToPosition gives an adapter position, while children are counted from the
                // first visible row: with row 10 at the top, position 12 is child 2.
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child instanceof SlideView) {
                    focusedItem = (SlideView) child;
                }
            }
        }
        if (focusedItem != null) {
            focusedItem.onRequireTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
