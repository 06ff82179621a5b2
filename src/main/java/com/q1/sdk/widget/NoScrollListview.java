/*
 * A ListView that measures itself to the full height of all its rows instead of scrolling, for use
 * inside a scrolling parent.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 在scrollview中 使ListView的高度做到自适应
 */



public class NoScrollListview extends ListView {

    public NoScrollListview(Context context) {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListview(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
    }
    public NoScrollListview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's 30-bit size field holds. Under
     * AT_MOST, the list measures every row and takes their total height up to that bound.
     */
    @Override
       public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
          int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
         super.onMeasure(widthMeasureSpec, expandSpec);
      }

  }
