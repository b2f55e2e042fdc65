/*
 * Turns three pixel spaces into the offsets around each RecyclerView item, picking a rule from the
 * layout manager. For a grid, the two outer edges and the column gaps are spread over the columns.
 * Only the first row gets the edge on top and only the last row gets it below. A horizontal linear
 * list puts the gap left of each item after the first. Any other manager gets the vertical-list
 * rule, with the gap above each item after the first.
 */
package com.sydetia.project_android.health.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a list or grid: horizontalSpace between the columns (or the items of a horizontal
 * list), verticalSpace between the rows, edgeSpace between the outer items and the list's edges.
 * All in pixels.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final int edgeSpace;

    public CommonItemDecoration(int horizontalSpace, int verticalSpace) {
        this(horizontalSpace, verticalSpace, 0);
    }

    public CommonItemDecoration(int horizontalSpace, int verticalSpace, int edgeSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int count = state.getItemCount();
        // No layout position (-1, as for an item being removed) or an empty adapter leaves outRect
        // as it was given.
        if (position < 0 || count == 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            int span = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int column = lookup.getSpanIndex(position, span);
            // For an item that spans several columns, its right offset is worked out from the
            // column it ends in, so its right edge lines up with that column.
            int lastColumn = column + lookup.getSpanSize(position) - 1;
            // every column gets the same share of the spaces, so all cells are equally wide
            int total = 2 * edgeSpace + (span - 1) * horizontalSpace;
            // Worked numbers with span 3, edgeSpace 0 and horizontalSpace 20: total is 40, and the
            // columns get left/right 0/13, 7/6 and 14/0. Each gap then adds up to 20 (13+7, 6+14),
            // and integer division shares the 40 as 13, 13 and 14.
            outRect.left = edgeSpace + column * horizontalSpace - column * total / span;
            outRect.right = (lastColumn + 1) * total / span - edgeSpace - lastColumn * horizontalSpace;
            int row = lookup.getSpanGroupIndex(position, span);
            // Rows come from the span groups, so an item spanning the whole width still counts as
            // one row.
            outRect.top = row == 0 ? edgeSpace : verticalSpace;
            // The bottom edge goes only to items in the same row as the adapter's last item; the
            // rows above get nothing below, since the next row's top already holds verticalSpace.
            outRect.bottom = row == lookup.getSpanGroupIndex(count - 1, span) ? edgeSpace : 0;
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            // In a horizontal list, edgeSpace pads the top and bottom of every item, and only the
            // first and last items get it at their left and right ends.
            outRect.set(position == 0 ? edgeSpace : horizontalSpace, edgeSpace,
                    position == count - 1 ? edgeSpace : 0, edgeSpace);
        } else {
            // In a vertical list, edgeSpace pads both sides of every item, and only the first and
            // last items get it at their top and bottom.
            outRect.set(edgeSpace, position == 0 ? edgeSpace : verticalSpace,
                    edgeSpace, position == count - 1 ? edgeSpace : 0);
        }
    }
}
