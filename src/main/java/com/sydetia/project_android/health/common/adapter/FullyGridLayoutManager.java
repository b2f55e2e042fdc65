/*
 * Measures the grid itself instead of using RecyclerView's auto-measure. onMeasure walks the items
 * that can be measured in adapter order and groups them into rows by span group. It sums the
 * tallest cell of each row for the height and tracks the widest row for the width. FullyMeasure
 * counts and measures the items and turns the totals into the final size under the given specs.
 */
package com.sydetia.project_android.health.common.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical GridLayoutManager that measures all its rows: unless the list's height is exact, the
 * grid is as high as all rows together, so it can sit inside a scroll view.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView call onMeasure below instead of laying out children
        // to measure itself.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int innerWidth = Math.max(0, View.MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight());
        int span = getSpanCount();
        SpanSizeLookup lookup = getSpanSizeLookup();
        int height = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int row = -1;
        int count = FullyMeasure.countToMeasure(this, state);
        for (int i = 0; i < count; i++) {
            int group = lookup.getSpanGroupIndex(i, span);
            // A new span group closes the previous row: its height is added and the row counters
            // reset. With span 3 and every item of size 1, items 0 to 2 are group 0 and item 3
            // starts group 1.
            if (group != row) {
                height += rowHeight;
                rowHeight = 0;
                rowWidth = 0;
                row = group;
            }
            int cellSpans = lookup.getSpanSize(i);
            // A cell's width is its share of the spans. An inner width of 300 with span 3 gives
            // 100 per span, so a 2-span item gets 200. Under UNSPECIFIED, cells get no bound.
            int cell = widthMode == View.MeasureSpec.UNSPECIFIED ? 0 : innerWidth * cellSpans / span;
            int[] size = FullyMeasure.measureRow(this, recycler, i, cell,
                    widthMode == View.MeasureSpec.UNSPECIFIED ? widthMode : View.MeasureSpec.EXACTLY, true);
            rowHeight = Math.max(rowHeight, size[1]);
            rowWidth += size[0];
            widest = Math.max(widest, rowWidth);
        }
        // Adds the last row, which no later group change closed.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(FullyMeasure.resolve(widthSpec, widest + getPaddingLeft() + getPaddingRight()),
                FullyMeasure.full(heightSpec, height));
    }
}
