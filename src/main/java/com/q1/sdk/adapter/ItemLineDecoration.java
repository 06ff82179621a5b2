/*
 * Adds no behavior to DividerItemDecoration; orientation takes its HORIZONTAL or VERTICAL
 * constants.
 */
package com.q1.sdk.adapter;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Line between list rows, drawn with the drawable given to setDrawable.
 */
public class ItemLineDecoration extends DividerItemDecoration {

    public ItemLineDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
