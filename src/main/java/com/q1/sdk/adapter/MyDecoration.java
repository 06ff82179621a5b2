/*
 * Spaces out grid items by setting each item's offsets from its adapter position and the column
 * count, which must not be zero because it is used as a divisor.
 */
package com.q1.sdk.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public MyDecoration(int spanCount, int spacing){
        this.spacing = spacing;
        this.spanCount = spanCount;
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        // With spanCount 2 and spacing 20, column 0 gets left 20 and right 10, and column 1 gets
        // left 10 and right 20. Columns 2 and up get only the bottom gap.
        int pos = parent.getChildAdapterPosition(view) % spanCount;
        if(pos==0){
            outRect.right = (outRect.left = spacing) / spanCount;
        }else{
            if (pos==1)
            {
                outRect.left = spacing / spanCount;
                outRect.right = spacing;
            }
        }
    }
}
