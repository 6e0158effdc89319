/*
 * Gives every item verticalSpacing below it. For an item laid out by a StaggeredGridLayoutManager
 * in a single span, it also splits horizontalSpacing across the left and right edges by the item's
 * span index, using the same arithmetic as GridSpacingItemDecoration. In a staggered grid the
 * adapter position does not tell which column an item landed in, so the span index is used
 * instead.
 */
package com.biz.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps for a staggered grid of spanCount columns: horizontalSpacing between columns (by each
 * item's span index), verticalSpacing below every item.
 */
public class StaggeredGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    protected int spanCount;
    protected int horizontalSpacing;
    protected int verticalSpacing;

    public StaggeredGridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Set before the early returns, so full-span items and views without staggered params
        // still get the bottom gap.
        outRect.bottom = verticalSpacing;
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Full-span items get no side gaps. A negative span index means no column has been
        // assigned yet, so side offsets wait until one exists.
        if (lp.isFullSpan() || lp.getSpanIndex() < 0) {
            return;
        }
        int column = lp.getSpanIndex();
        // Example with spanCount 2 and spacing 24: column 0 gets left 0 and right 12, column 1
        // gets left 12 and right 0.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
    }
}
