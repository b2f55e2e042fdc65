package com.sydetia.project_android.health.common.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Measuring of every row for the "fully" layout managers, whose list shows all its rows at once
 * (a list inside a scroll view, which gives it no height of its own).
 */
final class FullyMeasure {
    private FullyMeasure() {
    }

    /**
     * How many rows can be measured now. A list of fixed size is measured before its state has
     * seen the adapter's latest count: it is measured once more after that layout.
     */
    static int countToMeasure(RecyclerView.LayoutManager lm, RecyclerView.State state) {
        int count = Math.min(state.getItemCount(), lm.getItemCount());
        if (count != lm.getItemCount()) {
            lm.postOnAnimation(lm::requestLayout);
        }
        return count;
    }

    /**
     * Measures the row at position in a space of the given width (size and MeasureSpec mode) and
     * free height (or free width and given height when acrossIsWidth is false).
     *
     * @return {width, height} of the row with its decorations and margins
     */
    static int[] measureRow(RecyclerView.LayoutManager lm, RecyclerView.Recycler recycler, int position,
                            int acrossSize, int acrossMode, boolean acrossIsWidth) {
        View child = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        Rect insets = new Rect();
        lm.calculateItemDecorationsForChild(child, insets);
        int usedW = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
        int usedH = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
        int widthSpec;
        int heightSpec;
        if (acrossIsWidth) {
            widthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(acrossSize, acrossMode, usedW, lp.width, false);
            heightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, usedH, lp.height, true);
        } else {
            widthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, usedW, lp.width, true);
            heightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(acrossSize, acrossMode, usedH, lp.height, false);
        }
        child.measure(widthSpec, heightSpec);
        int[] size = {child.getMeasuredWidth() + usedW, child.getMeasuredHeight() + usedH};
        recycler.recycleView(child);
        return size;
    }

    /** The length along the list: its own when exact, else all rows. */
    static int full(int spec, int wanted) {
        return View.MeasureSpec.getMode(spec) == View.MeasureSpec.EXACTLY ? View.MeasureSpec.getSize(spec) : wanted;
    }

    /** The size for a measure spec: its own when exact, else wanted (no more than the spec's when at most). */
    static int resolve(int spec, int wanted) {
        int size = View.MeasureSpec.getSize(spec);
        switch (View.MeasureSpec.getMode(spec)) {
            case View.MeasureSpec.EXACTLY:
                return size;
            case View.MeasureSpec.AT_MOST:
                return Math.min(size, wanted);
            default:
                return wanted;
        }
    }
}
