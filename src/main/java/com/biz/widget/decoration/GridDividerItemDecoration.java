/*
 * Draws dividers inside a grid. getItemOffsets leaves a gap to the right of and below each item,
 * except for items in the last column or the last row. onDraw works out those same offsets again
 * for each attached child and paints the vertical divider in the right gap and the horizontal
 * divider in the bottom gap. The span count comes from a GridLayoutManager, or is 1 otherwise, so
 * a vertical plain list gets row dividers only. Either drawable can be replaced through its
 * setter.
 */
package com.biz.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines inside a grid: the vertical divider between columns and the horizontal divider
 * between rows, each as thick as its drawable's intrinsic size (1 px when it has none).
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private Drawable verticalDivider;
    private Drawable horizontalDivider;

    public GridDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // ColorDrawable has no intrinsic size, so by default both dividers are 1 px thick.
        verticalDivider = new ColorDrawable(0xFFE5E8EB);
        horizontalDivider = new ColorDrawable(0xFFE5E8EB);
    }

    public void setVerticalDivider(Drawable drawable) {
        verticalDivider = drawable;
    }

    public void setHorizontalDivider(Drawable drawable) {
        horizontalDivider = drawable;
    }

    /**
     * Thickness of a divider: its intrinsic width for the vertical one, its intrinsic height for
     * the horizontal one. Values of zero or less, such as the -1 a ColorDrawable reports, become
     * 1.
     */
    private static int size(Drawable drawable, boolean width) {
        int size = width ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight();
        return size > 0 ? size : 1;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager is treated as a single column.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as those being removed, get no offsets.
        if (position < 0) {
            return;
        }
        int spanCount = spanCount(parent);
        // Without an adapter, count is 0 and the last-row index below works out to (−1) /
        // spanCount.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean lastColumn = position % spanCount == spanCount - 1;
        // An item is in the last row when its row index equals that of the final item. Example:
        // spanCount 3 and 7 items give a last row index of (7 − 1) / 3 = 2, so only position 6
        // loses its bottom gap, while positions 2 and 5 lose their right gap as last-column items.
        boolean lastRow = position / spanCount == (count - 1) / spanCount;
        // In a horizontal grid the spans run down each column, so the two flags swap roles before
        // the offsets are chosen.
        if (orientation == RecyclerView.HORIZONTAL) {
            boolean tmp = lastColumn;
            lastColumn = lastRow;
            lastRow = tmp;
        }
        // Only the right and bottom are offset, so each divider sits after its item and the first
        // row and column need no special case.
        outRect.set(0, 0, lastColumn ? 0 : size(verticalDivider, true), lastRow ? 0 : size(horizontalDivider, false));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            offsets.setEmpty();
            // The same offset rules decide where dividers are drawn, so a divider appears exactly
            // where a gap was reserved.
            getItemOffsets(offsets, child, parent, state);
            if (offsets.right > 0) {
                // The vertical divider reaches down through the bottom offset so it also covers
                // the corner where the two dividers cross.
                verticalDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + offsets.right,
                        child.getBottom() + offsets.bottom);
                verticalDivider.draw(c);
            }
            if (offsets.bottom > 0) {
                horizontalDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + offsets.bottom);
                horizontalDivider.draw(c);
            }
        }
    }
}
