/*
 * Measures a linear list without auto-measure. onMeasure measures each row that can be measured
 * through FullyMeasure within the list's cross-axis space. It sums the rows' lengths along the
 * orientation and keeps the largest cross size. Width and height swap roles by orientation, so one
 * loop serves both vertical and horizontal lists.
 */
package com.sydetia.project_android.health.common.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that measures all its rows: unless the list's length is exact, the list
 * is as long as all rows together, so it can sit inside a scroll view.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean vertical = getOrientation() == VERTICAL;
        int acrossSpec = vertical ? widthSpec : heightSpec;
        int acrossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int acrossMode = View.MeasureSpec.getMode(acrossSpec);
        // Cross-axis space left after padding, never below zero.
        int acrossSize = Math.max(0, View.MeasureSpec.getSize(acrossSpec) - acrossPadding);
        int along = 0;
        int across = 0;
        int count = FullyMeasure.countToMeasure(this, state);
        for (int i = 0; i < count; i++) {
            int[] size = FullyMeasure.measureRow(this, recycler, i, acrossSize, acrossMode, vertical);
            // Vertical rows of 40, 60 and 50 px give an along length of 150, and across is the
            // widest row's width.
            along += vertical ? size[1] : size[0];
            across = Math.max(across, vertical ? size[0] : size[1]);
        }
        int width = (vertical ? across : along) + getPaddingLeft() + getPaddingRight();
        int height = (vertical ? along : across) + getPaddingTop() + getPaddingBottom();
        // Along the list, the size is the exact spec or all rows together. Across it, the size is
        // the widest row, capped by an AT_MOST spec.
        setMeasuredDimension(vertical ? FullyMeasure.resolve(widthSpec, width) : FullyMeasure.full(widthSpec, width),
                vertical ? FullyMeasure.full(heightSpec, height) : FullyMeasure.resolve(heightSpec, height));
    }
}
